/*
 * Backend stand-in (see Backend): info collection's region and node paths over the data's
 * "regions" (prov_city_id, prov_name, parent_id 0 for a province, coor_x/coor_y the centre of a
 * town), "organisations" (dep_bh, dep_name, prov_city_id of the region it manages) and "nodes"
 * (bud_bh, bud_type code 1-9, bud_name, bud_status "1" collected / "2" not yet, coor_x, coor_y,
 * pj_bh, father_bud_bh, son_bud_bh).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CollectApi {

    /** Node type codes and the names the lists show. */
    static final String[] TYPES = {"", "轮灌小区", "出地桩", "灌溉系统", "首部", "闸门", "水源", "建筑物", "管道", "渠道"};

    private final Backend backend;

    private CollectApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        CollectApi api = new CollectApi(backend);
        backend.route("InfoAcquThree/getProvAndCities", true, api::provAndCities);
        backend.route("infoAcqu/getBasicInfo", true, api::basicInfo);
    }

    /**
     * {a}/{b}/{state}/{id}/{user_bh}: state 0 locates the town nearest to (lng a, lat b) and
     * answers its region chain and the organisations managing it; 1 and 3 list the regions below
     * id (3 with id 0: the provinces); 2 lists the organisations of region id.
     */
    private Object provAndCities(Backend.Call call) {
        int state = Integer.parseInt(call.params[2]);
        int id = Integer.parseInt(call.params[3]);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> bs = new ArrayList<Map<String, Object>>();
        if (state == 0) {
            double lng = Double.parseDouble(call.params[0]), lat = Double.parseDouble(call.params[1]);
            JsonObject town = null;
            for (JsonElement e : backend.table("regions")) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("coor_x") && (town == null || distance(r, lng, lat) < distance(town, lng, lat))) {
                    town = r;
                }
            }
            if (town == null) {
                return Backend.reply(0, "未找到当前位置所在地区！");
            }
            id = town.get("prov_city_id").getAsInt();
            List<JsonObject> chain = chain(id);
            String[] names = {"province", "city", "county", "town"};
            for (int i = 0; i < chain.size() && i < names.length; i++) {
                row.put(names[i], chain.get(i).get("prov_name").getAsString());
                if (i < 3) {
                    row.put(names[i] + "_bh", chain.get(i).get("prov_city_id").getAsInt());
                }
            }
            row.put("prov_city_id", id);
        } else if (state != 2) {
            for (JsonElement e : backend.table("regions")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("parent_id").getAsInt() == id) {
                    Map<String, Object> b = new LinkedHashMap<String, Object>();
                    b.put("prov_name", r.get("prov_name").getAsString());
                    b.put("prov_city_id", r.get("prov_city_id").getAsInt());
                    bs.add(b);
                }
            }
        }
        row.put("bs", bs);
        row.put("gvList", state == 0 || state == 2 ? organisations(id) : new ArrayList<Object>());
        return Backend.reply(1, "查询成功！", row);
    }

    /** The organisations managing region id (there or above, nearest first), then those of the regions below it. */
    private List<JsonObject> organisations(int id) {
        final JsonObject region = backend.find("regions", "prov_city_id", id);
        final List<JsonObject> chain = chain(id);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("organisations")) {
            List<JsonObject> at = chain(e.getAsJsonObject().get("prov_city_id").getAsInt());
            if (!at.isEmpty() && (chain.contains(at.get(at.size() - 1)) || at.contains(region))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(o -> {
            JsonObject r = backend.find("regions", "prov_city_id", o.get("prov_city_id").getAsInt());
            return chain.contains(r) ? chain.size() - chain.indexOf(r) : 100 + chain(r.get("prov_city_id").getAsInt()).size();
        }));
        return list;
    }

    /** The regions from the province down to region id. */
    private List<JsonObject> chain(int id) {
        List<JsonObject> chain = new ArrayList<JsonObject>();
        for (JsonObject r = backend.find("regions", "prov_city_id", id); r != null; r = backend.find("regions", "prov_city_id", r.get("parent_id").getAsInt())) {
            chain.add(0, r);
        }
        return chain;
    }

    /** The nodes of a collected status within radius metres of (coor_x, coor_y), nearest first, named like content, one page. */
    private Object basicInfo(Backend.Call call) {
        final double lng = Double.parseDouble(call.str("coor_x")), lat = Double.parseDouble(call.str("coor_y"));
        String content = call.str("content");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("bud_status").getAsString().equals(call.str("bud_status")) && distance(n, lng, lat) <= call.num("radius")
                    && (content == null || n.get("bud_name").getAsString().contains(content))) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparingDouble(n -> distance(n, lng, lat)));
        int size = call.num("size"), from = (call.num("page") - 1) * size;
        List<Object> rows = new ArrayList<Object>();
        for (JsonObject n : found.subList(Math.min(Math.max(from, 0), found.size()), Math.min(Math.max(from, 0) + size, found.size()))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("bud_type", TYPES[n.get("bud_type").getAsInt()]);
            row.put("bud_bh", n.get("bud_bh").getAsString());
            row.put("bud_name", n.get("bud_name").getAsString());
            rows.add(row);
        }
        return Backend.reply(1, "查询成功！", rows.toArray());
    }

    /** Metres from a record's coor_x/coor_y to (lng, lat), on a sphere. */
    static double distance(JsonObject o, double lng, double lat) {
        double x = Math.toRadians(o.get("coor_x").getAsDouble()), y = Math.toRadians(o.get("coor_y").getAsDouble());
        double h = Math.pow(Math.sin((Math.toRadians(lat) - y) / 2), 2)
                + Math.cos(y) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((Math.toRadians(lng) - x) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
