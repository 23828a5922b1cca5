/*
 * Gathers first-step values for a bud: user_bh, pj_bh, bud_bh, bud_type, bud_name,
 * irri_system_default_name, father_bud_bh, contr_area, irri_system_num, a head_control_x and
 * head_control_y pair, a list of sonList Strings and a list of nested nodeList points. Unlike the
 * other Save beans it has no itemList, and its nodeList is not Serializable and has no status.
 * Fields are public with plain accessors and no checks; unset lists are null.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 *保存第一步基础信息
 */
public class SaveFirstInfoBean {

    public int user_bh;
    public String pj_bh;
    public String bud_bh;
    public String bud_type;
    public String bud_name;
    public String irri_system_default_name;
    public String father_bud_bh;
    /**
     * contr_area, head_control_x and head_control_y read 0.0 when unset, so a real 0.0 cannot be
     * told from a missing value.
     */
    public double contr_area;
    /**
     * Stored apart from any list; nothing here ties irri_system_num to a list's size.
     */
    public int irri_system_num;
    public double head_control_x;
    public double head_control_y;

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

    public String getBud_type() {
        return bud_type;
    }

    public void setBud_type(String bud_type) {
        this.bud_type = bud_type;
    }

    public String getBud_name() {
        return bud_name;
    }

    public void setBud_name(String bud_name) {
        this.bud_name = bud_name;
    }

    public String getIrri_system_default_name() {
        return irri_system_default_name;
    }

    public void setIrri_system_default_name(String irri_system_default_name) {
        this.irri_system_default_name = irri_system_default_name;
    }

    public String getFather_bud_bh() {
        return father_bud_bh;
    }

    public void setFather_bud_bh(String father_bud_bh) {
        this.father_bud_bh = father_bud_bh;
    }

    /**
     * Reads sonList, which is declared further down; Java lets a method use a field declared
     * anywhere in its class.
     */
    public List<String> getSonList() {
        return sonList;
    }

    public void setSonList(List<String> sonList) {
        this.sonList = sonList;
    }

    public double getContr_area() {
        return contr_area;
    }

    public void setContr_area(double contr_area) {
        this.contr_area = contr_area;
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

    public List<String> sonList;

    public List<SaveFirstInfoBean.nodeList> nodeList;

    public List<SaveFirstInfoBean.nodeList> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<SaveFirstInfoBean.nodeList> nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * number is an int, so unset means 0 rather than null; copying in an Integer number that is
     * null from another nodeList type throws NullPointerException on unboxing.
     */
    public static class nodeList {
        public int number;
        public double coor_x;
        public double coor_y;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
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
    }

}
