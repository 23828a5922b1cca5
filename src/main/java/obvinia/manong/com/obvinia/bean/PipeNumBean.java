/*
 * Holds a result of an int code, a String msg and a list of response entries, each with bud_bh,
 * bud_name, an int config_status and three more String values. Fields are public with plain
 * accessors; nothing is checked or converted, and an unset list stays null.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 输水管道的根数
 */
public class PipeNumBean {

    public int code;
    public String msg;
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

    public List<PipeNumBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<PipeNumBean.response> response) {
        this.response = response;
    }

    /**
     * Entries implement Serializable while PipeNumBean does not, so only single entries can be
     * serialized; config_status reads 0 when unset.
     */
    public static class response implements Serializable {
        public  String bud_bh;
        public String bud_name;
        public int config_status;
        /**
         * water_belt_l, capillary_l and passageway_n are Strings, so any arithmetic on them needs
         * parsing by the caller, which must allow for null or non-numeric text.
         */
        public String water_belt_l;
        public String capillary_l;
        public  String  passageway_n;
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

        public int getConfig_status() {
            return config_status;
        }

        public void setConfig_status(int config_status) {
            this.config_status = config_status;
        }

        public String getWater_belt_l() {
            return water_belt_l;
        }

        public void setWater_belt_l(String water_belt_l) {
            this.water_belt_l = water_belt_l;
        }

        public String getCapillary_l() {
            return capillary_l;
        }

        public void setCapillary_l(String capillary_l) {
            this.capillary_l = capillary_l;
        }

        public String getPassageway_n() {
            return passageway_n;
        }

        public void setPassageway_n(String passageway_n) {
            this.passageway_n = passageway_n;
        }
    }
}
