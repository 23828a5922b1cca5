/*
 * Robolectric tests of the start and login flow. FreeActivity is the first screen and routes
 * either to LoginActivity or, for a saved user the backend knows, directly to MainActivity. The
 * tests cover a full SMS-code login followed by a restart with the saved user, the refusals for an
 * empty phone and for a wrong code, and a saved user number the backend does not know.
 */
package obvinia.manong.com.obvinia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.FreeActivity;
import obvinia.manong.com.obvinia.activity.LoginActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @Test
    public void logsInWithTheSmsCodeThenStartsLoggedIn() {
        MainActivity home = App.login(backend);
        assertNotNull(home);
        // BaseActivity keeps the logged-in user number in a static field that other screens read.
        assertEquals(1, BaseActivity.user_bh);

        // next start: the saved user lands on home directly, with a session for later requests
        BaseActivity.Cookie = null;
        // Clearing Cookie first means that any session found below must come from this start, not
        // from the login above.
        FreeActivity free = Robolectric.buildActivity(FreeActivity.class).setup().get();
        App.next(free, MainActivity.class);
        // The cookie is split on = and ;, and its second piece must be a session the backend
        // holds, e.g. sid=abc; Path=/ gives abc.
        assertNotNull(backend.sessions.get(BaseActivity.Cookie.split("[=;]")[1]));
    }

    @Test
    public void wrongCodeAndEmptyPhoneAreRefused() {
        LoginActivity login = App.next(Robolectric.buildActivity(FreeActivity.class).setup().get(), LoginActivity.class);
        // Asking for a code with the phone field empty only shows a toast.
        App.click(login, R.id.yanzhenma_tv);
        App.waitFor("toast", () -> "请输入手机号后再次尝试此操作！".equals(ShadowToast.getTextOfLatestToast()));

        App.type(login, R.id.input_phone_et, App.PHONE);
        App.click(login, R.id.yanzhenma_tv);
        // First waits for the backend to hold a code for the phone, then for the button to turn
        // unclickable. This way the reply has reached the screen before the wrong code is typed.
        App.waitFor("SMS code", () -> App.captcha(backend, App.PHONE) != null);
        App.waitFor("captcha reply", () -> !login.findViewById(R.id.yanzhenma_tv).isClickable());
        // Picks whichever of 000000 and 111111 is not the real code.
        App.type(login, R.id.yanzhenma_et, "000000".equals(App.captcha(backend, App.PHONE)) ? "111111" : "000000");
        App.click(login, R.id.login_but);
        App.waitFor("refusal", () -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownSavedUserIsSentToLogin() {
        // A saved user number with no matching users row. FreeActivity is expected to send it to
        // login with a toast asking for a new code.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "user_bh", 99);
        FreeActivity free = Robolectric.buildActivity(FreeActivity.class).setup().get();
        App.next(free, LoginActivity.class);
        App.waitFor("progress closed", () -> "请发送验证码并重新登陆！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
