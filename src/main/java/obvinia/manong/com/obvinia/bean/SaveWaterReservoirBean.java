/*
 * Holds one record of public fields with three child lists: nodeList elements with a status and a
 * coordinate pair, itemList elements with name, type and memo strings, and a plain list of strings
 * in sonList. Callers may read or assign each field directly or through its accessor. The
 * accessors only pass references through and do no checking, so the list given to a setter is the
 * same object the getter returns. Only the two nested element types implement Serializable; the
 * outer class does not.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

public class SaveWaterReservoirBean {

    /**
     * user_bh is a primitive int, so an instance where it was never set reports 0 rather than
     * null. TagBean holds a field of the same name as a String.
     */
    public  int user_bh;// 	用户编号
    public  String pj_bh;// 	项目编号
    public  String father_bud_bh;// 	工程编号
    public  String bud_bh;// 	任务编号
    public  String bud_name;// 	任务名称
    public  String bud_type;// 	任务类别
    public  String bud_memo;// 	任务单元备注
    /**
     * The field and the nested class share the name nodeList, and itemList does the same. Java
     * keeps type and field names apart, so List<nodeList> here names the nested type. The
     * accessors below spell it out as SaveWaterReservoirBean.nodeList.
     */
    public List<nodeList> nodeList;
    /**
     * sonList holds bare strings, unlike the other two lists, whose elements are nested objects.
     * Like every reference field here, it is null until assigned.
     */
    public List<String> sonList;
    public List<itemList> itemList;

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

    public String getBud_memo() {
        return bud_memo;
    }

    public void setBud_memo(String bud_memo) {
        this.bud_memo = bud_memo;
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

    public List<SaveWaterReservoirBean.itemList> getItemList() {
        return itemList;
    }
    public void setItemList(List<SaveWaterReservoirBean.itemList> itemList) {
        this.itemList = itemList;
    }
    public List<SaveWaterReservoirBean.nodeList> getNodeList() {
        return nodeList;
    }
    public void setNodeList(List<SaveWaterReservoirBean.nodeList> nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * coor_x and coor_y are primitive doubles that default to 0.0. number is a boxed Integer that
     * stays null when unset, so code that unboxes getNumber() into an int must check for null
     * first.
     */
    public static class nodeList implements Serializable {
        public int status;// 	状态
        public double coor_x;// 	GPS坐标
        public double coor_y;// 	GPS坐标
        public Integer number;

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
     * All three fields are unvalidated strings that read back as null when unset.
     */
    public static class itemList implements Serializable {
        public String item_name;// 	名称
        public String item_type;// 	类型
        public String memo;// 	备注

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String itemName) {
            this.item_name = itemName;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }


    }
}
