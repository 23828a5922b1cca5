/*
 * Stand-in for the growers' REST backend, which can't be had here: a small HTTP server on
 * 127.0.0.1:8088 (stubs/hosts points the app's *.example hosts at it). It answers the
 * growers/rest paths the app calls from its own in-memory data, seeded from a JSON data file
 * (stubs/data.json), and stores what the app saves. Sessions are real: code-1 replies of user/*
 * set a cookie, and any other path answers code -2 to an unknown one. The SMS gateway is a line
 * in its log. Each area's paths are registered by a class of its own (UserApi, ...).
 *
 * Alone: java -Djdk.net.hosts.file=stubs/hosts -cp <test classpath> backend.Backend stubs/data.json
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Backend {

    public static final int PORT = 8088;
    public static final String REST = "/growers/rest/";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One path of the API: answers a call with an object that becomes the JSON reply, HTML text or PNG bytes. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: the path below the route's prefix, the JSON body, the query and the session's user. */
    public static class Call {
        public String rest;
        public String[] params;
        public JsonObject body;
        public Map<String, String> query = new HashMap<String, String>();
        public Integer user_bh;
        public String session;
        public String setCookie;

        public String str(String key) {
            JsonElement e = body == null ? null : body.get(key);
            return e == null || e.isJsonNull() ? query.get(key) : e.getAsString();
        }

        public int num(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        }
    }

    private static Backend running;

    private final String dataFile;
    public JsonObject data;
    private final TreeMap<String, Route> routes = new TreeMap<String, Route>();
    private final List<String> open = new ArrayList<String>();
    public final Map<String, Integer> sessions = new HashMap<String, Integer>();
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public Backend(String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        UserApi.register(this);
        SoftApi.register(this);
        TaskApi.register(this);
        ConfigRecordApi.register(this);
        CollectApi.register(this);
        NodeApi.register(this);
        CollectTwoApi.register(this);
        FertilizerApi.register(this);
        HeadConfigApi.register(this);
        IrriUnitApi.register(this);
        ValveConfigApi.register(this);
    }

    /** The server of this JVM, started on first use with stubs/data.json. */
    public static synchronized Backend get() throws IOException {
        if (running == null) {
            running = new Backend("stubs/data.json");
            running.start();
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        new Backend(args.length > 0 ? args[0] : "stubs/data.json").start();
        System.out.println("backend stand-in on http://" + InetAddress.getByName("app.example").getHostAddress() + ":" + PORT + REST);
    }

    /** Back to the data file's contents, with no sessions. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        sessions.clear();
        log.clear();
    }

    public void start() throws IOException {
        // the address stubs/hosts gives the app's hosts
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Registers a path prefix below growers/rest/; open paths need no session. */
    public void route(String prefix, boolean needsSession, Route route) {
        routes.put(prefix, route);
        if (!needsSession) {
            open.add(prefix);
        }
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    /** A Set-Cookie line for a new session; a null user gets an id that opens no other path. */
    public String newSession(Integer user_bh) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (user_bh != null) {
            sessions.put(id, user_bh);
        }
        return "JSESSIONID=" + id + "; Path=/growers; HttpOnly";
    }

    // ---- data helpers ----

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String table, String key, Object value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public int nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull()) {
                max = Math.max(max, v.getAsInt());
            }
        }
        return max + 1;
    }

    /** The usual reply {code, msg, response:[...]}. */
    public static JsonObject reply(int code, String msg, Object... rows) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonArray response = new JsonArray();
        for (Object row : rows) {
            response.add(GSON.toJsonTree(row));
        }
        o.add("response", response);
        return o;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        Call call = new Call();
        try {
            String key = path.startsWith(REST) ? path.substring(REST.length()) : path;
            Map.Entry<String, Route> entry = routes.floorEntry(key);
            while (entry != null && !key.startsWith(entry.getKey())) {
                entry = routes.lowerEntry(entry.getKey());
            }
            if (entry == null) {
                throw new IllegalArgumentException("no such path " + path);
            }
            call.rest = key.substring(entry.getKey().length());
            call.params = call.rest.isEmpty() ? new String[0] : call.rest.replaceFirst("^/", "").split("/");
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    call.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) {
                call.body = JsonParser.parseString(text).getAsJsonObject();
            }
            call.session = sessionOf(exchange.getRequestHeaders().getFirst("Cookie"));
            call.user_bh = sessions.get(call.session);
            Object answer;
            if (call.user_bh == null && !open.contains(entry.getKey())) {
                answer = reply(-2, "登录已失效，请重新登录！");
            } else {
                answer = entry.getValue().answer(call);
            }
            log(exchange.getRequestMethod() + " " + path + (text.isEmpty() ? "" : " " + text));
            if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                type = "image/png";
                out = (byte[]) answer;
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            status = e instanceof IllegalArgumentException ? 404 : 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String sessionOf(String cookie) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
