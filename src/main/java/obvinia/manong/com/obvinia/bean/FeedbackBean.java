/*
 * Holds one feedback exchange on a single object. The three setters fill the request fields sw_bh,
 * user_bh and feedback_content, and code and msg from the reply are read back through getters that
 * have no matching setters.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 意见反馈（softCommonManage/addSoftFeedback）：请求 {sw_bh,user_bh,feedback_content}，返回 {code,msg}
 */
public class FeedbackBean {

    public int code;
    public String msg;
    public String sw_bh;
    /**
     * Being an int, it stays 0 until setUser_bh is called, unlike the string fields, which stay
     * null.
     */
    public int user_bh;
    public String feedback_content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setSw_bh(String sw_bh) {
        this.sw_bh = sw_bh;
    }

    public void setUser_bh(int user_bh) {
        this.user_bh = user_bh;
    }

    public void setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
    }
}
