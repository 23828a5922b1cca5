/*
 * Nests data three levels deep. The outer object holds an int code, a msg string and a list of
 * response entries. Each entry carries address, serial, type and status strings, user and project
 * identifiers, coordinates, altitude and pipe fields. Each entry in turn holds a list of
 * configuration records. No method computes, copies or validates anything, so a list set at any
 * level is the very list later returned.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class ValueControlConfigBeans {

    public int code;
    public String msg;
    /**
     * Within this class the simple name response means the nested type declared below, so
     * List<response> and List<ValueControlConfigBeans.response> are the same type. The field of
     * the same name does not clash with the type.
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

    public List<ValueControlConfigBeans.response> getResponse() {
        return response;
    }

    public void setResponse(List<ValueControlConfigBeans.response> response) {
        this.response = response;
    }

    public static class response {

        public String value_control_addr;
        /**
         * user_bh, chan_num, piping_direct and piping_no are boxed Integer values. An unset one is
         * null, and unboxing it into an int throws NullPointerException.
         */
        public Integer user_bh;
        public String pj_bh;
        public String value_control_sn;
        public String value_control_type;
        /**
         * value_control_type and value_control_status are free-form strings that the class does
         * not limit to any set of values. Compare them with equals, not ==, since two equal
         * strings may be distinct objects.
         */
        public String value_control_status;
        public String irri_unit_bh;
        /**
         * coor_y, coor_x, altitude, hose_length and capillary_length are primitive doubles, and no
         * unit or range is enforced here. They default to 0.0, so a reading of 0.0 may be real or
         * may mean the field was never set.
         */
        public double coor_y;
        public double coor_x;
        public double altitude;
        public Integer chan_num;
        public Integer piping_direct;
        public String piping_bh;
        public Integer piping_no;
        public double hose_length;
        public double capillary_length;
        /**
         * configuration is the type nested inside response, so outside code names it
         * ValueControlConfigBeans.response.configuration. An entry may hold a list of any length,
         * an empty list, or null if never assigned.
         */
        public List<configuration> configuration;

        public String getValue_control_addr() {
            return value_control_addr;
        }

        public void setValue_control_addr(String value_control_addr) {
            this.value_control_addr = value_control_addr;
        }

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

        public String getValue_control_sn() {
            return value_control_sn;
        }

        public void setValue_control_sn(String value_control_sn) {
            this.value_control_sn = value_control_sn;
        }

        public String getValue_control_type() {
            return value_control_type;
        }

        public void setValue_control_type(String value_control_type) {
            this.value_control_type = value_control_type;
        }

        public String getValue_control_status() {
            return value_control_status;
        }

        public void setValue_control_status(String value_control_status) {
            this.value_control_status = value_control_status;
        }

        public String getIrri_unit_bh() {
            return irri_unit_bh;
        }

        public void setIrri_unit_bh(String irri_unit_bh) {
            this.irri_unit_bh = irri_unit_bh;
        }

        public double getCoor_y() {
            return coor_y;
        }

        public void setCoor_y(double coor_y) {
            this.coor_y = coor_y;
        }

        public double getCoor_x() {
            return coor_x;
        }

        public void setCoor_x(double coor_x) {
            this.coor_x = coor_x;
        }

        public double getAltitude() {
            return altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public Integer getChan_num() {
            return chan_num;
        }

        public void setChan_num(Integer chan_num) {
            this.chan_num = chan_num;
        }

        public Integer getPiping_direct() {
            return piping_direct;
        }

        public void setPiping_direct(Integer piping_direct) {
            this.piping_direct = piping_direct;
        }

        public String getPiping_bh() {
            return piping_bh;
        }

        public void setPiping_bh(String piping_bh) {
            this.piping_bh = piping_bh;
        }

        public Integer getPiping_no() {
            return piping_no;
        }

        public void setPiping_no(Integer piping_no) {
            this.piping_no = piping_no;
        }

        public double getHose_length() {
            return hose_length;
        }

        public void setHose_length(double hose_length) {
            this.hose_length = hose_length;
        }

        public double getCapillary_length() {
            return capillary_length;
        }

        public void setCapillary_length(double capillary_length) {
            this.capillary_length = capillary_length;
        }

        public List<configuration> getConfiguration() {
            return configuration;
        }

        public void setConfiguration(List<configuration> configuration) {
            this.configuration = configuration;
        }

        /**
         * config_aisle and config_near match the names and types used in
         * ValueControlConfigBean.response. The five chan_ fields are strings with no format
         * checks. config_near is a primitive int that reads 0 when unset.
         */
        public static class configuration {

            public String config_aisle;
            public String chan_bud_bh;
            public String chan_directi;
            public String chan_positi;
            public String chan_describe;
            public String chan_name;
            public int config_near;

            public String getConfig_aisle() {
                return config_aisle;
            }

            public void setConfig_aisle(String config_aisle) {
                this.config_aisle = config_aisle;
            }

            public String getChan_bud_bh() {
                return chan_bud_bh;
            }

            public void setChan_bud_bh(String chan_bud_bh) {
                this.chan_bud_bh = chan_bud_bh;
            }

            public String getChan_directi() {
                return chan_directi;
            }

            public void setChan_directi(String chan_directi) {
                this.chan_directi = chan_directi;
            }

            public String getChan_positi() {
                return chan_positi;
            }

            public void setChan_positi(String chan_positi) {
                this.chan_positi = chan_positi;
            }

            public String getChan_describe() {
                return chan_describe;
            }

            public void setChan_describe(String chan_describe) {
                this.chan_describe = chan_describe;
            }

            public String getChan_name() {
                return chan_name;
            }

            public void setChan_name(String chan_name) {
                this.chan_name = chan_name;
            }

            public int getConfig_near() {
                return config_near;
            }

            public void setConfig_near(int config_near) {
                this.config_near = config_near;
            }
        }
    }

}
