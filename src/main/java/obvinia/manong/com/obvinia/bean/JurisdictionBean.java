/*
 * Holds a single flat result with a code and message, a user_bh and pj_bh pair, and a google_x and
 * google_y coordinate pair, with no nested types.
 */
package obvinia.manong.com.obvinia.bean;

/*
 *权限接口
 */

public class JurisdictionBean {

    /**
     * This Integer stays null until set, while the doubles and code below read 0 when unset.
     */
    public Integer user_bh;
    public String pj_bh;
    public double google_x;
    public double google_y;
    public int code;
    public String msg;

    public Integer getUser_bh() {
        return user_bh;
    }

    public void setUser_bh(Integer user_bh) {
        this.user_bh = user_bh;
    }

    public String getPj_bh() {
        return pj_bh;
    }

    public void setPj_bh(String pj_bh) {
        this.pj_bh = pj_bh;
    }

    public double getGoogle_x() {
        return google_x;
    }

    public void setGoogle_x(double google_x) {
        this.google_x = google_x;
    }

    public double getGoogle_y() {
        return google_y;
    }

    public void setGoogle_y(double google_y) {
        this.google_y = google_y;
    }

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
}
