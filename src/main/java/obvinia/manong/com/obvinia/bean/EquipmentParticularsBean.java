/*
 * Models a response envelope of a code, a message and a list of device records. Each record holds
 * device type, record time, parent device name, serial and address strings, plus a list of
 * configuration changes, each with a data type and its before and after values. None of these
 * classes implements Serializable, so they cannot be placed in an Intent or Bundle as Serializable
 * extras.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class EquipmentParticularsBean {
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

    public List<response> getResponse() {
        return response;
    }

    public void setResponse(List<response> response) {
        this.response = response;
    }

    public static class response {
        public String dev_type;
        public String record_time;
        public String up_dev_name;
        public String dev_sn;
        public String dev_addre;
        /**
         * This field has no access modifier, so outside the package it is reachable only through
         * getData_record and setData_record; the other fields are public.
         */
        List<data_record> data_record;

        public String getDev_type() {
            return dev_type;
        }

        public void setDev_type(String dev_type) {
            this.dev_type = dev_type;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getDev_sn() {
            return dev_sn;
        }

        public void setDev_sn(String dev_sn) {
            this.dev_sn = dev_sn;
        }

        public String getDev_addre() {
            return dev_addre;
        }

        public void setDev_addre(String dev_addre) {
            this.dev_addre = dev_addre;
        }

        public String getUp_dev_name() {
            return up_dev_name;
        }

        public void setUp_dev_name(String up_dev_name) {
            this.up_dev_name = up_dev_name;
        }

        public List<EquipmentParticularsBean.response.data_record> getData_record() {
            return data_record;
        }

        public void setData_record(List<EquipmentParticularsBean.response.data_record> data_record) {
            this.data_record = data_record;
        }

        /**
         * A static nested class inside response, so it can be created without an outer instance;
         * the accessor signatures use its qualified name,
         * EquipmentParticularsBean.response.data_record.
         */
        public static class data_record {
            public String config_data_type;
            /**
             * Before and after values are kept as raw Strings, so any comparison between them is
             * textual unless callers parse them first.
             */
            public String before_config_data;
            public String after_config_data;

            public String getConfig_data_type() {
                return config_data_type;
            }

            public void setConfig_data_type(String config_data_type) {
                this.config_data_type = config_data_type;
            }

            public String getBefore_config_data() {
                return before_config_data;
            }

            public void setBefore_config_data(String before_config_data) {
                this.before_config_data = before_config_data;
            }

            public String getAfter_config_data() {
                return after_config_data;
            }

            public void setAfter_config_data(String after_config_data) {
                this.after_config_data = after_config_data;
            }
        }
    }
}
