package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's own backend, which can't be had: a small server on 127.0.0.1 that
 * answers the calls the app makes, from the data files in its folder (stubs/server):
 * <ul>
 * <li>GET .../mpaas/loadConfig and .../mpaas/loadVersion: a DGResponse ({errcode, errmsg,
 * timestamp, data}) with config.json or version.json as data. These need the app key and a JWT
 * (dg-app-key, dg-app-auth) signed HS256 with the app secret, both from app.json: a bad key or
 * token answers HTTP 401; a token issued more than five minutes off the server clock answers
 * errcode 52004 with the server's timestamp. Every answer sets a session cookie when the request
 * has none.</li>
 * <li>POST tif/wqt/Register and tif/wqt/Login: a JSON body with username and password; users are
 * kept in memory; errcode 0 on success, else a non-zero errcode with errmsg.</li>
 * <li>GET apps/latest/{id} (the fir-style version query): fir-version.json.</li>
 * <li>GET files/{name}: a file from the files folder (downloads).</li>
 * <li>POST upload: any body (a multipart upload); kept in lastBodies, answered errcode 0 with the
 * byte count received.</li>
 * </ul>
 * Start: see README.md. Arguments: [port (default 8080)] [data folder (default stubs/server)].
 */
public class LocalServer {
    public static final int ERR_BAD_PARAMS = 10003;
    public static final int ERR_USER_EXISTS = 10001;
    public static final int ERR_BAD_LOGIN = 10002;
    public static final int ERR_TIMESTAMP = 52004;
    public static final long MAX_CLOCK_SKEW_SECONDS = 300;

    private final HttpServer server;
    private final File dataDir;
    private final JsonObject app;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** Headers of the last request to each path, for whoever drives the server (tests). */
    public final Map<String, Headers> lastHeaders = new ConcurrentHashMap<>();
    /** Requests seen per path. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Body of the last upload to each path. */
    public final Map<String, byte[]> lastBodies = new ConcurrentHashMap<>();

    public LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.app = JsonParser.parseString(read("app.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's settings (app.baseUrl, web.baseUrl) point at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        lastHeaders.put(path, ex.getRequestHeaders());
        hits.merge(path, 1, Integer::sum);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("dg_session=")) {
            ex.getResponseHeaders().add("Set-Cookie", "dg_session=" + UUID.randomUUID() + "; Path=/");
        }
        try {
            if (path.endsWith("/mpaas/loadConfig")) {
                answerWithApp(ex, "config.json");
            } else if (path.endsWith("/mpaas/loadVersion")) {
                answerWithApp(ex, "version.json");
            } else if (path.endsWith("/tif/wqt/Register") && "POST".equals(ex.getRequestMethod())) {
                account(ex, true);
            } else if (path.endsWith("/tif/wqt/Login") && "POST".equals(ex.getRequestMethod())) {
                account(ex, false);
            } else if (path.startsWith("/apps/latest/")) {
                send(ex, 200, read("fir-version.json").getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.startsWith("/files/") && !path.contains("..")
                    && new File(dataDir, path.substring(1)).isFile()) {
                send(ex, 200, Files.readAllBytes(new File(dataDir, path.substring(1)).toPath()), "application/octet-stream");
            } else if (path.endsWith("/upload") && "POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                lastBodies.put(path, body);
                JsonObject received = new JsonObject();
                received.addProperty("received", body.length);
                send(ex, 200, response(0, "ok", received));
            } else {
                send(ex, 404, response(404, "not found", null));
            }
        } catch (RuntimeException e) {
            send(ex, 500, response(500, String.valueOf(e.getMessage()), null));
        }
    }

    private void answerWithApp(HttpExchange ex, String dataFile) throws IOException {
        Headers h = ex.getRequestHeaders();
        if (!app.get("appKey").getAsString().equals(h.getFirst("dg-app-key"))) {
            send(ex, 401, response(401, "unknown app key", null));
            return;
        }
        JsonObject claims = verifyJwt(h.getFirst("dg-app-auth"));
        if (claims == null) {
            send(ex, 401, response(401, "invalid token", null));
            return;
        }
        if (Math.abs(claims.get("iat").getAsLong() - now()) > MAX_CLOCK_SKEW_SECONDS) {
            send(ex, 200, response(ERR_TIMESTAMP, "timestamp invalid", null));
            return;
        }
        send(ex, 200, response(0, "ok", JsonParser.parseString(read(dataFile))));
    }

    /** The claims of an HS256 token signed with the app secret, or null. */
    private JsonObject verifyJwt(String token) {
        try {
            String[] parts = token.split("\\.");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(app.get("appSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!java.security.MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonObject header = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return "HS256".equals(header.get("alg").getAsString()) && claims.has("iat") ? claims : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void account(HttpExchange ex, boolean register) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String username = body.has("username") ? body.get("username").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        if (username.isEmpty() || password.isEmpty()) {
            send(ex, 200, response(ERR_BAD_PARAMS, "username and password are required", null));
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        if (register) {
            if (users.putIfAbsent(username, password) != null) {
                send(ex, 200, response(ERR_USER_EXISTS, "user already exists", null));
                return;
            }
        } else if (!password.equals(users.get(username))) {
            send(ex, 200, response(ERR_BAD_LOGIN, "wrong username or password", null));
            return;
        }
        send(ex, 200, response(0, "ok", user));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static byte[] response(int errcode, String errmsg, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", errcode);
        json.addProperty("errmsg", errmsg);
        json.addProperty("timestamp", now());
        if (data != null) {
            json.add("data", data);
        }
        return new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        send(ex, status, body, "application/json; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String contentType) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server");
        LocalServer server = new LocalServer(port, dir);
        server.start();
        System.out.println("Local server on " + server.baseUrl() + " serving " + dir.getAbsolutePath());
    }
}
