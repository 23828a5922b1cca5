/*
 * Backend stand-in (see Backend): log-in paths user/sendCaptcha, user/login, user/noLanding over
 * the data's "users". The SMS gateway stand-in writes each code it sends to the log.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class UserApi {

    private final Backend backend;
    private final Map<String, String[]> captchas = new HashMap<String, String[]>();
    private final Random random = new Random();

    private UserApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        UserApi api = new UserApi(backend);
        backend.route("user/sendCaptcha", false, api::sendCaptcha);
        backend.route("user/login", false, api::login);
        backend.route("user/noLanding", false, api::noLanding);
    }

    /** Sends a code to a known phone: a new session holds it until login. */
    private Object sendCaptcha(Backend.Call call) {
        String phone = call.str("user_name");
        if (backend.find("users", "user_name", phone) == null) {
            return Backend.reply(0, "该手机号未注册！");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        call.setCookie = backend.newSession(null);
        captchas.put(sessionId(call.setCookie), new String[]{phone, code});
        backend.log("SMS to " + phone + ": 验证码 " + code);
        return Backend.reply(1, "验证码已发送！");
    }

    private Object login(Backend.Call call) {
        String[] sent = captchas.get(call.session);
        if (sent == null) {
            return Backend.reply(0, "请先获取验证码！");
        }
        if (!sent[0].equals(call.str("user_name")) || !sent[1].equals(call.str("captchaInput"))) {
            return Backend.reply(0, "验证码错误！");
        }
        captchas.remove(call.session);
        JsonObject user = backend.find("users", "user_name", sent[0]);
        user.addProperty("mobile_no", call.str("mobile_no"));
        call.setCookie = backend.newSession(user.get("user_bh").getAsInt());
        return Backend.reply(1, "登陆成功！", user);
    }

    /** A saved user logs in again from the phone that last logged in with a code. */
    private Object noLanding(Backend.Call call) {
        JsonObject user = backend.find("users", "user_bh", call.num("user_bh"));
        if (user == null || call.str("mobile_no").isEmpty() || !user.get("mobile_no").getAsString().equals(call.str("mobile_no"))) {
            return Backend.reply(2, "请发送验证码并重新登陆！");
        }
        call.setCookie = backend.newSession(user.get("user_bh").getAsInt());
        return Backend.reply(1, "登陆成功！", user);
    }

    private static String sessionId(String cookie) {
        return cookie.substring("JSESSIONID=".length(), cookie.indexOf(';'));
    }
}
