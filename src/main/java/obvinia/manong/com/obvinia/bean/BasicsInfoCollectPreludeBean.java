/*
 * A corner point or end point with its name, coordinate text and upload status. It is
 * Serializable, so a whole point can be put into an Intent or Bundle.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;

/**
 * 角点/端点：名称（"角点N"/"端点N"）、坐标（"E:经度,N:纬度"）、状态（1 已上传不可改，0 可改）
 */
public class BasicsInfoCollectPreludeBean implements Serializable {
    public String name;// 名称
    public String point;// 坐标
    /**
     * Status is text, "1" or "0", so compare it with equals, not ==.
     */
    public String bud_status;// 状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getBud_status() {
        return bud_status;
    }

    public void setBud_status(String bud_status) {
        this.bud_status = bud_status;
    }
}
