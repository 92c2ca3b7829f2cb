/*
 * Stand-in for the school server (stubs/server, see README): a small in-memory HTTP server for tests and
 * the start command. It loads its store from seed.json beside it, checks the token it issued at login,
 * and answers each call the app's ApiService makes ("api/<Method>") from that store.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {
    public static final int PORT = 8765;

    /** One server call: the signed-in user (null for login calls), the JSON body or the multipart fields and files. */
    public static class Request {
        public JsonObject user;
        public JsonObject body = new JsonObject();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public String token;
        /** The query string and the raw body of a non-JSON, non-multipart call (an audio PUT). */
        public String query;
        public byte[] raw;
    }

    /** A file sent in a multipart request. */
    public static class Part {
        public String name;
        public String fileName;
        public byte[] data;
    }

    public interface Route {
        JsonElement handle(Request request);
    }

    /** Serves a stored file at a path the app builds outside files/: the rest of the path gives its bytes, or null. */
    public interface FileRoute {
        byte[] file(String rest);
    }

    private static SchoolServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, FileRoute> fileRoutes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    JsonObject store;
    private int nextId = 1000;

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        reset();
        new LoginRoutes(this);
        new LibraryRoutes(this);
        new DashboardRoutes(this);
        new NotificationRoutes(this);
        new AppointmentRoutes(this);
        new PlannerRoutes(this);
        new StudyRoutes(this);
        new LeaveRoutes(this);
        new AttendanceRoutes(this);
        new PerformanceRoutes(this);
        new ContactRoutes(this);
        new CardRoutes(this);
        new TransportRoutes(this);
        new TimetableRoutes(this);
        new CommentRoutes(this);
        new NoticeRoutes(this);
        new WorkRoutes(this);
        http.start();
    }

    /** Starts the stand-in once per JVM on 127.0.0.1:PORT and gives it a fresh store from the seed. */
    public static synchronized SchoolServer start() throws IOException {
        if (running == null) running = new SchoolServer(PORT);
        running.reset();
        return running;
    }

    public synchronized void reset() {
        try (InputStream in = SchoolServer.class.getResourceAsStream("seed.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        uploads.clear();
        // The images the seed's notices and works name: one-colour placeholders beside seed.json, served as uploads.
        for (String name : new String[] {"sports.jpg", "track.jpg", "fractions.png"}) {
            try (InputStream in = SchoolServer.class.getResourceAsStream(name)) {
                uploads.put("files/" + name, in.readAllBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A route that needs the token issued at login. */
    public void route(String method, Route route) {
        routes.put(method, route);
    }

    /** Files fetched by plain GET (no token) at prefix + name. */
    public void fileRoute(String prefix, FileRoute route) {
        fileRoutes.put(prefix, route);
    }

    private String filePrefix(String path) {
        for (String prefix : fileRoutes.keySet()) {
            if (path.startsWith(prefix)) return prefix;
        }
        return null;
    }

    /** A route called before sign-in (login). */
    public void openRoute(String method, Route route) {
        openRoutes.put(method, route);
    }

    /** Answers a call as its route does, for a caller that reuses that call's selection (the home's counts). */
    public JsonObject call(String method, JsonObject user, JsonObject body) {
        Request request = new Request();
        request.user = user;
        request.body = body;
        return routes.get(method).handle(request).getAsJsonObject();
    }

    public synchronized JsonArray table(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    public synchronized int newId() {
        return nextId++;
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("UserName").getAsString());
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    /** Stores an uploaded file and gives back the path the app builds its URL from ("files/<name>"). */
    public String saveFile(String name, byte[] data) {
        String path = "files/" + newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, data);
        return path;
    }

    public byte[] file(String path) {
        return uploads.get(path);
    }

    public JsonObject user(String userName) {
        for (JsonElement e : table("Users")) {
            if (e.getAsJsonObject().get("UserName").getAsString().equalsIgnoreCase(userName)) return e.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public static String text(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    public static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", "Success");
        o.addProperty("Message", message);
        return o;
    }

    public static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", "Failed");
        o.addProperty("Message", message);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // base_url ends with "/", so a page the app builds as base_url + "/Page" comes as "//Page": a host part to java.net.URI
        String path = uri.getAuthority() == null ? uri.getPath().substring(1) : uri.getAuthority() + uri.getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        int code = 200;
        String type = "application/json";
        synchronized (this) {
            String prefix = filePrefix(path);
            if (path.startsWith("files/") || prefix != null) {
                out = prefix == null ? uploads.get(path) : fileRoutes.get(prefix).file(path.substring(prefix.length()));
                type = path.endsWith(".html") ? "text/html" : "application/octet-stream";
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else {
                String method = path.startsWith("api/") ? path.substring(4) : path;
                Request request = new Request();
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/")) {
                    parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
                } else if (body.length > 0 && contentType != null && !contentType.contains("json")) {
                    request.raw = body;
                } else if (body.length > 0) {
                    JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (parsed.isJsonObject()) request.body = parsed.getAsJsonObject();
                }
                JsonElement answer;
                Route open = openRoutes.get(method);
                Route route = routes.get(method);
                request.token = ex.getRequestHeaders().getFirst("Authorization");
                request.query = ex.getRequestURI().getQuery();
                if (open != null) {
                    answer = open.handle(request);
                } else if (route == null) {
                    code = 404;
                    answer = failure("No such call: " + method);
                } else if (request.token == null || !tokens.containsKey(request.token)) {
                    code = 401;
                    answer = failure("Unauthorized");
                } else {
                    request.user = user(tokens.get(request.token));
                    answer = route.handle(request);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }

    /** Splits a multipart/form-data body into text fields and files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                Part file = new Part();
                file.name = name;
                file.fileName = fileName;
                file.data = content.getBytes(StandardCharsets.ISO_8859_1);
                request.files.add(file);
            } else if (name != null) {
                request.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Runs the stand-in on its own (the start command runs it in-process instead). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("School server stand-in on http://127.0.0.1:" + PORT + "/");
    }
}
