/*
 * Gathers values for one bud: user_bh, pj_bh, bud_bh, bud_type, bud_name, father_bud_bh, a list of
 * plain sonList Strings, and lists of nested itemList and nodeList objects, the same shape as
 * SaveChannelVoBean. Fields are public with plain accessors that store the given references
 * without checks or copies, so unset lists stay null and unset numbers read 0.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 *压力管道信息参数体
 */
public class SavePipeInfoBean {
    public int user_bh;
    public String pj_bh;
    public String bud_bh;
    public String bud_type;
    public String bud_name;
    public String father_bud_bh;

    /**
     * sonList holds bare Strings, unlike the sonbudList objects of PipeInfoVoBean, so data moved
     * between them must be unwrapped or wrapped by hand.
     */
    public List<String> sonList;
    public List<itemList> itemList;
    public List<nodeList> nodeList;

    public String getBud_type() {
        return bud_type;
    }

    public void setBud_type(String bud_type) {
        this.bud_type = bud_type;
    }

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

    public String getBud_bh() {
        return bud_bh;
    }

    public void setBud_bh(String bud_bh) {
        this.bud_bh = bud_bh;
    }

    public String getBud_name() {
        return bud_name;
    }

    public void setBud_name(String bud_name) {
        this.bud_name = bud_name;
    }

    public String getFather_bud_bh() {
        return father_bud_bh;
    }

    public void setFather_bud_bh(String father_bud_bh) {
        this.father_bud_bh = father_bud_bh;
    }

    public List<String> getSonList() {
        return sonList;
    }

    public void setSonList(List<String> sonList) {
        this.sonList = sonList;
    }

    public List<SavePipeInfoBean.itemList> getItemList() {
        return itemList;
    }

    public void setItemList(List<SavePipeInfoBean.itemList> itemList) {
        this.itemList = itemList;
    }

    public List<SavePipeInfoBean.nodeList> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<SavePipeInfoBean.nodeList> nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * A distinct type from the other nodeList classes with the same fields, so items must be
     * copied field by field to move between beans; number is an Integer and may be null.
     */
    public static class nodeList implements Serializable{
        public Integer number;
        public double coor_x;
        public double coor_y;
        public int status;

        /**
         * Unboxing this into an int throws NullPointerException when number was never set.
         */
        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Serializable with no declared serialVersionUID, so adding or removing a field changes the
     * derived one and breaks reading older serialized items.
     */
    public static class itemList implements Serializable{
        public String item_type;
        public String item_name;
        public String memo;

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }

}
