/*
 * Only a nested request body exists: the outer class has no fields, and response gathers a user
 * number, a position as two doubles and a pj_bh through setters, with no getters.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 主任务列表请求（task/getTaskList、task/taskSignOut）：用户、所在经纬度、当前主任务
 */
public class MainTaskGetBean {

    public static class response {
        public int user_bh;
        /**
         * 经度
         */
        public double google_x;
        /**
         * 纬度
         */
        public double google_y;
        /**
         * Stays null unless setPj_bh is called, since nothing here gives it a default.
         */
        public String pj_bh;

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public void setGoogle_x(double google_x) {
            this.google_x = google_x;
        }

        public void setGoogle_y(double google_y) {
            this.google_y = google_y;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
        }
    }
}
