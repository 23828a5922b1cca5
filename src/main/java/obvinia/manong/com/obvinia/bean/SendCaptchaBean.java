/*
 * Keeps the reply status on the outer class. The nested response, filled by its two setters, forms
 * the request body, and the outer class holds no list of it.
 */
package obvinia.manong.com.obvinia.bean;

/*
功  能  描  述： 发送验证码
 */
public class SendCaptchaBean {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class response {

        public String user_name;
        public String appBH;

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setAppBH(String appBH) {
            this.appBH = appBH;
        }
    }
}
