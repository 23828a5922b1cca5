/*
 * Backend stand-in (see Backend): head configuration by scanned code,
 * installatConfigManage/headContr/headConfig/{getConfigInfo, addIrriSystemBud, addConfigInfo},
 * over the data's "nodes". A head is a node of bud_type "4" known by its dev_sn; its irrigation
 * systems are the nodes of bud_type "3" whose father_bud_bh is the head, placed around it in one
 * of eight directions (cent_point_dire 0..7: east, north-east, north, ... south-east). A system's
 * names are those its collection (NodeApi) keeps: irri_system_default_name the default name,
 * bud_name the name given here or there; value_num the backwash valve number; bud_status "1"
 * means its collection is complete. A head saved here keeps its config_user_bh; another user's
 * scan gets is_update 1 (read-only).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class HeadConfigApi {

    private static final String PATH = "installatConfigManage/headContr/headConfig/";

    private final Backend backend;

    private HeadConfigApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        HeadConfigApi api = new HeadConfigApi(backend);
        backend.route(PATH + "getConfigInfo", true, api::getConfigInfo);
        backend.route(PATH + "addIrriSystemBud", true, api::addIrriSystemBud);
        backend.route(PATH + "addConfigInfo", true, api::addConfigInfo);
    }

    /** The head of the scanned code with its placed irrigation systems; an unknown code can't be configured. */
    private Object getConfigInfo(Backend.Call call) {
        JsonObject head = head(call.str("dev_sn"));
        JsonObject row = new JsonObject();
        if (head == null) {
            row.addProperty("is_config", 1);
            return Backend.reply(1, "该设备尚未绑定首部，无法配置！", row);
        }
        row.addProperty("is_config", 0);
        row.addProperty("is_update", head.has("config_user_bh") && head.get("config_user_bh").getAsInt() != call.user_bh ? 1 : 0);
        row.addProperty("head_bud_bh", head.get("bud_bh").getAsString());
        row.addProperty("head_bud_name", head.get("bud_name").getAsString());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject system : systems(head)) {
            JsonObject item = new JsonObject();
            item.addProperty("irri_system_bud_bh", system.get("bud_bh").getAsString());
            item.add("irri_system_default_name", system.get("irri_system_default_name"));
            item.add("irri_system_bud_name", system.get("bud_name"));
            item.add("value_num", system.get("value_num"));
            item.addProperty("select", "1");
            item.addProperty("position", String.valueOf(system.get("cent_point_dire").getAsInt() + 1));
            item.addProperty("isGather", "1".equals(text(system, "bud_status")) ? "1" : "0");
            list.add(item);
        }
        row.add("irri_system_list", Backend.GSON.toJsonTree(list));
        return Backend.reply(1, "查询成功！", row);
    }

    /** Places the picked directions: a known system keeps its node, an empty bud_bh makes a new one to collect. */
    private Object addIrriSystemBud(Backend.Call call) {
        JsonObject head = backend.find("nodes", "bud_bh", call.str("bud_bh"));
        if (head == null || !"4".equals(text(head, "bud_type"))) {
            return Backend.reply(0, "首部不存在，添加失败！");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : call.body.getAsJsonArray("list")) {
            JsonObject pick = e.getAsJsonObject();
            JsonObject system = backend.find("nodes", "bud_bh", text(pick, "bud_bh"));
            if (system == null) {
                system = new JsonObject();
                system.addProperty("bud_bh", newBudBh());
                system.addProperty("bud_type", "3");
                system.addProperty("bud_name", "");
                system.addProperty("irri_system_default_name", head.get("bud_name").getAsString() + (systems(head).size() + 1) + "#灌溉系统");
                system.add("coor_x", head.get("coor_x"));
                system.add("coor_y", head.get("coor_y"));
                system.addProperty("father_bud_bh", head.get("bud_bh").getAsString());
                system.addProperty("bud_status", "2");
                system.add("son_bud_bh", new JsonArray());
                system.addProperty("value_num", 0);
                backend.table("nodes").add(system);
            } else if (!head.get("bud_bh").getAsString().equals(text(system, "father_bud_bh"))) {
                return Backend.reply(0, "灌溉系统不属于该首部，添加失败！");
            }
            system.addProperty("cent_point_dire", pick.get("cent_point_dire").getAsInt());
            JsonObject row = new JsonObject();
            row.add("bud_bh", system.get("bud_bh"));
            row.add("bud_name", system.get("bud_name"));
            row.add("cent_point_dire", system.get("cent_point_dire"));
            rows.add(row);
        }
        return Backend.reply(1, "添加成功！", rows.toArray());
    }

    /** Stores each system's name, backwash valve number and direction. */
    private Object addConfigInfo(Backend.Call call) {
        JsonObject head = head(call.str("dev_sn"));
        if (head == null || !head.get("bud_bh").getAsString().equals(call.str("head_bud_bh"))) {
            return Backend.reply(0, "首部信息有误，保存失败！");
        }
        for (JsonElement e : call.body.getAsJsonArray("irri_system_list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject system = backend.find("nodes", "bud_bh", text(item, "irri_system_bud_bh"));
            if (system == null || !head.get("bud_bh").getAsString().equals(text(system, "father_bud_bh"))) {
                return Backend.reply(0, "灌溉系统不属于该首部，保存失败！");
            }
            system.add("bud_name", item.get("irri_system_bud_name"));
            system.addProperty("value_num", item.get("value_num").getAsInt());
            system.addProperty("cent_point_dire", item.get("index").getAsInt());
        }
        head.addProperty("config_user_bh", call.user_bh);
        return Backend.reply(1, "保存成功！");
    }

    private JsonObject head(String dev_sn) {
        JsonObject head = backend.find("nodes", "dev_sn", dev_sn);
        return head != null && "4".equals(text(head, "bud_type")) ? head : null;
    }

    /** The head's irrigation systems that have a direction, in the order of the data. */
    private List<JsonObject> systems(JsonObject head) {
        List<JsonObject> systems = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("nodes")) {
            JsonObject node = e.getAsJsonObject();
            if ("3".equals(text(node, "bud_type")) && head.get("bud_bh").getAsString().equals(text(node, "father_bud_bh"))
                    && node.has("cent_point_dire")) {
                systems.add(node);
            }
        }
        return systems;
    }

    private String newBudBh() {
        long max = 0;
        for (JsonElement e : backend.table("nodes")) {
            String bh = text(e.getAsJsonObject(), "bud_bh");
            if (bh != null && bh.matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(bh));
            }
        }
        return String.valueOf(max + 1);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
