/*
 * Response to completing a main task: a status code, a message, and entries giving the task's new
 * rela_status. That value is a String, the same type as the shared BaseActivity.rela_status field.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 完成主任务（task/completeFather）的返回：主任务的新状态 rela_status
 */
public class CompleteFatherBean {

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

    public static class response {
        public String rela_status;

        public String getRela_status() {
            return rela_status;
        }
    }
}
