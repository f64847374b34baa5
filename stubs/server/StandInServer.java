package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver with its state in memory, seeded from seed.json beside this file. The
 * endpoint classes (MeEndpoints and the others) do each call's work from its request. Replies
 * are the service's envelope {ret, errcode, msg, data}. A call other than the public ones needs
 * the access token that sign-in gave; a missing or unknown token is refused with 401.
 * start() listens on a free localhost port and points the app's server setting at it.
 */
public class StandInServer {

    /** One endpoint: the reply's data, or a Failure for an error envelope. */
    public interface Route {
        Object handle(Call call) throws Failure;
    }

    /** A request as the endpoints see it. */
    public static class Call {
        public final Map<String, String> params = new HashMap<String, String>();
        /** The user the access token belongs to, 0 without one. */
        public int userId;
        public byte[] body;

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    /** An error envelope: errcode and msg. */
    public static class Failure extends Exception {
        final int errcode;

        public Failure(int errcode, String msg) {
            super(msg);
            this.errcode = errcode;
        }
    }

    /** A reply sent as it is, not wrapped in the envelope. */
    public static class Raw {
        final String text;

        public Raw(String text) {
            this.text = text;
        }
    }

    /** The host the service names in the URLs it gives (the app maps it to this server). */
    public static final String HOST = "http://api.example";

    public final JsonObject state;
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Set<String> publicPaths = new HashSet<String>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private HttpServer server;

    public StandInServer() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        MeEndpoints.register(this);
        ScanEndpoints.register(this);
        PaperEndpoints.register(this);
        EpaperEndpoints.register(this);
        WorkEndpoints.register(this);
        WebworkEndpoints.register(this);
        ListenspeakEndpoints.register(this);
        ScanAreaEndpoints.register(this);
    }

    /** Starts a server on a free localhost port and points the app at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        standIn.server.createContext("/", standIn::serve);
        standIn.server.start();
        System.setProperty("epaper.server", "http://127.0.0.1:" + standIn.port());
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that needs no access token. */
    public void publicRoute(String path, Route route) {
        routes.put(path, route);
        publicPaths.add(path);
    }

    /** Gives userId a new access token. */
    public String issueToken(int userId) {
        String token = java.util.UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The objects of state's array name. */
    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of state's array name whose key has value, or null. */
    public JsonObject find(String name, String key, Object value) {
        for (JsonElement element : list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** The object of state's array name whose key has value, or a Failure with errcode. */
    public JsonObject need(String name, String key, Object value, int errcode, String msg)
            throws Failure {
        JsonObject object = find(name, key, value);
        if (object == null) {
            throw new Failure(errcode, msg);
        }
        return object;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.body = read(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = WorkEndpoints.files(this, path.substring("/files/".length()));
            if (file == null) {
                send(exchange, 404, "not found");
            } else {
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                exchange.getResponseBody().close();
            }
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "not found");
            return;
        }
        String token = call.get("access_token");
        if (token != null && tokens.containsKey(token)) {
            call.userId = tokens.get(token);
        } else if (token != null || !publicPaths.contains(path)) {
            send(exchange, 401, "invalid access token");
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data = route.handle(call);
            if (data instanceof Raw) {
                send(exchange, 200, ((Raw) data).text);
                return;
            }
            envelope.addProperty("ret", 0);
            envelope.addProperty("errcode", 0);
            envelope.addProperty("msg", "");
            envelope.add("data", gson.toJsonTree(data));
        } catch (Failure failure) {
            envelope.addProperty("ret", 1);
            envelope.addProperty("errcode", failure.errcode);
            envelope.addProperty("msg", failure.getMessage());
        }
        send(exchange, 200, envelope.toString());
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
