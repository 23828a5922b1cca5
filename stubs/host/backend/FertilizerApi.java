/*
 * Backend stand-in (see Backend): the fertilizer machine's configuration,
 * installatConfigManage/fertilizerConfig/ getBasicConfig, getConfigInfo, getVerificationCode and
 * addConfigInfo, over the data's "fertilizerHeads" (the collected heads with their position,
 * irrigation systems and fertilizer stations), "fertilizerConfigs" (the configured machines, by
 * dev_sn) and "potVolumes" (the tank volumes to pick from). A machine is configured once: after
 * that its configuration is read-only (is_update 1). A new fertilizer station is added with the
 * SMS code sent to its phone (the SMS gateway stand-in writes each code to the log).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class FertilizerApi {

    /** A machine belongs to the nearest collected head within this distance. */
    static final double HEAD_RADIUS_M = 1000;

    private final Backend backend;
    /** The last SMS code sent to each phone. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    private FertilizerApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        FertilizerApi api = new FertilizerApi(backend);
        backend.route("installatConfigManage/fertilizerConfig/getBasicConfig", true, api::getBasicConfig);
        backend.route("installatConfigManage/fertilizerConfig/getConfigInfo", true, api::getConfigInfo);
        backend.route("installatConfigManage/fertilizerConfig/getVerificationCode", true, api::getVerificationCode);
        backend.route("installatConfigManage/fertilizerConfig/addConfigInfo", true, api::addConfigInfo);
    }

    /** The nearest collected head within HEAD_RADIUS_M of coor_x/coor_y, or null. */
    private JsonObject headAt(Backend.Call call) {
        double x = Double.parseDouble(call.str("coor_x"));
        double y = Double.parseDouble(call.str("coor_y"));
        JsonObject head = null;
        double nearest = HEAD_RADIUS_M;
        for (JsonElement e : backend.table("fertilizerHeads")) {
            JsonObject h = e.getAsJsonObject();
            double d = metres(x, y, h.get("coor_x").getAsDouble(), h.get("coor_y").getAsDouble());
            if (d <= nearest) {
                nearest = d;
                head = h;
            }
        }
        return head;
    }

    /** The head the machine at coor_x/coor_y stands at, and whether its dev_sn is configured. */
    private Object getBasicConfig(Backend.Call call) {
        JsonObject head = headAt(call);
        JsonObject row = new JsonObject();
        row.addProperty("isHardCollect", head == null ? "0" : "1");
        row.addProperty("isIrriSystemCollect", "0");
        if (head != null) {
            JsonArray systems = head.getAsJsonArray("irri_system_list");
            row.addProperty("head_bud_bh", head.get("head_bud_bh").getAsString());
            row.addProperty("head_bud_name", head.get("head_bud_name").getAsString());
            row.addProperty("isIrriSystemCollect", systems.size() > 0 ? "1" : "0");
            row.addProperty("irri_system_default_name", head.get("head_bud_name").getAsString() + "灌溉系统" + (systems.size() + 1));
            row.add("irri_system_list", systems);
            row.add("fertilizer_stat_list", head.getAsJsonArray("fertilizer_stat_list"));
        }
        row.addProperty("config_state", backend.find("fertilizerConfigs", "dev_sn", call.str("dev_sn")) == null ? "0" : "1");
        return Backend.reply(1, "查询成功", row);
    }

    /**
     * The form of the machine dev_sn: the lists of its head (the configured one, else the one at
     * coor_x/coor_y) and the tank volumes; once configured, its saved configuration, read-only.
     */
    private Object getConfigInfo(Backend.Call call) {
        JsonObject config = backend.find("fertilizerConfigs", "dev_sn", call.str("dev_sn"));
        JsonObject head = config != null ? backend.find("fertilizerHeads", "head_bud_bh", config.get("head_bud_bh").getAsString()) : headAt(call);
        JsonObject row = new JsonObject();
        if (head == null) {
            row.addProperty("is_config", 1);
            return Backend.reply(1, "当前位置尚未采集首部固定物节点信息！", row);
        }
        JsonArray systems = head.getAsJsonArray("irri_system_list");
        row.addProperty("is_config", 0);
        row.addProperty("is_update", config == null ? 0 : 1);
        row.add("irri_system_list", systems);
        row.add("fertilizer_stat_list", head.getAsJsonArray("fertilizer_stat_list"));
        row.add("pot_volumes", backend.table("potVolumes"));
        row.add("head_bud_bh", head.get("head_bud_bh"));
        row.add("head_bud_name", head.get("head_bud_name"));
        JsonObject system = config != null ? in(systems, "irri_system_bud_bh", config.get("irri_system_bud_bh"))
                : systems.size() == 1 ? systems.get(0).getAsJsonObject() : null;
        if (system != null) {
            row.add("isGather", system.get("isGather"));
        }
        if (config != null) {
            for (String key : new String[]{"irri_system_bud_bh", "irri_system_default_name", "irri_system_bud_name"}) {
                row.add(key, system.get(key));
            }
            row.add("pot_type", config.get("pot_type"));
            row.add("pot_volume", config.get("pot_volume"));
            JsonObject station = in(head.getAsJsonArray("fertilizer_stat_list"), "fertilizer_stat_bh", config.get("fertilizer_stat_bh"));
            for (String key : new String[]{"fertilizer_stat_bh", "fertilizer_stat_name", "phone_num", "full_name"}) {
                row.add(key, station.get(key));
            }
        }
        return Backend.reply(1, "查询成功", row);
    }

    /** Sends a code to the phone of a new fertilizer station. */
    private Object getVerificationCode(Backend.Call call) {
        String phone = call.str("phone_num");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        backend.log("SMS to " + phone + ": 验证码 " + code);
        return Backend.reply(1, "验证码已发送！");
    }

    /**
     * Saves the configuration of machine dev_sn: its irrigation system (with the nickname given),
     * tank and fertilizer station; with no station picked, a new one of the head for the phone
     * whose SMS code is given.
     */
    private Object addConfigInfo(Backend.Call call) {
        if (backend.find("fertilizerConfigs", "dev_sn", call.str("dev_sn")) != null) {
            return Backend.reply(0, "该设备已配置，无法修改！");
        }
        JsonObject head = backend.find("fertilizerHeads", "head_bud_bh", call.str("head_bud_bh"));
        JsonObject system = head == null ? null : in(head.getAsJsonArray("irri_system_list"), "irri_system_bud_bh", call.body.get("irri_system_bud_bh"));
        if (system == null) {
            return Backend.reply(0, "灌溉系统不存在！");
        }
        JsonArray stations = head.getAsJsonArray("fertilizer_stat_list");
        int stationBh = call.num("fertilizer_stat_bh");
        if (stationBh == 0) {
            String phone = call.str("phone_num");
            if (!String.valueOf(codes.get(phone)).equals(call.str("verification_code"))) {
                return Backend.reply(0, "验证码错误！");
            }
            codes.remove(phone);
            for (JsonElement h : backend.table("fertilizerHeads")) {
                for (JsonElement s : h.getAsJsonObject().getAsJsonArray("fertilizer_stat_list")) {
                    stationBh = Math.max(stationBh, s.getAsJsonObject().get("fertilizer_stat_bh").getAsInt());
                }
            }
            JsonObject station = new JsonObject();
            station.addProperty("fertilizer_stat_bh", ++stationBh);
            station.addProperty("fertilizer_stat_name", head.get("head_bud_name").getAsString() + "配肥站");
            station.addProperty("full_name", "");
            station.addProperty("phone_num", phone);
            stations.add(station);
        } else if (in(stations, "fertilizer_stat_bh", call.body.get("fertilizer_stat_bh")) == null) {
            return Backend.reply(0, "配肥站不存在！");
        }
        String nickName = call.str("irri_system_bud_name");
        if (nickName != null && !nickName.isEmpty()) {
            system.addProperty("irri_system_bud_name", nickName);
        }
        JsonObject config = new JsonObject();
        for (String key : new String[]{"dev_sn", "head_bud_bh", "irri_system_bud_bh", "pot_type", "pot_volume", "pot_volume_id", "user_bh", "pj_bh", "coor_x", "coor_y"}) {
            config.add(key, call.body.get(key));
        }
        config.addProperty("fertilizer_stat_bh", stationBh);
        backend.table("fertilizerConfigs").add(config);
        return Backend.reply(1, "配置成功！");
    }

    /** The row of `rows` whose `key` holds `value`, or null. */
    static JsonObject in(JsonArray rows, String key, JsonElement value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull() && v != null && v.getAsString().equals(value.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Great-circle distance in metres between two points given as longitude, latitude. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
