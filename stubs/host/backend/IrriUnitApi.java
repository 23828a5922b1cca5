/*
 * Backend stand-in (see Backend): the irrigation units of a head, for the head controller's
 * configuration, over the data's "irriHeads" (collected heads: bud_bh, bud_name, coor_x/coor_y,
 * main task pj_bh, organisation dep_bh, upper node up_bud_bh/up_bud_name, the most units its
 * controller takes irri_system_num, and its units: irrigation systems around it with bud_bh,
 * bud_name, coor_x/coor_y, bud_status, select "1" once bound to the head in direction
 * cent_point_dire 0..7, and the devices recorded for it) and "irriStations" (fertilizer stations:
 * stat_hb, stat_name, coor_x/coor_y). A unit's direction from the head counts from east
 * anticlockwise in eighths (position 1 east, 3 north, 5 west, 7 south). The head controller's
 * record (configRecordManage/addHeadDeviceConfigRecord, ConfigRecordApi) stores each unit's
 * name, unit number and devices here through saveUnits.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class IrriUnitApi {

    /** A head farther than this from the controller's position is not its head. */
    static final double HEAD_RADIUS_M = 1000;
    /** Fertilizer stations within this distance of the head are offered. */
    static final double STATION_RADIUS_M = 5000;
    static final String[] DEVICES = {"waterPump", "filter", "fertilizer", "value"};

    private final Backend backend;

    private IrriUnitApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        IrriUnitApi api = new IrriUnitApi(backend);
        backend.route("infoAcqu/getFirstIrriUnit/", true, api::firstIrriUnit);
        backend.route("infoAcqu/addDwBudrel", true, api::addDwBudrel);
        backend.route("installatConfigManage/findIrriUnitDetails/", true, api::irriUnitDetails);
    }

    /**
     * {latitude}/{longitude}/{user_bh}/{dev_sn}: the head at the controller's position, its units
     * with their direction and whether they are bound, and the fertilizer stations near it.
     * config_status 1 (with the message shown) when the head is not in the user's main task.
     */
    private Object firstIrriUnit(Backend.Call call) {
        double lat = Double.parseDouble(call.params[0]), lng = Double.parseDouble(call.params[1]);
        JsonObject head = null;
        for (JsonElement e : backend.table("irriHeads")) {
            JsonObject h = e.getAsJsonObject();
            if (CollectApi.distance(h, lng, lat) <= HEAD_RADIUS_M && (head == null || CollectApi.distance(h, lng, lat) < CollectApi.distance(head, lng, lat))) {
                head = h;
            }
        }
        if (head == null) {
            return Backend.reply(0, "当前位置附近未找到已采集的首部！");
        }
        JsonObject user = backend.find("users", "user_bh", call.user_bh);
        boolean mine = head.get("pj_bh").getAsString().equals(user.get("father_pj_bh").getAsString());
        JsonObject organisation = backend.find("organisations", "dep_bh", head.get("dep_bh").getAsString());
        JsonObject row = new JsonObject();
        for (String key : new String[]{"bud_bh", "bud_name", "dep_bh", "up_bud_bh", "up_bud_name", "irri_system_num"}) {
            row.add(key, head.get(key));
        }
        row.add("dep_name", organisation.get("dep_name"));
        row.addProperty("prov_city", region(organisation.get("prov_city_id").getAsInt()));
        row.addProperty("config_status", mine ? 0 : 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : units(head)) {
            JsonObject unit = e.getAsJsonObject(), item = new JsonObject();
            for (String key : new String[]{"bud_bh", "bud_name", "bud_status", "coor_x", "coor_y", "select"}) {
                item.addProperty(key, unit.get(key).getAsString());
            }
            item.addProperty("father", "1".equals(text(unit, "select")) ? head.get("bud_bh").getAsString() : "");
            item.addProperty("position", String.valueOf(direction(head, unit) + 1));
            list.add(item);
        }
        row.add("list", list);
        List<JsonObject> stations = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("irriStations")) {
            JsonObject s = e.getAsJsonObject();
            double m = CollectApi.distance(s, head.get("coor_x").getAsDouble(), head.get("coor_y").getAsDouble());
            if (m <= STATION_RADIUS_M) {
                JsonObject station = new JsonObject();
                station.add("stat_hb", s.get("stat_hb"));
                station.add("stat_name", s.get("stat_name"));
                station.addProperty("distance", Math.round(m / 10) / 100.0);
                stations.add(station);
            }
        }
        stations.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        row.add("staList", Backend.GSON.toJsonTree(stations));
        return Backend.reply(1, mine ? "查询成功！" : "该首部不属于您当前的主任务，无法配置！", row);
    }

    /** {bud_bh (head), list:[{bud_bh, cent_point_dire}]}: binds the units to the head; answers its bound units. */
    private Object addDwBudrel(Backend.Call call) {
        JsonObject head = backend.find("irriHeads", "bud_bh", call.str("bud_bh"));
        if (head == null || !call.body.has("list")) {
            return Backend.reply(0, "该首部不存在！");
        }
        JsonArray wanted = call.body.getAsJsonArray("list");
        int bound = 0;
        for (JsonElement e : units(head)) {
            boolean asked = false;
            for (JsonElement w : wanted) {
                asked |= e.getAsJsonObject().get("bud_bh").getAsString().equals(text(w.getAsJsonObject(), "bud_bh"));
            }
            bound += asked || "1".equals(text(e.getAsJsonObject(), "select")) ? 1 : 0;
        }
        if (bound > head.get("irri_system_num").getAsInt()) {
            return Backend.reply(0, "灌溉系统最多可选" + head.get("irri_system_num").getAsInt() + "个！");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : units(head)) {
            JsonObject unit = e.getAsJsonObject();
            for (JsonElement w : wanted) {
                if (unit.get("bud_bh").getAsString().equals(text(w.getAsJsonObject(), "bud_bh"))) {
                    unit.addProperty("select", "1");
                    unit.add("cent_point_dire", w.getAsJsonObject().get("cent_point_dire"));
                }
            }
            if ("1".equals(text(unit, "select"))) {
                JsonObject row = new JsonObject();
                row.add("bud_bh", unit.get("bud_bh"));
                row.add("bud_name", unit.get("bud_name"));
                row.addProperty("cent_point_dire", direction(head, unit));
                rows.add(row);
            }
        }
        return Backend.reply(1, "添加成功！", rows.toArray());
    }

    /** {lng}/{lat}/{bud_bh (head)}/{user_bh}: the head's bound units with the devices recorded for them, by unit number. */
    private Object irriUnitDetails(Backend.Call call) {
        JsonObject head = backend.find("irriHeads", "bud_bh", call.params[2]);
        if (head == null) {
            return Backend.reply(0, "该首部不存在！");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : units(head)) {
            JsonObject unit = e.getAsJsonObject();
            if ("1".equals(text(unit, "select")) && unit.has("unit_id")) {
                JsonObject item = new JsonObject();
                item.add("unit_id", unit.get("unit_id"));
                item.add("unit_name", unit.get("unit_name"));
                item.add("bud_bh", unit.get("bud_bh"));
                for (String device : DEVICES) {
                    item.add(device, unit.get(device));
                }
                list.add(item);
            }
        }
        list.sort(Comparator.comparingInt(u -> u.get("unit_id").getAsInt()));
        JsonObject answer = Backend.reply(1, "查询成功！");
        answer.add("list", Backend.GSON.toJsonTree(list));
        return answer;
    }

    /** Keeps the units of a head controller's record: unit number, name and devices, by the unit's bud_bh. */
    static void saveUnits(Backend backend, JsonObject record) {
        if (!record.has("list")) {
            return;
        }
        for (JsonElement e : record.getAsJsonArray("list")) {
            JsonObject sent = e.getAsJsonObject();
            for (JsonElement h : backend.table("irriHeads")) {
                for (JsonElement u : units(h.getAsJsonObject())) {
                    JsonObject unit = u.getAsJsonObject();
                    if (unit.get("bud_bh").getAsString().equals(text(sent, "bud_bh"))) {
                        unit.add("unit_id", sent.get("unit_id"));
                        unit.add("unit_name", sent.get("unit_name"));
                        for (String device : DEVICES) {
                            unit.add(device, sent.get(device));
                        }
                    }
                }
            }
        }
    }

    private static JsonArray units(JsonObject head) {
        return head.getAsJsonArray("units");
    }

    /** The eighth (0 east .. 7 south-east, anticlockwise) in which the unit lies from the head; a bound unit keeps its own. */
    private static int direction(JsonObject head, JsonObject unit) {
        if (unit.has("cent_point_dire")) {
            return unit.get("cent_point_dire").getAsInt();
        }
        double y = unit.get("coor_y").getAsDouble() - head.get("coor_y").getAsDouble();
        double x = (unit.get("coor_x").getAsDouble() - head.get("coor_x").getAsDouble()) * Math.cos(Math.toRadians(head.get("coor_y").getAsDouble()));
        return (int) ((Math.round(Math.toDegrees(Math.atan2(y, x)) / 45) + 8) % 8);
    }

    /** Province, city and county names down to the region. */
    private String region(int id) {
        String names = "";
        for (JsonObject r = backend.find("regions", "prov_city_id", id); r != null; r = backend.find("regions", "prov_city_id", r.get("parent_id").getAsInt())) {
            names = r.get("prov_name").getAsString() + names;
        }
        return names;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
