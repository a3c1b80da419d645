/*
 * Part of the stand-in API server (not the real service): the in-memory data set loaded from
 * stubs/server/data.json, the sessions and tokens it hands out, and the search rules
 * (conditions, keyword, sort, paging) that every list endpoint shares.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Store {

    static final int ACCESS_TOKEN_SECONDS = 3600;

    final JsonObject data;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Activation> activations = new HashMap<>();
    private int nextId = 90000;

    private Store(JsonObject data) {
        this.data = data;
    }

    /** Reads -Dstubserver.data, else stubs/server/data.json from the working directory, else /data.json on the class path. */
    static Store load() throws IOException {
        String configured = System.getProperty("stubserver.data");
        Path file = Paths.get(configured != null ? configured : "stubs/server/data.json");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("stand-in server data not found: " + file.toAbsolutePath());
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    // ---- sessions and tokens ----

    /** One device session: anonymous until a log-in ties it to the account, then to a profile. */
    static final class Session {
        String sessionId;
        String gaiaToken;
        String sessionToken;
        String deviceToken;
        String accessToken;
        String refreshToken;
        JsonObject account;
        String profileUuid;
    }

    static final class Token {
        final Session session;
        final long expiresAt;

        Token(Session session, long expiresAt) {
            this.session = session;
            this.expiresAt = expiresAt;
        }
    }

    static final class Activation {
        final Session session;
        final long expiresAt;
        boolean used;

        Activation(Session session, long expiresAt) {
            this.session = session;
            this.expiresAt = expiresAt;
        }
    }

    String newToken(Session session, long seconds) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(session, System.currentTimeMillis() + seconds * 1000L));
        return token;
    }

    Session newSession() {
        Session s = new Session();
        s.sessionId = UUID.randomUUID().toString();
        s.deviceToken = UUID.randomUUID().toString();
        s.gaiaToken = newToken(s, 30L * 24 * 3600);
        s.sessionToken = newToken(s, 30L * 24 * 3600);
        return s;
    }

    /** Gives the session fresh access and refresh tokens for the account; the old ones stop working. */
    void logIn(Session s, JsonObject account) {
        if (s.accessToken != null) tokens.remove(s.accessToken);
        if (s.refreshToken != null) tokens.remove(s.refreshToken);
        s.account = account;
        s.accessToken = newToken(s, ACCESS_TOKEN_SECONDS);
        s.refreshToken = newToken(s, 60L * 24 * 3600);
    }

    void logOut(Session s) {
        tokens.remove(s.accessToken);
        tokens.remove(s.refreshToken);
        s.accessToken = null;
        s.refreshToken = null;
        s.account = null;
        s.profileUuid = null;
    }

    /**
     * The session named by the request's tokens, preferring a logged-in one. A known token past its
     * expiry, or none at all where a user is required, gives 401; so does a user's Bearer token
     * that is unknown or past its expiry, whatever the other tokens name.
     */
    Session sessionOf(StubServer.Req req, boolean required) {
        String bearer = req.headers.get("authorization");
        if (required && bearer != null && !bearer.trim().isEmpty()) {
            Token access = tokens.get(bearer.trim().replaceFirst("(?i)^bearer\\s+", ""));
            if (access == null) throw new StubServer.HttpError(401, 401, "unauthorized");
            if (access.expiresAt < System.currentTimeMillis()) throw new StubServer.HttpError(401, 9001304, "token expired");
        }
        Session found = null;
        boolean expired = false;
        for (String t : req.tokens()) {
            Token token = tokens.get(t);
            if (token == null || token.session == null) continue;
            if (token.expiresAt < System.currentTimeMillis()) {
                expired = true;
                continue;
            }
            if (found == null || (found.account == null && token.session.account != null)) found = token.session;
        }
        if (found != null && (found.account != null || !required)) return found;
        if (expired) throw new StubServer.HttpError(401, 9001304, "token expired");
        if (required) throw new StubServer.HttpError(401, 401, "unauthorized");
        return null;
    }

    /** A code for the session that asked; a second screen marks it used, which logs the session in. */
    String issueActivationCode(Session s, int seconds) {
        String code;
        do {
            code = String.valueOf(100000 + (int) (Math.random() * 900000));
        } while (activations.containsKey(code));
        activations.put(code, new Activation(s, System.currentTimeMillis() + seconds * 1000L));
        return code;
    }

    boolean markActivationCodeUsed(String code, JsonObject account) {
        Activation a = activations.get(code);
        if (a == null || a.used || a.expiresAt < System.currentTimeMillis()) return false;
        a.used = true;
        logIn(a.session, account != null ? account : data.getAsJsonObject("account"));
        return true;
    }

    // ---- data look-ups ----

    JsonArray array(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(key)) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject find(String key, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : list(key)) {
            if (o.has(field) && same(o.get(field), value)) return o;
        }
        return null;
    }

    /** The account with that address: the household's ("account") or another one ("accounts"); null when none. */
    JsonObject accountByEmail(String mail) {
        JsonObject household = data.getAsJsonObject("account");
        if (mail != null && mail.equalsIgnoreCase(str(household, "email"))) return household;
        for (JsonObject a : list("accounts")) if (mail != null && mail.equalsIgnoreCase(str(a, "email"))) return a;
        return null;
    }

    /** The account's profiles: those that name it ("account"), or for the household's account those that name none. */
    List<JsonObject> profiles(JsonObject account) {
        boolean household = account == data.getAsJsonObject("account");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("profiles")) if (p.has("account") ? str(p, "account").equals(str(account, "uuid")) : household) out.add(p);
        return out;
    }

    /** The account a profile belongs to. */
    JsonObject accountOf(JsonObject profile) {
        for (JsonObject a : list("accounts")) if (str(a, "uuid").equals(str(profile, "account"))) return a;
        return data.getAsJsonObject("account");
    }

    JsonObject meta(String id) {
        return find("metas", "meta_id", id);
    }

    /** The meta with that id, or 404 in the error shape the app parses. */
    JsonObject metaOr404(String id) {
        JsonObject meta = id == null ? null : UserDataRoutes.metaByRef(this, id.startsWith("ref:") ? id.substring(4) : id);
        if (meta == null) throw new StubServer.HttpError(404, 404, "meta not found: " + id);
        return meta.deepCopy();
    }

    JsonObject profile(String idOrUuid) {
        JsonObject p = find("profiles", "uuid", idOrUuid);
        return p != null ? p : find("profiles", "id", idOrUuid);
    }

    int nextId() {
        return ++nextId;
    }

    /** A favorite's, history's or bookmark's time as the app reads it (ViewingData, FavoriteApi.Data). */
    static String now() {
        return format(new Date(), STAMP);
    }

    static final String STAMP = "yyyy-MM-dd HH:mm:ss";

    /** Epoch seconds of such a time, read in this machine's zone as the app on it reads it; 0 when absent. */
    static long seconds(String stamp) {
        try {
            return new SimpleDateFormat(STAMP, Locale.JAPAN).parse(stamp).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Times are written in this machine's zone: the app beside it reads them without one. */
    static String format(Date date, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.JAPAN);
        return f.format(date);
    }

    // ---- search rules ----

    /** Value at a dotted path ("values.genres"); "id" falls back to meta_id. */
    static JsonElement at(JsonObject item, String path) {
        JsonElement cur = item;
        for (String part : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) return null;
            JsonElement next = cur.getAsJsonObject().get(part);
            if (next == null && part.equals("id")) next = cur.getAsJsonObject().get("meta_id");
            if (next == null && part.equals("meta_schema_id")) next = cur.getAsJsonObject().get("schema_id");
            cur = next;
        }
        return cur;
    }

    static boolean same(JsonElement a, String b) {
        if (a == null || a.isJsonNull() || !a.isJsonPrimitive()) return false;
        String s = a.getAsString();
        if (s.equalsIgnoreCase(b)) return true;
        try {
            return Double.parseDouble(s) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The wanted values: an array, a comma list or one value. */
    private static List<String> wanted(JsonElement want) {
        List<String> values = new ArrayList<>();
        if (want.isJsonArray()) {
            for (JsonElement e : want.getAsJsonArray()) values.addAll(wanted(e));
        } else if (want.isJsonPrimitive()) {
            for (String s : want.getAsString().split(",")) values.add(s.trim());
        }
        return values;
    }

    private static boolean has(JsonElement actual, List<String> values) {
        if (actual == null || actual.isJsonNull()) return values.contains("false") || values.contains("0");
        if (actual.isJsonArray()) {
            for (JsonElement e : actual.getAsJsonArray()) if (has(e, values)) return true;
            return false;
        }
        if (actual.isJsonObject()) {
            JsonElement id = actual.getAsJsonObject().has("id") ? actual.getAsJsonObject().get("id") : actual.getAsJsonObject().get("meta_id");
            return has(id, values);
        }
        for (String v : values) if (same(actual, v)) return true;
        return false;
    }

    /** Keys that shape the request rather than filter items. */
    private static final List<String> NOT_FILTERS = List.of("app_id", "device_code", "datasource", "is_available",
            "user_id", "time_range", "ts", "expand_object_flag", "with_total_count", "service", "services");

    /** Whether an item meets a condition object: and / or / not, keyword, is_entitled and path = value(s). */
    boolean matches(JsonObject item, JsonObject condition, Session session) {
        for (Map.Entry<String, JsonElement> e : condition.entrySet()) {
            String key = e.getKey();
            JsonElement want = e.getValue();
            if (want == null || want.isJsonNull() || NOT_FILTERS.contains(key)) continue;
            switch (key) {
                case "and":
                    for (JsonElement c : want.isJsonArray() ? want.getAsJsonArray() : single(want)) {
                        if (c.isJsonObject() && !matches(item, c.getAsJsonObject(), session)) return false;
                    }
                    break;
                case "or": {
                    boolean any = false;
                    for (JsonElement c : want.isJsonArray() ? want.getAsJsonArray() : single(want)) {
                        any |= c.isJsonObject() && matches(item, c.getAsJsonObject(), session);
                    }
                    if (!any) return false;
                    break;
                }
                case "not":
                    if (want.isJsonObject() && !want.getAsJsonObject().entrySet().isEmpty() && matches(item, want.getAsJsonObject(), session)) return false;
                    break;
                case "keyword":
                    if (!keywordMatches(item, want.getAsString())) return false;
                    break;
                case "is_entitled":
                    if (want.getAsBoolean() && !entitled(session, at(item, "meta_id"))) return false;
                    break;
                default:
                    if (!has(at(item, key), wanted(want))) return false;
            }
        }
        return true;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static boolean keywordMatches(JsonObject item, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String text = (str(item, "name") + " " + str(item, "name_ruby") + " " + str(item, "description") + " "
                + str(item, "series_name")).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Whether the session's account holds an entitlement for the meta (purchases in the data). */
    boolean entitled(Session session, JsonElement metaId) {
        if (session == null || session.account == null || metaId == null) return false;
        for (JsonObject ent : list("entitlements")) {
            if (same(ent.get("meta_id"), metaId.getAsString())) return true;
        }
        return false;
    }

    /** Filters by the condition (an array of them: any one) and keyword of a search request, then sorts. */
    List<JsonObject> search(List<JsonObject> items, JsonObject q, Session session) {
        JsonObject condition = q.has("condition") && q.get("condition").isJsonObject() ? q.getAsJsonObject("condition") : new JsonObject();
        if (q.has("condition") && q.get("condition").isJsonArray()) condition.add("or", q.get("condition"));
        String keyword = q.has("keyword") && q.get("keyword").isJsonPrimitive() ? q.get("keyword").getAsString() : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (matches(item, condition, session) && keywordMatches(item, keyword)) out.add(item);
        }
        sort(out, q.get("sort"));
        return out;
    }

    /** Sort given as [{"field":"asc|desc"}, ...], {"field":"desc"} or "field:desc". */
    static void sort(List<JsonObject> items, JsonElement spec) {
        if (spec == null || spec.isJsonNull()) return;
        if (spec.isJsonPrimitive() && spec.getAsString().trim().startsWith("[")) spec = JsonParser.parseString(spec.getAsString());
        List<String[]> keys = new ArrayList<>();
        for (JsonElement e : spec.isJsonArray() ? spec.getAsJsonArray() : single(spec)) {
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) keys.add(new String[]{k.getKey(), k.getValue().getAsString()});
            } else if (e.isJsonPrimitive()) {
                String[] parts = e.getAsString().split(":");
                keys.add(new String[]{parts[0], parts.length > 1 ? parts[1] : "asc"});
            }
        }
        Comparator<JsonObject> order = (a, b) -> 0;
        for (String[] k : keys) {
            Comparator<JsonObject> c = (a, b) -> compare(at(a, k[0]), at(b, k[0]));
            order = order.thenComparing("desc".equalsIgnoreCase(k[1]) ? c.reversed() : c);
        }
        items.sort(order);
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || !a.isJsonPrimitive()) return b == null || !b.isJsonPrimitive() ? 0 : -1;
        if (b == null || !b.isJsonPrimitive()) return 1;
        JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
        if (pa.isNumber() && pb.isNumber()) return Double.compare(pa.getAsDouble(), pb.getAsDouble());
        return pa.getAsString().compareTo(pb.getAsString());
    }

    /**
     * The page the request asks for: limit or per_page; offset, or page (1-based; 0 reads as the
     * first page). No limit gives everything from the offset.
     */
    static <T> List<T> page(List<T> items, JsonObject q) {
        int limit = intOf(q, "limit", intOf(q, "per_page", intOf(q, "page_size", 0)));
        int offset = intOf(q, "offset", -1);
        if (offset < 0) offset = limit > 0 ? Math.max(intOf(q, "page", 1) - 1, 0) * limit : 0;
        if (offset >= items.size()) return new ArrayList<>();
        int end = limit > 0 ? Math.min(items.size(), offset + limit) : items.size();
        return new ArrayList<>(items.subList(offset, end));
    }

    static int intOf(JsonObject q, String key, int otherwise) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return otherwise;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return otherwise;
        }
    }

    /** {"total_count": n, "<key>": [page of items]}, the list shape the app's response models read. */
    static JsonObject listAnswer(String key, List<JsonObject> all, JsonObject q) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total_count", all.size());
        JsonArray array = new JsonArray();
        for (JsonObject o : page(all, q)) array.add(o);
        answer.add(key, array);
        return answer;
    }
}
