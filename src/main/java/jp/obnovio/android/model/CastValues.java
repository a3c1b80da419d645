/*
 * Parses a person entry from JSON: its ids, its type and its nested artist values. getValuesList
 * turns the array under a given key into a list of CastValues, logging and skipping any entry that
 * fails to parse.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.Log;

//人物
@Instrumented
public class CastValues extends BaseModel{
    /**
     * -1 remains only on instances built with the no-argument constructor; the JSON constructor
     * overwrites it with getInt's result.
     */
    public int id = -1;
    public String name;
    public String attribute_type;
    public String ref_id;
    public int artist_id;
    public int artist_group_id;

    /**
     * Stays null when "artists" is missing or not an array, but becomes an empty list for an empty
     * array, so callers must check for null.
     */
    public List<Values> artists;

    public CastValues(){ }

    public CastValues(JsonObject data) {
        id = getInt(data, "id");
        name = getString(data, "name");
        attribute_type = getString(data, "attribute_type");
        ref_id = getString(data, "ref_id");
        artist_id = getInt(data, "artist_id");
        artist_group_id = getInt(data, "artist_group_id");

        JsonElement element = data.get("artists");

        if (element != null && element.isJsonArray()) {
            JsonArray artistArray = element.getAsJsonArray();

            List<Values> artists = new ArrayList<>();

            // Entries that are not objects are skipped; the list is assigned only after the loop
            // finishes.
            for (JsonElement artistElement: artistArray) {
                if(artistElement.isJsonObject()) {
                    Values values = new Values(artistElement.getAsJsonObject());
                    artists.add(values);
                }
            }

            this.artists = artists;
        }
    }

    @NonNull
    static List<CastValues> getValuesList(JsonObject data, String sn) {
        JsonElement element;
        List<CastValues> castValues = new ArrayList<>();

        // A null data gives an empty list; for a non-null JsonObject, isJsonObject is always true.
        if (data != null && data.isJsonObject()) {
            element = data.get(sn);
            if (element == null || !element.isJsonArray()) {
                return castValues;
            }

            JsonArray array = element.getAsJsonArray();

            for (int i = 0; i < array.size(); i++) {
                try {
                    // Each entry is turned back into text and parsed again as a JsonObject; any
                    // exception from this or from the constructor is caught, logged, and the entry
                    // is left out.
                    String str = array.get(i).toString();
                  JsonObject json = GsonInstrumentation.fromJson(new Gson(), str, JsonObject.class);
                    CastValues node = new CastValues(json);
                    castValues.add(node);
                } catch(Exception e) {
                    Log.d(Meta.class.getSimpleName(), "JSON ERROR:" + e.getLocalizedMessage());
                }
            }
        }

        return castValues;
    }


}
