/*
 * Has the same shape as the main task binding holder without the count. The nested response is
 * filled as the request body, and the outer object exposes code, msg and the returned rows, whose
 * fields have no getters.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 接取子任务（task/addDwProjUserS）：请求 {user_bh,pj_bh}
 */
public class SonTaskBindingBean {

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

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
        }
    }
}
