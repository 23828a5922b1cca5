/*
 * Holds a device list reply. code and msg give the status, and response is a list of entries that
 * pair a device name with its id. Unlike most of the sibling holders, every field here also has a
 * setter, so the object can be built or changed in code as well as read.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 设备列表
 */
public class MainListDialogBean {

    public int code;
    public String msg;
    /**
     * Starts as null until something assigns it; it is not an empty list.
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

    public List<MainListDialogBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<MainListDialogBean.response> response) {
        this.response = response;
    }

    public static class response {

        public String equipment_name;
        /**
         * Ids are text, so matching an entry against another id must use equals rather than ==.
         */
        public String equipment_id;

        public String getEquipment_name() {
            return equipment_name;
        }

        public void setEquipment_name(String equipment_name) {
            this.equipment_name = equipment_name;
        }

        public String getEquipment_id() {
            return equipment_id;
        }

        public void setEquipment_id(String equipment_id) {
            this.equipment_id = equipment_id;
        }
    }
}
