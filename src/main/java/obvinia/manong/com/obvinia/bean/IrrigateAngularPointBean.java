/*
 * Holds a reply: code and msg report the outcome, and response lists the corner points, each with
 * an id and a pair of coordinates.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 灌溉单元角点：编号、经度、纬度
 */
public class IrrigateAngularPointBean {
    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<IrrigateAngularPointBean.response> getResponse() {
        return response;
    }

    public static class response {
        public String id;// 角点编号
        /**
         * Longitude and latitude are kept as text, so a caller that needs numbers must parse them
         * and handle text that does not parse.
         */
        public String longitude;// 经度
        public String latitude;// 纬度

        public String getId() {
            return id;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
