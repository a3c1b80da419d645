/*
 * Part of the stand-in API server (not the real service): a profile's own palettes (user
 * collections) under users/palettes. Create, patch and delete keep the palette in the store, so
 * palettes/{id} and palettes/dsearch read it back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;
import stubserver.Store.Session;

final class UserPaletteRoutes {

    private UserPaletteRoutes() {
    }

    static void register(StubServer s, Store store) {
        s.on("POST", "users/palettes", req -> {
            Session session = req.user();
            JsonObject p = new JsonObject();
            p.addProperty("palette_id", store.nextId());
            p.addProperty("id_key", "user_palette_" + p.get("palette_id").getAsInt());
            p.addProperty("schema_id", req.num("schema_id", 17));
            p.addProperty("profile", UserDataRoutes.profileOf(store, req, session));
            p.add("values", new JsonObject());
            p.add("meta_ids", new JsonArray());
            write(p, req);
            store.array("palettes").add(p);
            return CatalogRoutes.renderPalette(store, p, req, "limit");
        });
        s.on("PATCH", "users/palettes/{palette_id}", req -> {
            JsonObject p = userPalette(store, req);
            write(p, req);
            return CatalogRoutes.renderPalette(store, p, req, "limit");
        });
        s.on("DELETE", "users/palettes/{palette_id}", req -> {
            store.array("palettes").remove(userPalette(store, req));
            return AccountRoutes.result(true);
        });
    }

    /** Takes the fields the request carries; selected_objects, when sent, replaces the palette's titles. */
    private static void write(JsonObject p, Req req) {
        for (String key : new String[]{"name", "display_name", "description", "search_flag"}) {
            if (req.body.has(key)) p.add(key, req.body.get(key));
        }
        if (req.body.has("values") && req.body.get("values").isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : req.body.getAsJsonObject("values").entrySet()) {
                p.getAsJsonObject("values").add(e.getKey(), e.getValue());
            }
        }
        if (req.body.has("selected_objects")) {
            JsonArray ids = new JsonArray();
            for (JsonElement o : req.body.getAsJsonArray("selected_objects")) ids.add(o.getAsJsonObject().get("id").getAsString());
            p.add("meta_ids", ids);
        }
    }

    private static JsonObject userPalette(Store store, Req req) {
        Session session = req.user();
        JsonObject p = store.find("palettes", "palette_id", req.str("palette_id"));
        if (p == null || !p.has("profile")) throw new HttpError(404, 404, "palette not found: " + req.str("palette_id"));
        if (!Store.str(p, "profile").equals(UserDataRoutes.profileOf(store, req, session))) throw new HttpError(403, 403, "not this profile's palette");
        return p;
    }
}
