/*
 * Models a response envelope whose records carry type, name and identifier strings, a String
 * selection value and a boolean flag. A record also serves as a Comparator over records, ranking
 * them by the numeric value of that selection string.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.Comparator;
import java.util.List;

public class FatherNodeVoGetBean {
    public int code;
    public String msg;
    public List<response> response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<FatherNodeVoGetBean.response> getResponse() {
        return response;
    }

    public void setResponse(List<FatherNodeVoGetBean.response> response) {
        this.response = response;
    }

    /**
     * Implements the raw Comparator, so any response instance, for example the first in a list,
     * can be passed to Collections.sort; compare ignores the instance's own fields.
     */
    public static class response implements Comparator {
        public String bud_type;
        public String irri_system_default_name;
        public String bud_bh;
        public String bud_name;
        public String isSele;
        public boolean isTrue;

        public String getBud_bh() {
            return bud_bh;
        }

        public void setBud_bh(String bud_bh) {
            this.bud_bh = bud_bh;
        }

        public String getBud_name() {
            return bud_name;
        }

        public void setBud_name(String bud_name) {
            this.bud_name = bud_name;
        }

        public String getBud_type() {
            return bud_type;
        }

        public void setBud_type(String bud_type) {
            this.bud_type = bud_type;
        }

        public String getIrri_system_default_name() {
            return irri_system_default_name;
        }

        public void setIrri_system_default_name(String irri_system_default_name) {
            this.irri_system_default_name = irri_system_default_name;
        }

        public boolean isTrue() {
            return isTrue;
        }

        public void setTrue(boolean aTrue) {
            isTrue = aTrue;
        }

        public String getIsSele() {
            return isSele;
        }

        public void setIsSele(String isSele) {
            this.isSele = isSele;
        }


        // Orders by isSele descending
        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast to response, so passing any other type throws
            // ClassCastException.
            FatherNodeVoGetBean.response Fres1 = (response) o1;
            FatherNodeVoGetBean.response Fres2 = (response) o2;
            // isSele is parsed with Integer.valueOf, so it must be a decimal integer string; null
            // or non-numeric text throws NumberFormatException. For example, isSele "3" against
            // "1" gives -1, so the "3" record sorts first.
            if (Integer.valueOf(Fres1.getIsSele()) > Integer.valueOf(Fres2.getIsSele()))
            {
                return -1;
            } else if (Integer.valueOf(Fres1.getIsSele()) < Integer.valueOf(Fres2.getIsSele())) {
                return 1;
            } else {
                // Equal values return 0, so a stable sort such as Collections.sort keeps those
                // records in their existing order.
                return 0;
            }
        }
    }
}
