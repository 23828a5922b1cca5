/*
 * Backend stand-in (see Backend): collecting one node of the data's "nodes" table (see CollectApi):
 * a head or irrigation system (infoAcqu/getCollFirstInfo, saveFirstInfo), a pipeline
 * (infoAcqu/getPipeInfoVo, savePipeInfo) and a pile (InfoAcquTwo/getGroundPile, saveGroundPile,
 * which the app asks for under rest//), and the nodes near a position that may be a node's father
 * or sons (infoAcqu/getFatherNodeVo, getSonNodeVo). A saved node is collected (bud_status "1") and
 * keeps what the screen sent: name, father, sons, points (nodeList), items (itemList), area,
 * irrigation-system count and default name, head coordinate, the user who saved it; its
 * coor_x/coor_y are the head coordinate or its first point.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class NodeApi {

    /** The father types of each type code (index, see CollectApi.TYPES); a type's sons are the types it is a father type of. */
    static final int[][] FATHERS = {{}, {2}, {8}, {4}, {6}, {9}, {}, {9}, {3, 8}, {6, 9}};
    /** A new node this close to one of its type already collected there is refused (is_exist). */
    static final double SAME_PLACE_M = 10;
    /** Fathers and sons are looked for this far from the given position. */
    static final double RANGE_M = 10000;

    private final Backend backend;

    private NodeApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        NodeApi api = new NodeApi(backend);
        backend.route("infoAcqu/getCollFirstInfo", true, api::get);
        backend.route("infoAcqu/getPipeInfoVo", true, api::get);
        backend.route("/InfoAcquTwo/getGroundPile", true, api::get);
        backend.route("infoAcqu/saveFirstInfo", true, api::save);
        backend.route("infoAcqu/savePipeInfo", true, api::save);
        backend.route("/InfoAcquTwo/saveGroundPile", true, api::save);
        backend.route("infoAcqu/getFatherNodeVo", true, call -> api.related(call, true));
        backend.route("infoAcqu/getSonNodeVo", true, call -> api.related(call, false));
    }

    /** A type code, or the name the lists show; 0 when neither. */
    static int type(String budType) {
        if (budType != null && budType.matches("\\d")) {
            return Integer.parseInt(budType);
        }
        return Math.max(0, Arrays.asList(CollectApi.TYPES).indexOf(budType));
    }

    /**
     * status "0": a new node of bud_type at (coor_x, coor_y), numbered but not stored until saved
     * (is_exist 1 if one of its type is already there); otherwise node bud_bh as stored, with its
     * father's and sons' names; is_update 1 when another user saved it.
     */
    private Object get(Backend.Call call) {
        JsonObject row = new JsonObject();
        if ("0".equals(call.str("status"))) {
            double x = Double.parseDouble(call.str("coor_x")), y = Double.parseDouble(call.str("coor_y"));
            int max = 0;
            for (JsonElement e : backend.table("nodes")) {
                JsonObject n = e.getAsJsonObject();
                if (type(n.get("bud_type").getAsString()) == type(call.str("bud_type")) && CollectApi.distance(n, x, y) < SAME_PLACE_M) {
                    row.addProperty("is_exist", 1);
                    return Backend.reply(1, "查询成功！", row);
                }
                String bh = n.get("bud_bh").getAsString();
                max = bh.matches("N\\d+") ? Math.max(max, Integer.parseInt(bh.substring(1))) : max;
            }
            row.addProperty("bud_bh", String.format("N%03d", max + 1));
            return Backend.reply(1, "查询成功！", row);
        }
        JsonObject node = backend.find("nodes", "bud_bh", call.str("bud_bh"));
        if (node == null) {
            return Backend.reply(0, "未找到该节点！");
        }
        for (String key : new String[]{"bud_bh", "bud_name", "bud_status", "irri_system_num", "head_control_x", "head_control_y",
                "irri_system_default_name", "contr_area", "nodeList", "itemList"}) {
            if (node.has(key)) {
                row.add(key, node.get(key));
            }
        }
        row.addProperty("is_update", node.has("user_bh") && node.get("user_bh").getAsInt() != call.user_bh ? 1 : 0);
        JsonObject father = backend.find("nodes", "bud_bh", node.get("father_bud_bh").getAsString());
        if (father != null) {
            row.add("up_bud_bh", father.get("bud_bh"));
            row.add("up_bud_name", father.get("bud_name"));
        }
        JsonArray sons = new JsonArray();
        List<String> names = new ArrayList<String>();
        for (JsonElement bh : node.getAsJsonArray("son_bud_bh")) {
            JsonObject son = backend.find("nodes", "bud_bh", bh.getAsString());
            if (son != null) {
                JsonObject s = new JsonObject();
                s.add("bud_bh", son.get("bud_bh"));
                sons.add(s);
                names.add(son.get("bud_name").getAsString());
            }
        }
        row.add("sonbudList", sons);
        row.addProperty("son_bud_name", String.join("、", names));
        return Backend.reply(1, "查询成功！", row);
    }

    /** Stores the node bud_bh (a new one if it isn't there) as collected, with what the body holds. */
    private Object save(Backend.Call call) {
        JsonObject body = call.body;
        JsonArray points = body.has("nodeList") ? body.getAsJsonArray("nodeList") : new JsonArray();
        double headX = body.has("head_control_x") ? body.get("head_control_x").getAsDouble() : 0;
        JsonObject node = backend.find("nodes", "bud_bh", call.str("bud_bh"));
        if (call.str("bud_bh") == null || node == null && headX == 0 && points.size() == 0) {
            return Backend.reply(0, "节点编号或坐标不可为空！");
        }
        if (node == null) {
            node = new JsonObject();
            node.addProperty("bud_bh", call.str("bud_bh"));
            backend.table("nodes").add(node);
        }
        node.addProperty("bud_type", String.valueOf(type(call.str("bud_type"))));
        node.addProperty("bud_name", call.str("bud_name"));
        node.addProperty("bud_status", "1");
        node.addProperty("pj_bh", call.str("pj_bh"));
        node.addProperty("father_bud_bh", call.str("father_bud_bh") == null ? "" : call.str("father_bud_bh"));
        node.add("son_bud_bh", body.has("sonList") ? body.get("sonList") : new JsonArray());
        node.addProperty("user_bh", call.user_bh);
        for (String key : new String[]{"nodeList", "itemList", "contr_area", "irri_system_num", "head_control_x", "head_control_y", "irri_system_default_name"}) {
            if (body.has(key)) {
                node.add(key, body.get(key));
            }
        }
                if (headX != 0) {
            node.addProperty("coor_x", headX);
            node.addProperty("coor_y", body.get("head_control_y").getAsDouble());
        } else if (points.size() > 0) {
            node.add("coor_x", points.get(0).getAsJsonObject().get("coor_x"));
            node.add("coor_y", points.get(0).getAsJsonObject().get("coor_y"));
        }
        return Backend.reply(1, "保存成功！");
    }

    /**
     * The nodes within RANGE_M of (lngX, latY), nearest first, other than bud_bh, whose type is a
     * father type of bud_type (fathers: all, a head with the default name of its next irrigation
     * system) or has bud_type among its father types (sons: page by page).
     */
    private Object related(Backend.Call call, boolean fathers) {
        final double x = Double.parseDouble(call.str("lngX")), y = Double.parseDouble(call.str("latY"));
        int type = type(call.str("bud_type"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("nodes")) {
            JsonObject n = e.getAsJsonObject();
            int t = type(n.get("bud_type").getAsString());
            boolean related = fathers ? contains(FATHERS[type], t) : contains(FATHERS[t], type);
            if (related && !n.get("bud_bh").getAsString().equals(call.str("bud_bh")) && CollectApi.distance(n, x, y) <= RANGE_M) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparingDouble(n -> CollectApi.distance(n, x, y)));
        if (!fathers) {
            int size = call.num("size"), from = Math.min(Math.max(call.num("page") - 1, 0) * size, found.size());
            found = found.subList(from, Math.min(from + size, found.size()));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject n : found) {
            JsonObject row = new JsonObject();
            row.add("bud_bh", n.get("bud_bh"));
            row.add("bud_name", n.get("bud_name"));
            row.addProperty("bud_type", CollectApi.TYPES[type(n.get("bud_type").getAsString())]);
            if (type(n.get("bud_type").getAsString()) == 4) {
                int systems = 1;
                for (JsonElement e : backend.table("nodes")) {
                    JsonObject s = e.getAsJsonObject();
                    systems += type(s.get("bud_type").getAsString()) == 3 && n.get("bud_bh").equals(s.get("father_bud_bh")) ? 1 : 0;
                }
                row.addProperty("irri_system_default_name", n.get("bud_name").getAsString() + "灌溉系统" + systems);
            }
            rows.add(row);
        }
        return Backend.reply(1, "查询成功！", rows.toArray());
    }

    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
