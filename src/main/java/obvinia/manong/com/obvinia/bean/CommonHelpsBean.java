package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 客服与帮助信息（softCommonManage/findCommonHelps）
 */
public class CommonHelpsBean {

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
     * The phone number and QQ account are kept as strings, so leading zeros and separators are
     * kept as received.
     */
    public static class response {
        /**
         * 客服电话
         */
        public String official_tel;
        /**
         * 客服QQ
         */
        public String official_qq;

        public String getOfficial_tel() {
            return official_tel;
        }

        public String getOfficial_qq() {
            return official_qq;
        }
    }
}
