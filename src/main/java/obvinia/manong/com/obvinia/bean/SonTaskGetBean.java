/*
 * Holds a request only: the empty outer class wraps a nested response that takes the user number
 * and the parent task's father_pj_bh through setters.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 子任务（地址任务）列表请求（task/getSonTask）：用户与所属主任务
 */
public class SonTaskGetBean {

    public static class response {
        public int user_bh;
        public String father_pj_bh;

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public void setFather_pj_bh(String father_pj_bh) {
            this.father_pj_bh = father_pj_bh;
        }
    }
}
