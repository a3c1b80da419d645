/*
 * Stand-in for the video CDN, part of the stand-in API server (not the real service): each media's
 * HLS stream under hls/{ovp_video_id}/, a media playlist that lasts the episode's runtime, cut into
 * ten-second MP3 segments that are computed here (silent MPEG-1 Layer III frames, the plainest
 * format ExoPlayer's HLS packed-audio path reads). A live channel's media (a title with no runtime)
 * is a live playlist: the last few segments up to this moment's. The media's sources in data.json point at it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class PlaybackRoutes {
    private static final int SEGMENT_SECONDS = 10;
    /** MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames of 1152 samples. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x10, (byte) 0xC0};
    private static final int FRAME_BYTES = 144 * 32000 / 44100;
    private static final double FRAME_SECONDS = 1152 / 44100.0;
    /** What runtime answers for a live channel's media. */
    private static final int LIVE = -1;
    /** How many segments a live playlist lists. */
    private static final int LIVE_WINDOW = 3;

    private PlaybackRoutes() {
    }

    static void register(StubServer s, Store store) {
        s.raw("/hls/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            byte[] body = null;
            String type = "application/vnd.apple.mpegurl";
            if (path.length == 4) {
                int runtime;
                synchronized (store) {
                    runtime = runtime(store, path[2]);
                }
                if (runtime != 0 && path[3].equals("index.m3u8")) {
                    body = (runtime == LIVE ? livePlaylist() : playlist(runtime)).getBytes(StandardCharsets.UTF_8);
                } else if (runtime != 0 && path[3].matches("seg\\d+\\.mp3")) {
                    int n = Integer.parseInt(path[3].substring(3, path[3].length() - 4));
                    if (runtime == LIVE) body = n <= liveSegment() ? segment(SEGMENT_SECONDS) : null;
                    else body = n * SEGMENT_SECONDS < runtime ? segment(Math.min(SEGMENT_SECONDS, runtime - n * SEGMENT_SECONDS)) : null;
                    type = "audio/mpeg";
                }
            }
            send(exchange, body, type);
        });
    }

    /** The media's sources with their addresses made absolute on the root the request came to. */
    static JsonArray sources(StubServer.Req req, JsonObject meta) {
        JsonArray sources = new JsonArray();
        JsonObject media = meta.getAsJsonObject("media");
        if (media == null || !media.has("sources")) return sources;
        for (JsonElement e : media.getAsJsonArray("sources")) {
            JsonObject source = e.getAsJsonObject().deepCopy();
            source.addProperty("src", "http://" + req.headers.get("host") + "/" + Store.str(source, "src"));
            sources.add(source);
        }
        return sources;
    }

    /**
     * What the viewer may do while it plays: a stored video (one with a runtime) pauses, seeks and changes speed; a live
     * stream doesn't. A title may be shown on an external display unless its data says not (values.enable_external_monitor_flag).
     */
    static JsonObject rule(JsonObject meta) {
        boolean stored = meta.has("episode_runtime");
        JsonObject rule = new JsonObject();
        for (String flag : new String[]{"enable_pause_flag", "enable_seek_flag", "enable_playback_rate_change_flag", "enable_chromecast_flag"}) {
            rule.addProperty(flag, stored);
        }
        JsonElement externalMonitor = Store.at(meta, "values.enable_external_monitor_flag");
        rule.addProperty("enable_external_monitor_flag", externalMonitor == null || externalMonitor.getAsBoolean());
        return rule;
    }

    /** Whether some title names that media (by asset, media or ovp video id) as its preview. */
    static boolean isPreview(Store store, String mediaId) {
        for (JsonObject m : store.list("metas")) {
            JsonObject preview = m.has("preview") ? m.getAsJsonObject("preview") : null;
            if (preview != null && (Store.same(preview.get("asset_id"), mediaId) || Store.same(preview.get("media_id"), mediaId)
                    || Store.same(preview.get("ovp_video_id"), mediaId))) return true;
        }
        return false;
    }

    /** The runtime in seconds of the meta whose media has that ovp video id; LIVE for a title with no runtime; 0 when none. */
    private static int runtime(Store store, String ovpVideoId) {
        for (JsonObject m : store.list("metas")) {
            JsonObject media = m.has("media") ? m.getAsJsonObject("media") : null;
            if (media != null && Store.same(media.get("ovp_video_id"), ovpVideoId)) {
                return m.has("episode_runtime") ? m.get("episode_runtime").getAsInt() : LIVE;
            }
        }
        return 0;
    }

    /** The live stream's segment that this moment falls in, counted from the epoch. */
    private static long liveSegment() {
        return System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
    }

    /** A live playlist: the last LIVE_WINDOW segments up to this moment's, with no end. */
    private static String livePlaylist() {
        long first = liveSegment() - LIVE_WINDOW + 1;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long n = first; n < first + LIVE_WINDOW; n++) {
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(n).append(".mp3\n");
        }
        return m3u8.toString();
    }

    private static String playlist(int runtime) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int n = 0; n * SEGMENT_SECONDS < runtime; n++) {
            m3u8.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, runtime - n * SEGMENT_SECONDS)).append(".0,\nseg").append(n).append(".mp3\n");
        }
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Silent frames (a header and zeroed side info and data) that last that many seconds. */
    private static byte[] segment(int seconds) {
        int frames = (int) Math.round(seconds / FRAME_SECONDS);
        byte[] bytes = new byte[frames * FRAME_BYTES];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(FRAME_HEADER, 0, bytes, i * FRAME_BYTES, FRAME_HEADER.length);
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
