/*
 * Stand-in for the service's API servers, which can't be had here. It is not the real service:
 * a small HTTP server on localhost that answers the app's endpoints from stubs/server/data.json,
 * computing each answer from the request and its in-memory copy of that data.
 * One root serves every host the app names, each under a path prefix (see the README): api/, gaia/,
 * auth/, analytics/, kanakanji/ for the main hosts (matched alike), playback/, log/, offline/, sdk/..., watchparty/.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubServer {

    /** Prefixes of the hosts whose paths don't collide; the route is matched on what follows. */
    private static final String[] MAIN_PREFIXES = {"api/", "gaia/", "auth/", "analytics/", "kanakanji/"};

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final WatchPartySocket watchPartySocket;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        AccountRoutes.register(this, store);
        CatalogRoutes.register(this, store);
        UserDataRoutes.register(this, store);
        UserPaletteRoutes.register(this, store);
        watchPartySocket = WatchPartySocket.start(store);
        WatchPartyRoutes.register(this, store, watchPartySocket);
        CheckRoutes.register(this, store);
        PlaybackRoutes.register(this, store);
        SystemRoutes.register(this, store);
        DownloadRoutes.register(this, store);
        AdRoutes.register(this);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, Store.load());
        http.start();
        return server;
    }

    /** e.g. "http://127.0.0.1:PORT/"; the app's api_endpoint root. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            watchPartySocket.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What a second screen does when the user enters the code: ties it to the account. */
    public boolean markActivationCodeUsed(String code) {
        synchronized (store) {
            return store.markActivationCodeUsed(code, null);
        }
    }

    /** The mailbox: the last verification code mailed to that address, or null. */
    public String verificationCodeSentTo(String mail) {
        synchronized (store) {
            JsonObject last = null;
            for (JsonObject v : store.list("verifications")) {
                if (mail.equalsIgnoreCase(Store.str(v, "email"))) last = v;
            }
            return last == null ? null : Store.str(last, "code");
        }
    }

    /** The text of each offline viewing log uploaded so far, oldest first. */
    public List<String> offlineLogs() {
        synchronized (store) {
            List<String> logs = new ArrayList<>();
            for (JsonObject log : store.list("offline_logs")) logs.add(Store.str(log, "text"));
            return logs;
        }
    }

    /** What the ip check lets in: the networks ("127.0.0.0/8", "::1/128") that stand for the allowed country. */
    public void allowNetworks(String... networks) {
        synchronized (store) {
            com.google.gson.JsonArray allowed = new com.google.gson.JsonArray();
            for (String n : networks) allowed.add(n);
            store.data.getAsJsonObject("ip_check").add("allowed_networks", allowed);
        }
    }

    /** What the service's operators do: put a notice or an update (init key, e.g. "optional_update") into init. */
    public void announce(String initKey, JsonObject value) {
        synchronized (store) {
            store.data.getAsJsonObject("init").add(initKey, value);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server at " + server.baseUrl());
    }

    interface Handler {
        JsonElement handle(Req req);
    }

    /** An answer with a status other than 200; the body is the error JSON the app parses. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }

        /** {"error":{"code":..,"message":..}}, the shape APIError.parseFromJson reads. */
        HttpError(int status, int code, String message) {
            this(status, error(code, message));
        }

        private static JsonObject error(int code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            JsonObject root = new JsonObject();
            root.add("error", error);
            return root;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String seg = segments[i];
                int brace = seg.indexOf('{');
                if (brace < 0) {
                    if (!seg.equals(path[i])) return null;
                } else {
                    String literal = seg.substring(0, brace);
                    if (!path[i].startsWith(literal) || path[i].length() == literal.length()) return null;
                    params.put(seg.substring(brace + 1, seg.length() - 1), path[i].substring(literal.length()));
                }
            }
            return params;
        }
    }

    /** A context answered by its own handler, for answers that aren't JSON or text (media bytes). */
    void raw(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Req req = Req.read(exchange, store);
            synchronized (store) {
                answer = dispatch(req);
                if (answer.toString().contains("\"images/")) answer = imageAddresses(answer.deepCopy(), req.headers.get("host"));
            }
        } catch (HttpError e) {
            status = e.status;
            answer = e.body;
        } catch (RuntimeException e) {
            status = 500;
            answer = new HttpError(500, 500, "stand-in server failed on this request: " + e).body;
        }
        boolean text = answer.isJsonPrimitive();
        boolean xml = text && answer.getAsString().startsWith("<?xml");
        byte[] bytes = (text ? answer.getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (xml ? "text/xml" : text ? "text/plain" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data's image paths ("images/...") as addresses on the root the request came to, as the media's sources are. */
    private static JsonElement imageAddresses(JsonElement e, String host) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) imageAddresses(item, host);
        } else if (e.isJsonObject()) {
            for (String key : new ArrayList<>(e.getAsJsonObject().keySet())) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v.isJsonPrimitive() && v.getAsString().startsWith("images/")) {
                    e.getAsJsonObject().addProperty(key, "http://" + host + "/" + v.getAsString());
                } else {
                    imageAddresses(v, host);
                }
            }
        }
        return e;
    }

    private JsonElement dispatch(Req req) {
        String path = req.path;
        JsonElement answer = tryRoutes(req, path);
        for (int i = 0; answer == null && i < MAIN_PREFIXES.length; i++) {
            if (path.startsWith(MAIN_PREFIXES[i])) answer = tryRoutes(req, path.substring(MAIN_PREFIXES[i].length()));
        }
        if (answer == null) throw new HttpError(404, 404, "no such endpoint: " + req.method + " " + path);
        return answer;
    }

    private JsonElement tryRoutes(Req req, String path) {
        String[] segments = path.split("/");
        for (Route route : routes) {
            Map<String, String> params = route.match(req.method, segments);
            if (params != null) {
                req.params.putAll(params);
                return route.handler.handle(req);
            }
        }
        return null;
    }

    /** One request: path without the leading slash, query, headers, JSON or form body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        final JsonObject body;
        java.net.InetAddress remote;
        final Store store;

        private Req(String method, String path, Map<String, String> query, JsonObject body, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.store = store;
        }

        static Req read(HttpExchange exchange, Store store) throws IOException {
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/+$", "");
            Map<String, String> query = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            JsonObject body = new JsonObject();
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (!text.isEmpty()) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                form.forEach(body::addProperty);
            }
            Req req = new Req(exchange.getRequestMethod().toUpperCase(Locale.ROOT), decode(path), query, body, store);
            exchange.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            req.remote = exchange.getRemoteAddress().getAddress();
            return req;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) into.put(decode(pair), "");
                else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** A value from the path, else the query, else the body; null when none has it. */
        String str(String name) {
            if (params.containsKey(name)) return params.get(name);
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String name, int otherwise) {
            String s = str(name);
            if (s == null || s.isEmpty()) return otherwise;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        boolean flag(String name) {
            String s = str(name);
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }

        /** The search request: the JSON in "q" (or "query"), with the query and body keys beside it. */
        JsonObject search() {
            JsonObject merged = new JsonObject();
            query.forEach(merged::addProperty);
            body.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
            for (String key : new String[]{"q", "query", "params"}) {
                String json = query.containsKey(key) ? query.get(key) : null;
                if (json != null && json.trim().startsWith("{")) {
                    JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
                }
            }
            return merged;
        }

        /** The tokens the request carries, in any of the headers the app sends them in. */
        List<String> tokens() {
            List<String> tokens = new ArrayList<>();
            for (String h : new String[]{"authorization", "x-access-token", "x-gaia-authorization", "x-session-token", "x-playback-session-id"}) {
                String v = headers.get(h);
                if (v == null || v.trim().isEmpty()) continue;
                String[] words = v.trim().split("\\s+");
                tokens.add(words[words.length - 1]);
            }
            return tokens;
        }

        /** The session the tokens name, or null; a known but expired token gives 401. */
        Store.Session session() {
            return store.sessionOf(this, false);
        }

        /** The logged-in session; 401 when the request has none. */
        Store.Session user() {
            return store.sessionOf(this, true);
        }
    }
}
