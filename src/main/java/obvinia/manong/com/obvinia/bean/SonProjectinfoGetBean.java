/*
 * Holds a request only: the outer class is empty, and the nested response takes a user number and
 * a pj_bh through setters, with no getters.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 子任务进度请求（task/getSonProjectinfo）：用户与子任务编号
 */
public class SonProjectinfoGetBean {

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
