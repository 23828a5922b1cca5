/*
 * Response listing the nodes not yet collected: a status code, a message, and a list of type and
 * name pairs, both kept as plain strings.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 未采集节点列表：类型、名称
 */
public class BasicsInfoCollectUndoneBean {
    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BasicsInfoCollectUndoneBean.response> getResponse() {
        return response;
    }

    public static class response {
        public String type;// 类型
        public String name;// 名称

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
