/*
 * These Robolectric tests drive the app's valve-box screens against the shared Backend and the
 * ValveBox that StandIn.start().device returns. setUp binds user 1 to main task 1 and address task
 * 102 in the backend's live data. Each test then logs in, opens the box's screen from home with a
 * GPS fix, and checks what the screens show, what is saved locally, what the backend records and
 * what the box reports. Between tests, the backend's data, the local database, the "curr_num"
 * preference and static fields such as ValueControlWareActivity.flag and BaseActivity.pj_bh carry
 * state.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import device.StandIn;
import device.ValveBox;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.activity.ValueControlConfigurationActivity;
import obvinia.manong.com.obvinia.activity.ValueControlMeasurementActivity;
import obvinia.manong.com.obvinia.activity.ValueControlWareActivity;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.greendao.DbUtil;
import obvinia.manong.com.obvinia.greendao.ValueControlConfig;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.view.MainTaskDialog;
import obvinia.manong.com.obvinia.view.SonTaskDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Valve box: its information, a valve configured and kept locally, the valves switched. */
@RunWith(RobolectricTestRunner.class)
public class ValveBoxTest {

    /**
     * The GPS fix the box screen receives; tests compare the E:/N: labels and the saved valve's
     * latitude and longitude against these values.
     */
    private static final double LON = 87.6168, LAT = 43.8256;

    /**
     * The shared server; tests edit its tables and read its log to see what the app sent.
     */
    private Backend backend;
    /**
     * Tests compare the screen text with this box's fields and read its valves to see a switch
     * reach the device.
     */
    private ValveBox box;

    @Before
    public void setUp() throws Exception {
        // find returns the user object held in backend.data, so the addProperty calls below change
        // what the backend answers after the next login.
        backend = App.backend();
        // bound to main task 1 and its address task 102 (addresses 11..20)
        JsonObject user = backend.find("users", "user_bh", 1);
        user.addProperty("father_pj_bh", "1");
        user.addProperty("son_pj_bh", "102");
        user.addProperty("rela_status", "1");
        user.addProperty("cont_num", "40");
        box = StandIn.start().device("BlueBox-V07");
        // flag is static, so it is reset here to keep a value from one test out of the next.
        ValueControlWareActivity.flag = 0;
    }

    private ValueControlWareActivity ware() {
        return ware(App.login(backend), box);
    }

    /** Home → 设备调试 → the box: its screen once it has read the box's state and the address task, with a GPS fix. */
    static ValueControlWareActivity ware(MainActivity home, ValveBox box) {
        ValueControlWareActivity ware = box(home, box);
        // box() only waits for the box's state, and the address range arrives separately, so this
        // waits until the end field is filled.
        App.waitFor("address task", () -> !text(ware, R.id.ed_value_control_ware_end).isEmpty());
        return ware;
    }

    /** Home → 设备调试 → the box: its screen once it has read the box's state, with a GPS fix. */
    private static ValueControlWareActivity box(MainActivity home, ValveBox box) {
        LocationManager locations = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // GPS must be on before connecting; with it off the screen opens the location settings
        // instead, as the GPS-off test shows.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ValueControlWareActivity ware = Devices.connect(home, box.name, ValueControlWareActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(LON);
        fix.setLatitude(LAT);
        fix.setTime(System.currentTimeMillis());
        // The fix is pushed only after the screen exists, so the location reaches a listener the
        // screen has registered.
        shadowOf(locations).simulateLocation(fix);
        // Runs the posted main-thread work, including the location delivery, before polling for
        // the box's state.
        shadowOf(Looper.getMainLooper()).idle();
        // The flows label is used as the sign that the box's state has been read and shown.
        App.waitFor("box state", () -> !text(ware, R.id.tv_value_control_ware_now_flows).isEmpty());
        return ware;
    }

    @Test
    public void showsTheBoxsInformationAndTheAddressTask() {
        ValueControlWareActivity ware = ware();
        assertEquals("蓝盒子", text(ware, R.id.tv_value_control_ware_types));
        assertEquals(box.serial, text(ware, R.id.tv_value_control_ware_ids));
        assertEquals("良好", text(ware, R.id.tv_value_control_ware_basic_meshs));
        assertEquals(box.voltage + "V", text(ware, R.id.tv_value_control_ware_voltages));
        assertEquals(box.temperature + "℃", text(ware, R.id.tv_value_control_ware_temperatures));
        assertEquals("通过", text(ware, R.id.tv_value_control_ware_self_inspections));
        assertEquals("正常", text(ware, R.id.tv_value_control_ware_communications));
        assertEquals("有线阀控器", text(ware, R.id.tv_value_control_ware_now_type));
        assertEquals("" + box.valve_address, text(ware, R.id.tv_value_control_ware_now_addresss));
        assertEquals(box.valve_voltage + "V", text(ware, R.id.tv_value_control_ware_now_voltages));
        assertEquals(box.pressure + "MPa", text(ware, R.id.tv_value_control_ware_now_pressures));
        assertEquals(box.flow + "m³/h", text(ware, R.id.tv_value_control_ware_now_flows));
        assertEquals("E:" + LON, text(ware, R.id.tv_value_control_ware_addressE));
        assertEquals("N:" + LAT, text(ware, R.id.tv_value_control_ware_addressN));
        // Start and end are addresses 11 and 20 of task 102, bound in setUp.
        assertEquals("11", text(ware, R.id.ed_value_control_ware_start));
        assertEquals("20", text(ware, R.id.ed_value_control_ware_end));
        // the address task's progress comes from the backend
        assertEquals(11, SharedPreferencesUtil.getData(ware, "curr_num", 0));
    }

    @Test
    public void withGpsOffItOpensTheSettingsAndStillShowsTheBoxAndTheTask() {
        LocationManager locations = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ValueControlWareActivity ware = Devices.connect(App.login(backend), box.name, ValueControlWareActivity.class);
        // With GPS disabled, connecting starts the location settings for a result; the box and
        // task still load while that result is pending.
        Intent settings = shadowOf(ware).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        App.waitFor("box state and address task", () -> !text(ware, R.id.tv_value_control_ware_now_flows).isEmpty()
                && !text(ware, R.id.ed_value_control_ware_end).isEmpty());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returning cancelled with GPS now on must leave the screen and its box information as
        // they were.
        shadowOf(ware).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("蓝盒子", text(ware, R.id.tv_value_control_ware_types));
    }

    @Test
    public void configuresTheNextAddressAndKeepsItForTheHeadController() {
        ValueControlWareActivity ware = ware();
        ValueControlConfigurationActivity config = configure(ware);
        // The first address of task 102's range 11..20 is configured, and "curr_num" then moves
        // from 11 to 12.
        assertEquals("11", text(config, R.id.tv_value_control_config_ids));
        assertEquals("1-5", text(config, R.id.tv_value_control_config_irrigate_id));
        assertEquals("1-6", text(config, R.id.tv_value_control_config_irrigate_id2));
        assertTrue(config.isFinishing());

        List<ValueControlConfig> rows = DbUtil.loadValue("102");
        assertEquals(1, rows.size());
        ValueControlConfig row = rows.get(0);
        // "0" marks a row the head controller has not yet sent; the finished-task test inserts
        // rows marked "1".
        assertEquals("0", row.getTransferred());
        assertEquals(12, SharedPreferencesUtil.getData(ware, "curr_num", 0));
        // each field as PreludeControlConfigActivity's G6 frame appends it: fixed-width hex
        String[][] fields = {
                {row.getValue_control_id(), "000b"}, {row.getEquipment_imei(), zeros(28)},
                {row.getValue_control_type(), "00"}, {row.getValue_control_config_state(), "00"}, {row.getValue_control_irri_id(), "00"},
                {row.getValue_control_quantity(), "02"}, {row.getValue_control_direction(), "00"},
                {row.getValueControlFixedNodeNumber(), zeros(32)}, {row.getValue_control_number(), "01"},
                {row.getValue_control_hose(), "0032"}, {row.getValue_control_capillary(), "0078"},
                {row.getValueControlFixedNodeSN1(), zeros(32)}, {row.getChan_direction1(), zeros(12)},
                {row.getChan_address1(), gbk("端点", 18)}, {row.getChan_bewrite1(), gbk("单边灌", 30)},
                {row.getChan_irrigation_area1(), gbk("1-5", 10)},
                {row.getValueControlFixedNodeSN2(), zeros(32)}, {row.getChan_direction2(), zeros(12)},
                {row.getChan_address2(), gbk("端点", 18)}, {row.getChan_bewrite2(), gbk("单边灌", 30)},
                {row.getChan_irrigation_area2(), gbk("1-6", 10)},
                {row.getValueControlFixedNodeSN3(), zeros(32)}, {row.getChan_direction3(), zeros(12)},
                {row.getChan_address3(), zeros(18)}, {row.getChan_bewrite3(), zeros(30)}, {row.getChan_irrigation_area3(), zeros(10)},
                {row.getValueControlFixedNodeSN4(), zeros(32)}, {row.getChan_direction4(), zeros(12)},
                {row.getChan_address4(), zeros(18)}, {row.getChan_bewrite4(), zeros(30)}, {row.getChan_irrigation_area4(), zeros(10)}};
        int hex = 0;
        for (String[] field : fields) {
            assertEquals(field[1], field[0]);
            // Sums the hex characters of the fixed fields so the total can be checked against the
            // block size below.
            hex += field[0].length();
        }
        // with latitude (14 bytes), longitude (15) and elevation (14) the 289-byte block
        assertEquals(2 * (289 - 14 - 15 - 14), hex);
        // Latitude and longitude are variable text, so only their upper widths are checked: 28 hex
        // characters is 14 bytes and 30 is 15.
        assertTrue(DataUtil.cn2hexString(row.getValue_control_latitude()).length() <= 28);
        assertTrue(DataUtil.cn2hexString(row.getValue_control_longitude()).length() <= 30);
        // The coordinates are stored as decimal text and must parse back to the GPS fix.
        assertEquals(LAT, Double.parseDouble(row.getValue_control_latitude()), 1e-9);
        assertEquals(LON, Double.parseDouble(row.getValue_control_longitude()), 1e-9);
    }

    @Test
    public void withoutTasksTheConfigurationIconOffersAMainTaskThenAnAddressTask() {
        JsonObject user = backend.find("users", "user_bh", 1);
        // With both task numbers "0" the user has no bound task.
        user.addProperty("father_pj_bh", "0");
        user.addProperty("son_pj_bh", "0");
        // box() is used rather than ware() because ware() would wait for an address range that
        // never arrives without a task.
        ValueControlWareActivity ware = box(App.login(backend), box);
        App.click(ware, R.id.iv_value_control_ware_now_configurations);
        confirm();
        ListView tasks = CollectTwoTest.dialog(MainTaskDialog.class).findViewById(R.id.dialog_list_main);
        // performItemClick needs a laid-out row, so this waits for the child views as well as the
        // count of three main tasks.
        App.waitFor("main tasks", () -> tasks.getCount() == 3 && tasks.getChildCount() > 0);
        tasks.performItemClick(tasks.getChildAt(0), 0, 0);
        // Binding is visible through the static pj_bh, which the screen sets once the backend
        // accepts the chosen task.
        App.waitFor("main task bound", () -> "1".equals(BaseActivity.pj_bh));

        // no address task: the icon offers the main task's address tasks; one created in range
        App.click(ware, R.id.iv_value_control_ware_now_configurations);
        confirm();
        android.app.Dialog sons = CollectTwoTest.dialog(SonTaskDialog.class);
        assertEquals("阀控器任务列表", ((TextView) sons.findViewById(R.id.son_task_title)).getText().toString());
        ListView list = sons.findViewById(R.id.dialog_list_son_task);
        App.waitFor("address tasks", () -> list.getChildCount() == 2);
        ((TextView) sons.findViewById(R.id.ed_son_task_start)).setText("21");
        ((TextView) sons.findViewById(R.id.ed_son_task_end)).setText("30");
        sons.findViewById(R.id.tv_son_task_sure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor("range shown", () -> "30".equals(text(ware, R.id.ed_value_control_ware_end)));
        assertEquals("21", text(ware, R.id.ed_value_control_ware_start));
        assertFalse(sons.isShowing());
        // The backend created the address task under number 103, and the same user object now
        // holds it.
        assertEquals("103", user.get("son_pj_bh").getAsString());
        // sonProject is private, so it is read by reflection until the task's details have been
        // loaded.
        App.waitFor("address task's progress", () -> ReflectionHelpers.getField(ware, "sonProject") != null);
        // Log lines hold the method, the path and the request body, so a line with both the path
        // and pj_bh 103 shows the app fetched the new task.
        assertTrue(Arrays.stream(backend.log.toArray(new String[0]))
                .anyMatch(line -> line.contains("task/getSonProjectinfo") && line.contains("\"pj_bh\":\"103\"")));

        // both bound: the icon configures the task's first address
        ValueControlConfigurationActivity config = configure(ware);
        assertEquals("21", text(config, R.id.tv_value_control_config_ids));
        assertEquals(1, DbUtil.loadValue("103").size());
        // The address is 21, so "curr_num" moves on to 22.
        assertEquals(22, SharedPreferencesUtil.getData(ware, "curr_num", 0));
    }

    @Test
    public void aFinishedAddressTaskReportsItsProgressAndTakesNoMoreValves() {
        // addresses 11..20 configured (hex ids) and sent by the head controller
        for (String id : new String[]{"000b", "0014"}) {
            ValueControlConfig row = new ValueControlConfig();
            row.setTasknumber("102");
            row.setValue_control_id(id);
            row.setTransferred("1");
            Application.daoSession.getValueControlConfigDao().insert(row);
        }
        // 21 is one past the range's end 20, so the task counts as finished.
        SharedPreferencesUtil.saveData(Application.getInstance(), "curr_num", 21);
        ValueControlWareActivity ware = ware();
        toast("更新成功！");
        // On opening, the screen reports its progress to the backend, which records 20 as the
        // task's count.
        assertEquals(20, backend.find("son_tasks", "pj_bh", 102).get("curr_num").getAsInt());

        App.click(ware, R.id.iv_value_control_ware_now_configurations);
        toast("您当前的子任务已完成，如需进行其他配置 请重新接取任务！");
        // The configuration icon only toasts, and no configuration screen is started.
        assertEquals(null, shadowOf(ware).getNextStartedActivity());
    }

    @Test
    public void switchesAValveOnTheBox() {
        ValueControlWareActivity ware = ware();
        App.click(ware, R.id.iv_value_control_ware_now_measurement);
        ValueControlMeasurementActivity meas = App.next(ware, ValueControlMeasurementActivity.class);
        // Waits for the last flow label as the sign that the controller's readings are all shown.
        App.waitFor("controller", () -> !text(meas, R.id.tv_value_control_meas_flows3).isEmpty());
        assertEquals("" + box.valve_address, text(meas, R.id.tv_value_control_meas_ids));
        assertEquals(box.valve_voltage + "V", text(meas, R.id.tv_value_control_meas_voltages));
        assertEquals("正常", text(meas, R.id.tv_value_control_meas_communications));
        assertEquals("32MPa", text(meas, R.id.tv_value_control_meas_pressures));
        assertEquals("118m³/h", text(meas, R.id.tv_value_control_meas_flows1));
        // Before any click, valve 1 shows closed and valve 2 shows open.
        assertTrue(shows(meas, R.id.iv_value_control_meas, R.drawable.value_control_off));
        assertTrue(shows(meas, R.id.iv_value_control_meas1, R.drawable.value_control_on));

        App.click(meas, R.id.iv_value_control_meas);
        App.waitFor("valve 1 opened on the box", () -> box.valves.get(0).open);
        // Clicking valve 1 leaves valve 2 open on the box.
        assertTrue(box.valves.get(1).open);
        // the next poll shows it open
        SwipeRefreshLayout swipe = meas.findViewById(R.id.swipe_value_control_measurement);
        // SwipeRefreshLayout offers no getter for its listener, so it is read by reflection and
        // called directly to poll again without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        // The icon only changes after a poll, which is why the refresh comes before this wait.
        App.waitFor("valve 1 open", () -> shows(meas, R.id.iv_value_control_meas, R.drawable.value_control_on));

        App.click(meas, R.id.iv_value_control_meas1);
        // Clicking an open valve closes it on the box.
        App.waitFor("valve 2 closed on the box", () -> !box.valves.get(1).open);
        refresh.onRefresh();
        App.waitFor("valve 2 closed", () -> shows(meas, R.id.iv_value_control_meas1, R.drawable.value_control_off));
    }

    /** The configuration icon: the next address's valve with hose 50 m, capillary 120 m, plots 5 and 6 on its two channels, saved. */
    static ValueControlConfigurationActivity configure(ValueControlWareActivity ware) {
        App.click(ware, R.id.iv_value_control_ware_now_configurations);
        // The configuration screen is the activity the icon started; configure therefore needs a
        // screen that already has its box state and address task, as ware() gives.
        ValueControlConfigurationActivity config = App.next(ware, ValueControlConfigurationActivity.class);
        App.type(config, R.id.tv_value_control_config_water_hoses, "50");
        App.type(config, R.id.tv_value_control_config_hollow_billets, "120");
        plot(config, R.id.tv_value_control_config_irrigate_id, R.id.tv_dialog_value_control_configuration_aisle1, "5");
        plot(config, R.id.tv_value_control_config_irrigate_id2, R.id.tv_dialog_value_control_configuration_aisle2, "6");
        // After saving, the screen finishes, and the configuration test checks that.
        App.click(config, R.id.btn_value_control_config_sure);
        return config;
    }

    /** Taps a plot cell, picks the channel and types the plot number in the dialog. */
    private static void plot(Activity config, int cell, int aisle, String number) {
        App.click(config, cell);
        // The latest dialog is the one the cell click just opened.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(aisle).performClick();
        ((TextView) dialog.findViewById(R.id.edit_dialog_value_control_configuration)).setText(number);
        dialog.findViewById(R.id.tv_dialog_value_control_configuration_sure).performClick();
        // The dialog must close on its confirm button, or the next plot would read the wrong
        // dialog.
        assertFalse(dialog.isShowing());
    }

    /** The positive button of the alert the screen shows. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the caller looks at the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a later toast with other text hides an earlier
        // match until it times out.
        App.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean shows(Activity activity, int id, int drawable) {
        ImageView image = activity.findViewById(id);
        // Each load gives a new Drawable, but drawables from the same resource share a
        // ConstantState, so comparing those identifies the image.
        return image.getDrawable().getConstantState().equals(activity.getDrawable(drawable).getConstantState());
    }

    private static String zeros(int width) {
        // A new char array is filled with '\0', and each one becomes '0'; width 0 gives an empty
        // string and a negative width throws NegativeArraySizeException.
        return new String(new char[width]).replace('\0', '0');
    }

    private static String gbk(String text, int width) {
        // Left-pads DataUtil's hex of the text with zeros to the fixed width; hex longer than the
        // width makes zeros throw.
        String hex = DataUtil.str2HexStr(text);
        return zeros(width - hex.length()) + hex;
    }

    private static String text(Activity activity, int id) {
        // Edit fields are read through this as well, since the cast to TextView also covers them.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
