/*
 * Holds a reply with just a status code and message and no payload field.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 保存管道信息（infoAcqu/savePipeInfo）返回
 */
public class SavePipeInfoGetBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
