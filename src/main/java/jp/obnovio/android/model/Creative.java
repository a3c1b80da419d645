/*
 * Holds one creative's display type and URL, and builds a list of them from a named JSON array.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.Log;

public class Creative extends BaseModel {
    public String display_type;
    public String url;

    public Creative(JsonObject json) {
        display_type = getString(json, "display_type");
        url = getString(json, "url");
    }

    /**
     * A missing array gives an empty list. Elements that are not objects are skipped, and an
     * exception on one element is logged and skipped, so the remaining elements are still parsed.
     */
    public static List parseList(JsonObject json, String name) {
        List parsed = new ArrayList<>();

        JsonArray creatives = json.getAsJsonArray(name);
        if (creatives != null) {
            for (int i = 0; i < creatives.size(); i++) {
                try {
                    JsonElement ele = creatives.get(i);
                    if (ele.isJsonObject()) {
                        JsonObject cJson = ele.getAsJsonObject();
                        parsed.add(new Creative(cJson));
                    }

                } catch (Exception e) {
                    Log.info(Meta.class.getSimpleName(), "JSON ERROR:" + e.getLocalizedMessage());
                }
            }
        }

        return parsed;
    }
}
