/*
 * Backend stand-in (see Backend): the pipelines a valve controller may be configured on, for the
 * gateway's valve screen (InfoAcquThree/getPipeNum/{longitude}/{latitude}/{user_bh}/{son_pj_bh}):
 * the collected pipelines (bud_type "8" of the data's "nodes") within PIPE_RADIUS_M of the
 * controller's position, nearest first, with their hose and capillary lengths and channel count
 * as collected (water_belt_l, capillary_l, passageway_n); config_status 1, and the message the
 * screen shows before it closes, for a pipeline outside the session user's main task. The screen's
 * record of the configuration is ConfigRecordApi's addValueDeviceConfigRecord.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ValveConfigApi {

    /** A pipeline farther than this from the controller is not its pipeline. */
    static final double PIPE_RADIUS_M = 1000;

    private final Backend backend;

    private ValveConfigApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        backend.route("InfoAcquThree/getPipeNum/", true, new ValveConfigApi(backend)::pipeNum);
    }

    private Object pipeNum(Backend.Call call) {
        double lng = Double.parseDouble(call.params[0]), lat = Double.parseDouble(call.params[1]);
        List<JsonObject> pipes = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (NodeApi.type(n.get("bud_type").getAsString()) == 8 && n.has("coor_x") && CollectApi.distance(n, lng, lat) <= PIPE_RADIUS_M) {
                pipes.add(n);
            }
        }
        if (pipes.isEmpty()) {
            return Backend.reply(0, "当前位置附近未找到已采集的管道！");
        }
        pipes.sort(Comparator.comparingDouble(n -> CollectApi.distance(n, lng, lat)));
        String task = backend.find("users", "user_bh", call.user_bh).get("father_pj_bh").getAsString();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject pipe : pipes) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"bud_bh", "bud_name", "water_belt_l", "capillary_l", "passageway_n"}) {
                row.add(key, pipe.get(key));
            }
            row.addProperty("config_status", task.equals(pipe.get("pj_bh").getAsString()) ? 0 : 1);
            rows.add(row);
        }
        return Backend.reply(1, rows.get(0).get("config_status").getAsInt() == 0 ? "查询成功！" : "该管道不属于您当前的主任务，无法配置！", rows.toArray());
    }
}
