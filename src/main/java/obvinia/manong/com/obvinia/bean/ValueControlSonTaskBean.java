/*
 * Wraps a response in an int code, a msg string and a list of entries. Each entry pairs a
 * father_pj_bh string with a numeric son_pj_bh, and adds user_bh, pj_name, start_num and stop_num.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class ValueControlSonTaskBean {

    public int code;
    public String msg;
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

    public List<ValueControlSonTaskBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<ValueControlSonTaskBean.response> response) {
        this.response = response;
    }

    public static class response {

        public String father_pj_bh;
        /**
         * Every numeric field here is a primitive int, so missing values read 0.
         * SonProjectinfoBean and SonTaskBean use nullable Integer for start_num and stop_num
         * instead.
         */
        public int user_bh;
        /**
         * son_pj_bh is an int, while father_pj_bh and the pj_bh fields of the other beans are
         * strings. Matching them needs an explicit conversion, for example
         * String.valueOf(son_pj_bh).
         */
        public int son_pj_bh;
        public String pj_name;
        public int start_num;
        public int stop_num;

        public int getUser_bh() {
            return user_bh;
        }

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public String getFather_pj_bh() {
            return father_pj_bh;
        }

        public void setFather_pj_bh(String father_pj_bh) {
            this.father_pj_bh = father_pj_bh;
        }

        public String getPj_name() {
            return pj_name;
        }

        public void setPj_name(String pj_name) {
            this.pj_name = pj_name;
        }

        public int getStart_num() {
            return start_num;
        }

        public void setStart_num(int start_num) {
            this.start_num = start_num;
        }

        public int getStop_num() {
            return stop_num;
        }

        public void setStop_num(int stop_num) {
            this.stop_num = stop_num;
        }

        public void setSon_pj_bh(int son_pj_bh) {
            this.son_pj_bh = son_pj_bh;
        }

        public int getSon_pj_bh() {
            return son_pj_bh;
        }
    }

}
