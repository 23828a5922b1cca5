/*
 * Backend stand-in (see Backend): the personal pages' paths. The agreement and help pages (HTML
 * from the data's "softs" and "help_pages"), the customer-service contacts, feedback (stored in
 * "feedbacks"), and changing the login phone: userInfo/sendCaptcha writes the code to the log
 * like the log-in SMS, userInfo/updateIphone checks it and changes the user's phone in "users".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class SoftApi {

    private final Backend backend;
    /** Per session: the new phone and the code sent to it. */
    private final Map<String, String[]> captchas = new HashMap<String, String[]>();
    private final Random random = new Random();

    private SoftApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        SoftApi api = new SoftApi(backend);
        backend.route("softCommonManage/findSoftServiceAgreement", false, api::agreement);
        backend.route("/growers/help/", false, api::helpPage);
        backend.route("softCommonManage/findCommonHelps", true, api::commonHelps);
        backend.route("softCommonManage/addSoftFeedback", true, api::addFeedback);
        backend.route("userInfo/sendCaptcha", true, api::sendCaptcha);
        backend.route("userInfo/updateIphone", true, api::updateIphone);
    }

    private static String page(JsonObject page) {
        String title = page.get("title").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + page.get("content").getAsString() + "</p></body></html>";
    }

    /** {sw_bh}/{0 terms of service, 1 secrecy agreement} */
    private Object agreement(Backend.Call call) {
        JsonObject soft = backend.find("softs", "sw_bh", call.params[0]);
        JsonArray agreements = soft == null ? new JsonArray() : soft.getAsJsonArray("agreements");
        int type = Integer.parseInt(call.params[1]);
        if (type < 0 || type >= agreements.size()) {
            throw new IllegalArgumentException("no agreement " + call.rest);
        }
        return page(agreements.get(type).getAsJsonObject());
    }

    private Object helpPage(Backend.Call call) {
        JsonObject page = backend.find("help_pages", "name", call.rest);
        if (page == null) {
            throw new IllegalArgumentException("no help page " + call.rest);
        }
        return page(page);
    }

    private Object commonHelps(Backend.Call call) {
        JsonObject soft = backend.find("softs", "sw_bh", call.params.length > 0 ? call.params[0] : "");
        if (soft == null) {
            return Backend.reply(0, "暂无客服信息！");
        }
        JsonObject row = new JsonObject();
        row.add("official_tel", soft.get("official_tel"));
        row.add("official_qq", soft.get("official_qq"));
        return Backend.reply(1, "查询成功！", row);
    }

    private Object addFeedback(Backend.Call call) {
        JsonObject row = new JsonObject();
        row.addProperty("feedback_bh", backend.nextId("feedbacks", "feedback_bh"));
        row.addProperty("sw_bh", call.str("sw_bh"));
        row.addProperty("user_bh", call.user_bh);
        row.addProperty("feedback_content", call.str("feedback_content"));
        backend.table("feedbacks").add(row);
        return Backend.reply(1, "提交成功！");
    }

    /** Sends a code to a new phone that no user has yet. */
    private Object sendCaptcha(Backend.Call call) {
        String phone = call.str("user_name");
        if (backend.find("users", "user_name", phone) != null) {
            return Backend.reply(0, "该手机号已注册！");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(call.session, new String[]{phone, code});
        backend.log("SMS to " + phone + ": 验证码 " + code);
        return Backend.reply(1, "验证码已发送！");
    }

    private Object updateIphone(Backend.Call call) {
        String[] sent = captchas.get(call.session);
        if (sent == null) {
            return Backend.reply(0, "请先获取验证码！");
        }
        if (!sent[0].equals(call.str("user_name")) || !sent[1].equals(call.str("captchaInput"))) {
            return Backend.reply(0, "验证码错误！");
        }
        captchas.remove(call.session);
        backend.find("users", "user_bh", call.user_bh).addProperty("user_name", sent[0]);
        return Backend.reply(1, "手机号修改成功！");
    }
}
