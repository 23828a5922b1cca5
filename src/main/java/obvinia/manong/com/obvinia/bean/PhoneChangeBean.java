/*
 * One shape covers two steps of the phone change flow. The nested response is filled through
 * setters to form the request body, and the outer object exposes only the reply's code, msg and
 * list. A step need only call the setters it uses: strings it leaves unset stay null, and user_bh
 * stays 0.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 更换手机号：发送验证码（userInfo/sendCaptcha）与修改手机号（userInfo/updateIphone）
 */
public class PhoneChangeBean {

    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<response> getResponse() {
        return response;
    }

    public static class response {
        public int user_bh;
        /**
         * Set through setAppBH only; nothing in this class reads it back.
         */
        public String appBH;
        /**
         * 新手机号
         */
        public String user_name;
        /**
         * 验证码
         */
        public String captchaInput;

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public void setAppBH(String appBH) {
            this.appBH = appBH;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setCaptchaInput(String captchaInput) {
            this.captchaInput = captchaInput;
        }
    }
}
