// Stands in for the app's backend (its hosts are example names): an HTTP server on 127.0.0.1 that keeps what the app sends in memory.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each request to the handler that registered its method and path, and wraps what the handler returns in
 * the envelope the app's BaseResponse reads: {"code":200,"message":...,"data":...}. A failure the app must see
 * (wrong password, wrong code) is an {@link ApiError}, still sent with HTTP 200 because the app reads the code
 * from the body. Requests are handled one at a time, so the data needs no locking.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Thrown by a handler to answer with a non-200 code in the envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is, without the envelope (for callers that parse another shape). */
    record Raw(JsonElement json) {
    }

    /** A file reply. */
    record FileBody(String type, byte[] bytes) {
    }

    interface Action {
        Object run(Req r) throws Exception;
    }

    record Route(String method, Pattern pattern, List<String> names, Action action) {
    }

    /** One request: path variables, query keys, the parsed JSON body and the signed-in user, if any. */
    static class Req {
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonElement body;
        byte[] raw;
        String base;
        JsonObject user;

        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String b(String... names) {
            for (String n : names) {
                String v = str(obj(), n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        JsonObject user() {
            if (user == null) throw new ApiError(401, "请先登录");
            return user;
        }

        String url(String file) {
            return base + "/files/" + file;
        }
    }

    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    private AccountHandler account;
    /** A token issued while handling the current request, sent back as the session cookie. */
    private String issued;
    private final HttpServer http;

    BackendServer(int port, JsonObject seed) throws IOException {
        db = seed;
        account = new AccountHandler(this);
        new BookHandler(this);
        new ShelfHandler(this);
        new MineHandler(this);
        new ShelfBookHandler(this);
        new SearchMessageHandler(this);
        new TaskHandler(this);
        new WithReadHandler(this);
        new WithReadStudentHandler(this);
        new ExamHandler(this);
        new EvaluationHandler(this);
        new ReaderShareHandler(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 picks a free one), loaded from the seed file (property server.seed). */
    public static BackendServer start(int port) throws IOException {
        Path seed = Path.of(System.getProperty("server.seed", "stubs/server/seed.json"));
        JsonObject data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        return new BackendServer(port, data);
    }

    private static BackendServer shared;

    /** One server for all the tests of a JVM, whose app reads its base URL (reader.baseUrl) once. */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("reader.baseUrl", "http://127.0.0.1:" + shared.port() + "/");
        }
        return shared;
    }

    /** The rows the server keeps under a top-level key (seeded or sent by the app), for tests to check. */ public JsonArray table(String name) { return db.has(name) ? db.getAsJsonArray(name) : new JsonArray(); }
    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last sent to the mobile for the scene (login, userRegister, updatePassword), or null. */
    public String smsCode(String mobile, String verType) {
        return account.code(mobile, verType);
    }

    /** The token of the authorization header, else of the session cookie. */
    private static String auth(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("(?:^|;\\s*)token=([^;]+)").matcher(cookie == null ? "" : cookie);
        String auth = ex.getRequestHeaders().getFirst("authorization");
        return auth != null ? auth : m.find() ? m.group(1) : null;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8090);
        BackendServer server = start(port);
        System.out.println("[server] listening on http://127.0.0.1:" + server.port() + "/");
    }

    /** Registers a route; {name} in the path matches one segment. */
    void route(String method, String path, Action action) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) names.add(m.group(1));
        String regex = Pattern.quote(path).replaceAll("\\{\\w+}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(regex), names, action));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) r.query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            r.raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.raw.length > 0 && (type == null || type.contains("json"))) {
                r.body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
            }
            Route route = null;
            for (Route candidate : routes) {
                Matcher m = candidate.pattern.matcher(path);
                if (candidate.method.equals(ex.getRequestMethod()) && m.matches()) {
                    route = candidate;
                    for (int i = 0; i < candidate.names.size(); i++) r.path.put(candidate.names.get(i), decode(m.group(i + 1)));
                    break;
                }
            }
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + ex.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            r.user = findUser(auth(ex), r);
            issued = null;
            Object out;
            try {
                out = route.action.run(r);
                if (issued != null) ex.getResponseHeaders().add("Set-Cookie", "token=" + issued + "; Path=/");
            } catch (ApiError e) {
                if (e.code == 404) {
                    send(ex, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = new Raw(envelope(e.code, e.getMessage(), null));
            }
            if (out instanceof FileBody f) {
                send(ex, 200, f.type, f.bytes);
            } else {
                JsonElement json = out instanceof Raw raw ? raw.json : envelope(200, "success", GSON.toJsonTree(out));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject findUser(String auth, Req r) {
        String userId = null;
        if (auth != null) userId = tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (userId == null) userId = r.path.get("userId");
        if (userId == null) userId = r.q("userId");
        if (userId == null) userId = r.b("userId", "createUserId");
        if (userId == null && r.body != null && r.body.isJsonArray() && !r.body.getAsJsonArray().isEmpty()) {
            JsonObject first = r.body.getAsJsonArray().get(0).getAsJsonObject();
            userId = str(first, "userId") != null ? str(first, "userId") : str(first, "createUserId");
        }
        return userId == null ? null : find("users", "userId", userId);
    }

    String login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "userId"));
        issued = token;
        return token;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null && !data.isJsonNull()) o.add("data", data);
        return o;
    }

    // ---- small JSON helpers shared by the handlers ----

    /** Builds an object from name/value pairs, leaving out null values. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String name) {
        String s = str(o, name);
        return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    static JsonObject child(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonObject());
        return o.getAsJsonObject(name);
    }

    List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = db.getAsJsonArray(table);
        if (a != null) a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : all(table)) {
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** One page of items as {list, paging}; indexPage counts from 1. */
    static JsonObject page(List<? extends JsonElement> items, int indexPage, int pageSize) {
        int from = Math.min(Math.max(indexPage - 1, 0) * pageSize, items.size());
        int to = Math.min(from + pageSize, items.size());
        JsonArray list = new JsonArray();
        items.subList(from, to).forEach(list::add);
        List<Integer> nums = new ArrayList<>();
        for (int i = 1; i <= (items.size() + pageSize - 1) / pageSize; i++) nums.add(i);
        JsonObject paging = o("indexPage", indexPage, "isFirstPage", indexPage <= 1, "isLastPage", to >= items.size(),
                "pageNums", nums, "total", items.size());
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("paging", paging);
        return data;
    }
}
