/*
 * Hand-parsed model for the objects of a JSON array. parseList walks the array under a given key
 * and builds one HierarchyType per object element through the private constructor. Scalar keys are
 * read with BaseModel helpers, and the two lists are read with Gson. Each instance can then turn
 * its language list and caption flags into a LanguageSupportType.
 */
package jp.obnovio.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HierarchyType extends BaseModel {

    public int id;
    public String key;
    public String name;
    public List<Integer> seasonIds;
    public List<String> languageSupportTypes;
    public boolean hasEnCaption;
    public boolean hasClosedCaption;

    /**
     * Reads name, key and id through BaseModel's getString and getInt. The caption flags come from
     * getBoolean.
     */
    private HierarchyType(JsonObject json) {
        name = getString(json, "name");
        key = getString(json, "key");
        id = getInt(json, "id");

        Gson gson = new Gson();
        // Gson returns null for a missing key, so seasonIds and languageSupportTypes may each be
        // null after construction.
        seasonIds = gson.fromJson(json.get("season_ids"), new TypeToken<Collection<Integer>>() {}.getType());
        languageSupportTypes = gson.fromJson(json.get("language_support_types"), new TypeToken<Collection<String>>() {}.getType());
        hasEnCaption = getBoolean(json, "has_en_caption");
        hasClosedCaption = getBoolean(json, "has_closed_caption");
    }

    /**
     * Returns an empty list when the key is missing or not an array. Elements that are not objects
     * are skipped, so an array of two objects and one string yields two entries.
     */
    static List parseList(JsonObject parentJson, String key) {
        List hierarchyTypes = new ArrayList();
        JsonElement json = parentJson.get(key);
        if (json != null && json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement element = jsonArray.get(i);
                if (element != null && element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    HierarchyType hierarchyType = new HierarchyType(jsonObject);
                    hierarchyTypes.add(hierarchyType);
                }
            }
        }
        return hierarchyTypes;
    }

    /**
     * A null languageSupportTypes is allowed here, because the enum method treats null like an
     * empty list.
     */
    public LanguageSupportType getLanguageSupportType() {
        return LanguageSupportType.getLanguageSupportType(languageSupportTypes, hasEnCaption, hasClosedCaption);
    }

    @Override
    public String toString() {
        return "HierarchyType{" +
                "name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", id=" + id +
                '}';
    }
}
