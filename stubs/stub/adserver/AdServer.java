// Stand-in for the SDK's ad server: config, banner, native and video ad requests, the reward
// callback, the action, mediation and SA logs, plus the trackers, images, videos and redirects its
// ads point at. Placements and creatives come from adserver.json beside this class.
package stub.adserver;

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
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Listens on 127.0.0.1. Point the SDK at it with the system property talvirio.server set to
 * {@link #baseUrl()}. Replies are KSResponseEntity JSON: errNum 0 on success, 1 for a wrong app
 * key or token, 2001 for an unknown placement or one of another ad type, 2002 when the placement's
 * Telnono unit has no creative (no fill).
 */
public class AdServer {

    /**
     * One received request. path has no query; query is null when there was none.
     */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject app;
    private final JsonArray placements;
    private final JsonObject creatives;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger ids = new AtomicInteger();

    private AdServer(HttpServer server) throws IOException {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        String text;
        try (InputStream in = AdServer.class.getResourceAsStream("adserver.json")) {
            if (in == null) {
                throw new IOException("stub/adserver/adserver.json is not on the classpath");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject data = JsonParser.parseString(text.replace("{server}", baseUrl)).getAsJsonObject();
        app = data.getAsJsonObject("app");
        placements = data.getAsJsonArray("placements");
        creatives = data.getAsJsonObject("creatives");
    }

    /**
     * Starts the server on the given port, 0 for any free one.
     */
    public static AdServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AdServer adServer = new AdServer(http);
        http.createContext("/", adServer::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "adserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return adServer;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /**
     * The requests received so far, oldest first.
     */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        received.clear();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ad server at " + adServer.baseUrl() + "  (app key " + adServer.app.get("appKey").getAsString()
                + ", token " + adServer.app.get("token").getAsString() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(new Received(method, path, query, body));
        try {
            if ("POST".equals(method)) {
                handlePost(ex, path, query, body);
            } else {
                handleGet(ex, path, query);
            }
        } catch (RuntimeException e) {
            log(method, path, query, "error " + e);
            sendJson(ex, 500, reply(-1, "server error: " + e, null));
        }
    }

    private void handlePost(HttpExchange ex, String path, String query, String body) throws IOException {
        JsonObject json = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        // The request entity travels alone or wrapped in a KSBodyEntity as requestData.
        JsonObject data = json.has("requestData") && json.get("requestData").isJsonObject()
                ? json.getAsJsonObject("requestData") : json;
        JsonObject wrapperApp = json.has("app") && json.get("app").isJsonObject() ? json.getAsJsonObject("app") : new JsonObject();
        String appKey = first(str(data, "appKey"), str(data, "appkey"), str(wrapperApp, "appkey"));
        String token = first(str(data, "token"), str(wrapperApp, "token"));
        boolean appOk = app.get("appKey").getAsString().equals(appKey) && app.get("token").getAsString().equals(token);
        String keys = "app=" + appKey + " token=" + token;

        JsonObject reply;
        String summary;
        switch (path) {
            case "/ssp/ws/sdk/ad/config/info": {
                if (!appOk) {
                    reply = reply(1, "invalid app key or token", null);
                } else {
                    JsonObject config = new JsonObject();
                    config.add("placements", placements);
                    reply = reply(0, "success", config);
                }
                summary = keys;
                break;
            }
            case "/ssp/ws/sdk/request/banner/ad/v1_3": {
                String pid = str(data, "placementId");
                summary = keys + " placement=" + pid + " " + size(data);
                reply = appOk ? bannerReply(pid, data) : reply(1, "invalid app key or token", null);
                break;
            }
            case "/ssp/ws/sdk/v1_1/request/native/ad": {
                List<String> pids = strings(data.get("placementIds"));
                summary = keys + " placements=" + pids + " " + size(data);
                reply = appOk ? nativeReply(pids, data) : reply(1, "invalid app key or token", null);
                break;
            }
            case "/ssp/ws/sdk/v1_1/request/video/ad": {
                String pid = str(data, "placementId");
                summary = keys + " placement=" + pid + " " + size(data);
                reply = appOk ? videoReply(pid, data) : reply(1, "invalid app key or token", null);
                break;
            }
            case "/ssp/ws/sdk/rewardedvideo/callback":
                summary = "placement=" + str(data, "placementId") + " user=" + str(data, "userId") + " trans=" + str(data, "transId");
                reply = reply(0, "success", new JsonObject());
                break;
            case "/ssp/ws/sdk/v1_1/action/log":
                summary = "placement=" + str(data, "placementId") + " imp=" + str(data, "impid");
                reply = reply(0, "success", new JsonObject());
                break;
            case "/ssp/ws/sdk/mediation/action/log/v1_3":
                summary = "source=" + str(data, "adSource") + " placement=" + str(data, "placementId") + " unit=" + str(data, "adUnit");
                reply = reply(0, "success", new JsonObject());
                break;
            case "/ssp/ws/sdk/sa/log/v1_3": {
                JsonObject props = data.has("properties") && data.get("properties").isJsonObject() ? data.getAsJsonObject("properties") : new JsonObject();
                summary = str(data, "eventName") + " placement=" + str(props, "placement_id")
                        + (props.has("ad_request_result") ? " result=" + str(props, "ad_request_result") : "")
                        + (props.has("video_action") ? " action=" + str(props, "video_action") : "");
                reply = reply(0, "success", new JsonObject());
                break;
            }
            default:
                log("POST", path, query, "unknown endpoint");
                sendJson(ex, 404, reply(-1, "unknown endpoint", null));
                return;
        }
        log("POST", path, query, summary + " -> " + reply.get("errNum").getAsInt());
        sendJson(ex, 200, reply);
    }

    private void handleGet(HttpExchange ex, String path, String query) throws IOException {
        if (path.startsWith("/track/")) {
            log("GET", path, query, "tracker");
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            int w = Math.max(1, Math.min(2048, intParam(query, "w", 1)));
            int h = Math.max(1, Math.min(2048, intParam(query, "h", 1)));
            String color = param(query, "color");
            log("GET", path, query, "image " + w + "x" + h);
            send(ex, 200, "image/png", png(w, h, color == null ? 0x808080 : Integer.parseInt(color, 16)));
        } else if (path.startsWith("/video/")) {
            log("GET", path, query, "video");
            send(ex, 200, "video/mp4", video());
        } else if (path.equals("/redirect") && query != null && query.startsWith("to=")) {
            String to = query.substring("to=".length());
            log("GET", path, query, "302 -> " + to);
            ex.getResponseHeaders().set("Location", to);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else {
            log("GET", path, query, "not found");
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- ad replies

    private JsonObject bannerReply(String pid, JsonObject request) {
        JsonObject placement = placement(pid);
        if (placement == null || placement.get("adType").getAsInt() != 4) {
            return reply(2001, "placement id illegal", null);
        }
        JsonObject creative = creative(placement, request);
        if (creative == null) {
            return reply(2002, "no fill", null);
        }
        JsonObject data = bid(4);
        data.add("bannerAd", creative);
        return reply(0, "success", data);
    }

    private JsonObject nativeReply(List<String> pids, JsonObject request) {
        JsonArray ads = new JsonArray();
        boolean known = false;
        for (String pid : pids) {
            JsonObject placement = placement(pid);
            if (placement == null || placement.get("adType").getAsInt() != 2) {
                continue;
            }
            known = true;
            JsonObject creative = creative(placement, request);
            if (creative != null) {
                creative.addProperty("placementId", pid);
                creative.addProperty("adType", 2);
                creative.addProperty("impid", "imp-" + ids.incrementAndGet());
                ads.add(creative);
            }
        }
        if (!known) {
            return reply(2001, "placement id illegal", null);
        }
        if (ads.size() == 0) {
            return reply(2002, "no fill", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bidRequestId", "bidreq-" + ids.incrementAndGet());
        data.add("nativeAds", ads);
        return reply(0, "success", data);
    }

    private JsonObject videoReply(String pid, JsonObject request) {
        JsonObject placement = placement(pid);
        int adType = placement == null ? -1 : placement.get("adType").getAsInt();
        if (adType != 1 && adType != 3) {
            return reply(2001, "placement id illegal", null);
        }
        JsonObject creative = creative(placement, request);
        if (creative == null) {
            return reply(2002, "no fill", null);
        }
        JsonObject data = bid(adType);
        data.add("videoAd", creative);
        return reply(0, "success", data);
    }

    private JsonObject placement(String pid) {
        for (JsonElement e : placements) {
            if (e.getAsJsonObject().get("placementId").getAsString().equals(pid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The creative of the placement's Telnono unit, with {w} and {h} taken from the request, or
     * null when there is none.
     */
    private JsonObject creative(JsonObject placement, JsonObject request) {
        for (JsonElement e : placement.getAsJsonArray("adNetWorkUnits")) {
            JsonObject unit = e.getAsJsonObject();
            if ("Telnono".equals(str(unit, "adSource")) && creatives.has(str(unit, "sourceId"))) {
                String text = creatives.get(str(unit, "sourceId")).toString()
                        .replace("{w}", String.valueOf(intOf(request, "w")))
                        .replace("{h}", String.valueOf(intOf(request, "h")));
                return JsonParser.parseString(text).getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject bid(int adType) {
        int n = ids.incrementAndGet();
        JsonObject data = new JsonObject();
        data.addProperty("adType", adType);
        data.addProperty("bidid", "bid-" + n);
        data.addProperty("impid", "imp-" + n);
        data.addProperty("bidRequestId", "bidreq-" + n);
        return data;
    }

    private static JsonObject reply(int errNum, String message, JsonObject responseData) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errNum", errNum);
        reply.addProperty("message", message);
        if (responseData != null) {
            reply.add("responseData", responseData);
        }
        return reply;
    }

    // ---- files

    /**
     * A solid-colour RGB PNG.
     */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * A placeholder video file: an MP4 "ftyp" box followed by 1 KB of padding.
     */
    static byte[] video() {
        ByteBuffer b = ByteBuffer.allocate(24 + 1024);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(1024).put("free".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    // ---- helpers

    private void log(String method, String path, String query, String summary) {
        System.out.println("[adserver] " + method + " " + path + (query == null ? "" : "?" + query) + "  " + summary);
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    private static String size(JsonObject request) {
        return intOf(request, "w") + "x" + intOf(request, "h");
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static int intParam(String query, String name, int fallback) {
        String v = param(query, name);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
