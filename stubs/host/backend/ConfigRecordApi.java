/*
 * Backend stand-in (see Backend): the configuration history, configRecordManage/*, over the data's
 * "configRecords". The head controller screen (addHeadDeviceConfigRecord: irrigation units with
 * their pump, filter and fertilizer machine) and the gateway's valve screen
 * (addValueDeviceConfigRecord: one valve controller) record configurations: each device gets a
 * record of the session's user holding all its fields in a fixed order, the "before" values being
 * the "after" values of the device's last record; a device with nothing set, or whose fields didn't
 * change, gets none. The list paths page the user's records newest first, the fuzzy one narrowed
 * by keyword (name, SN, address, upper node, type) and by start and end date; the detail path
 * answers one record with the rows that changed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

class ConfigRecordApi {

    /** dev_type "1".."6" */
    private static final String[] TYPES = {"", "阀门", "阀控器", "灌溉系统", "水泵", "过滤器", "施肥机"};
    private final Backend backend;

    private ConfigRecordApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        ConfigRecordApi api = new ConfigRecordApi(backend);
        backend.route("configRecordManage/findConfigRecordLists", true, api::lists);
        backend.route("configRecordManage/findConfigRecordFuzzyLists", true, api::fuzzyLists);
        backend.route("configRecordManage/findConfigRecordDetail", true, api::detail);
        backend.route("configRecordManage/addHeadDeviceConfigRecord", true, api::addHead);
        backend.route("configRecordManage/addValueDeviceConfigRecord", true, api::addValue);
    }

    /** .../{user_bh}/{page}/{pageSize} */
    private Object lists(Backend.Call call) {
        return page(call.params[0], null, null, null, Integer.parseInt(call.params[1]), Integer.parseInt(call.params[2]));
    }

    private Object fuzzyLists(Backend.Call call) {
        return page(call.str("user_bh"), call.str("param"), call.str("start_time"), call.str("end_time"), call.num("page"), call.num("pageSize"));
    }

    private Object page(String user_bh, String param, String start, String end, int page, int pageSize) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("configRecords")) {
            JsonObject r = e.getAsJsonObject();
            String day = text(r, "record_time").substring(0, 10);
            if (user_bh.equals(text(r, "user_bh")) && (empty(param) || matches(r, param))
                    && (empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0)) {
                found.add(0, r);
            }
        }
        Collections.sort(found, (a, b) -> text(b, "record_time").compareTo(text(a, "record_time")));
        int from = (page - 1) * pageSize;
        if (page > 1 && from >= found.size()) {
            return Backend.reply(0, "没有更多配置记录了！");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : found.subList(from, Math.min(from + pageSize, found.size()))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"record_time", "dev_type", "dev_sn", "dev_addre", "dev_name"}) {
                row.add(key, r.get(key));
            }
            rows.add(row);
        }
        return Backend.reply(1, "查询成功！", rows.toArray());
    }

    private static boolean matches(JsonObject r, String param) {
        String type = text(r, "dev_type");
        for (String s : new String[]{text(r, "dev_name"), text(r, "dev_sn"), text(r, "dev_addre"), text(r, "up_dev_name"),
                type != null && type.matches("[1-6]") ? TYPES[Integer.parseInt(type)] : null}) {
            if (s != null && s.contains(param)) {
                return true;
            }
        }
        return false;
    }

    /** The record named by user, time, type, SN and address, with the rows that changed. */
    private Object detail(Backend.Call call) {
        for (JsonElement e : backend.table("configRecords")) {
            JsonObject r = e.getAsJsonObject();
            boolean same = true;
            for (String key : new String[]{"user_bh", "record_time", "dev_type", "dev_sn", "dev_addre"}) {
                same &= Objects.equals(text(r, key), call.str(key));
            }
            if (same) {
                JsonObject answer = r.deepCopy();
                JsonArray changes = new JsonArray();
                for (JsonElement row : r.getAsJsonArray("data_record")) {
                    if (!Objects.equals(text(row.getAsJsonObject(), "before_config_data"), text(row.getAsJsonObject(), "after_config_data"))) {
                        changes.add(row);
                    }
                }
                answer.add("data_record", changes);
                return Backend.reply(1, "查询成功！", answer);
            }
        }
        return Backend.reply(0, "未找到该配置记录！");
    }

    /** The head controller's irrigation units (list) with pump, filter and fertilizer machine, as the head screen sends them. */
    private Object addHead(Backend.Call call) {
        IrriUnitApi.saveUnits(backend, call.body); // the units' devices, which findIrriUnitDetails answers
        String head = call.str("equipment_id");
        String time = now();
        JsonArray units = call.body.has("list") ? call.body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement u : units) {
            JsonObject unit = u.getAsJsonObject();
            String name = text(unit, "unit_name");
            JsonObject pump = object(unit, "waterPump"), filter = object(unit, "filter"), fertilizer = object(unit, "fertilizer");
            JsonArray points = unit.has("angularPoints") && unit.get("angularPoints").isJsonArray() ? unit.getAsJsonArray("angularPoints") : new JsonArray();
            record(call, time, "3", head + "-" + text(unit, "unit_id"), null, name, head, Arrays.asList(text(unit, "bud_bh"), name,
                    join(points, "angularPoints"), join(points, "angularPointsE"), join(points, "angularPointsN"), text(object(unit, "value"), "value_num")));
            record(call, time, "4", text(pump, "pump_id"), null, text(pump, "pump_id"), name, values(pump,
                    "pump_id", "pump_type", "pump_power", "pump_flow", "pump_lift", "pump_time"));
            List<String> filterValues = values(filter, "filter_id", "filter_rank", "filter_type", "filter_flow", "filter_wash", "filter_preinstall", "filter_time");
            filterValues.set(2, join(filter, "filter_type", "filter_type1", "filter_type2", "filter_type3"));
            record(call, time, "5", text(filter, "filter_id"), null, text(filter, "filter_id"), name, filterValues);
            record(call, time, "6", text(fertilizer, "fertilizer_id"), null, text(fertilizer, "fertilizer_id"), name, values(fertilizer,
                    "fertilizer_id", "fertilizer_type", "fertilizer_speed", "fertilizer_store", "fertilizer_preparation", "fertilizer_station", "filter_time"));
        }
        return Backend.reply(1, "配置记录保存成功！");
    }

    /** One valve controller and its channels (configuration), as the gateway's valve screen sends it. */
    private Object addValue(Backend.Call call) {
        JsonObject v = call.body;
        List<String> fields = values(v, "value_control_addr", "value_control_sn", "value_control_type", "value_control_status", "irri_unit_bh",
                "coor_y", "coor_x", "altitude", "chan_num", "piping_direct", "piping_bh", "piping_no", "hose_length", "capillary_length");
        if (v.has("configuration")) {
            for (JsonElement c : v.getAsJsonArray("configuration")) {
                fields.addAll(values(c.getAsJsonObject(), "config_aisle", "chan_bud_bh", "chan_directi", "chan_positi", "chan_describe", "chan_name"));
            }
        }
        String sn = text(v, "value_control_sn");
        record(call, now(), "2", sn, text(v, "value_control_addr"), sn, text(v, "piping_bh"), fields);
        return Backend.reply(1, "配置记录保存成功！");
    }

    /**
     * A record of the device's fields in order (field i has code i+1; a valve controller's channel
     * fields repeat codes 15-20), before = the device's last record; none when nothing changed or
     * nothing besides its first field is set.
     */
    private void record(Backend.Call call, String time, String type, String sn, String addre, String name, String up, List<String> after) {
        List<String> set = new ArrayList<String>(after.subList(1, after.size()));
        set.removeAll(Arrays.asList(null, ""));
        if (empty(sn) || set.isEmpty()) {
            return;
        }
        JsonArray before = new JsonArray();
        for (JsonElement e : backend.table("configRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (type.equals(text(r, "dev_type")) && sn.equals(text(r, "dev_sn"))) {
                before = r.getAsJsonArray("data_record");
            }
        }
        JsonArray rows = new JsonArray();
        boolean changed = false;
        for (int i = 0; i < Math.max(after.size(), before.size()); i++) {
            String was = i < before.size() ? text(before.get(i).getAsJsonObject(), "after_config_data") : "";
            String now = i < after.size() && after.get(i) != null ? after.get(i) : "";
            JsonObject row = new JsonObject();
            row.addProperty("config_data_type", String.valueOf(i < 14 || !"2".equals(type) ? i + 1 : 15 + (i - 14) % 6));
            row.addProperty("before_config_data", was);
            row.addProperty("after_config_data", now);
            rows.add(row);
            changed |= !now.equals(was);
        }
        if (changed) {
            JsonObject r = new JsonObject();
            r.addProperty("user_bh", call.user_bh);
            r.addProperty("record_time", time);
            r.addProperty("dev_type", type);
            r.addProperty("dev_sn", sn);
            r.addProperty("dev_addre", addre);
            r.addProperty("dev_name", name);
            r.addProperty("up_dev_name", up);
            r.add("data_record", rows);
            backend.table("configRecords").add(r);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject object(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> values(JsonObject o, String... keys) {
        List<String> values = new ArrayList<String>();
        for (String key : keys) {
            values.add(text(o, key));
        }
        return values;
    }

    /** The non-empty values of the keys, comma-joined. */
    private static String join(JsonObject o, String... keys) {
        List<String> values = values(o, keys);
        values.removeAll(Arrays.asList(null, ""));
        return String.join(",", values);
    }

    /** The non-empty values of the key over the corner points, comma-joined. */
    private static String join(JsonArray points, String key) {
        List<String> values = new ArrayList<String>();
        for (JsonElement p : points) {
            values.add(join(p.getAsJsonObject(), key));
        }
        values.removeAll(Arrays.asList(""));
        return String.join(",", values);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
