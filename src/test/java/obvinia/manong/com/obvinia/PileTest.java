/*
 * Robolectric tests for the pile screens. Each test takes a device by name from StandIn.start()
 * and connects to it from a logged-in home through Devices.connect. It then waits for a state read
 * to fill the screen and compares the fields with the device's own values. Openings are set by
 * dragging the seek bar with synthetic touch events and confirming a dialog. The test then waits
 * for the device to record the opening, and changes the voltage on the device so that the next
 * state read is visibly new. The alarm test instead works through the warning dialogs the screen
 * raises while alarms are set.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import device.LoRaPile;
import device.SmartPile;
import device.StandIn;
import device.ValveBox;
import obvinia.manong.com.obvinia.activity.OfThePileActivity;
import obvinia.manong.com.obvinia.activity.OfThePileNewActivity;
import obvinia.manong.com.obvinia.activity.ValueControlWareActivity;
import obvinia.manong.com.obvinia.utils.DataUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PileTest {

    @Test
    public void smartPileShowsItsStateAndTakesAnOpening() throws Exception {
        Backend backend = App.backend();
        SmartPile pile = StandIn.start().device("SmartPile-P01");
        OfThePileNewActivity screen = Devices.connect(App.login(backend), pile.name, OfThePileNewActivity.class);
        // The direction field is the signal that the state read has reached the screen; the other
        // fields are then read without waiting.
        App.waitFor("state", () -> !text(screen, R.id.tv_of_the_pile_directions).isEmpty());
        // The id field shows the device uid as hex text.
        assertEquals(DataUtil.bytesToHexString(pile.uid()), text(screen, R.id.tv_irrigate_control_config_ids));
        // With nothing added to alarms or faults, the status reads 良好; the alarm test, with a
        // fault added, expects 故障.
        assertEquals("良好", text(screen, R.id.tv_of_the_pile_on_status));
        // Each value is the device's number followed by its unit, so it is compared with Java's
        // string form of that same number.
        assertEquals(pile.voltage + "V", text(screen, R.id.tv_of_the_pile_on_voltages));
        assertEquals(pile.pressure + "MPa", text(screen, R.id.tv_of_the_pile_on_entranceS));
        assertEquals(pile.inlet.pressure + "MPa", text(screen, R.id.tv_of_the_pile_on_entranceAs));
        assertEquals(pile.outlet.pressure + "MPa", text(screen, R.id.tv_of_the_pile_on_entranceBs));
        assertEquals(pile.flow + "m³/h", text(screen, R.id.tv_of_the_pile_on_flows));
        assertEquals("东西向", text(screen, R.id.tv_of_the_pile_directions));

        // drag the slider to 30 % on the inlet side and confirm
        SeekBar bar = screen.findViewById(R.id.progress_of_the_pile);
        // The tests expect the opening to be the distance from progress 100. Here 70 is 30 below
        // 100, so the dialog reads 30％ and the inlet is written; in the LoRa test, 150 is 50 above
        // 100 and channel 1 takes 50.
        drag(bar, 100, 70);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("30％", ((TextView) confirm.findViewById(R.id.of_the_pile_msgs)).getText().toString());
        confirm.findViewById(R.id.of_the_pile_all_sure).performClick();
        // The device records the opening before the reply reaches the screen. Idling the main
        // looper 300 ms lets that reply close the progress dialog before the spinner check.
        App.waitFor("opening written", () -> pile.inlet.opening == 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse("spinner closed on the pile's reply", spinning(screen));
        pile.voltage = 12.1; // the next state read shows the written opening
        // The voltage changes only on the device, so seeing 12.1V proves a fresh state read rather
        // than the old one.
        App.waitFor("next state", () -> text(screen, R.id.tv_of_the_pile_on_voltages).equals("12.1V"));
        assertEquals("30％", text(screen, R.id.tv_of_the_pile_kedu));
        // After the refresh, the bar stays where it was dragged.
        assertEquals(70, bar.getProgress());
        back(screen);
    }

    @Test
    public void alarmsAreListedAndLowVoltageClosesTheScreen() throws Exception {
        Backend backend = App.backend();
        SmartPile pile = StandIn.start().device("SmartPile-P01");
        // Two alarm codes and a fault are set before connecting, so the first state read raises a
        // warning whose whole message text is matched.
        pile.alarms.add(1);
        pile.alarms.add(4);
        pile.faults.add("network");
        OfThePileNewActivity screen = Devices.connect(App.login(backend), pile.name, OfThePileNewActivity.class);

        // The warning is dismissed before the state fields are checked. With alarms and a fault
        // present, the status reads 故障.
        warning("管道失压报警，位移报警").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("state after the warning", () -> !text(screen, R.id.tv_of_the_pile_directions).isEmpty());
        assertEquals("故障", text(screen, R.id.tv_of_the_pile_on_status));
        assertEquals(pile.voltage + "V", text(screen, R.id.tv_of_the_pile_on_voltages));
        assertEquals("东西向", text(screen, R.id.tv_of_the_pile_directions));

        pile.alarms.add(2); // a later poll's warning; its alarms are gone by the next 2 s poll
        // This warning is captured while code 2 is set. The alarms are then cleared, and the test
        // waits 2.5 s of wall clock, longer than one 2 s poll, before dismissing it.
        AlertDialog flow = warning("管道失压报警，流量异常，位移报警");
        pile.alarms.clear();
        long polled = System.currentTimeMillis() + 2500;
        App.waitFor("a poll period", () -> System.currentTimeMillis() > polled);
        flow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dismissal posted before new alarms are added.
        shadowOf(Looper.getMainLooper()).idle();

        // Adding code 0 to 1 and 4 makes the warning lead with 低电压报警. Confirming this warning
        // finishes the screen instead of returning to it.
        pile.alarms.add(0);
        pile.alarms.add(1);
        pile.alarms.add(4);
        warning("低电压报警，管道失压报警，位移报警").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("screen closed", screen::isFinishing);
    }

    @Test
    public void loRaPileFromTheValveBoxShowsItsStateAndTakesAnOpening() throws Exception {
        Backend backend = App.backend();
        ValveBox valveBox = StandIn.start().device("BlueBox-V12");
        LoRaPile pile = valveBox.pile;
        // The LoRa pile is reached through its valve box. The box screen first shows the valve
        // type, and then its measurement icon opens OfThePileActivity.
        ValueControlWareActivity box = Devices.connect(App.login(backend), valveBox.name, ValueControlWareActivity.class);
        App.waitFor("valve type", () -> text(box, R.id.tv_value_control_ware_now_type).equals("Lora阀控器"));
        App.click(box, R.id.iv_value_control_ware_now_measurement);
        OfThePileActivity screen = App.next(box, OfThePileActivity.class);
        App.waitFor("state", () -> !text(screen, R.id.tv_of_the_pile_directions).isEmpty());
        assertEquals("07", text(screen, R.id.tv_irrigate_control_config_ids));
        assertEquals(pile.voltage + "V", text(screen, R.id.tv_of_the_pile_on_voltages));
        // The pressure shown comes from channel 0, while the opening written below lands on
        // channel 1.
        assertEquals(pile.channels.get(0).pressure + "MPa", text(screen, R.id.tv_of_the_pile_on_entranceAs));
        assertEquals("南北向", text(screen, R.id.tv_of_the_pile_directions));
        assertEquals("20％", text(screen, R.id.tv_of_the_pile_kedu));

        SeekBar bar = screen.findViewById(R.id.progress_of_the_pile);
        // The drag starts at 80, matching the 20％ shown, and ends at 150, which the screen shows
        // as 50％.
        drag(bar, 80, 150);
        ShadowDialog.getLatestDialog().findViewById(R.id.of_the_pile_all_sure).performClick();
        App.waitFor("opening written", () -> pile.channels.get(1).opening == 50);
        // Changing the voltage on the device makes the next state read recognisable on screen.
        pile.voltage = 3.4;
        App.waitFor("next state", () -> text(screen, R.id.tv_of_the_pile_on_voltages).equals("3.4V"));
        assertEquals("50％", text(screen, R.id.tv_of_the_pile_kedu));
        assertEquals(150, bar.getProgress());
        // Here the spinner is checked after the refresh, with no fixed idle beforehand.
        assertFalse(spinning(screen));
        back(screen);
        // The pile screen is left first and then the box screen.
        back(box);
    }

    /**
     * The condition requires the latest alert dialog to be showing with exactly this message. An
     * earlier warning still showing with other text keeps the wait going.
     */
    private static AlertDialog warning(String message) {
        App.waitFor("warning " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A finger's drag along the bar from one position to another. */
    static void drag(SeekBar bar, int from, int to) {
        // All four events share one down time, so they form a single gesture. The middle move goes
        // halfway, e.g. from 100 to 70 it passes 85.
        long down = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x(bar, from), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x(bar, (from + to) / 2), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, x(bar, to), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x(bar, to), y, 0));
        // Fails at once if the gesture did not leave the bar on the requested progress.
        assertEquals(to, bar.getProgress());
    }

    static float x(SeekBar bar, int progress) {
        // Maps progress to a pixel inside the padded track. With padding 10 on each side, a bar
        // width of 220 and max 200, progress 70 gives 10 + 200·70/200 = 80. A bar with zero width
        // puts every progress at the left padding.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return bar.getPaddingLeft() + width * progress / (float) bar.getMax();
    }

    static boolean spinning(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog owned by this screen and still showing counts, so closed
            // dialogs and dialogs of other screens are ignored.
            if (dialog instanceof ProgressDialog && dialog.getOwnerActivity() == screen && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Leaves the screen, which stops its polling. */
    static void back(Activity screen) {
        // Sends only a key-down event straight to the activity's onKeyDown, with no key-up.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
