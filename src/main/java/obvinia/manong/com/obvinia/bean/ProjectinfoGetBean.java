/*
 * Holds a reply whose code and msg carry the outcome. response is typed as a list of field-less
 * entries, so whatever each entry carries is not kept anywhere.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 更新项目进度（task/updateProjectinfo）等接口的返回，调用处只读 code 与 msg
 */
public class ProjectinfoGetBean {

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
     * 返回列表的条目，调用处不读取其内容
     */
    public static class response {
    }
}
