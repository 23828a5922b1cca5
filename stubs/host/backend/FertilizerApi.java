/*
 * Backend stand-in (see Backend): the fertilizer machine's basic configuration,
 * installatConfigManage/fertilizerConfig/getBasicConfig, over the data's "fertilizerHeads" (the
 * collected heads with their position, irrigation systems and fertilizer stations) and
 * "fertilizerConfigs" (the configured machines, by dev_sn).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FertilizerApi {

    /** A machine belongs to the nearest collected head within this distance. */
    static final double HEAD_RADIUS_M = 1000;

    private final Backend backend;

    private FertilizerApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        FertilizerApi api = new FertilizerApi(backend);
        backend.route("installatConfigManage/fertilizerConfig/getBasicConfig", true, api::getBasicConfig);
    }

    /** The head the machine at coor_x/coor_y stands at, and whether its dev_sn is configured. */
    private Object getBasicConfig(Backend.Call call) {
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

    /** Great-circle distance in metres between two points given as longitude, latitude. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
