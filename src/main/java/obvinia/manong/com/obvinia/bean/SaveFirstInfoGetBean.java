/*
 * Holds a reply that exposes only code and msg; the response list has no getter, and its entries
 * have no fields.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 保存节点信息返回
 */
public class SaveFirstInfoGetBean {
    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class response {
    }
}
