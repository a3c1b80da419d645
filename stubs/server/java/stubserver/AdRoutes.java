/*
 * Part of the stand-in API server (not the real service): the ad server's VMAP. GET
 * ads/vmap?breaks=start,00:00:30,end answers a VMAP with one linear AdBreak per listed time offset,
 * in the order given; each break's ad tag is ads/vast?break={index} on this server. No ad server
 * stands behind the tags: the IMA stand-in answers every ad request with an ad error.
 */
package stubserver;

import com.google.gson.JsonPrimitive;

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
    }
}
