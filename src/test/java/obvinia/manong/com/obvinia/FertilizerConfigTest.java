/*
 * Robolectric tests of a fertilizer machine's configuration, driven from home through the device
 * list to the machine's status screen with a device.StandIn machine and the Backend. The status
 * helper connects and waits for the status text, openConfig taps the configuration icon, and
 * confirm accepts the alert whose message matches. The tests change the machine or the Backend's
 * head record before opening screens to reach each case: a save and its read-only reopening, a new
 * station made with an SMS code, and redirects to the collect screens when the head or its system
 * has not been collected.
 */
package obvinia.manong.com.obvinia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import device.FertilizerMachine;
import device.StandIn;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectIrrigationActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPreludeActivity;
import obvinia.manong.com.obvinia.activity.FertilizerActivity;
import obvinia.manong.com.obvinia.activity.FertilizerConfigActivity;
import obvinia.manong.com.obvinia.utils.DataUtil;

import static obvinia.manong.com.obvinia.FertilizerStatusTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FertilizerConfigTest {

    @Test
    public void savesAConfigurationAndShowsItOnReopening() throws Exception {
        // Each test takes the Backend and starts its own machine "fertilizer-A01" before logging
        // in.
        Backend backend = App.backend();
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        machine.serial = "0C1F4A7730925E01B2D40009"; // a machine not configured yet
        FertilizerActivity status = status(backend, machine, "未配置");

        FertilizerConfigActivity config = openConfig(status);
        // the head's only irrigation system and station are filled in
        App.waitFor("system", () -> text(config, R.id.tv_fertilizer_config_irriSystem_name).equals("东山首部灌溉系统1"));
        assertEquals("东山施肥站", text(config, R.id.tv_fertilizer_config_fertilizer_stat_name));
        App.click(config, R.id.tv_fertilizer_config_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_fertilizer_config_type_fixed).performClick();
        // The submission is confirmed first and only then refused for the missing volume.
        App.click(config, R.id.btn_fertilizer_config_sure); // no volume picked yet
        confirm("您正在执行数据提交操作，请您仔细审查数据是否可靠，数据一经提交将无法修改！");
        assertEquals("请选择罐容积后再次尝试此操作！", ShadowToast.getTextOfLatestToast());
        App.click(config, R.id.tv_fertilizer_config_volume);
        pick(ShadowDialog.getLatestDialog(), 1); // 1000L
        App.type(config, R.id.tv_fertilizer_config_irriSystem_nick_name, "东区一号");
        App.click(config, R.id.btn_fertilizer_config_sure);
        confirm("您正在执行数据提交操作，请您仔细审查数据是否可靠，数据一经提交将无法修改！");
        // A saved form hides its submit button, so the test waits for that before closing the
        // screen.
        App.waitFor("read-only form", () -> config.findViewById(R.id.btn_fertilizer_config_sure).getVisibility() == View.GONE);
        config.finish();

        // Reopened from the same status screen; the values must now come from the saved
        // configuration.
        FertilizerConfigActivity again = openConfig(status);
        App.waitFor("saved volume", () -> text(again, R.id.tv_fertilizer_config_volume).equals("1000"));
        assertEquals("固定罐", text(again, R.id.tv_fertilizer_config_type));
        assertEquals("东山首部灌溉系统1", text(again, R.id.tv_fertilizer_config_irriSystem_name));
        assertEquals("东区一号", text(again, R.id.tv_fertilizer_config_irriSystem_nick_name));
        assertEquals("东山施肥站", text(again, R.id.tv_fertilizer_config_fertilizer_stat_name));
        // The contact name is not typed in this test, so it must come from the station data.
        assertEquals("赵站长", text(again, R.id.tv_fertilizer_config_full_name));
        assertEquals(View.GONE, again.findViewById(R.id.btn_fertilizer_config_sure).getVisibility());
        assertFalse(again.findViewById(R.id.tv_fertilizer_config_type).isEnabled());
        // The stored record is looked up by DataUtil.bytesToHexString of the machine's uid(), with
        // its pot_volume stored as "1000".
        assertEquals("1000", backend.find("fertilizerConfigs", "dev_sn", DataUtil.bytesToHexString(machine.uid())).get("pot_volume").getAsString());
    }

    @Test
    public void aHeadWithoutStationGetsOneForThePhoneWithItsSmsCode() throws Exception {
        Backend backend = App.backend();
        // Removes entry 0 from the head record's fertilizer_stat_list before any screen is opened.
        head(backend).getAsJsonArray("fertilizer_stat_list").remove(0);
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        machine.serial = "0C1F4A7730925E01B2D40009";
        FertilizerConfigActivity config = openConfig(status(backend, machine, "未配置"));

        // The captcha row must be visible before the form is filled.
        App.waitFor("captcha row", () -> config.findViewById(R.id.layout_fertilizer_config_captcha).getVisibility() == View.VISIBLE);
        App.click(config, R.id.tv_fertilizer_config_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_fertilizer_config_type_move).performClick();
        App.click(config, R.id.tv_fertilizer_config_volume);
        pick(ShadowDialog.getLatestDialog(), 0);
        String phone = "13900000009";
        App.type(config, R.id.tv_fertilizer_config_phone, phone);
        App.click(config, R.id.tv_fertilizer_config_captchas);
        // The code is read back from the Backend for that phone number, so the wait ends once it
        // has been issued.
        App.waitFor("SMS code", () -> App.captcha(backend, phone) != null);
        App.type(config, R.id.tv_fertilizer_config_captcha, App.captcha(backend, phone));
        App.click(config, R.id.btn_fertilizer_config_sure);
        confirm("您正在执行数据提交操作，请您仔细审查数据是否可靠，数据一经提交将无法修改！");
        // After the submission the station name and phone come back from the saved station, and
        // the captcha row is hidden again.
        App.waitFor("new station", () -> text(config, R.id.tv_fertilizer_config_fertilizer_stat_name).equals("东山首部配肥站"));
        assertEquals(phone, text(config, R.id.tv_fertilizer_config_phone));
        assertEquals(View.GONE, config.findViewById(R.id.layout_fertilizer_config_captcha).getVisibility());
    }

    @Test
    public void theConfigurationIconLeadsToTheCollectScreensUntilHeadAndSystemAreCollected() throws Exception {
        Backend backend = App.backend();
        // Removing entry 0 from irri_system_list before login; the machine keeps its own serial
        // and the status shows "已配置".
        head(backend).getAsJsonArray("irri_system_list").remove(0);
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        FertilizerActivity status = status(backend, machine, "已配置");

        App.click(status, R.id.iv_fertilizer_configurations);
        confirm("当前地区尚未采集灌溉系统固定物节点信息，请立即前往灌溉系统固定物信息采集！");
        // The alert's positive button starts the irrigation-system collect screen, with tag 2 and
        // the head's number, name and default system name as extras.
        Intent irrigation = shadowOf(status).getNextStartedActivity();
        assertEquals(BasicsInfoCollectIrrigationActivity.class.getName(), irrigation.getComponent().getClassName());
        assertEquals(2, irrigation.getIntExtra("tag", 0));
        assertEquals("SB20230001", irrigation.getStringExtra("head_bud_bh"));
        assertEquals("东山首部", irrigation.getStringExtra("head_bud_name"));
        assertEquals("东山首部灌溉系统1", irrigation.getStringExtra("irri_system_default_name"));

        // the machine moved far from any collected head
        machine.latitude = 30.5;
        // 30.5, 114.3 is far from the head this test uses.
        machine.longitude = 114.3;
        SwipeRefreshLayout swipe = status.findViewById(R.id.swipe_fertilizer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh is done when the status screen's isHardCollect field holds "0".
        App.waitFor("no head", () -> "0".equals(ReflectionHelpers.getField(status, "isHardCollect")));
        App.click(status, R.id.iv_fertilizer_configurations);
        confirm("当前地区尚未采集首部固定物节点信息，请立即前往首部固定物信息采集！");
        Intent prelude = shadowOf(status).getNextStartedActivity();
        assertEquals(BasicsInfoCollectPreludeActivity.class.getName(), prelude.getComponent().getClassName());
        assertEquals(1, prelude.getIntExtra("tag", 0));
        // head_control_x carries the machine's longitude (114.3) and head_control_y its latitude
        // (30.5), with tag 1 for the head collect screen.
        assertEquals(114.3, prelude.getDoubleExtra("head_control_x", 0), 1e-4);
        assertEquals(30.5, prelude.getDoubleExtra("head_control_y", 0), 1e-4);
    }

    /** Home → device list → the machine's status screen, once it shows the configured state. */
    private static FertilizerActivity status(Backend backend, FertilizerMachine machine, String state) {
        // Logs in, then goes through the device list to the machine's status screen.
        FertilizerActivity status = Devices.connect(App.login(backend), machine.name, FertilizerActivity.class);
        App.waitFor(state, () -> text(status, R.id.tv_fertilizer_states).equals(state));
        return status;
    }

    private static FertilizerConfigActivity openConfig(FertilizerActivity status) {
        App.click(status, R.id.iv_fertilizer_configurations);
        return App.next(status, FertilizerConfigActivity.class);
    }

    private static JsonObject head(Backend backend) {
        return backend.find("fertilizerHeads", "head_bud_bh", "SB20230001");
    }

    private static void pick(Dialog dialog, int row) {
        // Rows of the configuration dialogs are clicked through their adapter view, with the row
        // as position and id.
        ListView list = dialog.findViewById(R.id.dialog_list_fertilizer_config);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Taps 确定 on the dialog asking `message`. */
    static void confirm(String message) {
        // Matches on the latest alert dialog only, and only once it is showing with exactly this
        // message.
        App.waitFor(message, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage() != null && message.equals(shadowOf(d).getMessage().toString());
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work the button posts runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
