/*
 * Parses a favorites JSON object into a total count and a mixed list of Meta and Palette objects
 * in server order. The getters filter that list by type into fresh lists.
 */
package jp.obnovio.android.api.users.favorites;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.ViewingData;

public class UserFavoritesResponse extends BaseModel {

    private final List<Object> objects = new ArrayList<>();
    private int totalCount;

    public UserFavoritesResponse() {
    }

    /**
     * A non-object leaves the list empty and totalCount 0. Each user_favorites entry must be a
     * JSON object, or getAsJsonObject throws. An entry with a meta object is read as a Meta, and
     * palette is tried only when there is none. Metas that createMeta returns as null are skipped,
     * and each kept meta gets ViewingData built from its whole entry.
     */
    public UserFavoritesResponse(JsonElement json) {
        if (!json.isJsonObject()) {
            return;
        }
        JsonObject rooJsonObject = json.getAsJsonObject();
        totalCount = getInt(rooJsonObject, "total_count");
        if (rooJsonObject.get("user_favorites") != null &&
                rooJsonObject.get("user_favorites").isJsonArray()) {

            JsonArray userFavorites = rooJsonObject.get("user_favorites").getAsJsonArray();

            for (int i = 0; i < userFavorites.size(); i++) {
                JsonObject obj = userFavorites.get(i).getAsJsonObject();

                if (obj.get("meta") != null && obj.get("meta").isJsonObject()) {
                    Meta meta = Api.createMeta(obj.get("meta").getAsJsonObject());
                    if (meta != null) {
                        meta.setViewingData(new ViewingData(obj));
                        objects.add(meta);
                    }
                } else if (obj.get("palette") != null && obj.get("palette").isJsonObject()) {
                    Palette palette = new Palette(obj.get("palette").getAsJsonObject());
                    objects.add(palette);
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this response.
     */
    public List getObjects() {
        return objects;
    }

    public List getPaletteList() {
        List list = new ArrayList<>();
        for (Object obj : objects) {
            if (obj instanceof Palette) {
                Palette next = (Palette) obj;
                list.add(next);
            }
        }
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Builds a new list on each call; FavoriteApi matches its metaId values when flagging metas.
     */
    public List getMetaList() {
        List list = new ArrayList<>();
        for (Object obj : objects) {
            if (obj instanceof Meta) {
                Meta next = (Meta) obj;
                list.add(next);
            }
        }
        return list;
    }
}
