/*
 * Plain data holder for one record with a user number, a status, a type, two identifiers and an
 * x/y coordinate pair; its fields are public and also reachable through getters and setters.
 */
package obvinia.manong.com.obvinia.bean;

public class CollFirstInfoBean {
    /**
     * Primitive fields default to 0 or 0.0 when unset, while the String fields default to null.
     */
    public int user_bh;
    public String status;
    public String bud_type;
    public String bud_bh;
    public String pj_bh;
    /**
     * An unset coordinate reads as 0.0, which cannot be told apart from a real zero.
     */
    public double coor_x;
    public double coor_y;

    public int getUser_bh() {
        return user_bh;
    }

    public void setUser_bh(int user_bh) {
        this.user_bh = user_bh;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBud_type() {
        return bud_type;
    }

    public void setBud_type(String bud_type) {
        this.bud_type = bud_type;
    }

    public String getPj_bh() {
        return pj_bh;
    }

    public void setPj_bh(String pj_bh) {
        this.pj_bh = pj_bh;
    }

    public String getBud_bh() {
        return bud_bh;
    }

    public void setBud_bh(String bud_bh) {
        this.bud_bh = bud_bh;
    }

    public double getCoor_x() {
        return coor_x;
    }

    public void setCoor_x(double coor_x) {
        this.coor_x = coor_x;
    }

    public double getCoor_y() {
        return coor_y;
    }

    public void setCoor_y(double coor_y) {
        this.coor_y = coor_y;
    }
}
