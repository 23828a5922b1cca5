/*
 * Holds a main task list reply: a status code and message plus rows, each giving a pj_bh, a name,
 * a creation time and an acceptance flag, all kept as strings.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 主任务列表（task/getTaskList 与 task/taskSignOut 的返回）
 */
public class MainTaskBean {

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
        public String pj_bh;
        public String pj_name;
        /**
         * The creation time stays as text; nothing here parses it into a date.
         */
        public String creat_time;
        /**
         * "1" 为当前用户已接取的主任务
         */
        public String isAccept;

        public String getPj_bh() {
            return pj_bh;
        }

        public String getPj_name() {
            return pj_name;
        }

        public String getCreat_time() {
            return creat_time;
        }

        /**
         * Returns the raw text rather than a boolean, so a check against "1" has to use equals and
         * allow for null.
         */
        public String getIsAccept() {
            return isAccept;
        }
    }
}
