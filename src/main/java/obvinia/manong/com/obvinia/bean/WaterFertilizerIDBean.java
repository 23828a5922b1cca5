package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;

/**
 * One fertilizer ID read from the head controller ("施肥机ID: X"), kept in the prefs list
 * "water_fertilizer_id"; isTrue is 1 once a unit has taken it.
 */
public class WaterFertilizerIDBean implements Serializable{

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
