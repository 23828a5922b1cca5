/*
 * Exercises the scan of valve controllers attached to a gateway head controller, and their
 * configuration screen. scan gives user 1 main task PJ03 and cont_num 6, then opens the gateway's
 * configuration through HeadControllerTest's helpers and presses scan. listed waits for both
 * controllers, and configure taps the second row and waits until the pipeline's hose value 50 has
 * loaded. plot fills one rotation-plot cell through its dialog. row, channel and after turn list
 * items and backend record entries into strings for comparison. Each test starts from its own
 * App.backend() and StandIn device.
 */
package obvinia.manong.com.obvinia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import device.HeadController;
import device.StandIn;
import obvinia.manong.com.obvinia.activity.PreludeControlConfigActivity;
import obvinia.manong.com.obvinia.activity.ScanValueControlActivity;
import obvinia.manong.com.obvinia.activity.ValueControlConfigurationNewActivity;
import obvinia.manong.com.obvinia.bean.ScanValueControlBean;
import obvinia.manong.com.obvinia.bean.ValueControlConfigBean;
import obvinia.manong.com.obvinia.view.ValueControlConfigurationDialog;

import static obvinia.manong.com.obvinia.HeadControllerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayValveTest {

    @Test
    public void scanListsTheControllersAttachedToTheGateway() throws Exception {
        Backend backend = App.backend();
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        ScanValueControlActivity scan = scan(backend, head);
        ListView list = listed(scan);

        // The two listed controllers over the cont_num of 6 that scan sets give 2/6.
        assertEquals("2/6", text(scan, R.id.tv_scan_value_control_all));
        // A row reads number, element, ID and state, which row joins with spaces.
        assertEquals("1 01 VC201903000103 0", row(list, 0));
        assertEquals("2 02 VC201903000112 1", row(list, 1));
        // the wired controller (listed first) is not configured here, the LoRa one is, at its own address
        list.performItemClick(null, 0, 0);
        // Tapping the first row starts no activity.
        assertNull(shadowOf(scan).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(ValueControlConfigurationNewActivity.class.getName(), started.getComponent().getClassName());
        // 000C is hex for 12, the ID the configuration screen shows.
        assertEquals("000C", started.getStringExtra("address"));
    }

    @Test
    public void aConfigurationWrittenToTheGatewayReadsBackAndIsRecorded() throws Exception {
        Backend backend = App.backend();
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        ScanValueControlActivity scan = scan(backend, head);
        ValueControlConfigurationNewActivity config = configure(scan);
        // Values read back from the controller: ID 12, pipeline 2 and hollow billets 80.
        assertEquals("12", text(config, R.id.tv_value_control_config_ids_new));
        assertEquals("2", text(config, R.id.tv_value_control_config_new));
        assertEquals("80", text(config, R.id.tv_value_control_config_hollow_billets_new));
        // An empty ID is rejected with 设备地址格式不正确, and the ID is put back before the real save.
        App.type(config, R.id.tv_value_control_config_ids_new, "");
        App.click(config, R.id.btn_value_control_config_sure_new);
        HeadControllerTest.toast("设备地址格式不正确");
        App.type(config, R.id.tv_value_control_config_ids_new, "12");

        App.click(config, R.id.iv_value_control_config_pluss_new);
        // The hose value changes from the loaded 50 to 60.
        App.type(config, R.id.tv_value_control_config_water_hoses_new, "60");
        // Two cells get plot 5 on channel 1 and one gets plot 6 on channel 2, and each cell shows
        // pipeline-plot, such as 2-5.
        plot(config, R.id.tv_value_control_config_irrigate_id_new, R.id.tv_dialog_value_control_configuration_aisle1, "5");
        plot(config, R.id.tv_value_control_config_irrigate_id4_new, R.id.tv_dialog_value_control_configuration_aisle1, "5");
        plot(config, R.id.tv_value_control_config_irrigate_id2_new, R.id.tv_dialog_value_control_configuration_aisle2, "6");
        assertEquals("2-5", text(config, R.id.tv_value_control_config_irrigate_id_new));
        assertEquals("2-5", text(config, R.id.tv_value_control_config_irrigate_id4_new));
        assertEquals("2-6", text(config, R.id.tv_value_control_config_irrigate_id2_new));
        // Channel 1, with two plots, lists as 双边灌 中点, and channel 2, with one plot, as 单边灌 端点.
        assertEquals("双边灌 中点 2-5", channel(config, 0));
        assertEquals("单边灌 端点 2-6", channel(config, 1));
        App.click(config, R.id.btn_value_control_config_sure_new);
        HeadControllerTest.toast("配置记录保存成功！");

        // The record is found by pipeline 2 and the controller's serial, and after reads each
        // entry's after_config_data by its position in the array.
        JsonArray record = HeadControllerTest.record(backend, "2", "VC201903000112").getAsJsonArray("data_record");
        assertEquals("12", after(record, 0));
        // GD3001 is the pipeline node's bud_bh, the node the third test moves to another main
        // task.
        assertEquals("GD3001", after(record, 10));
        assertEquals("2", after(record, 11));
        // The hose is stored as 60.0, while the screen field took 60.
        assertEquals("60.0", after(record, 12));
        assertEquals("2-5", after(record, 19));
        assertEquals("2-6", after(record, 25));

        // The first screen is closed and the controller opened again, to prove the values come
        // back from what was written.
        config.finish();
        ValueControlConfigurationNewActivity again = configure(scan);
        assertEquals("12", text(again, R.id.tv_value_control_config_ids_new));
        // The reloaded values sit in private fields read by reflection, and the channel fields
        // keep the description and both plots.
        assertEquals(2, (int) ReflectionHelpers.getField(again, "valueControlPipelineNumber"));
        assertEquals(60, (int) ReflectionHelpers.getField(again, "valueControlWaterHose"));
        assertEquals(80, (int) ReflectionHelpers.getField(again, "valueControlHollowBillet"));
        assertEquals("双边灌", ReflectionHelpers.getField(again, "valueControlChanneBewrite"));
        assertEquals("2-5", ReflectionHelpers.getField(again, "valueControlChanneArea"));
        assertEquals("2-6", ReflectionHelpers.getField(again, "valueControlChanneArea1"));
        // The existing plots are entered again before the extra plot, so only the new entry can
        // cause the refusal.
        plot(again, R.id.tv_value_control_config_irrigate_id2_new, R.id.tv_dialog_value_control_configuration_aisle2, "6");
        plot(again, R.id.tv_value_control_config_irrigate_id_new, R.id.tv_dialog_value_control_configuration_aisle1, "5");
        plot(again, R.id.tv_value_control_config_irrigate_id7_new, R.id.tv_dialog_value_control_configuration_aisle1, "7"); // a second plot on channel 1
        HeadControllerTest.toast("无法进行此配置！");
    }

    @Test
    public void aControllerOnAPipelineOfAnotherMainTaskIsNotConfigured() throws Exception {
        Backend backend = App.backend();
        // Moving the pipeline node to PJ01 puts it outside the main task PJ03 that scan gives the
        // user.
        backend.find("nodes", "bud_bh", "GD3001").addProperty("pj_bh", "PJ01");
        HeadController head = StandIn.start().device("SmartGateWay-3001");
        ScanValueControlActivity scan = scan(backend, head);
        listed(scan).performItemClick(null, 1, 1);
        ValueControlConfigurationNewActivity config = App.next(scan, ValueControlConfigurationNewActivity.class);
        // The refusal is an AppCompat AlertDialog, so its message is read from
        // android.R.id.message instead of through ShadowAlertDialog.
        App.waitFor("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "该管道不属于您当前的主任务，无法配置！".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        HeadControllerTest.button(DialogInterface.BUTTON_POSITIVE);
        App.waitFor("closed", config::isFinishing);
        // Nothing was written, so the head controller's valves stay empty.
        assertTrue(head.valves.isEmpty());
    }

    /** The user bound to the gateway's main task: home → the gateway → configure → the scan button. */
    static ScanValueControlActivity scan(Backend backend, HeadController head) {
        // User 1 gets the main task and controller count before any screen reads them.
        backend.find("users", "user_bh", 1).addProperty("father_pj_bh", "PJ03");
        backend.find("users", "user_bh", 1).addProperty("cont_num", "6");
        PreludeControlConfigActivity config = HeadControllerTest.configure(HeadControllerTest.status(backend, head));
        HeadControllerTest.settled();
        App.click(config, R.id.iv_prelide_control_config_scan);
        return App.next(config, ScanValueControlActivity.class);
    }

    /** The scan's list once both attached controllers are read. */
    static ListView listed(ScanValueControlActivity scan) {
        ListView list = scan.findViewById(R.id.list_scan_value_control);
        // The wait is for exactly two items, so any other count times out.
        App.waitFor("controllers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    /** Taps the LoRa controller: its configuration screen once the controller and its pipeline are read. */
    static ValueControlConfigurationNewActivity configure(ScanValueControlActivity scan) {
        listed(scan).performItemClick(null, 1, 1);
        ValueControlConfigurationNewActivity config = App.next(scan, ValueControlConfigurationNewActivity.class);
        // The hose value 50 comes from the pipeline, so seeing it means the read has finished.
        App.waitFor("pipeline", () -> "50".equals(text(config, R.id.tv_value_control_config_water_hoses_new)));
        HeadControllerTest.settled();
        return config;
    }

    /** A rotation-plot cell: its dialog, the channel, the plot number, confirmed. */
    static void plot(ValueControlConfigurationNewActivity config, int cell, int aisle, String plot) {
        App.click(config, cell);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cell must open the plot dialog and no other dialog.
        assertTrue(dialog instanceof ValueControlConfigurationDialog);
        // The aisle view picks channel 1 or 2 before the plot number is typed.
        dialog.findViewById(aisle).performClick();
        HeadControllerTest.type(dialog, R.id.edit_dialog_value_control_configuration, plot);
        dialog.findViewById(R.id.tv_dialog_value_control_configuration_sure).performClick();
    }

    static String row(ListView list, int i) {
        // The items are ScanValueControlBean.response objects, and any other item type fails with
        // a ClassCastException.
        ScanValueControlBean.response r = (ScanValueControlBean.response) list.getAdapter().getItem(i);
        return r.getSerial_numbers() + " " + r.getSerial_elements() + " " + r.getSerial_ids() + " " + r.getSerial_states();
    }

    static String channel(ValueControlConfigurationNewActivity config, int i) {
        ListView list = config.findViewById(R.id.list_value_control_config_new);
        ValueControlConfigBean.response r = (ValueControlConfigBean.response) list.getAdapter().getItem(i);
        // Description, location and irrigated plot, in the order the channel assertions expect.
        return r.getConfig_bewrite() + " " + r.getConfig_location() + " " + r.getConfig_irrigated();
    }

    static String after(JsonArray record, int i) {
        return record.get(i).getAsJsonObject().get("after_config_data").getAsString();
    }
}
