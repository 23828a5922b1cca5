/*
 * Models a response envelope of a code, a message and a list of records. Each record holds user
 * and station identifiers, contact fields, a device serial, a coordinate pair, several String and
 * int flags, and three nested lists of stations, irri_system entries and pot volume options. The
 * records and their nested list types implement Serializable, so a record can be passed through an
 * Intent or Bundle; the outer FertilizerBean does not implement it. Fields are public and also
 * wrapped in getters and setters that read and write the same field.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

public class FertilizerBean {
    public int code;
    public String msg;
    /**
     * Null until assigned; getResponse returns this same list, not a copy.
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

    public List<response> getResponse() {
        return response;
    }

    public void setResponse(List<response> response) {
        this.response = response;
    }

    public static class response implements Serializable {
        /**
         * user_bh is a boxed Integer and can be null; assigning it to an int unboxes it and throws
         * NullPointerException when it is null. The other numeric fields are primitives that read
         * 0 when absent.
         */
        public Integer user_bh;
        public String sw_bh;
        /**
         * The same four fields, fertilizer_stat_bh, fertilizer_stat_name, full_name and phone_num,
         * appear on each fertilizer_stat_list entry, so values can be copied field for field
         * between a record and an entry.
         */
        public int fertilizer_stat_bh;
        public String fertilizer_stat_name;
        public String full_name;
        public String phone_num;
        /**
         * Held as a String, so any leading zeros in the code's text are kept.
         */
        public String verification_code;
        public String dev_sn;
        public String pj_bh;
        /**
         * Coordinates are doubles and read 0.0 when unset.
         */
        public double coor_x;
        public double coor_y;
        /**
         * config_state, isGather, isHardCollect and isIrriSystemCollect are Strings that may be
         * null and must be compared with equals. config_type, is_config and is_update are ints
         * compared with == that read 0 when absent.
         */
        public String config_state;
        public String isGather;
        public String isHardCollect;
        /**
         * head_bud_bh and head_bud_name are an identifier and a name stored as separate Strings;
         * nothing here keeps the two consistent.
         */
        public String head_bud_bh;
        public String head_bud_name;
        /**
         * irri_system_default_name, irri_system_bud_bh and irri_system_bud_name match the fields
         * of irri_system_list entries, which add their own isGather string.
         */
        public String irri_system_default_name;
        public String isIrriSystemCollect;
        public String irri_system_bud_bh;
        public String irri_system_bud_name;
        public int config_type;
        public List<fertilizer_stat_list> fertilizer_stat_list;
        public List<irri_system_list> irri_system_list;
        public String pot_type;
        /**
         * pot_volume is an int here but a String in pot_volumes entries, so matching the two needs
         * a conversion such as Integer.parseInt or String.valueOf; pot_volume_id is an int in
         * both.
         */
        public int pot_volume;
        public int pot_volume_id;
        public int is_config;
        /**
         * The three list getters return the stored list itself, so edits through the returned list
         * change this record.
         */
        public List<pot_volumes> pot_volumes;
        public int is_update;

        /**
         * Getter and setter use the boxed type too, so a null passes through without unboxing.
         */
        public Integer getUser_bh() {
            return user_bh;
        }

        public void setUser_bh(Integer user_bh) {
            this.user_bh = user_bh;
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

        public int getIs_config() {
            return is_config;
        }

        public void setIs_config(int is_config) {
            this.is_config = is_config;
        }

        public String getPj_bh() {
            return pj_bh;
        }

        public void setPj_bh(String pj_bh) {
            this.pj_bh = pj_bh;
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

        public String getIsGather() {
            return isGather;
        }

        public void setIsGather(String isGather) {
            this.isGather = isGather;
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

        public String getPot_type() {
            return pot_type;
        }

        public void setPot_type(String pot_type) {
            this.pot_type = pot_type;
        }

        public int getPot_volume() {
            return pot_volume;
        }

        public void setPot_volume(int pot_volume) {
            this.pot_volume = pot_volume;
        }

        public int getPot_volume_id() {
            return pot_volume_id;
        }

        public void setPot_volume_id(int pot_volume_id) {
            this.pot_volume_id = pot_volume_id;
        }

        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public String getVerification_code() {
            return verification_code;
        }

        public void setVerification_code(String verification_code) {
            this.verification_code = verification_code;
        }

        public String getConfig_state() {
            return config_state;
        }

        public void setConfig_state(String config_state) {
            this.config_state = config_state;
        }

        public int getFertilizer_stat_bh() {
            return fertilizer_stat_bh;
        }

        public void setFertilizer_stat_bh(int fertilizer_stat_bh) {
            this.fertilizer_stat_bh = fertilizer_stat_bh;
        }

        public String getFertilizer_stat_name() {
            return fertilizer_stat_name;
        }

        public void setFertilizer_stat_name(String fertilizer_stat_name) {
            this.fertilizer_stat_name = fertilizer_stat_name;
        }

        public List<FertilizerBean.fertilizer_stat_list> getFertilizer_stat_list() {
            return fertilizer_stat_list;
        }

        public void setFertilizer_stat_list(List<FertilizerBean.fertilizer_stat_list> fertilizer_stat_list) {
            this.fertilizer_stat_list = fertilizer_stat_list;
        }

        /**
         * These accessors use the unqualified nested type names, which resolve to the same classes
         * as the qualified form used for fertilizer_stat_list.
         */
        public List<irri_system_list> getIrri_system_list() {
            return irri_system_list;
        }

        public void setIrri_system_list(List<irri_system_list> irri_system_list) {
            this.irri_system_list = irri_system_list;
        }

        public List<pot_volumes> getPot_volumes() {
            return pot_volumes;
        }

        public void setPot_volumes(List<pot_volumes> pot_volumes) {
            this.pot_volumes = pot_volumes;
        }
    }

    /**
     * Each entry carries irri_system names and an identifier, plus an isGather String.
     */
    public static class irri_system_list implements Serializable {
        public String irri_system_default_name;
        public String irri_system_bud_bh;
        public String irri_system_bud_name;
        /**
         * A per-entry String, separate from the record-level isGather.
         */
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

        public String getIsGather() {
            return isGather;
        }

        public void setIsGather(String isGather) {
            this.isGather = isGather;
        }
    }

    /**
     * Entry type for fertilizer_stat_list; the int fertilizer_stat_bh reads 0 when absent, which a
     * caller cannot tell apart from a real 0.
     */
    public static class fertilizer_stat_list implements Serializable {
        public int fertilizer_stat_bh;
        public String fertilizer_stat_name;
        public String full_name;
        public String phone_num;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public int getFertilizer_stat_bh() {
            return fertilizer_stat_bh;
        }

        public void setFertilizer_stat_bh(int fertilizer_stat_bh) {
            this.fertilizer_stat_bh = fertilizer_stat_bh;
        }

        public String getFertilizer_stat_name() {
            return fertilizer_stat_name;
        }

        public void setFertilizer_stat_name(String fertilizer_stat_name) {
            this.fertilizer_stat_name = fertilizer_stat_name;
        }
    }

    /**
     * One pot volume option: the volume as a String, a name and an int id.
     */
    public static class pot_volumes implements Serializable {
        /**
         * Held as a String, so numeric ordering of options needs parsing first, because as text
         * "10" sorts before "9".
         */
        public String pot_volume;
        public String pot_name;
        /**
         * An int here as on the record, so the two ids can be compared directly with ==.
         */
        public int pot_volume_id;

        public String getPot_name() {
            return pot_name;
        }

        public void setPot_name(String pot_name) {
            this.pot_name = pot_name;
        }

        public String getPot_volume() {
            return pot_volume;
        }

        public void setPot_volume(String pot_volume) {
            this.pot_volume = pot_volume;
        }

        public int getPot_volume_id() {
            return pot_volume_id;
        }

        public void setPot_volume_id(int pot_volume_id) {
            this.pot_volume_id = pot_volume_id;
        }
    }
}
