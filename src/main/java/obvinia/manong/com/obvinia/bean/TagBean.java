/*
 * Serializable holder for a tag, an index, an isTrue flag, project and user identifiers, a
 * bud_bh/bud_name pair, the strings bud_bhs and bud_names, a nickname, isGather, a value_num count
 * and a list of cent_point_dire entries. Every other field is a String or a primitive. An instance
 * can therefore pass through Java serialization whole, as long as the List object assigned to list
 * is itself serializable.
 */
package obvinia.manong.com.obvinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder; the cent_point_dire elements of list are Serializable as well.
 */
public class TagBean implements Serializable{
    public int tag;
    public  int index;
    /**
     * isTrue is an int and isGather is a String, and nothing here limits their values. An unset
     * isTrue reads 0 and an unset isGather reads null.
     */
    public int isTrue;
    public String pj_bh;// 	项目编号
    /**
     * user_bh is a String here, but SaveWaterReservoirBean and WaterReservoirBean hold the
     * same-named field as an int. Copying between them needs a conversion such as
     * Integer.parseInt, which throws on non-numeric text.
     */
    public String user_bh;// 	用户编号
    public String bud_bh;
    public String bud_name;
    public String nick_name;// 	用户昵称
    /**
     * bud_bhs and bud_names are single strings that this class never splits or joins.
     */
    public String bud_bhs;
    public String bud_names;
    public String isGather;
    public  int value_num;// 	阀门数量

    public String getUser_bh() {
        return user_bh;
    }

    public void setUser_bh(String user_bh) {
        this.user_bh = user_bh;
    }

    public List<TagBean.cent_point_dire> list;

    public String getPj_bh() {
        return pj_bh;
    }

    public void setPj_bh(String pj_bh) {
        this.pj_bh = pj_bh;
    }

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

    public List<TagBean.cent_point_dire> getList() {
        return list;
    }

    public void setList(List<TagBean.cent_point_dire> list) {
        this.list = list;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getBud_bhs() {
        return bud_bhs;
    }

    public void setBud_bhs(String bud_bhs) {
        this.bud_bhs = bud_bhs;
    }

    public String getBud_names() {
        return bud_names;
    }

    public void setBud_names(String bud_names) {
        this.bud_names = bud_names;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getValue_num() {
        return value_num;
    }

    public void setValue_num(int value_num) {
        this.value_num = value_num;
    }

    public String getIsGather() {
        return isGather;
    }

    public void setIsGather(String isGather) {
        this.isGather = isGather;
    }



    public static class cent_point_dire implements Serializable {
        public String bud_bh;
        /**
         * The int field has the same name as its enclosing class, which Java allows because a
         * field is not a constructor. getCent_point_dire returns that int, not an instance.
         */
        public int cent_point_dire;

        public int getCent_point_dire() {
            return cent_point_dire;
        }

        public void setCent_point_dire(int cent_point_dire) {
            this.cent_point_dire = cent_point_dire;
        }

        public String getBud_bh() {
            return bud_bh;
        }

        public void setBud_bh(String bud_bh) {
            this.bud_bh = bud_bh;
        }
    }

}
