/*
 * Tests head configuration reached by scanning a code. A known head loads its irrigation systems,
 * and a new system is added, named and saved. The new system is read back on a fresh scan,
 * completed through the collection screen, and then shows as collected; an unknown code is
 * refused. A scan is played by catching the ScanActivity intent the home screen starts and
 * returning zxing's result intent for a QR code. home enables GPS and simulates a location beside
 * the head, tap sends real touch events so focus handling runs, and loads counts getConfigInfo
 * requests to tell a reload from the first load.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectIrrigationActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.activity.PreludeConfigActivity;
import obvinia.manong.com.obvinia.activity.ScanActivity;
import obvinia.manong.com.obvinia.view.PreludeConfigDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Head configuration by scanned code, on a phone-sized screen that shows the whole form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HeadConfigTest {

    private static final String HEAD_SN = "GW20180001";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend.
        backend = App.backend();
    }

    @Test
    public void scannedHeadIsConfiguredSavedAndReadBack() {
        MainActivity home = home();
        PreludeConfigActivity config = scan(home, HEAD_SN);
        // The head's name appearing means its configuration has loaded.
        App.waitFor("head loaded", () -> "东湖1#首部".equals(text(config, R.id.tv_prelude_config_name)));
        assertEquals("东湖1#首部1#灌溉系统", text(config, R.id.tv_prelude_config_default_name));
        assertEquals("东片", text(config, R.id.tv_prelude_config_system_name));

        // pick the north direction for a new irrigation system
        App.click(config, R.id.tv_prelude_config_system_num);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PreludeConfigDialog);
        // select2 is saved as cent_point_dire 2, which the assertion after the save checks.
        dialog.findViewById(R.id.dialog_prelude_select2).performClick();
        dialog.findViewById(R.id.tv_dialog_prelude_select_sure).performClick();
        App.waitFor("second system", () -> config.findViewById(R.id.tv_irrigate_particulars_serial1).getVisibility() == View.VISIBLE);

        // name it and set its backwash valve, then save
        App.click(config, R.id.tv_irrigate_particulars_serial1);
        // The second system's default name ends in 2#灌溉系统, numbered after the first system's 1#.
        assertEquals("东湖1#首部2#灌溉系统", text(config, R.id.tv_prelude_config_default_name));
        // tap comes before typing so the field gains focus as it would under a finger.
        tap(config, R.id.tv_prelude_config_system_name);
        App.type(config, R.id.tv_prelude_config_system_name, "北片");
        tap(config, R.id.tv_prelude_config_value_num);
        App.type(config, R.id.tv_prelude_config_value_num, "5");
        // Config loads are counted before the save, so the wait can see the reload the save
        // triggers.
        int loads = loads();
        tap(config, R.id.btn_prelude_config_sure);
        // the first system is collected: reloaded after the save with no prompt to complete it
        App.waitFor("reload after the save", () -> loads() > loads && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The saved system is found in nodes by its new name.
        JsonObject north = backend.find("nodes", "bud_name", "北片");
        assertEquals(2, north.get("cent_point_dire").getAsInt());
        assertEquals(5, north.get("value_num").getAsInt());

        // scanning the head again shows the saved configuration
        PreludeConfigActivity again = scan(home, HEAD_SN);
        App.waitFor("reloaded", () -> "东湖1#首部".equals(text(again, R.id.tv_prelude_config_name)));
        App.click(again, R.id.tv_irrigate_particulars_serial1);
        assertEquals("北片", text(again, R.id.tv_prelude_config_system_name));
        assertEquals("5", text(again, R.id.tv_prelude_config_value_num));

        // the new system is not collected yet: 补全 opens its collection, which finds it under its names
        App.click(again, R.id.tv_prelude_config_Completion);
        BasicsInfoCollectIrrigationActivity system = App.next(again, BasicsInfoCollectIrrigationActivity.class);
        CollectNodeTest.move(116.3977, 39.9089);
        App.waitFor("system loaded", () -> "北片".equals(text(system, R.id.tv_basics_info_collect_prelude_names)));
        assertEquals(north.get("bud_bh").getAsString(), text(system, R.id.tv_basics_info_collect_prelude_ids));
        assertEquals("东湖1#首部2#灌溉系统", text(system, R.id.tv_basics_info_collect_prelude_default_names));
        // One point is taken for the first list row before saving.
        CollectNodeTest.takePoint(system, R.id.list_basics_info_collect_prelude, 0, 116.3978, 39.9089);
        CollectNodeTest.save(system);

        // a scan configuration's save sends the user home, which scans again: the system shows as collected
        MainActivity sweep = App.next(system, MainActivity.class);
        // The JsonObject found before collection now carries the new fields, so these assertions
        // read the backend's record.
        assertEquals("1", north.get("bud_status").getAsString());
        assertEquals("东湖1#首部2#灌溉系统", north.get("irri_system_default_name").getAsString());
        // scanned rather than scan, because the home screen has already started the capture screen
        // on its own.
        PreludeConfigActivity next = scanned(sweep, HEAD_SN);
        App.waitFor("reloaded", () -> "东湖1#首部".equals(text(next, R.id.tv_prelude_config_name)));
        App.click(next, R.id.tv_irrigate_particulars_serial1);
        assertEquals("北片", text(next, R.id.tv_prelude_config_system_name));
        assertEquals("东湖1#首部2#灌溉系统", text(next, R.id.tv_prelude_config_default_name));
        // Once collected, the system hides 补全.
        assertEquals(View.GONE, next.findViewById(R.id.tv_prelude_config_Completion).getVisibility());
    }

    @Test
    public void unknownCodeIsRefused() {
        MainActivity home = home();
        PreludeConfigActivity config = scan(home, "GW99999999");
        // An unbound code gets this refusal, and its OK closes the screen.
        AlertDialog refusal = FertilizerStatusTest.warning("该设备尚未绑定首部，无法配置！");
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("screen closed", config::isFinishing);
    }

    /** Logged in on the home screen, with a GPS fix beside the head. */
    private MainActivity home() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the home screen starts, and then a location is simulated.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity home = App.login(backend);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.3976);
        fix.setLatitude(39.9088);
        // Both timestamps are set to the present, so the location is current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // A wait on true only gives the queued location update a turn to run.
        App.waitFor("fix delivered", () -> true);
        return home;
    }

    /** 扫码配置, with the code as the result zxing's capture screen returns. */
    private PreludeConfigActivity scan(MainActivity home, String code) {
        App.click(home, R.id.tv_main_scan);
        return scanned(home, code);
    }

    private PreludeConfigActivity scanned(MainActivity home, String code) {
        // The capture intent must be for ScanActivity, and its result is handed back as zxing's
        // CaptureManager builds it.
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), capture.getComponent().getClassName());
        // The raw bytes are the code's own bytes, with no result points or metadata.
        BarcodeResult result = new BarcodeResult(new Result(code, code.getBytes(), null, BarcodeFormat.QR_CODE), null);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, CaptureManager.resultIntent(result, null));
        return App.next(home, PreludeConfigActivity.class);
    }

    private int loads() {
        int n = 0;
        // The log is copied to an array first, so lines appended while counting do not disturb the
        // loop.
        for (String line : backend.log.toArray(new String[0])) {
            // Each line naming headConfig/getConfigInfo counts as one load.
            n += line.contains("headConfig/getConfigInfo") ? 1 : 0;
        }
        return n;
    }

    /** A finger's tap on the view: down and up at its centre; the window's focus follows (Robolectric doesn't track it). */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands at the view's centre in window coordinates, so a 200×40 view at (20, 100)
        // is tapped at (120, 120).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down, well short of a long press.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.waitFor("tap", () -> true);
        // Current focus is set only when the tap focused the view; otherwise it is left as it was.
        if (view.isFocused()) {
            shadowOf(activity).setCurrentFocus(view);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
