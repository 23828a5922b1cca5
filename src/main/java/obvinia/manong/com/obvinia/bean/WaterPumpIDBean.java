/*
 * Serializable pair of a String id and an int isTure, which reads 0 until set.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;

public class WaterPumpIDBean implements Serializable{

    public String id;
    public int isTure;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsTure() {
        return isTure;
    }

    public void setIsTure(int isTure) {
        this.isTure = isTure;
    }
}
