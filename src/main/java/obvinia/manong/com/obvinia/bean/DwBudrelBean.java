/*
 * Response to linking an irrigation system or unit to a head position: a status code, a message,
 * and entries with the node number, name and direction.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 灌溉系统（单元）与首部方位的关联（headConfig/addIrriSystemBud、infoAcqu/addDwBudrel）的返回
 */
public class DwBudrelBean {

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

    /**
     * cent_point_dire is an int from 0 to 7 that indexes the direction picker, so it can select a
     * picker position directly.
     */
    public static class response {
        public String bud_bh;
        public String bud_name;
        /**
         * 方位 0..7，对应选择框的位置
         */
        public int cent_point_dire;

        public String getBud_bh() {
            return bud_bh;
        }

        public String getBud_name() {
            return bud_name;
        }

        public int getCent_point_dire() {
            return cent_point_dire;
        }
    }
}
