/*
 * Small id-and-name reference to another series, read from a JSON object.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RelatedSeries extends BaseModel {
    public int id;
    public String name;

    public RelatedSeries(JsonObject json) {
        id = getInt(json, "id");
        name = getString(json, "name");
    }

    /**
     * Returns null when the named field is missing or not a JSON object; json itself must not be
     * null, because get is called on it directly.
     */
    public static RelatedSeries fromField(JsonObject json, String name) {
        JsonElement field = json.get(name);
        if (field != null && field.isJsonObject()) {
            return new RelatedSeries(field.getAsJsonObject());
        }
        return null;
    }
}
