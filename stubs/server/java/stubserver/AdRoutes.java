/*
 * Part of the stand-in API server (not the real service): the ad server's VMAP. GET
 * ads/vmap?breaks=start,00:00:30,end answers a VMAP with one linear AdBreak per listed time offset,
 * in the order given; each break's ad tag is ads/vast?break={index} on this server. No ad server
 * stands behind the tags: the IMA stand-in answers every ad request with an ad error.
 * GET ads/hls/{media}/index.m3u8?break=20,40 answers a live-style playlist of the media's first 60
 * seconds (its 10-second segments on this server) with an SCTE-35 ad break in date ranges: the
 * break opens before the segment at the first time and closes before the segment at the second.
 */
package stubserver;

import com.google.gson.JsonPrimitive;

import java.time.Instant;

import stubserver.StubServer.HttpError;

final class AdRoutes {

    private AdRoutes() {
    }

    static void register(StubServer s) {
        s.on("GET", "ads/vmap", req -> {
            String breaks = req.str("breaks");
            if (breaks == null || breaks.isEmpty()) throw new HttpError(400, 400, "no ad breaks asked for");
            String root = "http://" + req.headers.get("host") + "/";
            StringBuilder vmap = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<VMAP xmlns=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">");
            String[] offsets = breaks.split(",");
            for (int i = 0; i < offsets.length; i++) {
                vmap.append("<AdBreak timeOffset=\"").append(offsets[i]).append("\" breakType=\"linear\" breakId=\"break")
                        .append(i).append("\"><AdSource id=\"ad").append(i).append("\"><AdTagURI templateType=\"vast3\">")
                        .append(root).append("ads/vast?break=").append(i).append("</AdTagURI></AdSource></AdBreak>");
            }
            return new JsonPrimitive(vmap.append("</VMAP>").toString());
        });
        s.on("GET", "ads/hls/{media}/index.m3u8", req -> {
            String[] times = String.valueOf(req.str("break")).split(",");
            if (times.length != 2) throw new HttpError(400, 400, "break needs its start and end seconds");
            int start = Integer.parseInt(times[0]);
            int end = Integer.parseInt(times[1]);
            String segments = "http://" + req.headers.get("host") + "/hls/" + req.str("media") + "/seg";
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int n = 0; n < 6; n++) {
                if (n * 10 == start) {
                    m3u8.append("#EXT-X-DATERANGE:ID=\"break-").append(start).append("\",START-DATE=\"").append(Instant.ofEpochSecond(start))
                            .append("\",PLANNED-DURATION=").append(end - start).append(",SCTE35-OUT=0xFC\n");
                } else if (n * 10 == end) {
                    m3u8.append("#EXT-X-DATERANGE:ID=\"break-").append(start).append("-in\",START-DATE=\"").append(Instant.ofEpochSecond(end))
                            .append("\",SCTE35-IN=0xFC\n");
                }
                m3u8.append("#EXTINF:10.0,\n").append(segments).append(n).append(".mp3\n");
            }
            return new JsonPrimitive(m3u8.append("#EXT-X-ENDLIST\n").toString());
        });
    }
}
