/*
 * Wraps a response in an int code, a msg string and a list of entries, each holding six strings
 * and an int config_near. It shares config_aisle and config_near with
 * ValueControlConfigBeans.response.configuration, but its other fields carry different names.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * Envelope whose response field has no accessor.
 */
public class ValueControlConfigBean {

    public int code;
    public String msg;
    public List<ValueControlConfigBean.response> response;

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

    public static class response {

        /**
         * Every field but config_near is a String, so an unset one reads null. config_near is a
         * primitive int that reads 0 when unset, which cannot be told apart from an explicit 0.
         */
        public String config_aisle;
        /**
         * valueControlFixedNodeSN is the only camelCase field in the entry. Its accessors follow
         * it exactly as getValueControlFixedNodeSN and setValueControlFixedNodeSN.
         */
        public String valueControlFixedNodeSN;
        public String config_direction;
        public String config_location;
        public String config_bewrite;
        public String config_irrigated;
        public int config_near;

        public String getConfig_aisle() {
            return config_aisle;
        }

        public void setConfig_aisle(String config_aisle) {
            this.config_aisle = config_aisle;
        }

        public String getValueControlFixedNodeSN() {
            return valueControlFixedNodeSN;
        }

        public void setValueControlFixedNodeSN(String valueControlFixedNodeSN) {
            this.valueControlFixedNodeSN = valueControlFixedNodeSN;
        }

        public String getConfig_direction() {
            return config_direction;
        }

        public void setConfig_direction(String config_direction) {
            this.config_direction = config_direction;
        }

        public String getConfig_location() {
            return config_location;
        }

        public void setConfig_location(String config_location) {
            this.config_location = config_location;
        }

        public String getConfig_bewrite() {
            return config_bewrite;
        }

        public void setConfig_bewrite(String config_bewrite) {
            this.config_bewrite = config_bewrite;
        }

        public String getConfig_irrigated() {
            return config_irrigated;
        }

        public void setConfig_irrigated(String config_irrigated) {
            this.config_irrigated = config_irrigated;
        }

        public int getConfig_near() {
            return config_near;
        }

        public void setConfig_near(int config_near) {
            this.config_near = config_near;
        }
    }
}
