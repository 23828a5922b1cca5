/*
 * Request body for the nearby-node list: user, position, search radius, collection status, main
 * task, search text and paging. Fields are public and set through plain setters, and nothing here
 * validates them.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 附近节点列表（infoAcqu/getBasicInfo）请求体
 */
public class BasicInfoBean {
    public String user_bh;// 用户编号
    public double coor_x;// 经度
    public double coor_y;// 纬度
    public int radius;// 半径（米）
    /**
     * bud_status is a String, so the codes "1" and "2" are sent as text, not numbers.
     */
    public String bud_status;// 1 已采集 2 未采集
    public String pj_bh;// 主任务编号
    public String content;// 搜索内容
    /**
     * page and size are primitive ints, so unset values go out as 0.
     */
    public int page;// 页码
    public int size;// 每页条数

    public void setUser_bh(String user_bh) {
        this.user_bh = user_bh;
    }

    public void setCoor_x(double coor_x) {
        this.coor_x = coor_x;
    }

    public void setCoor_y(double coor_y) {
        this.coor_y = coor_y;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBud_status(String bud_status) {
        this.bud_status = bud_status;
    }

    public void setPj_bh(String pj_bh) {
        this.pj_bh = pj_bh;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
