/*
 * Holds an attribute parsed from a Gson JsonObject: its id, name, artist group id and nested
 * artists. Each nested artist is built by the same constructor, so the parse recurses as deep as
 * the JSON nests. Gson's getAsJsonArray returns null for a missing "artists" key, and parseArtists
 * turns that into an empty list.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Attribute extends BaseModel {
    public int id;
    public String name;
    public List<Attribute> artists;
    public int artistGroupId;


    public Attribute(JsonObject jObj) {
        // ATTRIBUTEの共通のフィールド
        id = getInt(jObj, "id");
        name = getString(jObj, "name");

        // artist特有のフィールド
        artistGroupId = getInt(jObj, "artist_group_id");

        // ATTRIBUTE配下のatristsフィールドに再帰的に自分自身が入っているのでこうする
        artists = parseArtists(jObj.getAsJsonArray("artists"));
    }

    /**
     * A null array gives Collections.emptyList(), which is immutable, so adding to artists in that
     * case throws.
     */
    private static List<Attribute> parseArtists(JsonArray array) {
        if (array == null) {
            return Collections.emptyList();
        }

        List<Attribute> attributeList = new ArrayList<>();
        for (JsonElement element : array) {
            // Elements that are not objects, such as numbers or nulls, are skipped.
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                Attribute attribute = new Attribute(jsonObject);
                attributeList.add(attribute);
            }
        }
        return attributeList;
    }
}
