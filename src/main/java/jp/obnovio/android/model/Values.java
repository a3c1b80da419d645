/*
 * Represents an item with an id, name, notice, type and ref_id, built either from a Gson
 * JsonObject or directly from an id, a name and an optional notice. parseList turns the array
 * under one key of an API result into a list of these, skipping entries that are not objects or
 * that throw while being built.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.Log;

public class Values extends BaseModel {
    private static final long serialVersionUID = -3582607349929901302L;
    public int id;
    public String name;
    public String notice;
    public String type;
    public String ref_id;

    public Values(JsonObject jsonObject) {
        this.id = getInt(jsonObject, "id");
        this.name = getString(jsonObject, "name");
        this.notice = getString(jsonObject, "notice");
        this.type = getString(jsonObject, "type");
        this.ref_id = getString(jsonObject, "ref_id");
    }

    /**
     * Returns a raw List of Values, empty when the key is missing. getAsJsonArray throws if the
     * key holds something other than an array, and that exception is not caught here.
     */
    public static List parseList(JsonObject apiResult, String key) {
        List valuesList = new ArrayList();

        final JsonArray valuesJArray = apiResult.getAsJsonArray(key);
        if (valuesJArray != null) {
            for (int i = 0; i < valuesJArray.size(); i++) {
                try {
                    final JsonElement json = valuesJArray.get(i);
                    // A JSON null element comes back as JsonNull, so it is skipped here rather
                    // than throwing.
                    if (!json.isJsonObject()) continue;
                    final JsonObject jsonObject = json.getAsJsonObject();
                    valuesList.add(new Values(jsonObject));
                } catch (Exception e) {
                    // Failures are logged at info level under Meta's class name, and the loop goes
                    // on with the next entry.
                    Log.info(Meta.class.getSimpleName(), "JSON ERROR:" + e.getLocalizedMessage());
                }
            }
        }

        return valuesList;
    }

    @Override
    public String toString() {
        return "id= " + id + ", name=" + name + ", notice=" + notice + ", refId=" + ref_id;
    }

    /**
     * Constructors without JSON leave type and ref_id null.
     */
    public Values(int id, String name) {
        this(id, name, null);
    }

    public Values(int id, String name, String notice) {
        this.id = id;
        this.name = name;
        this.notice = notice;
    }
}
