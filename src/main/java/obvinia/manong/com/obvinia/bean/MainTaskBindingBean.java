/*
 * One shape serves both request and reply. The nested response is the request body, filled through
 * setUser_bh and setPj_bh, and it is also the reply row, read through getPj_bh and getCont_num.
 * The outer object carries code, msg and the list of rows.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 申请主任务（task/addDwProjUserF）：请求 {user_bh,pj_bh}，返回所绑定的主任务及其阀控器数量 cont_num
 */
public class MainTaskBindingBean {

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
        public String pj_bh;
        /**
         * The count arrives as text and must be parsed before any arithmetic.
         */
        public String cont_num;

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public String getPj_bh() {
            return pj_bh;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
        }

        public String getCont_num() {
            return cont_num;
        }
    }
}
