/*
 * Models a response envelope of a numeric code, a message and a list of response records. Each
 * record carries names, identifiers, status strings, a coordinate pair, an area and four nested
 * lists of pictures, child identifiers, items and nodes. Every class here implements Serializable,
 * so a whole tree can go into an Intent or Bundle as long as each list implementation is
 * serializable too. Fields are public and also wrapped in getters and setters, so both paths read
 * and write the same value.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

public class CollFirstInfoGetBean implements Serializable {
    /**
     * code is an int, so an absent value reads as 0; msg and response read as null.
     */
    public int code;
    public String msg;
    /**
     * Null until assigned, so callers must check for null or empty before reading records.
     */
    public List<response> response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CollFirstInfoGetBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<CollFirstInfoGetBean.response> response) {
        this.response = response;
    }

    public static class response implements Serializable {
        /**
         * is_update and is_exist are int flags that read 0 when absent, unlike String flags such
         * as isEnd and bud_status, which read null.
         */
        public int is_update;
        public int is_exist;
        public String irri_system_default_name;
        public String bud_bh;
        public String bud_name;
        public String bud_memo;
        /**
         * Read through getIsEnd; as a public field it is assigned directly.
         */
        public String isEnd;
        public String up_bud_name;
        public String up_bud_bh;
        public String son_bud_name;
        /**
         * head_control_x and head_control_y hold a coordinate pair as doubles, each 0.0 when
         * unset.
         */
        public double head_control_x;
        public double head_control_y;
        public String bud_status;
        public int irri_system_num;
        /**
         * Any of these four lists may be null when not provided, so check each before iterating.
         */
        public List<itemPicList> itemPicList;
        public List<sonbudList> sonbudList;
        public List<itemList> itemList;
        public List<nodeList> nodeList;
        /**
         * A double, so a missing area reads as 0.0.
         */
        public double contr_area;

        public String getBud_bh() {
            return bud_bh;
        }

        public void setBud_bh(String bud_bh) {
            this.bud_bh = bud_bh;
        }

        public int getIs_exist() {
            return is_exist;
        }

        public void setIs_exist(int is_exist) {
            this.is_exist = is_exist;
        }

        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getIrri_system_default_name() {
            return irri_system_default_name;
        }

        public void setIrri_system_default_name(String irri_system_default_name) {
            this.irri_system_default_name = irri_system_default_name;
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

        public String getIsEnd() {
            return isEnd;
        }

        public double getContr_area() {
            return contr_area;
        }

        public void setContr_area(double contr_area) {
            this.contr_area = contr_area;
        }

        public String getUp_bud_name() {
            return up_bud_name;
        }

        public void setUp_bud_name(String up_bud_name) {
            this.up_bud_name = up_bud_name;
        }

        public String getUp_bud_bh() {
            return up_bud_bh;
        }

        public void setUp_bud_bh(String up_bud_bh) {
            this.up_bud_bh = up_bud_bh;
        }

        public String getSon_bud_name() {
            return son_bud_name;
        }

        public void setSon_bud_name(String son_bud_name) {
            this.son_bud_name = son_bud_name;
        }

        public String getBud_status() {
            return bud_status;
        }

        public void setBud_status(String bud_status) {
            this.bud_status = bud_status;
        }

        public int getIrri_system_num() {
            return irri_system_num;
        }

        public void setIrri_system_num(int irri_system_num) {
            this.irri_system_num = irri_system_num;
        }

        public double getHead_control_x() {
            return head_control_x;
        }

        public void setHead_control_x(double head_control_x) {
            this.head_control_x = head_control_x;
        }

        public double getHead_control_y() {
            return head_control_y;
        }

        public void setHead_control_y(double head_control_y) {
            this.head_control_y = head_control_y;
        }

        /**
         * List getters return the stored list itself, so changes made through the returned list
         * show up in this record.
         */
        public List<CollFirstInfoGetBean.sonbudList> getSonbudList() {
            return sonbudList;
        }

        public void setSonbudList(List<CollFirstInfoGetBean.sonbudList> sonbudList) {
            this.sonbudList = sonbudList;
        }

        public List<CollFirstInfoGetBean.itemList> getItemList() {
            return itemList;
        }

        public void setItemList(List<CollFirstInfoGetBean.itemList> itemList) {
            this.itemList = itemList;
        }

        public List<CollFirstInfoGetBean.nodeList> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<CollFirstInfoGetBean.nodeList> nodeList) {
            this.nodeList = nodeList;
        }

        public List<CollFirstInfoGetBean.itemPicList> getItemPicList() {
            return itemPicList;
        }

        public void setItemPicList(List<CollFirstInfoGetBean.itemPicList> itemPicList) {
            this.itemPicList = itemPicList;
        }
    }

    /**
     * One node of a record: an int status, a boxed number and a coordinate pair.
     */
    public static class nodeList implements Serializable {
        public int status;
        /**
         * Integer, not int, so it can be null; unboxing a null number into an int throws
         * NullPointerException.
         */
        public Integer number;
        public double coor_x;
        public double coor_y;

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
     * itemList and itemPicList declare the same three String fields in a different order. They are
     * distinct classes, though, so a value of one cannot be stored in the other's list.
     */
    public static class itemList implements Serializable {
        public String item_name;
        public String item_type;
        public String memo;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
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

    /**
     * Declared without static, so each sonbudList instance is tied to an enclosing
     * CollFirstInfoGetBean. It can only be created through one, as outer.new sonbudList(), and
     * serializing it also writes that outer object.
     */
    public class sonbudList implements Serializable {
        public String bud_bh;

        public String getBud_bh() {
            return bud_bh;
        }

        public void setBud_bh(String bud_bh) {
            this.bud_bh = bud_bh;
        }
    }


    /**
     * Same three fields as itemList; it is the element type of a record's itemPicList.
     */
    public static class itemPicList implements Serializable {
        public String memo;
        public String item_type;
        public String item_name;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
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
