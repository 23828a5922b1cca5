/*
 * Holds the reply for linking a main task: code and msg give the status, and each response row
 * carries the task's pj_bh and its controller count as text, which must be parsed before counting.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 关联机构主任务（task/relaFatherTask）返回
 */
public class RelaFatherTaskBean {
    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RelaFatherTaskBean.response> getResponse() {
        return response;
    }

    public static class response {
        public String pj_bh;// 主任务编号
        public String cont_num;// 控制器数量

        public String getPj_bh() {
            return pj_bh;
        }

        public String getCont_num() {
            return cont_num;
        }
    }
}
