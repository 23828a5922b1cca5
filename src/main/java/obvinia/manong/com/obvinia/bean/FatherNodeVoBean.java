/*
 * Request body for the parent-node and child-node lists: the user, the current node's number and
 * type, the position, paging and search text.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 父节点/子节点列表请求体
 */
public class FatherNodeVoBean {
    public int user_bh;// 用户编号
    public String bud_bh;// 当前节点编号
    public String bud_type;// 当前节点类型
    /**
     * Longitude and latitude are named lngX and latY here, where BasicInfoBean uses coor_x and
     * coor_y.
     */
    public double lngX;// 经度
    public double latY;// 纬度
    /**
     * page and size are primitive ints, so unset values go out as 0.
     */
    public int page;// 页码
    public int size;// 每页条数
    public String content;// 搜索内容

    public void setUser_bh(int user_bh) {
        this.user_bh = user_bh;
    }

    public void setBud_bh(String bud_bh) {
        this.bud_bh = bud_bh;
    }

    public void setBud_type(String bud_type) {
        this.bud_type = bud_type;
    }

    public void setLngX(double lngX) {
        this.lngX = lngX;
    }

    public void setLatY(double latY) {
        this.latY = latY;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
