/*
 * One cell of the node-type grid, holding the type label that BasicsInfoCollectAdapter shows.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 基础信息采集页面的节点类型（首部、灌溉系统……）
 */
public class BasicsInfoCollectBean {
    public String type;// 类型名称

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
