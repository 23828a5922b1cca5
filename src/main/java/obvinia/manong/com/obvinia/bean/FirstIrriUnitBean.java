/*
 * Holds a result made of a numeric code, a message and a list of response entries, each with its
 * own nested lists of IrriUnit and staList items, so the data forms a three-level tree reached
 * through getResponse(), then getList() or getStaList(). Every field is public and every accessor
 * reads or writes that same field, so setting through either path gives the same state. Setters
 * store the list reference they are given and make no copy. The outer class and all three nested
 * classes implement Serializable, so a filled tree can be written with Java serialization as long
 * as the list objects put into it are serializable too.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 功  能  描  述： 首页成功实体
 */
public class FirstIrriUnitBean implements Serializable  {

    /**
     * Primitive int, so an instance never filled in reads 0 here; nothing in this class maps code
     * values to meanings.
     */
    public int code;
    public String msg;
    /**
     * The field and the nested class are both named response; in type positions the name resolves
     * to the nested class, so renaming one does not rename the other.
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

    public List<FirstIrriUnitBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<FirstIrriUnitBean.response> response) {
        this.response = response;
    }

    /**
     * One top-level entry. It mixes primitive double and int fields, which read 0 when never set,
     * with Integer fields, which stay null. Unboxing getIrri_system_num(), getTotal_irri_unit(),
     * getTotal_value() or getUser_bh() into an int while it is unset throws NullPointerException.
     */
    public static class response implements Serializable {

        public String bud_bh;
        public String bud_name;
        /**
         * Coordinates here are double, while IrriUnit keeps its coor_x and coor_y as String, so
         * moving values between the two needs parsing or formatting.
         */
        public double coor_x;
        public double coor_y;
        public String prov_city;
        public String dep_name;
        public String dep_bh;
        public String up_bud_name;
        public String up_bud_bh;
        public Integer irri_system_num;
        public Integer total_irri_unit;
        public Integer total_value;
        public int config_status;
        /**
         * Child lists start null, and getList() and getStaList() return the stored list itself, so
         * callers must null-check it and any change they make shows in this entry.
         */
        public List<IrriUnit> list;
        public List<staList> staList;
        public String  pj_bh;
        public Integer user_bh;
        public String  dev_sn;

        public List<FirstIrriUnitBean.staList> getStaList() {
            return staList;
        }

        public void setStaList(List<FirstIrriUnitBean.staList> staList) {
            this.staList = staList;
        }

        public String getPj_bh() {
            return pj_bh;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
        }

        public Integer getUser_bh() {
            return user_bh;
        }

        public void setUser_bh(Integer user_bh) {
            this.user_bh = user_bh;
        }

        public String getDev_sn() {
            return dev_sn;
        }

        public void setDev_sn(String dev_sn) {
            this.dev_sn = dev_sn;
        }

        public Integer getIrri_system_num() {
            return irri_system_num;
        }

        public void setIrri_system_num(Integer irri_system_num) {
            this.irri_system_num = irri_system_num;
        }

        public Integer getTotal_irri_unit() {
            return total_irri_unit;
        }

        public void setTotal_irri_unit(Integer total_irri_unit) {
            this.total_irri_unit = total_irri_unit;
        }

        public Integer getTotal_value() {
            return total_value;
        }

        public void setTotal_value(Integer total_value) {
            this.total_value = total_value;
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

        public String getUp_bud_bh() {
            return up_bud_bh;
        }

        public void setUp_bud_bh(String up_bud_bh) {
            this.up_bud_bh = up_bud_bh;
        }

        public String getUp_bud_name() {
            return up_bud_name;
        }

        public void setUp_bud_name(String up_bud_name) {
            this.up_bud_name = up_bud_name;
        }

        public String getDep_bh() {
            return dep_bh;
        }

        public void setDep_bh(String dep_bh) {
            this.dep_bh = dep_bh;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getProv_city() {
            return prov_city;
        }

        public void setProv_city(String prov_city) {
            this.prov_city = prov_city;
        }

        public List<FirstIrriUnitBean.IrriUnit> getList() {
            return list;
        }

        public void setList(List<FirstIrriUnitBean.IrriUnit> list) {
            this.list = list;
        }

        public int getConfig_status() {
            return config_status;
        }

        public void setConfig_status(int config_status) {
            this.config_status = config_status;
        }


    }

    /**
     * Child item of a response entry; all nine fields are String, including the coordinates, so
     * this class applies no number parsing or range check to any of them.
     */
    public static class IrriUnit implements Serializable {

        public String dev_addre;
        public String bud_bh;
        public String father;
        public String bud_name;
        public String bud_status;
        public String position;
        public String coor_x;
        public String coor_y;
        public String select;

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

        public String getBud_status() {
            return bud_status;
        }

        public void setBud_status(String bud_status) {
            this.bud_status = bud_status;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCoor_x() {
            return coor_x;
        }

        public void setCoor_x(String coor_x) {
            this.coor_x = coor_x;
        }

        public String getCoor_y() {
            return coor_y;
        }

        public void setCoor_y(String coor_y) {
            this.coor_y = coor_y;
        }

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }

        public String getDev_addre() {
            return dev_addre;
        }

        public void setDev_addre(String dev_addre) {
            this.dev_addre = dev_addre;
        }

        public String getFather() {
            return father;
        }

        public void setFather(String father) {
            this.father = father;
        }
    }

    /**
     * Child item of a response entry holding a name pair and a distance. distance is a primitive
     * double, so an unset item reports 0.0, which cannot be told apart from a real zero distance.
     */
    public static class staList implements Serializable {
        public String stat_hb;
        public String stat_name;
        public double distance;

        public String getStat_hb() {
            return stat_hb;
        }

        public void setStat_hb(String stat_hb) {
            this.stat_hb = stat_hb;
        }

        public String getStat_name() {
            return stat_name;
        }

        public void setStat_name(String stat_name) {
            this.stat_name = stat_name;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }




}
