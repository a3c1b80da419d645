/*
 * Part of the stand-in API server (not the real service): start-up settings (init, config) and
 * the catalogue: metas, palettes, canvases, live events, attributes, link sets, rights,
 * recommendations, in the shapes of the app's models (Meta, Palette, Canvas, EventMeta, ...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;

final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(StubServer s, Store store) {
        // start-up
        s.on("GET", "init", req -> init(store, req));
        s.on("GET", "advanced_mode.json", req -> store.data.get("advanced_mode"));
        s.on("GET", "apps/{app_id}/{file}", req -> {
            JsonElement file = store.data.getAsJsonObject("app_files").get(req.str("file"));
            if (file == null) throw new HttpError(404, 404, "no such file: " + req.str("file"));
            return file;
        });
        s.on("GET", "kana_kanji", req -> {
            // The reading as one segment, with its hiragana and katakana forms as the candidates.
            String kana = req.str("sentence") == null ? "" : req.str("sentence");
            StringBuilder katakana = new StringBuilder();
            for (char c : kana.toCharArray()) katakana.append(c >= '\u3041' && c <= '\u3096' ? (char) (c + 0x60) : c);
            // Unlike a real kana-kanji conversion, which offers kanji candidates, this never
            // returns kanji. Its candidates are only the input and a katakana copy, made by moving
            // each hiragana from U+3041 to U+3096 up by 0x60; every other character is left as it
            // is.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResultSet><Result><SegmentList><Segment>"
                    + "<SegmentText>" + escape(kana) + "</SegmentText><CandidateList><Candidate>" + escape(kana) + "</Candidate>"
                    + "<Candidate>" + escape(katakana.toString()) + "</Candidate></CandidateList></Segment></SegmentList></Result></ResultSet>";
            return new com.google.gson.JsonPrimitive(xml);
        });
        s.on("GET", "current_time", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("current_time", System.currentTimeMillis());
            answer.addProperty("t", Store.format(new Date(), "yyyy/MM/dd HH:mm:ss"));
            return answer;
        });

        s.on("GET", "documents/{name}", req -> {
            JsonElement text = store.data.getAsJsonObject("documents").get(req.str("name"));
            if (text == null) throw new HttpError(404, 404, "no such document: " + req.str("name"));
            return text;
        });

        // metas
        for (String path : new String[]{"metas", "metas/dsearch"}) {
            s.on("GET", path, req -> metas(store, req, store.list("metas")));
            s.on("POST", path, req -> metas(store, req, store.list("metas")));
        }
        s.on("GET", "metas/{meta_id}", req -> withNext(store, withSeasons(store, store.metaOr404(req.str("meta_id")))));
        s.on("GET", "metas/{meta_id}/children", req -> metas(store, req, children(store, store.metaOr404(req.str("meta_id")), req)));
        s.on("GET", "metas/{meta_id}/medias", req -> {
            JsonObject meta = store.metaOr404(req.str("meta_id"));
            JsonObject answer = new JsonObject();
            JsonArray medias = new JsonArray();
            if (meta.has("media")) medias.add(meta.get("media"));
            answer.add("medias", medias);
            return answer;
        });
        s.on("GET", "metas/{meta_id}/prev", req -> sibling(store, req.str("meta_id"), -1));
        s.on("GET", "metas/{meta_id}/next", req -> sibling(store, req.str("meta_id"), 1));
        s.on("GET", "metas/{meta_id}/more_like_this", req -> {
            JsonObject meta = store.metaOr404(req.str("meta_id"));
            List<JsonObject> like = new ArrayList<>();
            for (JsonObject m : store.list("metas")) {
                if (m.get("meta_id").getAsInt() != meta.get("meta_id").getAsInt() && sharesGenre(m, meta)) like.add(m);
            }
            return metas(store, req, like);
        });
        s.on("GET", "metas/{meta_id}/rights", req -> howToPlay(store, store.metaOr404(req.str("meta_id"))));
        s.on("GET", "metas/{meta_id}/how_to_play", req -> howToPlay(store, store.metaOr404(req.str("meta_id"))));
        s.on("GET", "rights/{right_id}/metas", req -> {
            List<JsonObject> metas = new ArrayList<>();
            for (JsonObject m : store.list("metas")) {
                if (Store.str(m, "right_ids").matches(".*\\b" + req.str("right_id") + "\\b.*")) metas.add(m);
            }
            return metas(store, req, metas);
        });
        s.on("GET", "rt/meta/user_recommend", req -> {
            JsonObject palette = paletteOr404(store, req.str("palette_id") != null ? req.str("palette_id") : "recommend");
            return metas(store, req, paletteMetas(store, palette, req.session()));
        });
        s.on("POST", "rt/user/track", req -> new JsonObject());
        s.on("GET", "advertisings/{id}", req -> {
            JsonObject ad = store.find("advertisings", "id", req.str("id"));
            if (ad == null) throw new HttpError(404, 404, "advertising not found: " + req.str("id"));
            return ad;
        });
        s.on("POST", "analytics/accesslog/series/{id}", req -> {
            store.metaOr404(req.str("id"));
            return new JsonObject();
        });

        // palettes and canvases
        s.on("GET", "palettes", req -> {
            JsonArray palettes = new JsonArray();
            for (String key : String.valueOf(req.str("id_or_key")).split(",")) {
                JsonObject p = palette(store, key.trim());
                if (p != null) palettes.add(renderPalette(store, p, req, "objects_limit"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total_count", palettes.size());
            answer.add("palettes", palettes);
            return answer;
        });
        s.on("GET", "palettes/dsearch", req -> {
            List<JsonObject> found = store.search(store.list("palettes"), req.search(), req.session());
            JsonObject answer = Store.listAnswer("palettes", found, req.search());
            JsonArray rendered = new JsonArray();
            for (JsonElement p : answer.getAsJsonArray("palettes")) rendered.add(renderPalette(store, p.getAsJsonObject(), req, "objects_limit"));
            answer.add("palettes", rendered);
            return answer;
        });
        s.on("GET", "palettes/{id_or_key}", req -> renderPalette(store, paletteOr404(store, req.str("id_or_key")), req, "objects_limit"));
        s.on("GET", "palettes/{id_or_key}/objects", req -> renderPalette(store, paletteOr404(store, req.str("id_or_key")), req, "limit"));
        s.on("GET", "users/auto_recommend_palette/{palette_id}", req -> renderPalette(store, paletteOr404(store, req.str("palette_id")), req, "limit"));
        s.on("GET", "canvases", req -> canvas(store, req, req.str("id_or_key")));
        s.on("GET", "users/personalize_canvas", req -> canvas(store, req, req.str("canvas_key")));
        s.on("GET", "link_sets/{key}", req -> {
            JsonObject set = store.find("link_sets", "key", req.str("key"));
            if (set == null) set = store.find("link_sets", "id", req.str("key"));
            if (set == null) throw new HttpError(404, 404, "link set not found: " + req.str("key"));
            List<JsonObject> links = new ArrayList<>();
            for (JsonElement e : set.getAsJsonArray("links")) links.add(e.getAsJsonObject());
            return Store.listAnswer("links", links, req.search());
        });

        // live events
        s.on("GET", "events", req -> events(store, req));
        s.on("GET", "events/dsearch", req -> events(store, req));
        s.on("GET", "events/{unique_id}", req -> {
            for (JsonObject e : allEvents(store)) {
                if (Store.str(e, "unique_id").equals(req.str("unique_id"))) return e;
            }
            throw new HttpError(404, 404, "event not found: " + req.str("unique_id"));
        });

        // attributes (search filters)
        s.on("GET", "attributes/dsearch", req -> {
            JsonObject q = req.search();
            JsonObject condition = q.has("condition") ? q.getAsJsonObject("condition") : new JsonObject();
            // attribute_type beside the condition ("person") names the attribute set or the type
            String type = q.has("attribute_type") && !condition.has("attribute_type") ? q.get("attribute_type").getAsString() : null;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : store.list("attributes")) {
                if (type != null && !Store.same(a.get("attribute_set_key"), type) && !Store.same(a.get("attribute_type"), type)) continue;
                if (store.matches(a, condition, null) && Store.keywordMatches(a, q.has("keyword") ? q.get("keyword").getAsString() : null)) found.add(a);
            }
            return Store.listAnswer("attributes", found, q);
        });
        s.on("GET", "attributes/{attribute_id}", req -> {
            JsonObject a = store.find("attributes", "attribute_id", req.str("attribute_id"));
            if (a == null) throw new HttpError(404, 404, "attribute not found: " + req.str("attribute_id"));
            return a;
        });
        s.on("GET", "attribute_sets/{key}", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : store.list("attributes")) {
                if (Store.str(a, "attribute_set_key").equals(req.str("key"))) found.add(a);
            }
            return Store.listAnswer("attributes", found, req.search());
        });
    }

    /** The init answer, its help documents pointing at this server (as the request reached it). */
    private static JsonElement init(Store store, Req req) {
        JsonObject init = store.data.getAsJsonObject("init").deepCopy();
        JsonObject help = init.getAsJsonObject("help");
        for (String doc : new String[]{"terms_of_use", "privacy_policy"}) {
            JsonObject urls = new JsonObject();
            for (String lang : new String[]{"ja", "en"}) {
                urls.addProperty(lang, "http://" + req.headers.get("host") + "/documents/" + doc + "_" + lang);
            }
            help.add(doc, urls);
        }
        return init;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A meta search: condition, keyword, sort and paging over the given metas. */
    static JsonObject metas(Store store, Req req, List<JsonObject> items) {
        JsonObject q = req.search();
        if (q.has("sort") && q.get("sort").isJsonPrimitive() && q.has("order")) {
            q.addProperty("sort", q.get("sort").getAsString() + ":" + q.get("order").getAsString());
        }
        return Store.listAnswer("metas", store.search(items, q, req.session()), q);
    }

    /** Seasons of a series, or episodes of a season (of a series with episode_mode "all"/"flat"). */
    private static List<JsonObject> children(Store store, JsonObject parent, Req req) {
        String id = parent.get("meta_id").getAsString();
        boolean flat = req.str("episode_mode") != null && !"season".equals(req.str("episode_mode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.list("metas")) {
            int schema = m.get("schema_id").getAsInt();
            boolean inSeason = Store.same(m.get("season_meta_id"), id);
            boolean inSeries = Store.same(m.get("series_meta_id"), id);
            if (inSeason || (inSeries && (flat ? schema == 1 || schema == 9 : schema == 2 || schema == 10))) out.add(m);
        }
        if (out.isEmpty() && !flat) {
            for (JsonObject m : store.list("metas")) if (Store.same(m.get("series_meta_id"), id)) out.add(m);
        }
        return out;
    }

    /** A series with its seasons (one key each) and its one episode type (key "episode", which the children route takes as episode_mode). */
    private static JsonObject withSeasons(Store store, JsonObject meta) {
        if (!Store.str(meta, "schema_key").equals("series")) return meta;
        JsonObject answer = meta.deepCopy();
        JsonArray seasons = new JsonArray();
        JsonArray seasonIds = new JsonArray();
        for (JsonObject m : store.list("metas")) {
            if (m.get("schema_id").getAsInt() != 2 || !Store.same(m.get("series_meta_id"), Store.str(meta, "meta_id"))) continue;
            JsonObject season = new JsonObject();
            season.add("id", m.get("meta_id"));
            season.addProperty("key", "season-" + Store.str(m, "meta_id"));
            season.addProperty("name", m.has("season_number_title") ? Store.str(m, "season_number_title") : Store.str(m, "name"));
            seasons.add(season);
            seasonIds.add(m.get("meta_id"));
        }
        JsonObject episodes = new JsonObject();
        episodes.addProperty("id", 0);
        episodes.addProperty("key", "episode");
        episodes.addProperty("name", "Episodes");
        episodes.add("season_ids", seasonIds);
        JsonArray types = new JsonArray();
        types.add(episodes);
        answer.add("seasons", seasons);
        answer.add("hierarchy_types", types);
        return answer;
    }

    /** An episode names the one after it in its season (next_meta), as sibling finds it; the last names none. */
    private static JsonObject withNext(Store store, JsonObject meta) {
        if (!meta.has("episode_number")) return meta;
        JsonObject next;
        try {
            next = sibling(store, Store.str(meta, "meta_id"), 1);
        } catch (HttpError e) {
            return meta;
        }
        JsonObject answer = meta.deepCopy();
        JsonObject ref = new JsonObject();
        ref.add("meta_id", next.get("meta_id"));
        answer.add("next_meta", ref);
        return answer;
    }

    /** The episode before or after in the same season, by episode_number; 404 at either end. */
    private static JsonObject sibling(Store store, String id, int step) {
        JsonObject meta = store.metaOr404(id);
        JsonObject best = null;
        int n = meta.has("episode_number") ? meta.get("episode_number").getAsInt() : 0;
        for (JsonObject m : store.list("metas")) {
            if (!m.has("episode_number") || !Store.str(m, "season_meta_id").equals(Store.str(meta, "season_meta_id"))) continue;
            if (m.get("episode_number").getAsInt() == n + step) best = m;
        }
        if (best == null) throw new HttpError(404, 404, "no " + (step < 0 ? "previous" : "next") + " episode");
        return best.deepCopy();
    }

    private static boolean sharesGenre(JsonObject a, JsonObject b) {
        JsonElement ga = Store.at(a, "values.genres"), gb = Store.at(b, "values.genres");
        if (ga == null || gb == null || !ga.isJsonArray() || !gb.isJsonArray()) return false;
        for (JsonElement e : ga.getAsJsonArray()) if (gb.getAsJsonArray().contains(e)) return true;
        return false;
    }

    /** Rights and products of a meta ("how to play"); products list the rights they sell. */
    private static JsonObject howToPlay(Store store, JsonObject meta) {
        JsonArray rights = new JsonArray();
        JsonArray products = new JsonArray();
        for (JsonObject r : store.list("rights")) {
            if (!Store.str(meta, "right_ids").matches(".*\\b" + Store.str(r, "right_id") + "\\b.*")) continue;
            rights.add(r);
            for (JsonObject p : store.list("products")) {
                if (p.getAsJsonArray("right_ids").contains(r.get("right_id")) && !products.contains(p)) products.add(p);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("free", Store.same(Store.at(meta, "values.is_free"), "true"));
        answer.addProperty("member_only", false);
        answer.add("rights", rights);
        answer.add("products", products);
        return answer;
    }

    static JsonObject palette(Store store, String idOrKey) {
        if (idOrKey.startsWith("key:")) idOrKey = idOrKey.substring(4); // the app names palettes "key:<id_key>"
        JsonObject p = store.find("palettes", "id_key", idOrKey);
        return p != null ? p : store.find("palettes", "palette_id", idOrKey);
    }

    private static JsonObject paletteOr404(Store store, String idOrKey) {
        JsonObject p = palette(store, idOrKey);
        if (p == null) throw new HttpError(404, 404, "palette not found: " + idOrKey);
        return p;
    }

    /** The metas a palette holds: its meta_ids, its condition, or the profile's favorites / continue-watching. */
    static List<JsonObject> paletteMetas(Store store, JsonObject palette, Store.Session session) {
        List<JsonObject> out = new ArrayList<>();
        String context = Store.str(palette.getAsJsonObject("values"), "context");
        if (context.equals("favorite") || context.equals("continuewatching")) {
            if (session == null || session.account == null) return out;
            for (JsonObject e : UserDataRoutes.entries(store, context.equals("favorite") ? "favorites" : "viewing_histories", session)) {
                JsonObject meta = store.meta(Store.str(e, "meta_id"));
                if (meta != null) out.add(meta);
            }
        } else if (palette.has("meta_ids")) {
            for (JsonElement id : palette.getAsJsonArray("meta_ids")) {
                JsonObject meta = store.meta(id.getAsString());
                if (meta != null) out.add(meta);
            }
        } else if (palette.has("condition")) {
            out.addAll(store.search(store.list("metas"), palette, session));
        }
        return out;
    }

    /** A palette in Palette's shape, its objects paged by the request (limit key given). */
    static JsonObject renderPalette(Store store, JsonObject palette, Req req, String limitKey) {
        JsonObject p = palette.deepCopy();
        p.remove("meta_ids");
        p.remove("condition");
        p.remove("sort");
        List<JsonObject> metas = paletteMetas(store, palette, req.session());
        if (req.flag("is_kids")) metas.removeIf(m -> !Store.at(m, "values.is_kids").getAsBoolean());
        JsonObject q = req.search();
        if (q.has(limitKey)) q.add("limit", q.get(limitKey));
        if (!"limit".equals(limitKey)) q.remove("page");
        JsonArray objects = new JsonArray();
        for (JsonObject m : Store.page(metas, q)) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "meta");
            o.add("meta", m.deepCopy());
            objects.add(o);
        }
        p.addProperty("total_count", metas.size());
        p.add("objects", objects);
        return p;
    }

    /** A canvas in Canvas's shape: its palettes as structures; a kids profile gets the kids canvas. */
    private static JsonObject canvas(Store store, Req req, String idOrKey) {
        JsonObject canvas = store.find("canvases", "id_key", idOrKey);
        if (canvas == null) canvas = store.find("canvases", "id", idOrKey);
        if (canvas == null) throw new HttpError(404, 404, "canvas not found: " + idOrKey);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", Store.str(canvas, "name"));
        answer.addProperty("id_key", Store.str(canvas, "id_key"));
        if (canvas.has("values")) answer.add("values", canvas.get("values"));
        JsonArray structure = new JsonArray();
        int i = 0;
        for (JsonElement key : canvas.getAsJsonArray("palette_keys")) {
            JsonObject palette = palette(store, key.getAsString());
            if (palette == null) continue;
            JsonObject rendered = renderPalette(store, palette, req, "objects_limit");
            if (rendered.get("total_count").getAsInt() == 0 && !Store.str(palette.getAsJsonObject("values"), "context").isEmpty()) continue;
            JsonObject st = new JsonObject();
            st.addProperty("id", ++i);
            st.addProperty("type", "palette");
            st.add("palette", rendered);
            structure.add(st);
        }
        answer.add("structure", structure);
        return answer;
    }

    /** The schedule: each event template of the data on each day from yesterday to six days on. */
    static List<JsonObject> allEvents(Store store) {
        List<JsonObject> out = new ArrayList<>();
        Calendar day = Calendar.getInstance(Locale.JAPAN);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, -1);
        for (int d = -1; d <= 6; d++, day.add(Calendar.DATE, 1)) {
            for (JsonObject t : store.list("events")) {
                String[] hm = Store.str(t, "start").split(":");
                long start = day.getTimeInMillis() + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L;
                int minutes = t.get("minutes").getAsInt();
                JsonObject channel = store.meta(Store.str(t, "channel_meta_id"));
                JsonObject e = new JsonObject();
                e.addProperty("unique_id", Store.str(t, "id") + "-" + Store.format(new Date(start), "yyyyMMdd"));
                e.addProperty("name", Store.str(t, "name"));
                e.addProperty("short_name", Store.str(t, "name"));
                e.addProperty("short_message", Store.str(t, "short_message"));
                e.addProperty("series_description", Store.str(t, "short_message"));
                e.addProperty("start_at", Store.format(new Date(start), "yyyy/MM/dd HH:mm:ss"));
                e.addProperty("end_at", Store.format(new Date(start + minutes * 60000L), "yyyy/MM/dd HH:mm:ss"));
                e.addProperty("duration", minutes * 60);
                e.addProperty("start_ms", start);
                JsonObject lc = new JsonObject();
                lc.addProperty("meta_id", channel.get("meta_id").getAsInt());
                lc.addProperty("name", Store.str(channel, "name"));
                lc.addProperty("schema_id", channel.get("schema_id").getAsInt());
                lc.addProperty("type", "linear_channel_meta");
                e.add("linear_channel_meta", lc);
                e.addProperty("linear_channel_meta_id", channel.get("meta_id").getAsInt());
                out.add(e);
            }
        }
        return out;
    }

    /** Events filtered by channel, on-air, from/to overlap (from now when neither is given) and condition; sorted by start; paged. */
    private static JsonObject events(Store store, Req req) {
        JsonObject q = req.search();
        JsonElement given = q.get("condition");
        if (given != null && given.isJsonPrimitive() && given.getAsString().trim().startsWith("{")) given = JsonParser.parseString(given.getAsString()); // sent as a query value
        JsonObject condition = given != null && given.isJsonObject() ? given.getAsJsonObject() : new JsonObject();
        if (q.has("linear_channel_meta_id") && !condition.has("linear_channel_meta_id")) condition.add("linear_channel_meta_id", q.get("linear_channel_meta_id"));
        boolean onAir = Store.same(condition.remove("is_onair"), "true") || Store.same(q.get("is_onair"), "true");
        long from = time(q.get("from")), to = time(q.get("to"));
        long now = System.currentTimeMillis();
        if (from == 0 && to == 0) from = now; // no range: what is on or still to come
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : allEvents(store)) {
            long start = e.get("start_ms").getAsLong(), end = start + e.get("duration").getAsLong() * 1000L;
            if (onAir && (start > now || end <= now)) continue;
            if (from > 0 && end <= from) continue;
            if (to > 0 && start >= to) continue;
            if (!store.matches(e, condition, null) || !Store.keywordMatches(e, q.has("keyword") ? q.get("keyword").getAsString() : null)) continue;
            found.add(e);
        }
        found.sort((a, b) -> Long.compare(a.get("start_ms").getAsLong(), b.get("start_ms").getAsLong()));
        return Store.listAnswer("events", found, q);
    }

    /**
     * Epoch seconds or milliseconds, or a "yyyyMMddHHmmss" (the EPG's) / "yyyy/MM/dd HH:mm" /
     * "yyyy-MM-dd HH:mm:ss" date in this machine's zone, as the app reads it; 0 when absent.
     */
    private static long time(JsonElement e) {
        if (e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty()) return 0;
        String s = e.getAsString();
        if (s.matches("\\d+") && s.length() != 14) {
            long v = Long.parseLong(s);
            return v < 100000000000L ? v * 1000 : v;
        }
        for (String pattern : s.length() == 14 ? new String[]{"yyyyMMddHHmmss"} : new String[]{"yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.JAPAN);
            try {
                return f.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }
}
