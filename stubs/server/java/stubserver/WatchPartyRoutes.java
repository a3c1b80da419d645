/*
 * Part of the stand-in API server (not the real service): watch-party rooms, users, tokens and
 * messages, for the app's WatchPartyService (watch_party/...) and the watch-party SDK's REST calls
 * (watchparty/v1/projects/{project}/rooms/...). Messages are kept and read back over HTTP; the
 * SDK's WebSocket push is WatchPartySocket's. A room or member name holding one of data.json's
 * watch_party_ng_words is refused with the NG-word code 30008; a message holding one is kept marked
 * isNGMessage.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.UUID;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;

final class WatchPartyRoutes {

    private WatchPartyRoutes() {
    }

    static void register(StubServer s, Store store, WatchPartySocket socket) {
        String app = "watch_party/rooms";
        s.on("POST", app, req -> {
            req.user();
            refuseNgWord(store, req.body);
            JsonObject room = req.body.deepCopy();
            room.addProperty("id", UUID.randomUUID().toString());
            room.addProperty("projectId", "stand-in");
            room.addProperty("createdAt", System.currentTimeMillis());
            room.addProperty("updatedAt", System.currentTimeMillis());
            room.addProperty("startAt", System.currentTimeMillis());
            room.add("users", new JsonArray());
            room.add("messages", new JsonArray());
            store.array("watch_party_rooms").add(room);
            return wrap("room", room);
        });
        s.on("GET", app + "/{room_id}", req -> wrap("room", room(store, req)));
        s.on("PUT", app + "/{room_id}", req -> {
            JsonObject room = room(store, req);
            for (String key : new String[]{"customData", "endAt", "startAt", "name"}) if (req.body.has(key)) room.add(key, req.body.get(key));
            room.addProperty("updatedAt", System.currentTimeMillis());
            return wrap("room", room);
        });
        s.on("DELETE", app + "/{room_id}", req -> {
            store.array("watch_party_rooms").remove(room(store, req));
            return new JsonObject();
        });
        s.on("GET", app + "/{room_id}/token", req -> token(store, room(store, req)));
        s.on("GET", app + "/{room_id}/users/{user_id}/token", req -> {
            user(room(store, req), req.str("user_id"));
            return token(store, room(store, req));
        });
        s.on("GET", app + "/{room_id}/users", req -> {
            JsonArray users = room(store, req).getAsJsonArray("users");
            JsonObject answer = new JsonObject();
            answer.addProperty("totalCount", users.size());
            answer.add("users", users);
            return answer;
        });
        s.on("GET", app + "/{room_id}/users/ref:{user_id}/join", req -> {
            for (JsonElement u : room(store, req).getAsJsonArray("users")) {
                if (Store.same(u.getAsJsonObject().get("refId"), req.str("user_id"))) return wrap("user", u.getAsJsonObject());
            }
            throw new HttpError(404, 404, "user not in room: " + req.str("user_id"));
        });
        s.on("POST", app + "/{room_id}/users", req -> {
            JsonObject room = room(store, req);
            refuseNgWord(store, req.body);
            JsonObject user = req.body.deepCopy();
            user.addProperty("id", UUID.randomUUID().toString());
            user.addProperty("roomId", Store.str(room, "id"));
            if (req.body.has("refId")) user.add("profileId", req.body.get("refId"));
            user.addProperty("createdAt", System.currentTimeMillis());
            user.addProperty("updatedAt", System.currentTimeMillis());
            room.getAsJsonArray("users").add(user);
            return wrap("user", user);
        });
        s.on("PUT", app + "/{room_id}/users/{user_id}", req -> {
            JsonObject user = user(room(store, req), req.str("user_id"));
            refuseNgWord(store, req.body);
            for (String key : new String[]{"customData", "name", "icon", "master"}) if (req.body.has(key)) user.add(key, req.body.get(key));
            user.addProperty("updatedAt", System.currentTimeMillis());
            return wrap("user", user);
        });
        s.on("DELETE", app + "/{room_id}/users/{user_id}", req -> {
            JsonObject room = room(store, req);
            room.getAsJsonArray("users").remove(user(room, req.str("user_id")));
            return new JsonObject();
        });
        s.on("PUT", app + "/{room_id}/messages/{message_id}/isNGMessage", req -> {
            for (JsonElement m : room(store, req).getAsJsonArray("messages")) {
                JsonObject data = m.getAsJsonObject().getAsJsonObject("data");
                if (Store.same(data.get("id"), req.str("message_id"))) data.add("isNGMessage", req.body.get("isNgMessage"));
            }
            return token(store, room(store, req));
        });

        // the SDK's own calls
        String sdk = "watchparty/v1/projects/{project}/rooms/{room_id}";
        s.on("GET", sdk, req -> {
            // the SDK reads the type by its enum's names and its timings from config
            JsonObject room = room(store, req).deepCopy();
            room.addProperty("type", Store.str(room, "type") + "_");
            JsonObject config = new JsonObject();
            for (String key : new String[]{"pollingInterval", "pingInterval"}) config.addProperty(key, 5000);
            for (String key : new String[]{"messageLimit", "initialMessageLimit"}) config.addProperty(key, 100);
            config.addProperty("readable", true);
            room.add("config", config);
            return wrap("room", room);
        });
        s.on("GET", sdk + "/users/{user_id}", req -> wrap("user", user(room(store, req), req.str("user_id"))));
        s.on("GET", sdk + "/wsEndpoint", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("wsEndpoint", "");
            return answer;
        });
        s.on("GET", sdk + "/messages", req -> {
            JsonObject answer = new JsonObject();
            answer.add("messages", room(store, req).getAsJsonArray("messages"));
            return answer;
        });
        for (String kind : new String[]{"messages", "join", "leave", "ping"}) {
            s.on("POST", sdk + "/" + kind, req -> {
                JsonObject room = room(store, req);
                JsonObject data = req.body.has("data") && req.body.get("data").isJsonObject() ? req.body.getAsJsonObject("data").deepCopy() : req.body.deepCopy();
                String type = req.body.has("type") ? Store.str(req.body, "type") : kind.equals("join") ? "joinAnnouncement" : kind.equals("leave") ? "leaveAnnouncement" : kind;
                if (kind.equals("ping")) return new JsonObject();
                if (kind.equals("messages")) {
                    // a member removed from the room posts nothing
                    user(room, Store.str(data.getAsJsonObject("sender"), "id"));
                    data.addProperty("isNGMessage", ngWord(store, data, "message"));
                }
                JsonObject message = WatchPartySocket.store(room, type, data);
                JsonObject answer = wrap("message", message);
                if (!kind.equals("messages")) {
                    String userId = Store.str(data.getAsJsonObject("sender"), "id");
                    user(room, userId).addProperty(kind.equals("join") ? "lastJoinAt" : "lastLeaveAt", System.currentTimeMillis());
                    if (kind.equals("join")) answer.addProperty("wsEndpoint", socket.endpoint(Store.str(room, "id"), userId));
                }
                socket.push(Store.str(room, "id"), message, null);
                return answer;
            });
        }
    }

    private static boolean ngWord(Store store, JsonObject body, String key) {
        String text = body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : "";
        for (JsonElement word : store.array("watch_party_ng_words")) if (text.contains(word.getAsString())) return true;
        return false;
    }

    private static void refuseNgWord(Store store, JsonObject body) {
        if (ngWord(store, body, "name")) throw new HttpError(400, 30008, "NG word in the name");
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        return answer;
    }

    private static JsonObject token(Store store, JsonObject room) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", store.newToken(null, 24 * 3600));
        return answer;
    }

    private static JsonObject room(Store store, Req req) {
        JsonObject room = store.find("watch_party_rooms", "id", req.str("room_id"));
        if (room == null) throw new HttpError(404, 404, "room not found: " + req.str("room_id"));
        return room;
    }

    private static JsonObject user(JsonObject room, String id) {
        for (Iterator<JsonElement> it = room.getAsJsonArray("users").iterator(); it.hasNext(); ) {
            JsonObject u = it.next().getAsJsonObject();
            if (Store.same(u.get("id"), id)) return u;
        }
        throw new HttpError(404, 404, "user not found: " + id);
    }
}
