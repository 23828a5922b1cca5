/*
 * Robolectric tests for the personal menu reached from home. Each test logs in against the backend
 * obtained in setUp, opens one row of the menu dialog by its list index, and checks the screen,
 * the backend's stored rows, or both. The about and help tests also fetch the URL the web view
 * last loaded, so the server behind those URLs must answer. The phone-change tests share
 * sendCodeToNewPhone, which leaves the change screen waiting for the code sent to NEW_PHONE; the
 * success test then logs in again starting from that number.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.FreeActivity;
import obvinia.manong.com.obvinia.activity.HelpDocumentWebview;
import obvinia.manong.com.obvinia.activity.LoginActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.activity.MineAboutActivity;
import obvinia.manong.com.obvinia.activity.MineCommentsActivity;
import obvinia.manong.com.obvinia.activity.MineHelpActivity;
import obvinia.manong.com.obvinia.activity.TelChangeActivity;
import obvinia.manong.com.obvinia.activity.WebViewLoadingActivity;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * The number the phone-change tests try to move user 1 to; the refusal test checks that user 1
     * still has App.PHONE.
     */
    private static final String NEW_PHONE = "17700000003";
    private Backend backend;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // Obtained again before each test, and home is the MainActivity that App.login returns for
        // it, so each test starts logged in.
        backend = App.backend();
        home = App.login(backend);
    }

    /** Home → personal icon → the page at `index` of the list. */
    private <T extends Activity> T open(int index, Class<T> page) {
        // On home, the view with id back opens the personal menu. The tests pick row 0 for about,
        // 1 for help, 2 for feedback and 3 for phone change.
        App.click(home, R.id.back);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The position is also passed as the row id, and the clicked view is passed as null.
        menu.getListView().performItemClick(null, index, index);
        return App.next(home, page);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String webUrl(Activity activity) {
        // The shadow records the URL handed to the web view, so this works without a page ever
        // rendering.
        return shadowOf((WebView) activity.findViewById(R.id.webview_show)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private JsonObject user() {
        // The users row whose user_bh is 1, the account that App.login signs into.
        return backend.find("users", "user_bh", 1);
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothAgreements() throws Exception {
        MineAboutActivity about = open(0, MineAboutActivity.class);
        // Only the tail of the label is fixed, so any prefix before the Android version is
        // allowed.
        assertTrue(text(about, R.id.tv_android_version).endsWith("For Android  1.0.4"));
        int[] rows = {R.id.tv_about_service, R.id.tv_about_secrecy};
        String[] titles = {"服务条款", "保密协议"};
        // Row i opens agreement i. The URL must end with 113 and then i, and the fetched page must
        // hold the matching title, e.g. i = 1 gives .../113/1 and 保密协议.
        for (int i = 0; i < 2; i++) {
            App.click(about, rows[i]);
            WebViewLoadingActivity page = App.next(about, WebViewLoadingActivity.class);
            assertTrue(webUrl(page).endsWith("/softCommonManage/findSoftServiceAgreement/113/" + i));
            assertTrue(fetch(webUrl(page)).contains("<h1>" + titles[i] + "</h1>"));
        }
    }

    @Test
    public void helpShowsTheServicePhoneDialsItAndOpensTheHelpDocument() throws Exception {
        MineHelpActivity help = open(1, MineHelpActivity.class);
        // The phone number arrives after the screen opens, so the test waits for it; the QQ field
        // is then read at once, on the expectation that the same reply filled it.
        App.waitFor("service phone", () -> "4008001234".equals(text(help, R.id.text_help_tel)));
        assertEquals("800012345", text(help, R.id.tvQQ));

        App.click(help, R.id.layout_help_tel);
        // The shadow captures the dial intent instead of launching anything, so its action and
        // tel: data can be checked.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        App.click(help, R.id.help_document);
        HelpDocumentWebview document = App.next(help, HelpDocumentWebview.class);
        // The help document URL is compared whole, unlike the agreement URLs, where only the
        // suffix is checked.
        assertEquals("http://www.app-server.example:8088/growers/help/red_wrench.html", webUrl(document));
        assertTrue(fetch(webUrl(document)).contains("<h1>帮助文档</h1>"));
    }

    @Test
    public void feedbackIsStored() {
        MineCommentsActivity comments = open(2, MineCommentsActivity.class);
        App.type(comments, R.id.edit_mine_comments, "阀门箱扫码后偶尔连不上");
        App.click(comments, R.id.saveComment);
        // The screen finishing marks the server's reply. By then the progress dialog must be
        // closed and the success toast must be the latest toast.
        App.waitFor("sent", comments::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交成功，我们会及时查看您的反馈！", ShadowToast.getTextOfLatestToast());
        // Row 0 is taken as this feedback, which relies on the table holding no earlier row. sw_bh
        // is stored as the string 113, the same number that appears in the agreement URLs.
        JsonObject stored = backend.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("阀门箱扫码后偶尔连不上", stored.get("feedback_content").getAsString());
        assertEquals(1, stored.get("user_bh").getAsInt());
        assertEquals("113", stored.get("sw_bh").getAsString());
    }

    private TelChangeActivity sendCodeToNewPhone() {
        TelChangeActivity change = open(3, TelChangeActivity.class);
        App.type(change, R.id.ed_tel_change, NEW_PHONE);
        App.click(change, R.id.tv_tel_change);
        // Waiting on the toast means App.captcha can be read right afterwards for the code sent to
        // NEW_PHONE.
        App.waitFor("SMS code", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return change;
    }

    @Test
    public void phoneIsChangedWithTheCodeAndTheNextLoginUsesIt() {
        TelChangeActivity change = sendCodeToNewPhone();
        App.type(change, R.id.ed_yz_tel_change, App.captcha(backend, NEW_PHONE));
        App.click(change, R.id.btn_sure);
        App.waitFor("changed", change::isFinishing);
        // user_name holds the phone number, so a successful change shows up there.
        assertEquals(NEW_PHONE, user().get("user_name").getAsString());

        // next login without a saved user: the new number is filled in and takes the SMS code
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "user_bh", 0);
        // With user_bh saved as 0, the start screen goes to LoginActivity, and the test expects
        // the phone field to be filled with the changed number.
        LoginActivity login = App.next(Robolectric.buildActivity(FreeActivity.class).setup().get(), LoginActivity.class);
        assertEquals(NEW_PHONE, text(login, R.id.input_phone_et));
        App.click(login, R.id.yanzhenma_tv);
        // The code button turning unclickable shows that the code request was answered, and only
        // then is the code typed.
        App.waitFor("captcha reply", () -> !login.findViewById(R.id.yanzhenma_tv).isClickable());
        App.type(login, R.id.yanzhenma_et, App.captcha(backend, NEW_PHONE));
        App.click(login, R.id.login_but);
        App.next(login, MainActivity.class);
    }

    @Test
    public void phoneChangeIsRefusedWithAnEmptyOrWrongCode() {
        TelChangeActivity change = sendCodeToNewPhone();
        App.click(change, R.id.btn_sure);
        App.waitFor("no code", () -> "请输入验证码！".equals(ShadowToast.getTextOfLatestToast()));

        // Types whichever of 000000 and 111111 differs from the real code, so the wrong code can
        // never match by chance.
        App.type(change, R.id.ed_yz_tel_change, "000000".equals(App.captcha(backend, NEW_PHONE)) ? "111111" : "000000");
        App.click(change, R.id.btn_sure);
        App.waitFor("refusal", () -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open and leaves user 1 on App.PHONE.
        assertFalse(change.isFinishing());
        assertEquals(App.PHONE, user().get("user_name").getAsString());
    }
}
