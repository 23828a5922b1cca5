/*
 * Response of the nearby-node list: a status code, a message, and nodes each with a type name,
 * number and display name.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 附近节点列表（infoAcqu/getBasicInfo）返回
 */
public class BasicInfoGetBean {
    public int code;
    public String msg;
    /**
     * Stays null unless the deserializer fills it, so callers check before iterating.
     */
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BasicInfoGetBean.response> getResponse() {
        return response;
    }

    public static class response {
        public String bud_type;// 节点类型（中文名称）
        public String bud_bh;// 节点编号
        public String bud_name;// 节点名称

        public String getBud_type() {
            return bud_type;
        }

        public String getBud_bh() {
            return bud_bh;
        }

        public String getBud_name() {
            return bud_name;
        }
    }
}
