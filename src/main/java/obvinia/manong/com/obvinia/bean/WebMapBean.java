/*
 * Holds two coordinate pairs (longitude/latitude and headLongitude/headLatitude), an int budType
 * and a list of CollFirstInfoGetBean.nodeList entries. Unlike the other beans, its fields are
 * private, so every read and write goes through the accessors.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class WebMapBean {

    private double longitude;

    private double latitude;

    private double headLongitude;

    private double headLatitude;

    /**
     * budType is an int, while bud_type elsewhere is a String. Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private int budType;

    /**
     * The elements are CollFirstInfoGetBean.nodeList, not SaveWaterReservoirBean.nodeList.
     */
    private List<CollFirstInfoGetBean.nodeList> nodeLists;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getHeadLongitude() {
        return headLongitude;
    }

    public void setHeadLongitude(double headLongitude) {
        this.headLongitude = headLongitude;
    }

    public double getHeadLatitude() {
        return headLatitude;
    }

    public void setHeadLatitude(double headLatitude) {
        this.headLatitude = headLatitude;
    }

    public int getBudType() {
        return budType;
    }

    public void setBudType(int budType) {
        this.budType = budType;
    }

    public List<CollFirstInfoGetBean.nodeList> getNodeLists() {
        return nodeLists;
    }

    public void setNodeLists(List<CollFirstInfoGetBean.nodeList> nodeLists) {
        this.nodeLists = nodeLists;
    }
}
