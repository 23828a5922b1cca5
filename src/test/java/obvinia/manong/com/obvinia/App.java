package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.FreeActivity;
import obvinia.manong.com.obvinia.activity.LoginActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in, waiting for replies, following started screens, logging in. */
public class App {

    public static final String PHONE = "13800000001";

    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** The backend stand-in with the data file's contents; the screens of the last test are closed. */
    public static Backend backend() throws Exception {
        for (ActivityController<?> screen : screens) {
            for (Runnable step : new Runnable[]{screen::pause, screen::stop, screen::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyGone) {
                    // finished by the app itself
                }
            }
        }
        screens.clear();
        // late replies and timer ticks of the last test reach its closed screens now, not in the middle of this test
        for (int i = 0; i < 10; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException lateReplyOfTheLastTest) {
                // its screen is gone
            }
            Thread.sleep(20);
        }
        Backend backend = Backend.get();
        backend.reset();
        return backend;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next screen that `from` starts, checks its class and brings it up. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return open(expected, started[0]).get();
    }

    /** Brings up a screen; the next test's setup closes it, so its timers don't write to later tests' devices. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The last SMS code the backend stand-in's log shows for the phone. */
    public static String captcha(Backend backend, String phone) {
        String code = null;
        for (String line : backend.log.toArray(new String[0])) {
            Matcher m = Pattern.compile("SMS to " + phone + ": 验证码 (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** From the app's start with no saved user: the login screen, the SMS code, home. */
    public static MainActivity login(Backend backend) {
        LoginActivity login = next(open(FreeActivity.class, null).get(), LoginActivity.class);
        type(login, R.id.input_phone_et, PHONE);
        click(login, R.id.yanzhenma_tv);
        waitFor("SMS code", () -> captcha(backend, PHONE) != null);
        type(login, R.id.yanzhenma_et, captcha(backend, PHONE));
        waitFor("captcha reply", () -> !login.findViewById(R.id.yanzhenma_tv).isClickable());
        click(login, R.id.login_but);
        return next(login, MainActivity.class);
    }
}
