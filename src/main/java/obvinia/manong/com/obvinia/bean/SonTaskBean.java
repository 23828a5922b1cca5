/*
 * Wraps a response in an int code, a msg string and a list of entries. Each entry carries the five
 * fields of SonProjectinfoBean.response together with creat_time, full_name and start_time. The
 * accessors store and return references unchanged, so the list passed to setResponse is the one
 * getResponse gives back.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class SonTaskBean {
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

    public List<response> getResponse() {
        return response;
    }

    public void setResponse(List<response> response) {
        this.response = response;
    }

    public static class response{
        public String pj_bh;
        public String pj_name;
        /**
         * creat_time and start_time stay as raw strings; this class does no date parsing or format
         * check. Any ordering or arithmetic on them is left to the caller.
         */
        public String creat_time;
        /**
         * As in SonProjectinfoBean, these counters are nullable Integer values. An absent counter
         * reads as null, and unboxing it throws NullPointerException.
         */
        public Integer start_num;
        public Integer stop_num;
        public Integer curr_num;
        public String full_name;
        public String start_time;

        public String getPj_bh() {
            return pj_bh;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
        }

        public String getPj_name() {
            return pj_name;
        }

        public void setPj_name(String pj_name) {
            this.pj_name = pj_name;
        }

        public String getCreat_time() {
            return creat_time;
        }

        public void setCreat_time(String creat_time) {
            this.creat_time = creat_time;
        }

        public Integer getStart_num() {
            return start_num;
        }

        public void setStart_num(Integer start_num) {
            this.start_num = start_num;
        }

        public Integer getStop_num() {
            return stop_num;
        }

        public void setStop_num(Integer stop_num) {
            this.stop_num = stop_num;
        }

        public Integer getCurr_num() {
            return curr_num;
        }

        public void setCurr_num(Integer curr_num) {
            this.curr_num = curr_num;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

    }
}
