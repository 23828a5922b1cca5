/*
 * Configuration history: a response with a status code, a message and a list of records. Each
 * record's fields are read for display and are also set to build the detail request. dev_type is a
 * string code, and dev_addre applies only to valve controllers.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 配置历史记录（configRecordManage/findConfigRecordLists、findConfigRecordFuzzyLists）；
 * response 也是记录详情（findConfigRecordDetail）的请求体
 */
public class EquipmentBean {

    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<response> getResponse() {
        return response;
    }

    public static class response {
        /**
         * user_bh is an int here, while BasicInfoBean sends the user number as a String.
         */
        public int user_bh;
        public String record_time;
        /**
         * 设备类型："1" 阀门、"2" 阀控器、"3" 灌溉系统、"4" 水泵、"5" 过滤器、"6" 施肥机
         */
        public String dev_type;
        public String dev_sn;
        /**
         * 阀控器地址
         */
        public String dev_addre;
        /**
         * dev_name has no setter, so a record built by hand for the detail request leaves it null.
         */
        public String dev_name;

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getDev_type() {
            return dev_type;
        }

        public void setDev_type(String dev_type) {
            this.dev_type = dev_type;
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

        public String getDev_name() {
            return dev_name;
        }
    }
}
