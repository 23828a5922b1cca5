/*
 * Request for the fuzzy search of configuration history: a keyword, start and end dates, and
 * paging. The outer class has no fields; only the nested response type carries them.
 */
package obvinia.manong.com.obvinia.bean;

/**
 * 配置历史模糊查询（configRecordManage/findConfigRecordFuzzyLists）的请求：关键字、起止日期与分页
 */
public class EquipmentSeahBean {

    public static class response {
        public int user_bh;
        public String param;
        /**
         * Dates are sent as strings exactly as the caller formats them. Nothing here checks that
         * the start comes before the end.
         */
        public String start_time;
        public String end_time;
        public int page;
        public int pageSize;

        public void setUser_bh(int user_bh) {
            this.user_bh = user_bh;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
