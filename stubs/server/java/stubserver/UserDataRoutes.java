/*
 * Part of the stand-in API server (not the real service): a profile's favorites, viewing
 * histories and bookmarks, user palettes, entitlements, points and purchases, playback
 * authorisation and the small hosts (analytics, offline logs, watch party). Billing answers unpaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;
import stubserver.Store.Session;

final class UserDataRoutes {

    private UserDataRoutes() {
    }

    static void register(StubServer s, Store store) {
        // favorites, viewing histories, bookmarks: per profile, newest first
        s.on("GET", "users/favorites", req -> list(store, req, "favorites", "user_favorites"));
        s.on("POST", "users/favorites/add", req -> add(store, req, "favorites"));
        s.on("POST", "users/favorites/delete", req -> delete(store, req, "favorites"));
        s.on("GET", "users/viewing_histories", req -> list(store, req, "viewing_histories", "viewing_histories"));
        s.on("POST", "users/viewing_histories/add", req -> add(store, req, "viewing_histories"));
        s.on("POST", "users/viewing_histories/delete", req -> delete(store, req, "viewing_histories"));
        s.on("GET", "users/viewing_bookmarks", req -> list(store, req, "bookmarks", "viewing_bookmarks"));
        s.on("POST", "users/viewing_bookmarks/add", req -> add(store, req, "bookmarks"));
        s.on("POST", "users/viewing_bookmarks/delete", req -> delete(store, req, "bookmarks"));

        // entitlements, points, purchases (TVOD); no store is behind these, so nothing new is ever bought
        s.on("GET", "users/entitlements", req -> {
            Session session = req.user();
            JsonArray out = new JsonArray();
            for (JsonObject e : store.list("entitlements")) {
                boolean byMeta = req.str("meta_id") != null && Store.same(e.get("meta_id"), req.str("meta_id"));
                boolean byRight = req.str("right_id") != null && (","+ req.str("right_id") + ",").contains("," + Store.str(e, "right_id") + ",");
                if ((byMeta || byRight) && session.account != null) out.add(e);
            }
            JsonObject answer = new JsonObject();
            answer.add("entitlements", out);
            return answer;
        });
        s.on("GET", "users/points", req -> req.user().account.get("points"));
        s.on("GET", "users/point_histories", req -> {
            req.user();
            return Store.listAnswer("user_point_histories", store.list("point_histories"), req.search());
        });
        s.on("POST", "purchase/execute", req -> {
            Session session = req.user();
            JsonObject product = store.find("products", "product_id", req.str("product_id"));
            if (product == null) throw new HttpError(404, 404, "product not found: " + req.str("product_id"));
            Points.payWithPoints(store, session.account, product, req.str("parental_code"));
            for (JsonElement right : product.getAsJsonArray("right_ids")) {
                for (JsonObject m : store.list("metas")) {
                    if (!Store.str(m, "right_ids").matches(".*\\b" + right.getAsString() + "\\b.*")) continue;
                    JsonObject e = new JsonObject();
                    e.add("meta_id", m.get("meta_id"));
                    e.add("right_id", right);
                    e.addProperty("start_at", Store.format(new java.util.Date(), "yyyy/MM/dd HH:mm:ss"));
                    store.array("entitlements").add(e);
                }
            }
            return new JsonObject();
        });
        s.on("POST", "purchase/point/execute/google_play", req -> {
            req.user();
            throw new HttpError(400, 10005, "the purchase could not be verified");
        });

        // playback authorisation: only metas the data marks free, or the account is entitled to
        s.on("POST", "playback/auth", req -> playback(store, req));
        s.on("GET", "playback/availability", req -> availability(store, req));
        s.on("POST", "playback/availability", req -> availability(store, req));
        s.on("GET", "playback/resume_point", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("resume_point", resumePoint(store, req.user(), req.str("meta_id")));
            return answer;
        });
        s.on("GET", "playback/session/open/v1/merchants/{merchant_id}/medias/{media_id}", req -> sessionOpen(store, req, req.str("media_id")));
        s.on("GET", "playback/session/open/v1/play_sessions/{play_session_id}/medias/{media_id}", req -> sessionOpen(store, req, req.str("media_id")));
        s.on("GET", "playback/session/open/sdH7Er", req -> sessionOpen(store, req, null));
        String sdk = "sdk/%s/v1/projects/{project}/";
        s.on("GET", String.format(sdk, "playback") + "medias/{media_id}", req -> {
            JsonObject meta = media(store, req.str("media_id"));
            JsonObject media = meta.getAsJsonObject("media");
            JsonObject answer = new JsonObject();
            answer.addProperty("id", Store.str(media, "ovp_video_id"));
            answer.addProperty("ref_id", Store.str(media, "media_id"));
            answer.addProperty("project_id", req.str("project"));
            answer.addProperty("name", Store.str(media, "name"));
            if (media.has("type")) answer.add("type", media.get("type"));
            answer.add("sources", PlaybackRoutes.sources(req, meta));
            answer.add("tracks", listed(media, "tracks"));
            return answer;
        });
        s.on("GET", String.format(sdk, "tracks") + "medias/{media_id}/tracks", req -> {
            JsonObject answer = new JsonObject();
            answer.add("tracks", listed(media(store, req.str("media_id")).getAsJsonObject("media"), "tracks"));
            return answer;
        });
        s.on("GET", String.format(sdk, "data") + "lives/{live_id}", req -> {
            JsonObject channel = store.metaOr404(req.str("live_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", Store.str(channel, "meta_id"));
            answer.addProperty("name", Store.str(channel, "name"));
            return answer;
        });
        for (String path : new String[]{"epgs/{channel}/3days_events", "channels/{channel}/3days_programs"}) {
            s.on("GET", String.format(sdk, "epg") + path, req -> {
                List<JsonObject> events = new ArrayList<>();
                for (JsonObject e : CatalogRoutes.allEvents(store)) {
                    if (Store.same(e.get("linear_channel_meta_id"), req.str("channel"))) events.add(e);
                }
                return Store.listAnswer("data", events, req.search());
            });
        }
        s.on("POST", String.format(sdk, "ssai") + "medias/{media_id}/ssai/session", req -> {
            throw new HttpError(404, 404, "no server-side ads on this stand-in server");
        });
        s.on("GET", String.format(sdk, "ssai") + "medias/{media_id}/ssai/ad_info", req -> {
            throw new HttpError(404, 404, "no server-side ads on this stand-in server");
        });
        s.on("GET", "play_sessions/{play_session_id}/check", req -> {
            playSession(store, req);
            return AccountRoutes.result(true);
        });
        s.on("POST", "play_sessions/{play_session_id}/close", req -> {
            store.tokens.remove(playSession(store, req));
            return AccountRoutes.result(true);
        });
        s.on("GET", "log/beacon", req -> new JsonObject());
        s.on("POST", "log/track", req -> new JsonObject());

        // Google Play: no store behind it, so no subscription and no trial (unpaid)
        for (String path : new String[]{"google_play/auth", "google_play/subscription", "google_play/subscription/restart"}) {
            s.on("POST", path, req -> {
                throw new HttpError(400, 10005, "no Google Play purchase is known to this server");
            });
        }
        s.on("GET", "google_play/check_trial", req -> {
            req.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("product_id", "svod_subscription_no_trial");
            return answer;
        });
    }

    /** The profile whose data a request reads: its user_id when that names a profile, else the session's, else the owner. */
    static String profileOf(Store store, Req req, Session session) {
        JsonObject p = req.str("user_id") != null ? store.profile(req.str("user_id")) : null;
        if (p == null && session.profileUuid != null) p = store.profile(session.profileUuid);
        if (p == null) {
            for (JsonObject candidate : store.profiles(session.account)) if (candidate.get("is_owner").getAsBoolean()) p = candidate;
        }
        return Store.str(p, "uuid");
    }

    /** The entries of one kind ("favorites", "viewing_histories", "bookmarks") for the session's profile, newest first. */
    static List<JsonObject> entries(Store store, String kind, Session session) {
        String profile = session.profileUuid;
        if (profile == null) {
            for (JsonObject p : store.profiles(session.account)) if (p.get("is_owner").getAsBoolean()) profile = Store.str(p, "uuid");
        }
        return entries(store, kind, profile);
    }

    private static List<JsonObject> entries(Store store, String kind, String profile) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : store.list(kind)) if (Store.str(e, "profile").equals(profile)) out.add(e);
        out.sort((a, b) -> Store.str(b, "updated_at").compareTo(Store.str(a, "updated_at")));
        return out;
    }

    /** A meta named by its meta_id or by "schema_key:id_in_schema" ("asset:ID" names a title with a video by its id in schema). */
    static JsonObject metaByRef(Store store, String ref) {
        // A reference such as "SERIES-100" (after "ref:") is the schema key and the id in schema.
        if (ref.matches("[A-Z]+-\\d+")) ref = ref.replaceFirst("^([A-Z]+)-", "$1:").toLowerCase(java.util.Locale.ROOT);
        int colon = ref.lastIndexOf(':');
        if (colon < 0) return store.meta(ref);
        for (JsonObject m : store.list("metas")) {
            boolean schema = Store.str(m, "schema_key").equals(ref.substring(0, colon)) || ref.startsWith("asset:") && m.has("media");
            if (schema && Store.same(m.get("id_in_schema"), ref.substring(colon + 1))) return m;
        }
        return null;
    }

    private static List<String> refs(Req req) {
        List<String> refs = new ArrayList<>();
        for (String key : new String[]{"model_id", "meta_id", "meta_ids"}) {
            String v = req.str(key);
            if (v == null) continue;
            for (String ref : v.replaceAll("[\\[\\]\"]", "").split(",")) if (!ref.trim().isEmpty()) refs.add(ref.trim());
            break;
        }
        return refs;
    }

    /**
     * One profile's entries, newest first or by "order" (asc/desc) of created_at for favorites and
     * updated_at otherwise; with from_created_at / from_updated_at / viewed_until (epoch seconds) only those past it.
     */
    private static JsonObject list(Store store, Req req, String kind, String key) {
        Session session = req.user();
        List<JsonObject> all = new ArrayList<>();
        List<String> only = refs(req);
        String time = kind.equals("favorites") ? "created_at" : "updated_at";
        boolean asc = "asc".equalsIgnoreCase(req.str("order"));
        String from = req.str("from_" + time);
        // The history pages by the last entry shown: viewed_until (epoch seconds), those viewed before it.
        if (from == null && kind.equals("viewing_histories")) from = req.str("viewed_until");
        long bound = from == null || from.isEmpty() ? 0 : Long.parseLong(from);
        for (JsonObject e : entries(store, kind, profileOf(store, req, session))) {
            JsonObject meta = store.meta(Store.str(e, "meta_id"));
            if (meta == null) continue;
            long t = Store.seconds(Store.str(e, time));
            if (bound > 0 && (asc ? t <= bound : t >= bound)) continue;
            if (!only.isEmpty() && !only.contains(Store.str(meta, "meta_id"))
                    && !only.contains(Store.str(meta, "schema_key") + ":" + Store.str(meta, "id_in_schema"))) continue;
            JsonObject out = e.deepCopy();
            out.remove("profile");
            out.add("meta", meta.deepCopy());
            JsonObject bookmarkMeta = e.has("bookmark_meta_id") ? store.meta(Store.str(e, "bookmark_meta_id")) : null;
            if (bookmarkMeta != null) out.add("bookmark_meta", bookmarkMeta.deepCopy());
            all.add(out);
        }
        all.sort((a, b) -> (asc ? 1 : -1) * Store.str(a, time).compareTo(Store.str(b, time)));
        return Store.listAnswer(key, all, req.search());
    }

    /** Adds (or moves to the top, with the new resume point) each meta named in the body; unknown metas give 404. */
    private static JsonObject add(Store store, Req req, String kind) {
        Session session = req.user();
        String profile = profileOf(store, req, session);
        List<String> refs = refs(req);
        if (refs.isEmpty()) throw new HttpError(400, 400, "meta_id is required");
        for (String ref : refs) {
            JsonObject meta = metaByRef(store, ref);
            if (meta == null) throw new HttpError(404, 404, "meta not found: " + ref);
            String metaId = Store.str(meta, "meta_id");
            JsonObject entry = null;
            for (JsonObject e : entries(store, kind, profile)) if (Store.str(e, "meta_id").equals(metaId)) entry = e;
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("profile", profile);
                entry.addProperty("meta_id", meta.get("meta_id").getAsInt());
                entry.addProperty("created_at", Store.now());
                store.array(kind).add(entry);
            }
            entry.addProperty("updated_at", Store.now());
            for (String key : new String[]{"resume_point", "position", "reach_to_end_flag", "grouped_meta_id"}) {
                if (req.body.has(key)) entry.add(key, req.body.get(key));
            }
            if (kind.equals("viewing_histories")) entry.addProperty("last_viewing_at", Store.now());
            if (req.str("bookmark_meta_id") != null) {
                JsonObject bookmarkMeta = metaByRef(store, req.str("bookmark_meta_id"));
                if (bookmarkMeta != null) entry.addProperty("bookmark_meta_id", bookmarkMeta.get("meta_id").getAsInt());
            }
        }
        return AccountRoutes.result(true);
    }

    /** Removes the profile's entries for the metas named; result false when none was there. */
    private static JsonObject delete(Store store, Req req, String kind) {
        Session session = req.user();
        String profile = profileOf(store, req, session);
        List<String> metaIds = new ArrayList<>();
        for (String ref : refs(req)) {
            JsonObject meta = metaByRef(store, ref);
            if (meta != null) metaIds.add(Store.str(meta, "meta_id"));
        }
        boolean removed = false;
        for (Iterator<JsonElement> it = store.array(kind).iterator(); it.hasNext(); ) {
            JsonObject e = it.next().getAsJsonObject();
            if (Store.str(e, "profile").equals(profile) && metaIds.contains(Store.str(e, "meta_id"))) {
                it.remove();
                removed = true;
            }
        }
        return AccountRoutes.result(removed);
    }

    /** Playback is authorised for a meta marked free in the data, or one the account holds an entitlement for. */
    static boolean playable(Store store, Session session, JsonObject meta) {
        return Store.same(Store.at(meta, "values.is_free"), "true") || store.entitled(session, meta.get("meta_id"));
    }

    private static JsonObject metaOf(Store store, Req req) {
        String ref = req.str("meta_id") != null ? req.str("meta_id") : String.valueOf(req.str("id"));
        JsonObject meta = metaByRef(store, ref);
        if (meta == null) throw new HttpError(404, 404, "meta not found: " + ref);
        return meta;
    }

    /**
     * PlayAuth's shape: a play session id, its end, the media and the profile's resume point. A title not playable is
     * refused: with 2056 when the account's payment has failed (or a store payment is pending), else with 2041.
     */
    private static JsonObject playback(Store store, Req req) {
        Session session = req.user();
        JsonObject meta = metaOf(store, req);
        String status = Store.str(session.account, "status_name");
        boolean paymentFailed = status.equals("failed") || (status.equals("pending") && Store.str(session.account, "payment_method").matches("google_play|amazon_iap|itunes"));
        if (!playable(store, session, meta) && paymentFailed) throw new HttpError(403, 2056, "お支払い情報を確認できませんでした");
        if (!playable(store, session, meta) || !meta.has("media")) throw new HttpError(403, 2041, "この作品を視聴する権利がありません");
        JsonObject answer = new JsonObject();
        answer.addProperty("playback_session_id", store.newToken(session, 6 * 3600));
        answer.addProperty("playback_validity_end_at", Store.format(new java.util.Date(System.currentTimeMillis() + 6 * 3600_000L), "yyyy/MM/dd HH:mm:ss"));
        answer.add("media", meta.get("media"));
        answer.addProperty("resume_point", resumePoint(store, session, Store.str(meta, "meta_id")));
        answer.add("playback_rule", PlaybackRoutes.rule(meta));
        JsonObject log = new JsonObject();
        log.addProperty("psid", answer.get("playback_session_id").getAsString());
        answer.add("log_params", log);
        return answer;
    }

    private static JsonObject availability(Store store, Req req) {
        Session session = req.user();
        JsonObject meta = metaOf(store, req);
        JsonObject answer = new JsonObject();
        answer.addProperty("is_available", playable(store, session, meta));
        JsonArray entitlements = new JsonArray();
        for (JsonObject e : store.list("entitlements")) if (Store.same(e.get("meta_id"), Store.str(meta, "meta_id"))) entitlements.add(e);
        answer.add("entitlements", entitlements);
        return answer;
    }

    /** The profile's last position in a meta, from its viewing histories; 0 when never watched. */
    private static int resumePoint(Store store, Session session, String metaId) {
        JsonObject meta = metaId == null ? null : metaByRef(store, metaId);
        if (meta == null) return 0;
        for (JsonObject e : entries(store, "viewing_histories", session)) {
            if (Store.same(e.get("meta_id"), Store.str(meta, "meta_id")) && e.has("resume_point")) return e.get("resume_point").getAsInt();
        }
        return 0;
    }

    /** The meta whose media has that ovp video id (or media id, or meta id); 404 when none. */
    private static JsonObject media(Store store, String id) {
        for (JsonObject m : store.list("metas")) {
            JsonObject media = m.has("media") ? m.getAsJsonObject("media") : null;
            if (media != null && (Store.same(media.get("ovp_video_id"), id) || Store.same(media.get("media_id"), id) || Store.same(m.get("meta_id"), id))) return m;
        }
        throw new HttpError(404, 404, "media not found: " + id);
    }

    /** The media's sources or tracks as the data holds them; none when it holds none. */
    private static JsonElement listed(JsonObject media, String key) {
        return media.has(key) ? media.get(key).deepCopy() : new JsonArray();
    }

    /** The play session id of the path, which the playback auth must have handed out and which is still open; else 404. */
    private static String playSession(Store store, Req req) {
        String id = req.str("play_session_id");
        Store.Token token = store.tokens.get(id);
        if (token == null || token.expiresAt < System.currentTimeMillis()) throw new HttpError(404, 2050, "play session not found: " + id);
        return id;
    }

    /** SessionOpen's shape for a play session the auth handed out (in the path or X-Playback-Session-Id), or for a title's preview, which needs none; with the media's sources. */
    private static JsonObject sessionOpen(Store store, Req req, String mediaId) {
        String psid = req.params.containsKey("play_session_id") ? req.str("play_session_id") : req.headers.get("x-playback-session-id");
        Store.Token token = psid == null ? null : store.tokens.get(psid);
        boolean open = token != null && token.expiresAt >= System.currentTimeMillis();
        if (!open && !(mediaId != null && PlaybackRoutes.isPreview(store, mediaId))) throw new HttpError(401, 2050, "play session not found or expired");
        JsonObject answer = new JsonObject();
        if (mediaId != null) {
            JsonObject meta = media(store, mediaId);
            answer.addProperty("name", Store.str(meta, "name"));
            answer.addProperty("duration", meta.has("episode_runtime") ? meta.get("episode_runtime").getAsInt() : 0);
            answer.add("sources", PlaybackRoutes.sources(req, meta));
        } else {
            answer.add("sources", new JsonArray());
        }
        return answer;
    }
}
