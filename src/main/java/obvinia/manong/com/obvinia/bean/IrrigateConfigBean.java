/*
 * Holds a configuration list result: a code and message plus response entries. Each entry names a
 * configuration with its node and time strings, an int check flag and a list of corner points
 * whose latitude and longitude are stored as BigDecimal. Only the outer class implements
 * Serializable; response and corner do not.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/*
 *各区配置接口列表
 */

public class IrrigateConfigBean implements Serializable {

    public int code;
    public String msg;
    /**
     * No getter or setter exists for this list, so it is read and written through the public field
     * only; it starts null.
     */
    public List<IrrigateConfigBean.response> response;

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

        public String irrigate_config;
        public String irrigate_config_node;
        public String irrigate_config_time;
        public String irrigate_config_name;
        public List<corner> corner;
        /**
         * Primitive int, so it reads 0 until set and any int can be stored.
         */
        public int isCheck;

        public List<IrrigateConfigBean.corner> getCorner() {
            return corner;
        }


        public void setCorner(List<IrrigateConfigBean.corner> corner) {
            this.corner = corner;
        }

        public String getIrrigate_config() {
            return irrigate_config;
        }

        public void setIrrigate_config(String irrigate_config) {
            this.irrigate_config = irrigate_config;
        }

        public String getIrrigate_config_node() {
            return irrigate_config_node;
        }

        public void setIrrigate_config_node(String irrigate_config_node) {
            this.irrigate_config_node = irrigate_config_node;
        }

        public String getIrrigate_config_time() {
            return irrigate_config_time;
        }

        public void setIrrigate_config_time(String irrigate_config_time) {
            this.irrigate_config_time = irrigate_config_time;
        }

        public String getIrrigate_config_name() {
            return irrigate_config_name;
        }

        public void setIrrigate_config_name(String irrigate_config_name) {
            this.irrigate_config_name = irrigate_config_name;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }


    }

    public static class corner {

        /**
         * BigDecimal keeps decimal digits exactly as given, unlike double, and both fields stay
         * null until set. Comparisons need null checks, and compareTo rather than equals when
         * scale may differ: new BigDecimal("1.0").equals(new BigDecimal("1.00")) is false.
         */
        public BigDecimal latitude;
        public BigDecimal longitude;

        public BigDecimal getLongitude() {
            return longitude;
        }

        public void setLongitude(BigDecimal longitude) {
            this.longitude = longitude;
        }

        public BigDecimal getLatitude() {
            return latitude;
        }

        public void setLatitude(BigDecimal latitude) {
            this.latitude = latitude;
        }

    }
}
