/*
 * Holds a region lookup reply as nested lists. Each response entry names a place through four text
 * parts and three numeric codes. It also lists its management bodies in gvList and its lower
 * regions in bs. A bs entry carries a prov_city_id of the same name and int type as the one on
 * response, so the two can be compared directly.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 省市县镇及管理机构（InfoAcquThree/getProvAndCities）返回
 */
public class ProvAndCitiesBean {
    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ProvAndCitiesBean.response> getResponse() {
        return response;
    }

    public static class response {
        public String province;// 省
        public String city;// 市
        public String county;// 县
        public String town;// 镇
        /**
         * The codes are ints, so a code that is never set stays 0 rather than null, and it cannot
         * be told apart from a real zero.
         */
        public int province_bh;
        public int city_bh;
        public int county_bh;
        public int prov_city_id;
        /**
         * Both lists start as null until assigned, so check them before iterating.
         */
        public List<gvList> gvList;// 管理机构
        public List<bs> bs;// 下级地区

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getTown() {
            return town;
        }

        public int getProvince_bh() {
            return province_bh;
        }

        public int getCity_bh() {
            return city_bh;
        }

        public int getCounty_bh() {
            return county_bh;
        }

        public int getProv_city_id() {
            return prov_city_id;
        }

        public List<ProvAndCitiesBean.gvList> getGvList() {
            return gvList;
        }

        public List<ProvAndCitiesBean.bs> getBs() {
            return bs;
        }
    }

    /**
     * Holds one lower-level region: a display name and an int id. The management body ids in
     * gvList are strings, so the two kinds of id cannot be compared without conversion.
     */
    public static class bs {
        public String prov_name;// 地区名称
        public int prov_city_id;// 地区编号

        public String getProv_name() {
            return prov_name;
        }

        public int getProv_city_id() {
            return prov_city_id;
        }
    }

    /**
     * Holds one management body. Its dep_bh is text, unlike the int codes used for regions.
     */
    public static class gvList {
        public String dep_name;// 机构名称
        public String dep_bh;// 机构编号

        public String getDep_name() {
            return dep_name;
        }

        public String getDep_bh() {
            return dep_bh;
        }
    }
}
