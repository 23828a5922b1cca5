/*
 * Holds a result of an int code, a String msg and a list of response entries; each entry carries
 * identifiers, config and count fields, a coordinate pair, String-valued flags and a nested list
 * of irri_system_list items. Each item repeats the entry's irri_system_bud_bh,
 * irri_system_bud_name and irri_system_default_name fields and adds value_num, position, select,
 * index, tag and isGather. All members are public with plain accessors that store and return
 * references as given, with no checks, so unset lists are null and unset numbers are 0.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 前期工作返回体
 */
public class PreludeBean {

    public int code;
    public String msg;
    /**
     * Field and nested class share the name response; the type here is PreludeBean.response, as
     * the accessors spell out.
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

    public List<PreludeBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<PreludeBean.response> response) {
        this.response = response;
    }

    /**
     * Static and Serializable, so items can be built without a PreludeBean and serialized on their
     * own; with no serialVersionUID declared, changing its fields changes the derived one.
     */
    public static class  irri_system_list implements Serializable{
        public  String irri_system_bud_bh;
        public String irri_system_bud_name;
        public String irri_system_default_name;
        public  int value_num;
        /**
         * position, select and isGather are Strings rather than numbers or booleans; callers
         * comparing them must use equals and allow for null.
         */
        public String position;
        public String select;
        /**
         * index and tag are ints that read 0 when unset, so an item never given one looks the same
         * as one given 0.
         */
        public int index;

        public  int tag;
        public String isGather;
        public String getIrri_system_bud_bh() {
            return irri_system_bud_bh;
        }

        public void setIrri_system_bud_bh(String irri_system_bud_bh) {
            this.irri_system_bud_bh = irri_system_bud_bh;
        }

        public String getIrri_system_bud_name() {
            return irri_system_bud_name;
        }

        public void setIrri_system_bud_name(String irri_system_bud_name) {
            this.irri_system_bud_name = irri_system_bud_name;
        }

        public String getIrri_system_default_name() {
            return irri_system_default_name;
        }

        public void setIrri_system_default_name(String irri_system_default_name) {
            this.irri_system_default_name = irri_system_default_name;
        }

        public int getValue_num() {
            return value_num;
        }

        public void setValue_num(int value_num) {
            this.value_num = value_num;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getIsGather() {
            return isGather;
        }

        public void setIsGather(String isGather) {
            this.isGather = isGather;
        }
    }

    /**
     * Serializable with no declared serialVersionUID, like irri_system_list; the list field below
     * needs its element type to be Serializable too for an entry to serialize.
     */
    public static class response implements Serializable {
        public String pj_bh;
        public String sw_bh;
        public int config_type;
        /**
         * system_num is stored apart from irri_system_list; nothing here keeps it equal to that
         * list's size, so each must be read on its own.
         */
        public int system_num;
        public int is_config;

        public String dev_sn;
        /**
         * coor_x and coor_y are doubles that read 0.0 when unset, so a point at 0.0 cannot be told
         * apart from no point.
         */
        public double coor_x;
        public  double coor_y;

        /**
         * isHardCollect, isIrriSystemCollect and config_state are Strings, not booleans or ints;
         * no code here turns them into either.
         */
        public String isHardCollect;
        public String isIrriSystemCollect;
        public String head_bud_bh;
        public String head_bud_name;
        /**
         * These three fields share their names with fields on each irri_system_list item; nothing
         * links them, so updating one copy leaves the others unchanged.
         */
        public String irri_system_bud_bh;
        public String irri_system_bud_name;
        public String irri_system_default_name;
        public int is_update;
        public List<irri_system_list> irri_system_list;
        public String config_state;
        /**
         * user_bh is an Integer here and may be null, unlike the int user_bh in ProjectinfoBean
         * and the Save beans; unboxing a null value throws NullPointerException.
         */
        public Integer user_bh;



        public Integer getUser_bh() {
            return user_bh;
        }

        public void setUser_bh(Integer user_bh) {
            this.user_bh = user_bh;
        }

        public String getPj_bh() {
            return pj_bh;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
        }

        public String getSw_bh() {
            return sw_bh;
        }

        public void setSw_bh(String sw_bh) {
            this.sw_bh = sw_bh;
        }

        public int getConfig_type() {
            return config_type;
        }

        public void setConfig_type(int config_type) {
            this.config_type = config_type;
        }

        public int getSystem_num() {
            return system_num;
        }

        public void setSystem_num(int system_num) {
            this.system_num = system_num;
        }

        public int getIs_config() {
            return is_config;
        }

        public void setIs_config(int is_config) {
            this.is_config = is_config;
        }

        public String getDev_sn() {
            return dev_sn;
        }

        public void setDev_sn(String dev_sn) {
            this.dev_sn = dev_sn;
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

        public String getIsHardCollect() {
            return isHardCollect;
        }

        public void setIsHardCollect(String isHardCollect) {
            this.isHardCollect = isHardCollect;
        }

        public String getHead_bud_bh() {
            return head_bud_bh;
        }

        public void setHead_bud_bh(String head_bud_bh) {
            this.head_bud_bh = head_bud_bh;
        }

        public String getHead_bud_name() {
            return head_bud_name;
        }

        public void setHead_bud_name(String head_bud_name) {
            this.head_bud_name = head_bud_name;
        }

        public String getIrri_system_bud_bh() {
            return irri_system_bud_bh;
        }

        public void setIrri_system_bud_bh(String irri_system_bud_bh) {
            this.irri_system_bud_bh = irri_system_bud_bh;
        }

        public String getIrri_system_bud_name() {
            return irri_system_bud_name;
        }

        public void setIrri_system_bud_name(String irri_system_bud_name) {
            this.irri_system_bud_name = irri_system_bud_name;
        }

        public String getIrri_system_default_name() {
            return irri_system_default_name;
        }

        public void setIrri_system_default_name(String irri_system_default_name) {
            this.irri_system_default_name = irri_system_default_name;
        }

        public String getIsIrriSystemCollect() {
            return isIrriSystemCollect;
        }

        public void setIsIrriSystemCollect(String isIrriSystemCollect) {
            this.isIrriSystemCollect = isIrriSystemCollect;
        }

        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getConfig_state() {
            return config_state;
        }

        public void setConfig_state(String config_state) {
            this.config_state = config_state;
        }

        /**
         * Returns the stored list, not a copy, so edits made through it change this entry.
         */
        public List<PreludeBean.irri_system_list> getIrri_system_list() {
            return irri_system_list;
        }

        public void setIrri_system_list(List<PreludeBean.irri_system_list> irri_system_list) {
            this.irri_system_list = irri_system_list;
        }
    }
}
