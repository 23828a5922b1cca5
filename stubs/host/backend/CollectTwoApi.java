/*
 * Backend stand-in (see Backend): info collection of the canal parts, gate (bud_type 5), water
 * source (6), building (7) and channel (9), over the same "nodes" table as CollectApi. A get
 * answers the node of a bud_bh, or for a new one (status "0") the node of its type at the position:
 * is_exist when one there is collected already, else an uncollected one there, else a new bud_bh;
 * a save stores name, memo, isEnd, father, sons, items and points on the node and marks it
 * collected. Items a node has not saved yet come from "node_items" (bud_type, item_type,
 * item_name); "node_pictures" (bud_bh, memo = picture path, item_type, item_name) lists the
 * pictures taken of a node, whose files stubs/pictures/ holds and /growers/pictures/ serves.
 * The father/son lists answer the nodes of the types a part links to, nearest first, by page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class CollectTwoApi {

    /** A node of its type this near (m) to the position is the position's node. */
    static final double SAME_PLACE = 10;

    private final Backend backend;

    private CollectTwoApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        CollectTwoApi api = new CollectTwoApi(backend);
        String[][] parts = {{"5", "InfoAcquTwo/getGate", "InfoAcquTwo/saveGate"},
                {"6", "InfoAcquTwo/getWaterReservoir", "InfoAcquTwo/saveWaterReservoir"},
                {"7", "InfoAcquTwo/getBuilding", "InfoAcquTwo/saveBuilding"},
                {"9", "infoAcqu/getChannelVo", "infoAcqu/saveChannelVo"}};
        for (String[] part : parts) {
            backend.route(part[1], true, call -> api.get(call, part[0]));
            backend.route(part[2], true, call -> api.save(call, part[0]));
        }
        backend.route("InfoAcquTwo/getChannelFather", true, call -> api.links(call, "5", "6", "7", "9"));
        backend.route("InfoAcquTwo/getChannelSon", true, call -> api.links(call, "5", "7", "9"));
        for (String path : new String[]{"getWaterFather", "getGateFather", "getGateSon", "getBuildingSonFather"}) {
            backend.route("InfoAcquTwo/" + path, true, call -> api.links(call, "9"));
        }
        backend.route("/growers/pictures/", false, call -> Files.readAllBytes(Paths.get("stubs/pictures", Paths.get(call.rest).getFileName().toString())));
    }

    private Object get(Backend.Call call, String type) {
        JsonObject node = null;
        if ("0".equals(call.str("status"))) {
            double lng = Double.parseDouble(call.str("coor_x")), lat = Double.parseDouble(call.str("coor_y"));
            for (JsonElement e : backend.table("nodes")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("bud_type").getAsString().equals(type) && CollectApi.distance(n, lng, lat) < SAME_PLACE) {
                    node = n;
                }
            }
            if (node != null && "1".equals(node.get("bud_status").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("is_exist", 1);
                return Backend.reply(1, "查询成功！", row);
            }
        } else {
            node = backend.find("nodes", "bud_bh", call.str("bud_bh"));
            if (node == null || !node.get("bud_type").getAsString().equals(type)) {
                return Backend.reply(0, "未找到该节点！");
            }
        }
        if (node == null) {
            node = new JsonObject();
            node.addProperty("bud_bh", String.format("N%03d", newNumber()));
        }
        JsonObject row = new JsonObject();
        row.addProperty("is_exist", 0);
        row.addProperty("is_update", node.has("user_bh") && node.get("user_bh").getAsInt() != call.user_bh ? 1 : 0);
        for (String key : new String[]{"bud_bh", "bud_name", "bud_memo", "bud_status", "isEnd"}) {
            row.add(key, node.get(key));
        }
        JsonObject father = backend.find("nodes", "bud_bh", string(node, "father_bud_bh"));
        if (father != null) {
            row.add("up_bud_bh", father.get("bud_bh"));
            row.add("up_bud_name", father.get("bud_name"));
        }
        JsonArray sonbudList = new JsonArray();
        List<String> names = new ArrayList<String>();
        if (node.has("son_bud_bh")) {
            for (JsonElement bh : node.getAsJsonArray("son_bud_bh")) {
                JsonObject son = backend.find("nodes", "bud_bh", bh.getAsString());
                JsonObject s = new JsonObject();
                s.add("bud_bh", bh);
                sonbudList.add(s);
                names.add(son == null ? "" : son.get("bud_name").getAsString());
            }
        }
        row.add("sonbudList", sonbudList);
        row.addProperty("son_bud_name", String.join("、", names));
        if (node.has("itemList")) {
            row.add("itemList", node.get("itemList"));
        } else {
            JsonArray items = new JsonArray();
            for (JsonElement e : backend.table("node_items")) {
                if (e.getAsJsonObject().get("bud_type").getAsString().equals(type)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.remove("bud_type");
                    item.addProperty("memo", "");
                    items.add(item);
                }
            }
            row.add("itemList", items);
        }
        row.add("nodeList", node.has("nodeList") ? node.get("nodeList") : new JsonArray());
        JsonArray pictures = new JsonArray();
        for (JsonElement e : backend.table("node_pictures")) {
            if (e.getAsJsonObject().get("bud_bh").getAsString().equals(node.get("bud_bh").getAsString())) {
                JsonObject picture = e.getAsJsonObject().deepCopy();
                picture.remove("bud_bh");
                pictures.add(picture);
            }
        }
        row.add("itemPicList", pictures);
        return Backend.reply(1, "查询成功！", row);
    }

    private Object save(Backend.Call call, String type) {
        JsonArray points = call.body.has("nodeList") ? call.body.getAsJsonArray("nodeList") : new JsonArray();
        String bud_bh = call.str("bud_bh");
        if (bud_bh == null || points.size() == 0) {
            return Backend.reply(0, "保存失败，缺少节点编号或坐标！");
        }
        JsonObject node = backend.find("nodes", "bud_bh", bud_bh);
        if (node == null) {
            node = new JsonObject();
            node.addProperty("bud_bh", bud_bh);
            node.addProperty("bud_type", type);
            backend.table("nodes").add(node);
        }
        node.addProperty("bud_name", call.str("bud_name"));
        node.addProperty("bud_status", "1");
        JsonObject first = points.get(0).getAsJsonObject();
        node.add("coor_x", first.get("coor_x"));
        node.add("coor_y", first.get("coor_y"));
        node.addProperty("pj_bh", call.str("pj_bh"));
        String father = call.str("father_bud_bh");
        node.addProperty("father_bud_bh", father == null ? "" : father);
        node.add("son_bud_bh", call.body.has("sonList") && call.body.get("sonList").isJsonArray() ? call.body.get("sonList") : new JsonArray());
        node.add("itemList", call.body.get("itemList"));
        node.add("nodeList", points);
        node.addProperty("user_bh", call.user_bh);
        for (String key : new String[]{"bud_memo", "isEnd"}) {
            if (call.body.has(key)) {
                node.add(key, call.body.get(key));
            }
        }
        return Backend.reply(1, "保存成功！");
    }

    /** {bud_bh, lngX, latY, page, size, content?}: the nodes of the types, but bud_bh, nearest first, named like content. */
    private Object links(Backend.Call call, String... types) {
        double lng = Double.parseDouble(call.str("lngX")), lat = Double.parseDouble(call.str("latY"));
        String content = call.str("content");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (Arrays.asList(types).contains(n.get("bud_type").getAsString()) && !n.get("bud_bh").getAsString().equals(call.str("bud_bh"))
                    && (content == null || n.get("bud_name").getAsString().contains(content))) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparingDouble(n -> CollectApi.distance(n, lng, lat)));
        int size = call.num("size"), from = Math.max(call.num("page") - 1, 0) * size;
        List<Object> rows = new ArrayList<Object>();
        for (JsonObject n : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JsonObject row = new JsonObject();
            row.add("bud_bh", n.get("bud_bh"));
            row.add("bud_name", n.get("bud_name"));
            rows.add(row);
        }
        return Backend.reply(1, "查询成功！", rows.toArray());
    }

    private int newNumber() {
        int max = 0;
        for (JsonElement e : backend.table("nodes")) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("bud_bh").getAsString().replaceAll("\\D", "")));
        }
        return max + 1;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
