/*
 * Part of the stand-in API server (not the real service): what the hidden investigation screen
 * fetches besides the API, the sample video list (samples/check_list/{platform}.json) and the
 * Firebase Storage stand-in's objects (v0/b/{bucket}/o/{folder}/{name}, as the storage emulator
 * serves a download with alt=media). Both come from data.json: "sample_videos" per platform, whose
 * addresses are this server's streams, and "storage_objects" per object path. Also the titles'
 * images (images/{name}.png): a placeholder computed here, one solid colour per name.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import stubserver.StubServer.HttpError;

final class SystemRoutes {

    private SystemRoutes() {
    }

    static void register(StubServer s, Store store) {
        s.on("GET", "samples/check_list/{file}", req -> {
            String platform = req.str("file").replaceFirst("\\.json$", "");
            JsonElement list = store.data.getAsJsonObject("sample_videos").get(platform);
            if (list == null) throw new HttpError(404, 404, "no sample list for " + platform);
            JsonObject answer = new JsonObject();
            answer.add("check_list", list.deepCopy());
            // the sample's stream and licence addresses are paths on the root the request came to
            for (JsonElement sample : answer.getAsJsonArray("check_list")) {
                for (String key : new String[]{"url", "license_url"}) {
                    JsonObject o = sample.getAsJsonObject();
                    if (o.has(key)) o.addProperty(key, "http://" + req.headers.get("host") + "/" + Store.str(o, key));
                }
            }
            return answer;
        });
        s.on("GET", "v0/b/{bucket}/o/{folder}/{name}", req -> {
            JsonElement object = store.data.getAsJsonObject("storage_objects").get(req.str("folder") + "/" + req.str("name"));
            if (object == null) throw new HttpError(404, 404, "no such object in " + req.str("bucket"));
            return new JsonPrimitive(object.getAsString());
        });
        s.raw("/images/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceFirst("^/images/", "");
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int colour = 0x404040 | (name.hashCode() & 0x7f7f7f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, colour);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }
}
