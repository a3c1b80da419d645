/*
 * Part of the stand-in API server (not the real service): download availability, authorisation,
 * sessions and their notifications, and the upload of offline viewing logs. A title may be downloaded when it may be played (free or
 * entitled); each account holds at most the rule's number of live download sessions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipInputStream;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;
import stubserver.Store.Session;

final class DownloadRoutes {
    /** The stand-in's download rule: how many live sessions an account may hold, how long a download plays. */
    private static final int MAX_SESSIONS = 3;
    private static final int PLAYBACK_SECONDS = 2 * 24 * 3600;
    private static final long SESSION_MS = 30L * 24 * 3600_000;

    private DownloadRoutes() {
    }

    static void register(StubServer s, Store store) {
        // offline viewing logs: each upload is a zip of log files, kept as their text
        s.raw("/offline/offline_playback_log_post/", exchange -> {
            StringBuilder text = new StringBuilder();
            try (ZipInputStream zip = new ZipInputStream(exchange.getRequestBody())) {
                while (zip.getNextEntry() != null) text.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
            JsonObject log = new JsonObject();
            log.addProperty("name", exchange.getRequestURI().getPath().replaceAll(".*/", ""));
            log.addProperty("text", text.toString());
            synchronized (store) {
                store.array("offline_logs").add(log);
            }
            exchange.sendResponseHeaders(text.length() > 0 ? 200 : 400, -1);
            exchange.close();
        });
        s.on("GET", "download/sessions", req -> Store.listAnswer("download_sessions", live(store, req.user()), req.search()));
        s.on("GET", "download/availability", req -> {
            Session session = req.user();
            JsonObject meta = store.metaOr404(req.str("meta_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("downloadable", UserDataRoutes.playable(store, session, meta) && remaining(store, session) > 0);
            answer.add("download_rule", rule(store, session));
            return answer;
        });
        s.on("POST", "download/auth", req -> {
            Session session = req.user();
            JsonObject meta = asset(store, String.valueOf(req.str("meta_id")));
            if (meta == null || !meta.has("media")) throw new HttpError(404, 404, "meta not found: " + req.str("meta_id"));
            if (!UserDataRoutes.playable(store, session, meta)) throw new HttpError(403, 29060, "no right to download this title");
            JsonObject entry = store.find("download_sessions", "download_session_id", req.str("download_session_id"));
            if (entry == null || !owner(entry).equals(owner(session))) {
                if (remaining(store, session) <= 0) throw new HttpError(403, 29061, "the download limit has been reached");
                entry = new JsonObject();
                entry.addProperty("download_session_id", store.nextId());
                entry.add("meta_id", meta.get("meta_id"));
                entry.addProperty("ref_id", Store.str(meta, "schema_key") + ":" + Store.str(meta, "id_in_schema"));
                entry.addProperty("account", owner(session));
                entry.addProperty("expire_at", Store.format(new Date(System.currentTimeMillis() + SESSION_MS), "yyyy/MM/dd HH:mm:ss"));
                store.array("download_sessions").add(entry);
            }
            entry.addProperty("status", "auth");
            entry.addProperty("license_expire_at", Store.format(new Date(System.currentTimeMillis() + PLAYBACK_SECONDS * 1000L), "yyyy/MM/dd HH:mm:ss"));
            JsonObject answer = new JsonObject();
            answer.add("media", meta.get("media").deepCopy());
            JsonObject downloadSession = entry.deepCopy();
            downloadSession.remove("account");
            answer.add("download_session", downloadSession);
            answer.addProperty("playback_session_id", store.newToken(session, 6 * 3600));
            // a downloaded title's rule lets it play with no network
            JsonObject playbackRule = PlaybackRoutes.rule(meta);
            playbackRule.addProperty("enable_offline_play_flag", true);
            answer.add("playback_rule", playbackRule);
            answer.add("download_rule", rule(store, session));
            JsonObject log = new JsonObject();
            log.addProperty("psid", answer.get("playback_session_id").getAsString());
            answer.add("log_params", log);
            return answer;
        });
        s.on("POST", "download/sessions/{download_session_id}/notify", req -> {
            Session session = req.user();
            JsonObject entry = store.find("download_sessions", "download_session_id", req.str("download_session_id"));
            if (entry == null || !owner(entry).equals(owner(session))) {
                throw new HttpError(404, 404, "download session not found: " + req.str("download_session_id"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total_count", 1);
            JsonArray errors = new JsonArray();
            if (("start".equals(req.str("action")) || "complete".equals(req.str("action"))) && !isLive(entry)) {
                JsonObject error = new JsonObject();
                error.add("download_session_id", entry.get("download_session_id"));
                error.addProperty("code", 29047);
                error.addProperty("messages", "the download session has ended");
                errors.add(error);
            } else {
                entry.addProperty("status", req.str("action"));
            }
            answer.addProperty("failed_count", errors.size());
            answer.add("errors", errors);
            return answer;
        });
    }

    /** The title a download names as "asset:ID" (the app's schema key for a stored video), by its id in schema. */
    private static JsonObject asset(Store store, String ref) {
        JsonObject meta = UserDataRoutes.metaByRef(store, ref);
        for (JsonObject m : store.list("metas")) {
            if (meta == null && m.has("media") && Store.same(m.get("id_in_schema"), ref.replaceFirst(".*:", ""))) meta = m;
        }
        return meta;
    }

    private static String owner(Session session) {
        return Store.str(session.account, "id");
    }

    private static String owner(JsonObject entry) {
        return Store.str(entry, "account");
    }

    /** A session that still holds a download: not deleted, cancelled or failed. */
    private static boolean isLive(JsonObject entry) {
        String status = Store.str(entry, "status");
        return !status.equals("delete") && !status.equals("cancel") && !status.equals("error");
    }

    private static List<JsonObject> live(Store store, Session session) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : store.list("download_sessions")) {
            if (owner(e).equals(owner(session)) && isLive(e)) {
                JsonObject copy = e.deepCopy();
                copy.remove("account");
                out.add(copy);
            }
        }
        return out;
    }

    private static int remaining(Store store, Session session) {
        return MAX_SESSIONS - live(store, session).size();
    }

    private static JsonObject rule(Store store, Session session) {
        JsonObject rule = new JsonObject();
        rule.addProperty("playback_duration_seconds", PLAYBACK_SECONDS);
        rule.addProperty("max_session_count_within_term", MAX_SESSIONS);
        rule.addProperty("remaining_session_count_within_term", remaining(store, session));
        return rule;
    }
}
