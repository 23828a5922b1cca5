/*
 * Backend stand-in (see Backend): task paths over the data's "tasks" (main tasks: pj_bh, pj_name,
 * creat_time, organisation dep_bh, place google_x/google_y, valve-controller count cont_num) and
 * "son_tasks" (address tasks: pj_bh, father_pj_bh, pj_name, creat_time, address range
 * start_num..stop_num, progress curr_num). Who is bound to what stays on the user record
 * (father_pj_bh, son_pj_bh, rela_status, cont_num), where the login replies read it; an address
 * task's person is the user bound to it. A main task's addresses are 1..cont_num.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class TaskApi {

    /** Main tasks farther than this from the given position are not listed. */
    static final double RADIUS_KM = 10;

    private final Backend backend;

    private TaskApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        TaskApi api = new TaskApi(backend);
        backend.route("task/getTaskList", true, api::getTaskList);
        backend.route("task/addDwProjUserF", true, api::addDwProjUserF);
        backend.route("task/relaFatherTask/", true, api::relaFatherTask);
        backend.route("task/completeFather/", true, api::completeFather);
        backend.route("task/taskSignOut", true, api::taskSignOut);
        backend.route("task/getSonTask", true, api::getSonTask);
        backend.route("task/addDwProjUserS", true, api::addDwProjUserS);
        backend.route("task/addSonTask", true, api::addSonTask);
        backend.route("task/getSonProjectinfo", true, api::getSonProjectinfo);
        backend.route("task/updateProjectinfo", true, api::updateProjectinfo);
    }

    /** The open main tasks near {google_x, google_y}, nearest first, and the user's own; isAccept "1" marks the user's. */
    private Object getTaskList(Backend.Call call) {
        String mine = user(call.user_bh).get("father_pj_bh").getAsString();
        double x = Double.parseDouble(call.str("google_x")), y = Double.parseDouble(call.str("google_y"));
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("pj_bh").getAsString().equals(mine) || km(x, y, task) <= RADIUS_KM) {
                near.add(task);
            }
        }
        near.sort(Comparator.comparingDouble(task -> km(x, y, task)));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject task : near) {
            JsonObject row = new JsonObject();
            row.add("pj_bh", task.get("pj_bh"));
            row.add("pj_name", task.get("pj_name"));
            row.add("creat_time", task.get("creat_time"));
            row.addProperty("isAccept", task.get("pj_bh").getAsString().equals(mine) ? "1" : "0");
            rows.add(row);
        }
        return Backend.reply(1, "", rows.toArray());
    }

    private Object addDwProjUserF(Backend.Call call) {
        return bind(user(call.user_bh), backend.find("tasks", "pj_bh", call.str("pj_bh")));
    }

    /** {user_bh}/{dep_bh}: binds the user to the organisation's main task. */
    private Object relaFatherTask(Backend.Call call) {
        JsonObject task = backend.find("tasks", "dep_bh", call.params[1]);
        if (task == null) {
            return Backend.reply(0, "该管理机构下暂无主任务！");
        }
        return bind(user(Integer.parseInt(call.params[0])), task);
    }

    private Object bind(JsonObject user, JsonObject task) {
        if (task == null) {
            return Backend.reply(0, "该主任务不存在！");
        }
        if (!"0".equals(user.get("father_pj_bh").getAsString())) {
            return Backend.reply(0, "您当前已存在主任务，如需申请新任务，请先退出该任务！");
        }
        user.add("father_pj_bh", task.get("pj_bh"));
        user.add("cont_num", task.get("cont_num"));
        user.addProperty("son_pj_bh", "0");
        user.addProperty("rela_status", "1");
        JsonObject row = new JsonObject();
        row.add("pj_bh", task.get("pj_bh"));
        row.add("cont_num", task.get("cont_num"));
        return Backend.reply(1, "申请任务成功！", row);
    }

    /** completeFather/{pj_bh}/{son_pj_bh}/{user_bh}: the user's part of the main task is done (rela_status "2"). */
    private Object completeFather(Backend.Call call) {
        JsonObject user = user(Integer.parseInt(call.params[2]));
        if (!user.get("father_pj_bh").getAsString().equals(call.params[0])) {
            return Backend.reply(0, "您未参与该主任务！");
        }
        user.addProperty("rela_status", "2");
        JsonObject row = new JsonObject();
        row.addProperty("rela_status", "2");
        return Backend.reply(1, "任务已完成！", row);
    }

    /** Leaves the main task and its address task, which becomes free for others. */
    private Object taskSignOut(Backend.Call call) {
        JsonObject user = user(call.user_bh);
        if (!user.get("father_pj_bh").getAsString().equals(call.str("pj_bh"))) {
            return Backend.reply(2, "您未参与该主任务，无需退出！");
        }
        user.addProperty("father_pj_bh", "0");
        user.addProperty("son_pj_bh", "0");
        user.addProperty("rela_status", "0");
        user.addProperty("cont_num", "0");
        return Backend.reply(1, "已退出任务！");
    }

    /** The address tasks of {father_pj_bh}, each with the name of the user bound to it. */
    private Object getSonTask(Backend.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : backend.table("son_tasks")) {
            JsonObject son = e.getAsJsonObject();
            if (son.get("father_pj_bh").getAsString().equals(call.str("father_pj_bh"))) {
                JsonObject row = son.deepCopy();
                JsonObject person = backend.find("users", "son_pj_bh", son.get("pj_bh").getAsString());
                row.add("full_name", person == null ? null : person.get("full_name"));
                rows.add(row);
            }
        }
        return Backend.reply(1, "", rows.toArray());
    }

    /** Takes an address task of the user's main task that nobody else holds. */
    private Object addDwProjUserS(Backend.Call call) {
        JsonObject user = user(call.user_bh);
        JsonObject son = backend.find("son_tasks", "pj_bh", call.str("pj_bh"));
        if (son == null || !son.get("father_pj_bh").getAsString().equals(user.get("father_pj_bh").getAsString())) {
            return Backend.reply(0, "该地址任务不属于您的主任务！");
        }
        JsonObject holder = backend.find("users", "son_pj_bh", call.str("pj_bh"));
        if (holder != null && holder != user) {
            return Backend.reply(0, "该地址任务已有负责人！");
        }
        user.addProperty("son_pj_bh", call.str("pj_bh"));
        return Backend.reply(1, "申请任务成功！");
    }

    /** Creates an address task start_num..stop_num inside the main task's 1..cont_num, overlapping no other, and binds the user to it. */
    private Object addSonTask(Backend.Call call) {
        JsonObject user = user(call.user_bh);
        JsonObject task = backend.find("tasks", "pj_bh", call.str("father_pj_bh"));
        if (task == null || !call.str("father_pj_bh").equals(user.get("father_pj_bh").getAsString())) {
            return Backend.reply(3, "您未参与该主任务！");
        }
        int start = call.num("start_num"), stop = call.num("stop_num");
        if (start < 1 || stop < start || stop > task.get("cont_num").getAsInt()) {
            return Backend.reply(2, "地址超出范围！");
        }
        int count = 0;
        for (JsonElement e : backend.table("son_tasks")) {
            JsonObject son = e.getAsJsonObject();
            if (!son.get("father_pj_bh").getAsString().equals(call.str("father_pj_bh"))) {
                continue;
            }
            count++;
            if (start <= son.get("stop_num").getAsInt() && son.get("start_num").getAsInt() <= stop) {
                return Backend.reply(3, "地址" + start + "-" + stop + "与地址任务“" + son.get("pj_name").getAsString() + "”重叠！");
            }
        }
        int id = backend.nextId("son_tasks", "pj_bh");
        JsonObject son = new JsonObject();
        son.addProperty("pj_bh", id);
        son.add("father_pj_bh", task.get("pj_bh"));
        son.addProperty("pj_name", task.get("pj_name").getAsString() + "-" + (count + 1));
        son.addProperty("creat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        son.addProperty("start_num", start);
        son.addProperty("stop_num", stop);
        son.addProperty("curr_num", start);
        backend.table("son_tasks").add(son);
        user.addProperty("son_pj_bh", String.valueOf(id));
        JsonObject row = new JsonObject();
        row.addProperty("son_pj_bh", id);
        return Backend.reply(1, "申请任务成功！", row);
    }

    /** An address task's range and progress. */
    private Object getSonProjectinfo(Backend.Call call) {
        JsonObject son = backend.find("son_tasks", "pj_bh", call.str("pj_bh"));
        return son == null ? Backend.reply(0, "该地址任务不存在！") : Backend.reply(1, "", son);
    }

    /** Stores an address task's progress curr_num. */
    private Object updateProjectinfo(Backend.Call call) {
        JsonObject son = backend.find("son_tasks", "pj_bh", call.str("pj_bh"));
        if (son == null) {
            return Backend.reply(0, "该地址任务不存在！");
        }
        son.addProperty("curr_num", call.num("curr_num"));
        return Backend.reply(1, "更新成功！");
    }

    private JsonObject user(int user_bh) {
        return backend.find("users", "user_bh", user_bh);
    }

    /** Distance in km between (x = longitude, y = latitude) and a main task's place. */
    private static double km(double x, double y, JsonObject task) {
        double lat1 = Math.toRadians(y), lat2 = Math.toRadians(task.get("google_y").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(task.get("google_x").getAsDouble() - x);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
