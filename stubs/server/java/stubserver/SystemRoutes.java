/*
 * Part of the stand-in API server (not the real service): what the hidden investigation screen
 * fetches besides the API, the sample video list (samples/check_list/{platform}.json) and the
 * Firebase Storage stand-in's objects (v0/b/{bucket}/o/{folder}/{name}, as the storage emulator
 * serves a download with alt=media). Both come from data.json: "sample_videos" per platform and
 * "storage_objects" per object path.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
            return answer;
        });
        s.on("GET", "v0/b/{bucket}/o/{folder}/{name}", req -> {
            JsonElement object = store.data.getAsJsonObject("storage_objects").get(req.str("folder") + "/" + req.str("name"));
            if (object == null) throw new HttpError(404, 404, "no such object in " + req.str("bucket"));
            return new JsonPrimitive(object.getAsString());
        });
    }
}
