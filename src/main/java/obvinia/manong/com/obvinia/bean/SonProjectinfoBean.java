/*
 * Wraps a response in an int code, a msg string and a list of entries. Each entry holds pj_bh and
 * pj_name plus three counters: start_num, stop_num and curr_num. SonTaskBean.response carries the
 * same five fields and adds three more strings.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class SonProjectinfoBean {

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

    public List<SonProjectinfoBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<SonProjectinfoBean.response> response) {
        this.response = response;
    }

    public static class response {

        public String pj_bh;
        public String pj_name;
        /**
         * The three counters are boxed Integer values, so a counter that was never set is null,
         * not 0. Unboxing it, as in int n = getCurr_num(), throws NullPointerException.
         * ValueControlSonTaskBean keeps start_num and stop_num as primitive int instead.
         */
        public Integer start_num;
        public Integer stop_num;
        public Integer curr_num;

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
    }
}
