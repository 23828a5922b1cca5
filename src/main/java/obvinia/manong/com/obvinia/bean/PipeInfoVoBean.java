/*
 * Holds a result made of an int code, a String msg and a list of response entries, each with
 * scalar fields plus three nested lists of nodeList, itemList and sonbudList objects. Every field
 * is public and also has a plain getter and setter, so a direct field write and a setter call
 * reach the same state; nothing is checked, defaulted or copied. Until set, the lists are null and
 * the numbers read 0 or 0.0, so readers must check for null before iterating.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 *管道信息信息返回体
 */
public class PipeInfoVoBean {
    /**
     * Reads 0 when never set, so an explicit 0 cannot be told apart from an absent value.
     */
    public int code;
    public String msg;
    /**
     * The field and the nested class share the name response; Java keeps type and variable names
     * apart, so this type resolves to the nested class, which the accessors spell out as
     * PipeInfoVoBean.response.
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<PipeInfoVoBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<PipeInfoVoBean.response> response) {
        this.response = response;
    }

    /**
     * Serializable while the outer class is not, so single entries can go through Java
     * serialization but the whole result cannot. No serialVersionUID is declared, so adding or
     * removing a field changes the derived one and breaks reading older serialized entries.
     */
    public static class response implements Serializable {
        public String bud_bh;
        public int is_exist;
        public String bud_name;
        public double contr_area;
        public int is_update;
        public String up_bud_name;
        public String up_bud_bh;
        public String son_bud_name;
        public String bud_status;

        /**
         * These lists use this class's own nested types, distinct from the like-named types in the
         * Save beans, so moving data between them means copying field by field.
         */
        public List<nodeList> nodeList;
        public List<itemList> itemList;
        public List<sonbudList> sonbudList;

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

        public String getBud_name() {
            return bud_name;
        }

        public void setBud_name(String bud_name) {
            this.bud_name = bud_name;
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

        public List<PipeInfoVoBean.sonbudList> getSonbudList() {
            return sonbudList;
        }

        public void setSonbudList(List<PipeInfoVoBean.sonbudList> sonbudList) {
            this.sonbudList = sonbudList;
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

        public List<PipeInfoVoBean.nodeList> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<PipeInfoVoBean.nodeList> nodeList) {
            this.nodeList = nodeList;
        }

        public List<PipeInfoVoBean.itemList> getItemList() {
            return itemList;
        }

        public void setItemList(List<PipeInfoVoBean.itemList> itemList) {
            this.itemList = itemList;
        }
    }

    /**
     * number is an Integer, so null marks it as unset, while coor_x, coor_y and status fall back
     * to 0.
     */
    public static class nodeList implements Serializable {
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

    public static class itemList implements Serializable {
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
    /**
     * Unlike its siblings this class is not static, so each instance needs an enclosing
     * PipeInfoVoBean, is created outside the class as outer.new sonbudList(), and holds a hidden
     * reference to that outer object.
     */
    public  class sonbudList implements Serializable{
        public String bud_bh;

        public String getBud_bh() {
            return bud_bh;
        }

        public void setBud_bh(String bud_bh) {
            this.bud_bh = bud_bh;
        }
    }


}
