/*
 * Carries pj_bh, an int user_bh and curr_num as public fields with plain getters and setters;
 * user_bh reads 0 and the Strings null until set.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 项目相关信息
 */
public class ProjectinfoBean {

    public String pj_bh;
    public int user_bh;
    public String curr_num;

    public int getUser_bh() {
        return user_bh;
    }

    public void setUser_bh(int user_bh) {
        this.user_bh = user_bh;
    }

    public String getPj_bh() {
        return pj_bh;
    }

    public void setPj_bh(String pj_bh) {
        this.pj_bh = pj_bh;
    }

    public String getCurr_num() {
        return curr_num;
    }

    public void setCurr_num(String curr_num) {
        this.curr_num = curr_num;
    }

}
