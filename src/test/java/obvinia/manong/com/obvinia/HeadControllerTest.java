/*
 * Robolectric tests that drive the head-controller screens from login through status,
 * configuration, the units screen and the valve scan. They check both what each screen shows and
 * what was written into the Backend tables and into the HeadController's fields. Every test gets a
 * fresh Backend from App.backend() and a controller from StandIn.start().device(...). The static
 * helpers at the end chain the navigation, status then configure then units, so each step expects
 * the one before it to have finished loading. The dialog helpers always act on
 * ShadowDialog.getLatestDialog(), so the order of clicks decides which dialog they touch.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import device.HeadController;
import device.StandIn;
import obvinia.manong.com.obvinia.activity.IrrigateParticularsServerActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.activity.PreludeControlActivity;
import obvinia.manong.com.obvinia.activity.PreludeControlConfigActivity;
import obvinia.manong.com.obvinia.activity.ScanValueControlActivity;
import obvinia.manong.com.obvinia.activity.ValueControlWareActivity;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.greendao.DbUtil;
import obvinia.manong.com.obvinia.greendao.ValueControlConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadControllerTest {

    @Test
    public void statusIsReadFromTheController() throws Exception {
        Backend backend = App.backend();
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        PreludeControlActivity screen = Devices.connect(App.login(backend), head.name, PreludeControlActivity.class);

        // The screen fills in after its exchange with the controller. The test waits until the
        // longitude text is non-empty and only then reads the other fields.
        App.waitFor("position", () -> !text(screen, R.id.tv_prelude_control_addressE).isEmpty());
        assertEquals(head.sn, text(screen, R.id.tv_prelude_control_ids));
        // Fixed texts the status screen shows for this controller. The counts carry a unit suffix,
        // so the assertions compare whole strings.
        assertEquals("未配置", text(screen, R.id.tv_prelude_control_states));
        assertEquals("良好", text(screen, R.id.tv_prelude_control_basic_meshs));
        assertEquals("12V", text(screen, R.id.tv_prelude_control_voltages));
        assertEquals("23℃", text(screen, R.id.tv_prelude_control_temperatures));
        assertEquals("通过", text(screen, R.id.tv_prelude_control_self_inspections));
        assertEquals("正常", text(screen, R.id.tv_prelude_control_communications));
        assertEquals("2台", text(screen, R.id.tv_prelude_control_now_water_pumps));
        assertEquals("2台", text(screen, R.id.tv_prelude_control_now_filters));
        assertEquals("1台", text(screen, R.id.tv_prelude_control_now_fertilizer_drills));
        assertEquals("3个", text(screen, R.id.tv_prelude_control_now_sensors));
        assertEquals("0个", text(screen, R.id.tv_prelude_control_now_value_controls));
        // Latitude and longitude are the head's Double fields joined to an "N:" or "E:" prefix, so
        // they must match Java's default Double-to-String form exactly.
        assertEquals("N:" + head.latitude, text(screen, R.id.tv_prelude_control_addressN));
        assertEquals("E:" + head.longitude, text(screen, R.id.tv_prelude_control_addressE));
    }

    @Test
    public void theConfigurationWrittenToTheControllerIsReadBackOnReopening() throws Exception {
        Backend backend = App.backend();
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        PreludeControlActivity status = status(backend, head);

        // no main task yet: the configure button offers the main tasks near the controller
        App.click(status, R.id.iv_prelude_control_now_configurations);
        // Before any main task is bound, the configure button first asks a question. Its positive
        // button opens the dialog that lists main tasks.
        button(DialogInterface.BUTTON_POSITIVE);
        App.waitFor("main task list", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_main) != null);
        ListView tasks = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_main);
        // The test waits for both the adapter count and the laid-out child count, because
        // performItemClick is given getChildAt(0), which exists only after layout.
        App.waitFor("main tasks", () -> tasks.getCount() == 1 && tasks.getChildCount() == 1);
        tasks.performItemClick(tasks.getChildAt(0), 0, 0);
        // Binding is checked through the static BaseActivity.pj_bh, which changes to "PJ03" once
        // the row is picked.
        App.waitFor("bound", () -> "PJ03".equals(BaseActivity.pj_bh));

        PreludeControlConfigActivity config = configure(status);
        // These fields come from the bound task's place in the backend, not from the controller.
        assertEquals("晋州市水务局", text(config, R.id.tv_prelide_control_config_units));
        assertEquals("河北省石家庄市晋州市", text(config, R.id.tv_prelide_control_config_unit_addresss));
        assertEquals("总十庄1号机井", text(config, R.id.tv_prelide_control_config_father_nodes));
        assertEquals("6", text(config, R.id.tv_prelide_control_config_value_controls));
        App.click(config, R.id.layout_prelide_control_config_irrigate_num);
        // The options are found by view id, and the ids (select5, select2, select6) do not follow
        // the on-screen order. Clicking select5 and select2 marks GG3001 and GG3002, as the select
        // flags checked below show.
        Dialog units = ShadowDialog.getLatestDialog();
        assertEquals("总十庄东区灌溉系统", text(units, R.id.dialog_prelude_select5));
        assertEquals("总十庄北区灌溉系统", text(units, R.id.dialog_prelude_select2));
        assertEquals("总十庄西南灌溉系统", text(units, R.id.dialog_prelude_select6));
        units.findViewById(R.id.dialog_prelude_select5).performClick();
        units.findViewById(R.id.dialog_prelude_select2).performClick();
        units.findViewById(R.id.tv_dialog_prelude_select_sure).performClick();
        // The screen shows the count of chosen units, and the backend rows hold select "1" for
        // picked units and "0" for the rest.
        App.waitFor("units bound", () -> "2".equals(text(config, R.id.tv_prelide_control_config_irrigate_nums)));
        assertEquals("1", unit(backend, "GG3001").get("select").getAsString());
        assertEquals("1", unit(backend, "GG3002").get("select").getAsString());
        assertEquals("0", unit(backend, "GG3003").get("select").getAsString());

        // Typing 5 over the shown 6 tests that saving sends the typed total: head.valve_total
        // becomes 5, not 6.
        App.type(config, R.id.tv_prelide_control_config_value_controls, "5");
        config.findViewById(R.id.right).performClick();
        toast("修改成功");
        assertEquals("SB3001", head.head_sn);
        assertEquals("总十庄1号首部", head.head_name);
        assertEquals("G03", head.org_sn);
        assertEquals("晋州市水务局", head.org_name);
        assertEquals("SY3001", head.parent_sn);
        assertEquals("总十庄1号机井", head.parent_name);
        assertEquals(2, head.unit_count);
        assertEquals(5, head.valve_total);

        // reopened, the head read from the controller matches the place's: the arrow goes on at once
        config.finish();
        // A new configuration activity reads the head back from the controller, and it must show
        // the 2 units that were just written.
        PreludeControlConfigActivity again = configure(status);
        assertEquals("2", text(again, R.id.tv_prelide_control_config_irrigate_nums));
        // The test waits for pending exchanges so the arrow click is handled with the head already
        // loaded. With a matching head, no question appears before the units screen, unlike in the
        // units() helper.
        settled();
        App.click(again, R.id.iv_prelide_control_config_irrigate);
        IrrigateParticularsServerActivity details = App.next(again, IrrigateParticularsServerActivity.class);
        assertEquals(head.sn, text(details, R.id.tv_irrigate_particulars_ids));
    }

    @Test
    public void finishingWritesTheUnitsToTheControllerAndRecordsThem() throws Exception {
        Backend backend = App.backend();
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        IrrigateParticularsServerActivity units = units(backend, head);
        assertEquals("SB3001", head.head_sn);
        // Before any valve type is picked, the valve summary ends in " 、" with an empty count.
        assertEquals("未知阀控器 、", text(units, R.id.tv_irrigate_particulars_value_controls));

        name(units, "东区一号");
        App.click(units, R.id.tv_irrigate_particulars_water_pumps); // a pump picked but not confirmed stays free
        Dialog left = ShadowDialog.getLatestDialog();
        left.findViewById(R.id.tv_dialog_water_pump_ids).performClick();
        // Row 0 is picked in a dialog that is then cancelled. The third opening still offers the
        // same pump ID at row 0, which shows the cancelled pick did not claim it.
        pick(R.id.list_dialog_water_pump_id, 0, null);
        left.cancel();
        App.click(units, R.id.tv_irrigate_particulars_water_pumps);
        // Confirming a dialog with nothing picked must not change the summary either.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_water_pump_sure).performClick();
        App.click(units, R.id.tv_irrigate_particulars_water_pumps);
        Dialog pump = ShadowDialog.getLatestDialog();
        pump.findViewById(R.id.tv_dialog_water_pump_ids).performClick();
        pick(R.id.list_dialog_water_pump_id, 0, "水泵ID: PU2019000101");
        pump.findViewById(R.id.tv_dialog_water_pump_types).performClick();
        type(pump, R.id.tv_dialog_water_pump_powers, "15");
        type(pump, R.id.tv_dialog_water_pump_flows, "30");
        type(pump, R.id.tv_dialog_water_pump_lifts, "40");
        pump.findViewById(R.id.tv_dialog_water_pump_times).performClick();
        // date() takes a 1-based month. March passes 2 to updateDate, and the field then reads
        // "2019-03-15".
        date(2019, 3, 15);
        App.waitFor("date", () -> "2019-03-15".equals(text(pump, R.id.tv_dialog_water_pump_times)));
        pump.findViewById(R.id.tv_dialog_water_pump_sure).performClick();
        // The summary joins the pump's ID, type, power, flow, lift and date with " 、".
        assertEquals("PU2019000101 、潜水泵 、15 、30 、40 、2019-03-15", text(units, R.id.tv_irrigate_particulars_water_pumps));

        App.click(units, R.id.tv_irrigate_particulars_filters);
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_dialog_water_filter_ids).performClick();
        pick(R.id.list_dialog_water_pump_id, 0, "过滤器ID: FI2019000201");
        // One press of plus makes the filter count, the second summary field, read 2.
        filter.findViewById(R.id.iv_dialog_water_filter_plus).performClick();
        filter.findViewById(R.id.tv_dialog_water_filter_filtration_types).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_water_filter_type_diepian).performClick();
        // Two filtration types are picked, one per field, and the summary shows them joined with
        // "+".
        filter.findViewById(R.id.tv_dialog_water_filter_filtration_types1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_water_filter_type_wangshi).performClick();
        type(filter, R.id.tv_dialog_water_filter_flows, "50");
        type(filter, R.id.tv_dialog_water_filter_preinstalls, "0.5");
        // The date is typed straight into the field here, without the date picker.
        type(filter, R.id.tv_dialog_water_filter_times, "2019-04-01");
        filter.findViewById(R.id.tv_dialog_water_filter_sure).performClick();
        assertEquals("FI2019000201 、2 、叠片+网式 、50 、压差 、0.5 、2019-04-01", text(units, R.id.tv_irrigate_particulars_filters));

        App.click(units, R.id.tv_irrigate_particulars_fertilizer_drills);
        Dialog fertilizer = ShadowDialog.getLatestDialog();
        fertilizer.findViewById(R.id.tv_dialog_water_fertilizer_ids).performClick();
        pick(R.id.list_dialog_water_pump_id, 0, "施肥机ID: FE2019000301");
        fertilizer.findViewById(R.id.tv_dialog_water_fertilizer_types).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_water_fertilizer_type_jiaya).performClick();
        type(fertilizer, R.id.tv_dialog_water_fertilizer_speeds, "120");
        fertilizer.findViewById(R.id.tv_dialog_water_fertilizer_preparation_stations).performClick();
        // The station is picked from the dialog_list_basic list. The summary shows the station's
        // name, while the backend gets its code ("ST0000301", checked below).
        pick(R.id.dialog_list_basic, 0, null);
        type(fertilizer, R.id.tv_dialog_water_fertilizer_times, "2019-05-01");
        fertilizer.findViewById(R.id.tv_dialog_water_fertilizer_sure).performClick();
        assertEquals("FE2019000301 、加压 、120 、固定 、总十庄培肥站 、2019-05-01", text(units, R.id.tv_irrigate_particulars_fertilizer_drills));
        App.click(units, R.id.tv_irrigate_particulars_fertilizer_drills); // confirmed again unchanged: the station code stays
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_water_fertilizer_sure).performClick();

        valves(units, R.id.tv_dialog_water_value_type_rola, "4");
        assertEquals("Lora阀控器 、4", text(units, R.id.tv_irrigate_particulars_value_controls));

        // serial1 selects the second unit. The name and valves that follow go to that unit.
        App.click(units, R.id.tv_irrigate_particulars_serial1);
        name(units, "北区二号");
        // 4 valves on unit 1 plus 2 here makes 6, the total set by cont_num in units(), so this
        // count is accepted.
        valves(units, R.id.tv_dialog_water_value_type_2, "2");

        App.click(units, R.id.tv_irrigate_particulars_accomplish);
        // The positive button goes on with saving despite the question.
        button(DialogInterface.BUTTON_POSITIVE); // unit 2 has no pump, filter or fertilizer machine yet
        toast("配置记录保存成功！");
        assertEquals(2, head.units.size());
        JsonObject first = unit(backend, "GG3001");
        assertEquals("东区一号", first.get("unit_name").getAsString());
        // The backend keeps codes rather than shown texts: pump_type "2" for the type shown, and
        // value_type "4" for the Lora valve.
        assertEquals("2", first.getAsJsonObject("waterPump").get("pump_type").getAsString());
        assertEquals("4", first.getAsJsonObject("value").get("value_type").getAsString());
        assertEquals("ST0000301", first.getAsJsonObject("fertilizer").get("fertilizer_station").getAsString());
        assertEquals("5", unit(backend, "GG3002").getAsJsonObject("value").get("value_type").getAsString());
        // record() returns the last record for a device type and serial number. For the first unit
        // (head.sn + "-1") the name sits at data_record index 1, and for pump PU2019000101 the
        // power "15" sits at index 2.
        assertEquals("东区一号", record(backend, "3", head.sn + "-1").getAsJsonArray("data_record").get(1).getAsJsonObject().get("after_config_data").getAsString());
        assertEquals("15", record(backend, "4", "PU2019000101").getAsJsonArray("data_record").get(2).getAsJsonObject().get("after_config_data").getAsString());

        // with the backend's copy gone, a refresh shows what the controller returns
        unit(backend, "GG3001").remove("unit_id");
        unit(backend, "GG3002").remove("unit_id");
        settled();
        SwipeRefreshLayout swipe = units.findViewById(R.id.swipe_irrigate_particulars);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The test waits until the activity's private field num equals 3, then for the exchanges
        // to end.
        App.waitFor("units read", () -> (int) ReflectionHelpers.getField(units, "num") == 3);
        settled();
        // After the refresh the second unit is the one shown. The serial button switches back to
        // the first unit, whose summaries must match what was entered before saving.
        assertEquals("北区二号", text(units, R.id.tv_irrigate_particulars_names));
        assertEquals("杠二阀控器 、2", text(units, R.id.tv_irrigate_particulars_value_controls));
        App.click(units, R.id.tv_irrigate_particulars_serial);
        assertEquals("东区一号", text(units, R.id.tv_irrigate_particulars_names));
        assertEquals("PU2019000101 、潜水泵 、15 、30 、40 、2019-03-15", text(units, R.id.tv_irrigate_particulars_water_pumps));
        assertEquals("FI2019000201 、2 、叠片+网式 、50 、压差 、0.5 、2019-04-01", text(units, R.id.tv_irrigate_particulars_filters));
        assertEquals("FE2019000301 、加压 、120 、固定 、总十庄培肥站 、2019-05-01", text(units, R.id.tv_irrigate_particulars_fertilizer_drills));
        assertEquals("Lora阀控器 、4", text(units, R.id.tv_irrigate_particulars_value_controls));
    }

    @Test
    public void scanningSendsTheValveConfiguredOnTheBoxAndReportsProgress() throws Exception {
        Backend backend = App.backend();
        // The user is given main task PJ03, address task 301 and a valve total of 6. A matching
        // son_tasks row numbers valves 1 to 6, with the next one at 1.
        JsonObject user = backend.find("users", "user_bh", 1);
        user.addProperty("father_pj_bh", "PJ03");
        user.addProperty("son_pj_bh", "301");
        user.addProperty("cont_num", "6");
        JsonObject son = new JsonObject();
        son.addProperty("pj_bh", 301);
        son.addProperty("father_pj_bh", "PJ03");
        son.addProperty("start_num", 1);
        son.addProperty("stop_num", 6);
        son.addProperty("curr_num", 1);
        backend.table("son_tasks").add(son);
        ValueControlConfig other = new ValueControlConfig(); // another address task's
        other.setTasknumber("302");
        other.setValue_control_id("0004");
        other.setTransferred("0");
        Application.daoSession.getValueControlConfigDao().insert(other);
        StandIn devices = StandIn.start();
        HeadController head = devices.device("SmartGateWay-3001");

        // on the valve box: configure the address task's next valve and keep it
        MainActivity home = App.login(backend);
        // The valve box steps are run by ValveBoxTest and PileTest, on another device taken from
        // the same StandIn.
        ValueControlWareActivity box = ValveBoxTest.ware(home, devices.device("BlueBox-V07"));
        ValveBoxTest.configure(box);
        toast("保存成功");
        PileTest.back(box);
        // An already-sent row for task 301 is added after the box's row. The question should then
        // count only the one unsent row.
        ValueControlConfig sent = new ValueControlConfig(); // sent before, listed after it
        sent.setTasknumber("301");
        sent.setValue_control_id("0002");
        sent.setTransferred("1");
        Application.daoSession.getValueControlConfigDao().insert(sent);

        // on the head controller: the scan button sends it
        PreludeControlActivity status = Devices.connect(home, head.name, PreludeControlActivity.class);
        App.waitFor("position", () -> !text(status, R.id.tv_prelude_control_addressE).isEmpty());
        PreludeControlConfigActivity config = configure(status);
        settled();
        App.click(config, R.id.iv_prelide_control_config_scan);
        App.waitFor("question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("当前未发送阀控器数量为1个！"));
        button(DialogInterface.BUTTON_POSITIVE);
        toast("更新成功！");
        // Exactly one valve reached the controller, under key 1, and its payload must be exactly
        // 578 characters long.
        assertEquals("[1]", head.valves.keySet().toString());
        assertEquals(2 * 289, head.valves.get(1).length());
        // get(0) is the row saved on the box, since the row inserted after it is listed after it.
        // The row is now marked transferred "1".
        assertEquals("1", DbUtil.loadValue("301").get(0).getTransferred());
        assertEquals("0", DbUtil.loadValue("302").get(0).getTransferred());
        // After the update, the configuration screen starts ScanValueControlActivity.
        assertEquals(ScanValueControlActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuringNeedsThePositionAndAHeadOfTheUsersMainTask() throws Exception {
        Backend backend = App.backend();
        // PJ01 is not the head's main task, so the configuration screen must refuse it.
        backend.find("users", "user_bh", 1).addProperty("father_pj_bh", "PJ01");
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        Double latitude = head.latitude;
        // With no latitude on the controller, the status screen shows a failure toast, and the
        // configure button shows a different one instead of opening anything.
        head.latitude = null;
        PreludeControlActivity status = Devices.connect(App.login(backend), head.name, PreludeControlActivity.class);
        toast("查询首部经纬度失败,请重试!");
        App.click(status, R.id.iv_prelude_control_now_configurations);
        toast("当前未获取到经纬度信息，请确认首部控制器状态！");

        // The latitude is put back and the screen refreshed through its listener. The test waits
        // for the "N:" text, which shows the position was read again.
        head.latitude = latitude;
        SwipeRefreshLayout swipe = status.findViewById(R.id.swipe_prelude_control_ware);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        App.waitFor("position", () -> ("N:" + latitude).equals(text(status, R.id.tv_prelude_control_addressN)));
        App.click(status, R.id.iv_prelude_control_now_configurations);
        // The configuration screen does open, then shows the refusal dialog. Its positive button
        // finishes the activity.
        PreludeControlConfigActivity config = App.next(status, PreludeControlConfigActivity.class);
        App.waitFor("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "该首部不属于您当前的主任务，无法配置！".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        button(DialogInterface.BUTTON_POSITIVE);
        App.waitFor("closed", config::isFinishing);
    }

    @Test
    public void unitsNeedNamesAndTheirValvesStayWithinTheTotal() throws Exception {
        Backend backend = App.backend();
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        IrrigateParticularsServerActivity units = units(backend, head);

        // Saving with both units unnamed is stopped by a dialog that names units 1 and 2.
        App.click(units, R.id.tv_irrigate_particulars_accomplish);
        App.waitFor("names asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前灌溉系统1、2名称尚未填写，请填写后再次执行此操作！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE);

        valves(units, R.id.tv_dialog_water_value_type_you, "4");
        App.click(units, R.id.tv_irrigate_particulars_serial1);
        // 4 plus 3 is more than the total of 6, so the count is refused with a toast and the
        // summary keeps its earlier text.
        valves(units, R.id.tv_dialog_water_value_type_wu, "3"); // 4 + 3 of the main task's 6
        toast("已设置的阀控器数量不可超过阀控器总数，请仔细核对阀控器总数！");
        assertEquals("未知阀控器 、", text(units, R.id.tv_irrigate_particulars_value_controls));
        // An empty count counts as 0, so it fits the total, and the valve type is taken.
        valves(units, R.id.tv_dialog_water_value_type_wu, ""); // no count typed yet: taken as 0
        assertEquals("无线阀控器 、", text(units, R.id.tv_irrigate_particulars_value_controls));
        // No unit was saved, so the controller received no units.
        assertEquals(0, head.units.size());
    }

    /**
     * The user bound to the head's main task with two of its units, from home to the units screen
     * through the configuration's arrow, once the units are read from the controller.
     */
    static IrrigateParticularsServerActivity units(Backend backend, HeadController head) {
        JsonObject user = backend.find("users", "user_bh", 1);
        user.addProperty("father_pj_bh", "PJ03");
        user.addProperty("cont_num", "6");
        // GG3001 and GG3002 are marked as selected with different cent_point_dire values before
        // the screens read them, so configuration opens with both units already bound.
        unit(backend, "GG3001").addProperty("select", "1");
        unit(backend, "GG3001").addProperty("cent_point_dire", 0);
        unit(backend, "GG3002").addProperty("select", "1");
        unit(backend, "GG3002").addProperty("cent_point_dire", 2);
        PreludeControlConfigActivity config = configure(status(backend, head));
        settled();
        // the controller holds no head yet: the arrow asks, writes it, then opens the units
        App.click(config, R.id.iv_prelide_control_config_irrigate);
        // The positive button lets the arrow write the head to the controller before it moves on.
        button(DialogInterface.BUTTON_POSITIVE);
        IrrigateParticularsServerActivity units = App.next(config, IrrigateParticularsServerActivity.class);
        settled();
        return units;
    }

    /** Types the selected unit's name and ends it with the keyboard's done key. */
    static void name(IrrigateParticularsServerActivity units, String name) {
        EditText field = units.findViewById(R.id.tv_irrigate_particulars_names);
        field.setText(name);
        // The done action on the editor is what the screen listens to; setText alone would not
        // hand the name over.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The valve dialog: its type picked from the type dialog, the count typed, confirmed. */
    static void valves(IrrigateParticularsServerActivity units, int typeOption, String count) {
        App.click(units, R.id.tv_irrigate_particulars_value_controls);
        Dialog valves = ShadowDialog.getLatestDialog();
        valves.findViewById(R.id.tv_dialog_water_value_control_types).performClick();
        // The type dialog opens over the valve dialog, so the latest dialog at this point is the
        // type picker. The count and confirm then go back to the saved valve dialog.
        ShadowDialog.getLatestDialog().findViewById(typeOption).performClick();
        type(valves, R.id.tv_dialog_water_value_control_nums, count);
        valves.findViewById(R.id.tv_dialog_water_value_control_sure).performClick();
    }

    /** Taps a row of the list in the latest dialog, checking its text when given. */
    static void pick(int listId, int row, String expected) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // With a null expectation the row is tapped without checking its text.
        if (expected != null) {
            assertEquals(expected, list.getAdapter().getItem(row));
        }
        // No row view is passed. The list gets the row as both position and id.
        list.performItemClick(null, row, row);
    }

    static void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the 1-based month drops by one, for example 3
        // becomes 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The user's last configuration record of the device. */
    static JsonObject record(Backend backend, String type, String sn) {
        JsonObject found = null;
        for (com.google.gson.JsonElement e : backend.table("configRecords")) {
            JsonObject r = e.getAsJsonObject();
            // All matches are scanned and the last one kept, so the newest record in table order
            // wins. The result is null when none match.
            if (type.equals(r.get("dev_type").getAsString()) && sn.equals(r.get("dev_sn").getAsString())) {
                found = r;
            }
        }
        return found;
    }

    /** Home → 设备调试 → the controller: its status screen, once read. */
    static PreludeControlActivity status(Backend backend, HeadController head) {
        PreludeControlActivity status = Devices.connect(App.login(backend), head.name, PreludeControlActivity.class);
        App.waitFor("position", () -> !text(status, R.id.tv_prelude_control_addressE).isEmpty());
        return status;
    }

    /** The configure button with a main task bound: the configuration screen, once the place's head is loaded. */
    static PreludeControlConfigActivity configure(PreludeControlActivity status) {
        App.click(status, R.id.iv_prelude_control_now_configurations);
        PreludeControlConfigActivity config = App.next(status, PreludeControlConfigActivity.class);
        // Loading counts as done once the head name text equals the expected head name.
        App.waitFor("head", () -> "总十庄1号首部".equals(text(config, R.id.tv_prelide_control_config_unit_names)));
        return config;
    }

    static JsonObject unit(Backend backend, String bud_bh) {
        // Only the units array of the irriHeads row with bud_bh "SB3001" is searched. The result
        // is null when no unit has the given bud_bh.
        for (com.google.gson.JsonElement e : backend.find("irriHeads", "bud_bh", "SB3001").getAsJsonArray("units")) {
            if (bud_bh.equals(e.getAsJsonObject().get("bud_bh").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Waits until no progress dialog shows: the screen's exchanges are done. */
    static void settled() {
        // All shown dialogs are checked, not just the latest, because a progress dialog can sit
        // under another dialog.
        App.waitFor("replies", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a later toast can hide an earlier one before this
        // runs.
        App.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void button(int which) {
        // The latest dialog must be a support AlertDialog that is showing, so a button is never
        // clicked on a dialog that has not appeared yet.
        App.waitFor("question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
