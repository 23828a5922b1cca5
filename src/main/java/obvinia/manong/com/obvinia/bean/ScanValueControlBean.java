/*
 * Wraps a response in an int code, a msg string and a list of entries, each holding four strings
 * named serial_numbers, serial_elements, serial_ids and serial_states. Nothing here parses, splits
 * or checks those strings, and code reads 0 when unset.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

public class ScanValueControlBean {

    public int code;
    public String msg;
    /**
     * This field has no accessor.
     */
    public List<ScanValueControlBean.response> response;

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

    /**
     * The nested type shares its simple name with the outer field. Java resolves the two
     * separately, so List<ScanValueControlBean.response> and List<response> name the same class.
     */
    public static class response {

        public String serial_numbers;
        public String serial_elements;
        public String serial_ids;
        public String serial_states;

        public String getSerial_numbers() {
            return serial_numbers;
        }

        public void setSerial_numbers(String serial_numbers) {
            this.serial_numbers = serial_numbers;
        }

        public String getSerial_elements() {
            return serial_elements;
        }

        public void setSerial_elements(String serial_elements) {
            this.serial_elements = serial_elements;
        }

        public String getSerial_ids() {
            return serial_ids;
        }

        public void setSerial_ids(String serial_ids) {
            this.serial_ids = serial_ids;
        }

        public String getSerial_states() {
            return serial_states;
        }

        public void setSerial_states(String serial_states) {
            this.serial_states = serial_states;
        }
    }
}
