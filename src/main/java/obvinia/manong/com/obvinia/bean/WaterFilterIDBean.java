package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;

/**
 * One filter ID read from the head controller ("过滤器ID: X"), kept in the prefs list
 * "water_filter_id"; isTrue is 1 once a unit has taken it.
 */
public class WaterFilterIDBean implements Serializable{

    public String id;
    public int isTrue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }
}
