/*
 * Holds a device-detail result: a code and message, identifying fields such as dep_bh,
 * equipment_id, pj_bh and user_bh, a coordinate pair, and a list of response entries. Each entry
 * bundles one waterPump, one filter, one fertilizer, one value and a list of angularPoint items.
 * The same four node types also appear as top-level lists, and these are separate fields with no
 * code keeping them in step with the per-entry nodes. Every field is public and every accessor
 * just reads or writes it, with no checks or copies. Unlike FirstIrriUnitBean, neither this class
 * nor its nested classes implement Serializable.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/*
 *设备详情接口
 */

public class IrriGateParticularsBean {

    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    public int code;
    public String msg;
    public String dep_bh;
    public String equipment_id;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 rather than null, and nothing here
     * lets a caller tell an absent value from a real zero.
     */
    public double coor_x;
    public double coor_y;
    public String pj_bh;
    /**
     * Boxed Integer, so it stays null until set; unboxing getUser_bh() into an int while it is
     * null throws NullPointerException.
     */
    public Integer user_bh;

    /**
     * These four lists have no getters or setters and are reachable only through the public
     * fields. They start null and are independent of the single waterPump, filter, fertilizer and
     * value held in each response entry.
     */
    public List<waterPump> waterPumps;
    public List<filter> filters;
    public List<fertilizer> fertilizers;
    public List<value> values;

    public Integer getUser_bh() {
        return user_bh;
    }

    public void setUser_bh(Integer user_bh) {
        this.user_bh = user_bh;
    }

    public String getPj_bh() {
        return pj_bh;
    }

    public void setPj_bh(String pj_bh) {
        this.pj_bh = pj_bh;
    }

    public String getDep_bh() {
        return dep_bh;
    }

    public void setDep_bh(String dep_bh) {
        this.dep_bh = dep_bh;
    }

    public double getCoor_x() {
        return coor_x;
    }

    public void setCoor_x(double coor_x) {
        this.coor_x = coor_x;
    }

    public double getCoor_y() {
        return coor_y;
    }

    public void setCoor_y(double coor_y) {
        this.coor_y = coor_y;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    /**
     * Declared after several methods, which Java allows because a field's position in the source
     * does not limit where it may be used; it holds the response entries and starts null.
     */
    public List<response> list;

    public List<response> getList() {
        return list;
    }

    public void setList(List<response> list) {
        this.list = list;
    }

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

    /**
     * One entry of list. Any of its single node fields may be null when that node was never set,
     * so callers should check before reading through them.
     */
    public static class response {

        public String dev_bh;
        public Integer unit_id;
        public String unit_name;
        public String bud_bh;
        /**
         * Plain int flag that reads 0 when unset; nothing here limits it to particular values.
         */
        public int isRead;
        /**
         * Field names match their class names. Where a bare name such as value appears in an
         * expression, Java takes it as the field, not the class.
         */
        public waterPump waterPump;
        public filter filter;
        public fertilizer fertilizer;
        /**
         * List of corner points for this entry; it starts null, and setAngularPoints stores the
         * given reference as is.
         */
        public List<angularPoint> angularPoints;
        public value value;

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getDev_bh() {
            return dev_bh;
        }

        public void setDev_bh(String dev_bh) {
            this.dev_bh = dev_bh;
        }

        public Integer getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(Integer unit_id) {
            this.unit_id = unit_id;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getBud_bh() {
            return bud_bh;
        }

        public void setBud_bh(String bud_bh) {
            this.bud_bh = bud_bh;
        }

        public List<angularPoint> getAngularPoints() {
            return angularPoints;
        }

        public void setAngularPoints(List<angularPoint> angularPoints) {
            this.angularPoints = angularPoints;
        }

        public waterPump getWaterPump() {
            return waterPump;
        }

        public void setWaterPump(waterPump waterPump) {
            this.waterPump = waterPump;
        }

        public filter getFilter() {
            return filter;
        }

        public void setFilter(filter filter) {
            this.filter = filter;
        }

        public fertilizer getFertilizer() {
            return fertilizer;
        }

        public void setFertilizer(fertilizer fertilizer) {
            this.fertilizer = fertilizer;
        }

        public value getValue() {
            return value;
        }

        public void setValue(value value) {
            this.value = value;
        }
    }

    /**
     * Node holding a type and a number, both as String, so any arithmetic on value_num needs
     * parsing by the caller.
     */
    public static class value {

        public String value_type;
        public String value_num;


        public String getValue_type() {
            return value_type;
        }

        public void setValue_type(String value_type) {
            this.value_type = value_type;
        }

        public String getValue_num() {
            return value_num;
        }

        public void setValue_num(String value_num) {
            this.value_num = value_num;
        }
    }

//水泵节点

    public static class waterPump {

        /**
         * Every pump attribute is a String, so no number format or unit is enforced here.
         */
        public String dev_bh;
        public String pump_id;
        public String pump_type;
        public String pump_power;
        public String pump_flow;
        public String pump_lift;
        public String pump_time;

        public String getDev_bh() {
            return dev_bh;
        }

        public void setDev_bh(String dev_bh) {
            this.dev_bh = dev_bh;
        }

        public String getPump_id() {
            return pump_id;
        }

        public void setPump_id(String pump_id) {
            this.pump_id = pump_id;
        }

        public String getPump_type() {
            return pump_type;
        }

        public void setPump_type(String pump_type) {
            this.pump_type = pump_type;
        }

        public String getPump_power() {
            return pump_power;
        }

        public void setPump_power(String pump_power) {
            this.pump_power = pump_power;
        }

        public String getPump_flow() {
            return pump_flow;
        }

        public void setPump_flow(String pump_flow) {
            this.pump_flow = pump_flow;
        }

        public String getPump_lift() {
            return pump_lift;
        }

        public void setPump_lift(String pump_lift) {
            this.pump_lift = pump_lift;
        }

        public String getPump_time() {
            return pump_time;
        }

        public void setPump_time(String pump_time) {
            this.pump_time = pump_time;
        }
    }

//过滤器节点

    public static class filter {

        /**
         * Eleven String fields with no checks. filter_type, filter_type1, filter_type2 and
         * filter_type3 are four separate fields, so setting one leaves the others unchanged.
         */
        public String dev_bh;
        public String filter_id;
        public String filter_rank;
        public String filter_type;
        public String filter_time;
        public String filter_type1;
        public String filter_type2;
        public String filter_type3;
        public String filter_flow;
        public String filter_wash;
        public String filter_preinstall;

        public String getDev_bh() {
            return dev_bh;
        }

        public void setDev_bh(String dev_bh) {
            this.dev_bh = dev_bh;
        }

        public String getFilter_id() {
            return filter_id;
        }

        public void setFilter_id(String filter_id) {
            this.filter_id = filter_id;
        }

        public String getFilter_rank() {
            return filter_rank;
        }

        public void setFilter_rank(String filter_rank) {
            this.filter_rank = filter_rank;
        }

        public String getFilter_type() {
            return filter_type;
        }

        public void setFilter_type(String filter_type) {
            this.filter_type = filter_type;
        }

        public String getFilter_type1() {
            return filter_type1;
        }

        public void setFilter_type1(String filter_type1) {
            this.filter_type1 = filter_type1;
        }

        public String getFilter_type2() {
            return filter_type2;
        }

        public void setFilter_type2(String filter_type2) {
            this.filter_type2 = filter_type2;
        }

        public String getFilter_type3() {
            return filter_type3;
        }

        public void setFilter_type3(String filter_type3) {
            this.filter_type3 = filter_type3;
        }

        public String getFilter_flow() {
            return filter_flow;
        }

        public void setFilter_flow(String filter_flow) {
            this.filter_flow = filter_flow;
        }

        public String getFilter_wash() {
            return filter_wash;
        }

        public void setFilter_wash(String filter_wash) {
            this.filter_wash = filter_wash;
        }

        public String getFilter_preinstall() {
            return filter_preinstall;
        }

        public void setFilter_preinstall(String filter_preinstall) {
            this.filter_preinstall = filter_preinstall;
        }

        public String getFilter_time() {
            return filter_time;
        }

        public void setFilter_time(String filter_time) {
            this.filter_time = filter_time;
        }
    }


    //施肥器节点
    public static class fertilizer {

        /**
         * All fields are String. filter_time here belongs to the fertilizer node itself and is not
         * linked to the filter_time of the filter node.
         */
        public String dev_bh;
        public String fertilizer_id;
        public String fertilizer_preparation;
        public String fertilizer_store;
        public String fertilizer_type;
        public String fertilizer_speed;
        public String fertilizer_station;
        public String filter_time;

        public String getDev_bh() {
            return dev_bh;
        }

        public void setDev_bh(String dev_bh) {
            this.dev_bh = dev_bh;
        }

        public String getFertilizer_station() {
            return fertilizer_station;
        }

        public void setFertilizer_station(String fertilizer_station) {
            this.fertilizer_station = fertilizer_station;
        }

        public String getFertilizer_id() {
            return fertilizer_id;
        }

        public void setFertilizer_id(String fertilizer_id) {
            this.fertilizer_id = fertilizer_id;
        }


        public String getFertilizer_type() {
            return fertilizer_type;
        }

        public void setFertilizer_type(String fertilizer_type) {
            this.fertilizer_type = fertilizer_type;
        }

        public String getFertilizer_speed() {
            return fertilizer_speed;
        }

        public void setFertilizer_speed(String fertilizer_speed) {
            this.fertilizer_speed = fertilizer_speed;
        }

        public String getFertilizer_store() {
            return fertilizer_store;
        }

        public void setFertilizer_store(String fertilizer_store) {
            this.fertilizer_store = fertilizer_store;
        }

        public String getFertilizer_preparation() {
            return fertilizer_preparation;
        }

        public void setFertilizer_preparation(String fertilizer_preparation) {
            this.fertilizer_preparation = fertilizer_preparation;
        }

        public String getFilter_time() {
            return filter_time;
        }

        public void setFilter_time(String filter_time) {
            this.filter_time = filter_time;
        }
    }

    /**
     * One corner point of an entry; all three parts are Strings, and none is parsed or checked
     * here.
     */
    public static class angularPoint {

        public String angularPoints;
        public String angularPointsE;
        public String angularPointsN;

        public String getAngularPoints() {
            return angularPoints;
        }

        public void setAngularPoints(String angularPoints) {
            this.angularPoints = angularPoints;
        }

        public String getAngularPointsE() {
            return angularPointsE;
        }

        public void setAngularPointsE(String angularPointsE) {
            this.angularPointsE = angularPointsE;
        }

        public String getAngularPointsN() {
            return angularPointsN;
        }

        public void setAngularPointsN(String angularPointsN) {
            this.angularPointsN = angularPointsN;
        }
    }
}
