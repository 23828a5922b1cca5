/*
 * Checks the fertilizer status screen: what it shows after connecting from the device list, how
 * pull-to-refresh reads the machine again, and how alarms become warning dialogs. It also checks
 * that a device with a fertilizer-style name but a valve box's service is refused. The screen is
 * reached through Devices.connect after App.login. Each expected value is built from the machine
 * object's fields plus the unit the screen appends. warning and text are shared with the other
 * fertilizer tests.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import device.FertilizerMachine;
import device.StandIn;
import device.ValveBox;
import obvinia.manong.com.obvinia.activity.FertilizerActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.utils.DataUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FertilizerStatusTest {

    @Test
    public void connectsFromTheDeviceListAndShowsTheMachinesStatus() throws Exception {
        Backend backend = App.backend();
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        FertilizerActivity screen = Devices.connect(App.login(backend), machine.name, FertilizerActivity.class);

        // The screen shows the UID as upper-case hex, and DataUtil turns the machine's bytes into
        // the same form.
        String uid = DataUtil.bytesToHexString(machine.uid());
        App.waitFor("configured state", () -> !text(screen, R.id.tv_fertilizer_states).isEmpty());
        assertEquals("施肥控制器", text(screen, R.id.tv_fertilizer_types));
        assertEquals(uid, text(screen, R.id.tv_fertilizer_ids));
        // 已配置 shows only when the backend holds a fertilizerConfigs record with this dev_sn;
        // otherwise the screen shows 未配置.
        assertEquals(backend.find("fertilizerConfigs", "dev_sn", uid) == null ? "未配置" : "已配置", text(screen, R.id.tv_fertilizer_states));
        assertEquals("良好", text(screen, R.id.tv_fertilizer_inspection));
        // Coordinates carry N: and E: prefixes, and the other readings carry their units with no
        // space.
        assertEquals("N:" + machine.latitude, text(screen, R.id.tv_fertilizer_addressN));
        assertEquals("E:" + machine.longitude, text(screen, R.id.tv_fertilizer_addressE));
        assertEquals(machine.weight + "kg", text(screen, R.id.tv_fertilizer_weight));
        assertEquals(machine.pipe_pressure + "Mp", text(screen, R.id.tv_fertilizer_pipeline_pressure));
        assertEquals(machine.flow + "kg/h", text(screen, R.id.tv_fertilizer_speed));
        assertEquals(machine.level + "CM", text(screen, R.id.tv_fertilizer_liquid));

        // pull to refresh asks the machine again
        machine.weight -= 30;
        // Marking the ble part faulty before the refresh makes it show 故障 after the refresh.
        machine.faults.add("ble");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_fertilizer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The wait is on the weight because it changed by 30, so a match means the second read has
        // arrived.
        App.waitFor("new weight", () -> text(screen, R.id.tv_fertilizer_weight).equals(machine.weight + "kg"));
        assertEquals("故障", text(screen, R.id.tv_fertilizer_ble));
    }

    @Test
    public void alarmsAreListedAndAFaultySensorClosesTheScreen() throws Exception {
        Backend backend = App.backend();
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        // The alarm is present before connecting, so the warning appears during the first read.
        machine.alarms.add(0); // tank empty: a warning only
        FertilizerActivity screen = Devices.connect(App.login(backend), machine.name, FertilizerActivity.class);

        AlertDialog warning = warning("储肥罐空");
        // OK on a warning-only alarm lets the screen go on and show the readings.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("configured state", () -> !text(screen, R.id.tv_fertilizer_states).isEmpty());
        assertEquals(machine.weight + "kg", text(screen, R.id.tv_fertilizer_weight));

        // With alarm 5 added to alarm 0, one warning joins both messages with a comma, and its OK
        // closes the screen.
        machine.alarms.add(5);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_fertilizer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        warning = warning("储肥罐空，秤重传感器1异常");
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("screen closed", screen::isFinishing);
    }

    @Test
    public void aDeviceWithoutTheServiceItsNameCallsForFailsToConnectAfterAnotherConnected() throws Exception {
        MainActivity home = App.login(App.backend());
        StandIn air = StandIn.start();
        FertilizerMachine machine = air.device("fertilizer-A01");
        Devices.connect(home, machine.name, FertilizerActivity.class);
        // The box gets a fertilizer-style name and its own address, and it is added after the
        // first machine has already connected.
        ValveBox box = new ValveBox(); // the valve boxes' service under a fertilizer machine's name
        box.name = "fertilizer-V07";
        box.address = "C4:7F:51:20:0B:57";
        air.add(box);
        Devices.tap(home, box.name);
        // The attempt ends in the retry toast rather than on a screen.
        App.waitFor("connection refused", () -> "连接失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    static AlertDialog warning(String message) {
        // Polls until the latest alert is showing with exactly this message; the null check covers
        // the time before any alert exists.
        App.waitFor("warning " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Expects a TextView; an id missing from the activity ends in a NullPointerException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
