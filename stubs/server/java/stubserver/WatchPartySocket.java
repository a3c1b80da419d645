/*
 * Part of the stand-in API server (not the real service): the watch-party SDK's WebSocket, served
 * with org.java-websocket. A member connects to ws://127.0.0.1:PORT/{room_id}/{user_id} (the
 * wsEndpoint that the join call answers). A "message" it sends is stored in the room and pushed to
 * every member of the room, a "leave" is pushed to the others as a leaveAnnouncement; each request
 * is answered under its requestId. A member's own join announcement, posted before its socket
 * opens, reaches it once the socket is open; a member removed from the room posts nothing.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class WatchPartySocket extends WebSocketServer {

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);

    private WatchPartySocket(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    static WatchPartySocket start(Store store) {
        WatchPartySocket socket = new WatchPartySocket(store);
        socket.setDaemon(true);
        socket.start();
        try {
            socket.started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return socket;
    }

    /** The endpoint a member of the room connects to. */
    String endpoint(String roomId, String userId) {
        return "ws://127.0.0.1:" + getPort() + "/" + roomId + "/" + userId;
    }

    /** Pushes {"message": message} to each member of the room, but the one left out. */
    void push(String roomId, JsonObject message, WebSocket except) {
        JsonObject frame = new JsonObject();
        frame.add("message", message);
        for (WebSocket member : getConnections()) {
            if (member != except && roomId.equals(roomOf(member))) member.send(frame.toString());
        }
    }

    /** Stores a message of the type in the room, with its id and sentAt. */
    static JsonObject store(JsonObject room, String type, JsonObject data) {
        data.addProperty("id", UUID.randomUUID().toString());
        data.addProperty("sentAt", System.currentTimeMillis());
        data.addProperty("roomId", Store.str(room, "id"));
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", data);
        room.getAsJsonArray("messages").add(message);
        return message;
    }

    private static String roomOf(WebSocket member) {
        String[] path = member.getResourceDescriptor().replaceAll("^/+", "").split("/");
        return path[0];
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String userId = userOf(conn);
        synchronized (store) {
            JsonObject room = store.find("watch_party_rooms", "id", roomOf(conn));
            if (room == null) return;
            JsonObject own = null;
            for (JsonElement m : room.getAsJsonArray("messages")) {
                JsonObject data = m.getAsJsonObject().getAsJsonObject("data");
                if ("joinAnnouncement".equals(Store.str(m.getAsJsonObject(), "type")) && data.has("sender")
                        && userId.equals(Store.str(data.getAsJsonObject("sender"), "id"))) own = m.getAsJsonObject();
            }
            if (own == null) return;
            JsonObject frame = new JsonObject();
            frame.add("message", own);
            conn.send(frame.toString());
        }
    }

    private static String userOf(WebSocket member) {
        String[] path = member.getResourceDescriptor().replaceAll("^/+", "").split("/");
        return path.length > 1 ? path[1] : "";
    }

    private static boolean isMember(JsonObject room, String userId) {
        for (JsonElement user : room.getAsJsonArray("users")) {
            if (Store.same(user.getAsJsonObject().get("id"), userId)) return true;
        }
        return false;
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        String event = Store.str(request, "event");
        JsonObject data = request.getAsJsonObject("data");
        String roomId = roomOf(conn);
        JsonObject message;
        synchronized (store) {
            JsonObject room = store.find("watch_party_rooms", "id", roomId);
            if (room == null || !isMember(room, userOf(conn))) return;
            if ("leave".equals(event)) {
                JsonObject body = new JsonObject();
                body.add("sender", data.get("sender"));
                for (JsonElement user : room.getAsJsonArray("users")) {
                    if (Store.same(user.getAsJsonObject().get("id"), Store.str(data.getAsJsonObject("sender"), "id"))) {
                        user.getAsJsonObject().addProperty("lastLeaveAt", System.currentTimeMillis());
                    }
                }
                message = store(room, "leaveAnnouncement", body);
                push(roomId, message, conn);
            } else {
                JsonElement payload = data.get("data");
                message = store(room, Store.str(data, "type"), payload != null && payload.isJsonObject() ? payload.getAsJsonObject().deepCopy() : new JsonObject());
                push(roomId, message, null);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("type", Store.str(data, "requestId"));
        answer.add("data", reply);
        JsonObject frame = new JsonObject();
        frame.add("message", answer);
        conn.send(frame.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
