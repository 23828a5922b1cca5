/*
 * Holds a login result: a code and message plus a list of response entries, each carrying user and
 * account strings along with user_bh. All fields are public, and the accessors read or write them
 * directly with no checks or copies.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/*
功  能  描  述： 登录接口判断
 */
public class LoginBean {

    public int code;
    public String msg;
    /**
     * Starts null, and getResponse returns the stored list itself, so callers must null-check it
     * and any change made through it shows here.
     */
    public List<response> response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<LoginBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<LoginBean.response> response) {
        this.response = response;
    }

    public static class response {

        /**
         * Primitive int here, unlike the Integer user_bh in JurisdictionBean and
         * IrriGateParticularsBean. A missing value reads 0 and cannot be told apart from a real 0,
         * and copying from those beans needs a null check before unboxing.
         */
        public int user_bh;
        public String rela_status;
        public String cont_num;
        public String father_pj_bh;
        public String son_pj_bh;
        public String mobile_no;
        public String appBH;
        /**
         * Kept as a plain String field like the rest; nothing in this class checks or clears it.
         */
        public String captchaInput;
        public String user_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCaptchaInput() {
            return captchaInput;
        }

        public void setCaptchaInput(String captchaInput) {
            this.captchaInput = captchaInput;
        }

        public String getAppBH() {
            return appBH;
        }

        public void setAppBH(String appBH) {
            this.appBH = appBH;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getFather_pj_bh() {
            return father_pj_bh;
        }

        public void setFather_pj_bh(String father_pj_bh) {
            this.father_pj_bh = father_pj_bh;
        }

        public String getSon_pj_bh() {
            return son_pj_bh;
        }

        public void setSon_pj_bh(String son_pj_bh) {
            this.son_pj_bh = son_pj_bh;
        }



        public int getUser_bh() {
            return user_bh;
        }

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public String getRela_status() {
            return rela_status;
        }

        public void setRela_status(String rela_status) {
            this.rela_status = rela_status;
        }

        public String getCont_num() {
            return cont_num;
        }

        public void setCont_num(String cont_num) {
            this.cont_num = cont_num;
        }
    }
}
