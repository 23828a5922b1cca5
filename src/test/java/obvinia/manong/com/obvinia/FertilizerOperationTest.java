/*
 * Drives the fertilizer machine's test (measurement) screen and the demo screen under Robolectric,
 * and checks both the UI and the machine object's fields after each command. Each test takes its
 * machine from StandIn and reaches the test screen through open, which logs in, connects from the
 * device list and waits for the first readings. The tests then click controls and answer dialogs
 * with fertilize and the shared confirm helper. The app's replies arrive asynchronously, so each
 * effect is awaited with App.waitFor on a toast, a field or a label before the machine's state is
 * asserted.
 */
package obvinia.manong.com.obvinia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.FertilizerMachine;
import device.StandIn;
import obvinia.manong.com.obvinia.activity.FertilizerActivity;
import obvinia.manong.com.obvinia.activity.FertilizerTestActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.activity.OperationDemoActivity;

import static obvinia.manong.com.obvinia.FertilizerConfigTest.confirm;
import static obvinia.manong.com.obvinia.FertilizerStatusTest.text;
import static obvinia.manong.com.obvinia.FertilizerStatusTest.warning;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FertilizerOperationTest {

    @Test
    public void startsFertilizingOnTheMachineAndShowsTheStateItReports() throws Exception {
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        FertilizerTestActivity test = open(machine);
        // The three readings are the machine's own field values as strings with no unit, whereas
        // the status screen appends units.
        assertEquals(machine.pipe_pressure + "", text(test, R.id.text_fertilizer_pressure));
        assertEquals(machine.flow + "", text(test, R.id.text_fertilizer_speed));
        assertEquals(machine.level + "", text(test, R.id.text_fertilizer_liquid));
        // No run is active yet, so the countdown reads zero.
        assertEquals("00:00:00", text(test, R.id.text_fertilizert_test_count_down));

        App.click(test, R.id.image_fertilizer_start_or_end);
        // 0.5 hours reaches the machine as 30 minutes, which the minutes assertion below checks.
        fertilize(20, "0.5");
        // The machine is read only after the success toast, because the command completes
        // asynchronously.
        App.waitFor("fertilizing", () -> "施肥系统操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, machine.work_state);
        assertEquals(30, machine.minutes);
        assertEquals(20, machine.amount);
        // While fertilizing, the manual-operation control is locked and reads 已锁定.
        assertEquals("已锁定", text(test, R.id.tv_fertilizer_movement));
        // A 30-minute run would read 00:30:00; waiting for 00:29:59 proves the countdown has
        // ticked once.
        App.waitFor("countdown", () -> text(test, R.id.text_fertilizert_test_count_down).equals("00:29:59"));

        App.click(test, R.id.image_fertilizer_start_or_end);
        // Stopping goes through a confirmation whose message must match this text exactly.
        confirm("当前施肥机正处于施肥状态，您确定要停止施肥吗！");
        App.waitFor("stopped", () -> "系统恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the stop, work_state is back to 0, the control is unlocked and the countdown is
        // cleared.
        assertEquals(0, machine.work_state);
        assertEquals("手动操作", text(test, R.id.tv_fertilizer_movement));
        assertEquals("00:00:00", text(test, R.id.text_fertilizert_test_count_down));
    }

    @Test
    public void inManualModeThePumpIsSwitchedAndLeavingItClosesAll() throws Exception {
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        FertilizerTestActivity test = open(machine);

        // Entering manual mode asks for confirmation first, and afterwards the control's label
        // becomes 退出操作.
        App.click(test, R.id.image_fertilizer_movement);
        confirm("手动操作有风险，请严谨操作，防止意外出现！");
        assertEquals("退出操作", text(test, R.id.tv_fertilizer_movement));
        App.click(test, R.id.image_fertilizer_pump);
        App.waitFor("pump on", () -> "水泵操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Switching the pump on sets bit 0b1000 of valves.
        assertEquals(0b1000, machine.valves);
        App.click(test, R.id.image_fertilizer_value_out);
        // Opening the outlet adds bit 0b0001 and keeps the pump bit, giving 0b1001; the value and
        // the toast are awaited together.
        App.waitFor("outlet open", () -> machine.valves == 0b1001 && "出口阀操作成功".equals(ShadowToast.getTextOfLatestToast()));

        App.click(test, R.id.image_fertilizer_movement);
        // Leaving manual mode restores the machine, so every valve bit is cleared.
        confirm("退出手动操作后，施肥机将恢复初始状态，是否确定退出手动操作！");
        App.waitFor("all closed", () -> "系统恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, machine.valves);
        assertEquals("手动操作", text(test, R.id.tv_fertilizer_movement));
    }

    @Test
    public void aWarningWithAPositionItCannotReadIsReadAgainAfterOk() throws Exception {
        FertilizerMachine machine = StandIn.start().device("fertilizer-A01");
        FertilizerTestActivity test = open(machine);
        machine.alarms.add(13); // positioning fault: a warning only
        machine.latitude_text = "ERROR";
        ((Handler) ReflectionHelpers.getField(test, "mHandler")).sendEmptyMessage(0); // the 10 s poll
        // The warning's message must be exactly 定位异常, and the screen stays open behind it.
        AlertDialog warning = warning("定位异常");

        // The fault is cleared and the weight changed before OK, so the scales value shows whether
        // the screen read the machine again after the button.
        machine.alarms.clear();
        machine.latitude_text = null;
        machine.weight += 5;
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only a fresh read can show the increased weight, because the earlier read happened
        // before the change.
        App.waitFor("read again", () -> text(test, R.id.text_fertilizert_test_scales).equals(machine.weight + ""));
    }

    @Test
    public void theDemosControlsChangeItsStateAlone() throws Exception {
        // The demo is reached from the home screen with no machine at all, and its toasts differ
        // from the machine screen's (施肥机已开启！ rather than 施肥系统操作成功).
        MainActivity home = App.login(App.backend());
        App.click(home, R.id.tv_main_demo);
        OperationDemoActivity demo = App.next(home, OperationDemoActivity.class);

        App.click(demo, R.id.image_fertilizer_start_or_end);
        // One hour here, so the countdown's first tick reads 00:59:59.
        fertilize(20, "1");
        App.waitFor("started", () -> "施肥机已开启！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已锁定", text(demo, R.id.tv_fertilizer_movement));
        App.waitFor("countdown", () -> text(demo, R.id.text_fertilizert_test_count_down).equals("00:59:59"));
        // This click comes while the controls are locked; the next click must still reach the stop
        // confirmation.
        App.click(demo, R.id.image_fertilizer_circulate); // locked while fertilizing
        App.click(demo, R.id.image_fertilizer_start_or_end);
        confirm("当前施肥机正处于施肥状态，您确定要停止施肥吗！");
        App.waitFor("stopped", () -> "施肥机已关闭！".equals(ShadowToast.getTextOfLatestToast()));

        App.click(demo, R.id.image_fertilizer_movement);
        confirm("手动操作有风险，请严谨操作，防止意外出现！");
        App.click(demo, R.id.image_fertilizer_pump);
        App.waitFor("pump", () -> "水泵已开启！".equals(ShadowToast.getTextOfLatestToast()));
        // Manual mode in the demo also swaps the label to 退出操作.
        assertEquals("退出操作", text(demo, R.id.tv_fertilizer_movement));
    }

    /** Home → device list → the machine → measurement icon, once the test screen shows the state. */
    private static FertilizerTestActivity open(FertilizerMachine machine) throws Exception {
        // The status screen is reached by the machine's name, and the non-empty configured-state
        // text shows it has read the machine.
        FertilizerActivity status = Devices.connect(App.login(App.backend()), machine.name, FertilizerActivity.class);
        App.waitFor("status", () -> !text(status, R.id.tv_fertilizer_states).isEmpty());
        App.click(status, R.id.iv_fertilizer_measurement);
        FertilizerTestActivity test = App.next(status, FertilizerTestActivity.class);
        // mpDialog is read by reflection. The screen counts as ready only once the scales value
        // matches the machine and that progress dialog has closed.
        ProgressDialog progress = ReflectionHelpers.getField(test, "mpDialog");
        App.waitFor("state and control state", () -> text(test, R.id.text_fertilizert_test_scales).equals(machine.weight + "") && !progress.isShowing());
        return test;
    }

    /** In the fertilizing dialog: amount and hours, then 确定 twice. */
    private static void fertilize(int amount, String hours) {
        // The fertilizing dialog is the latest dialog, the one the start click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_dialog_ferilization_fertilizing)).setText(amount + "");
        ((TextView) dialog.findViewById(R.id.et_dialog_ferilization_time)).setText(hours);
        // 确定 in the form opens a second confirmation, which confirm answers.
        dialog.findViewById(R.id.tv_dialog_ferilization_sure).performClick();
        confirm("您确定要开始施肥吗？");
    }
}
