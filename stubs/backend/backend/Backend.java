// Stand-in for the app's backend (its *.ashx handlers cannot be had here): a small working
// server on the JDK's HTTP server, serving under /Api/ what the app asks, computed from each
// request and the data in backend-data.json beside this file. Times in that file are hours
// before now, so "the last day" and "the last 7 days" always hold data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {
    private static final List<String> AIR = List.of("AT", "BP", "RF", "RH", "WS", "WD", "LWR", "SWR");
    private static final List<String> WATER = List.of("P", "O", "S", "T");
    private static final Map<String, Integer> HOURS = Map.of("day", 24, "week", 24 * 7, "month", 24 * 30);

    public final JsonObject data;
    public final List<String> feedback = new ArrayList<>();
    /** Handlers that answer 503, as when the server or the network is down. */
    public final Set<String> down = new HashSet<>();
    public final String base;
    private final HttpServer server;
    private final long now = System.currentTimeMillis();

    /** Starts the backend on a free loopback port, with the data of backend-data.json. */
    public static Backend start() throws IOException {
        return new Backend(JsonParser.parseString(Files.readString(Paths.get("stubs/backend/backend-data.json"))).getAsJsonObject());
    }

    private Backend(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/Api/";
        server.createContext("/Api/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Api/".length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        if (down.contains(name)) {
            send(exchange, 503, "service unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.equals("app.apk")) {
            byte[] apk = new byte[256 * 1024];
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            send(exchange, 200, apk);
            return;
        }
        JsonElement reply;
        try {
            reply = reply(name, query, body);
        } catch (RuntimeException e) {
            reply = error(e.getMessage());
        }
        if (reply == null) {
            send(exchange, 404, "no such handler".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement reply(String name, Map<String, String> query, JsonObject body) {
        switch (name) {
            case "getPoints.ashx":
            case "getBuoy.ashx":
                JsonArray buoys = new JsonArray();
                for (JsonElement b : data.getAsJsonArray("buoys")) {
                    JsonObject buoy = b.getAsJsonObject().deepCopy();
                    buoy.add("log", buoy.get("lng"));
                    buoys.add(buoy);
                }
                return ok(buoys);
            case "getDetail.ashx": {
                JsonObject buoy = buoy(Integer.parseInt(query.get("point")));
                List<JsonObject> rows = rows("air", buoy.get("id").getAsInt(), Integer.MAX_VALUE);
                JsonObject latest = rows.get(rows.size() - 1).deepCopy();
                latest.addProperty("pointName", buoy.get("name").getAsString());
                return ok(latest);
            }
            case "getData.ashx": {
                String type = body.get("type").getAsString();
                Integer hours = HOURS.get(body.get("unit").getAsString());
                if (hours == null || !(AIR.contains(type) || WATER.contains(type))) {
                    return error("参数错误");
                }
                JsonArray result = new JsonArray();
                for (JsonObject row : rows(AIR.contains(type) ? "air" : "water", body.get("point").getAsInt(), hours)) {
                    result.add(row);
                }
                return ok(result);
            }
            case "getGps.ashx": {
                String start = query.get("start"), end = query.get("end");
                JsonArray result = new JsonArray();
                for (JsonObject row : rows("gps", Integer.parseInt(query.get("buoy")), Integer.MAX_VALUE)) {
                    String day = row.get("CYSJ").getAsString().substring(0, 10);
                    if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                        result.add(row);
                    }
                }
                return ok(result);
            }
            case "getMsgList.ashx": {
                int type = Integer.parseInt(query.get("type")), userid = Integer.parseInt(query.get("userid"));
                int page = Integer.parseInt(query.get("page")), size = Integer.parseInt(query.get("size"));
                List<JsonObject> messages = new ArrayList<>();
                for (JsonElement m : data.getAsJsonArray("messages")) {
                    JsonObject to = m.getAsJsonObject();
                    if (to.get("type").getAsInt() == type && (!to.has("userid") || to.get("userid").getAsInt() == userid)) {
                        JsonObject message = to.deepCopy();
                        message.addProperty("createtime", time(message.remove("hoursAgo").getAsDouble()));
                        messages.add(message);
                    }
                }
                messages.sort(Comparator.comparing((JsonObject m) -> m.get("createtime").getAsString()).reversed());
                JsonArray result = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(messages.size(), page * size); i++) {
                    result.add(messages.get(i));
                }
                return ok(result);
            }
            case "login.ashx": {
                JsonObject user = user(body.get("username").getAsString());
                if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
                    return error("用户名或密码错误");
                }
                JsonObject result = user.deepCopy();
                result.remove("password");
                return ok(result);
            }
            case "changePassword.ashx": {
                JsonObject user = user(body.get("username").getAsString());
                String password = body.has("newpwd") ? body.get("newpwd").getAsString() : "";
                if (user == null || password.isEmpty()) {
                    return error(user == null ? "用户不存在" : "密码不能为空");
                }
                user.addProperty("password", password);
                return ok(new JsonArray());
            }
            case "addFeedBack.ashx": {
                String content = body.has("content") ? body.get("content").getAsString() : "";
                if (content.trim().isEmpty()) {
                    return error("反馈内容不能为空");
                }
                feedback.add(content);
                return ok(new JsonArray());
            }
            case "getUpdate.ashx": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("appUrl", base + "app.apk");
                return ok(version);
            }
            default:
                return null;
        }
    }

    /** The rows of one buoy in a table, of the last given hours, oldest first, with their time CYSJ. */
    private List<JsonObject> rows(String table, int buoy, int hours) {
        buoy(buoy);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray(table)) {
            JsonObject row = r.getAsJsonObject();
            if (row.get("buoy").getAsInt() == buoy && row.get("hoursAgo").getAsDouble() <= hours) {
                JsonObject copy = row.deepCopy();
                copy.remove("buoy");
                copy.addProperty("CYSJ", time(copy.remove("hoursAgo").getAsDouble()));
                rows.add(copy);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("CYSJ").getAsString()));
        return rows;
    }

    private JsonObject buoy(int id) {
        for (JsonElement b : data.getAsJsonArray("buoys")) {
            if (b.getAsJsonObject().get("id").getAsInt() == id) {
                return b.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("没有编号为 " + id + " 的浮标");
    }

    private JsonObject user(String username) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("username").getAsString().equals(username)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private String time(double hoursAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now - (long) (hoursAgo * 3600_000)));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsError", false);
        reply.addProperty("Message", "");
        JsonArray list = new JsonArray();
        if (data.isJsonArray()) {
            list = data.getAsJsonArray();
        } else {
            list.add(data);
        }
        reply.add("Data", list);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsError", true);
        reply.addProperty("Message", message);
        reply.add("Data", new JsonArray());
        return reply;
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
