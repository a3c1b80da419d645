/*
 * Reads an award's name and its category strings from JSON; getAward collects the awards found in
 * an array under a given key. Gson parsing goes through the New Relic instrumentation wrapper.
 */
package jp.obnovio.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 受賞歴
 */
@Instrumented
public class Award extends BaseModel{
    public String name;
    public List<String> categories;

    public Award(JsonObject data) {
        name = getString(data, "name");
        // Gson parses the "categories" element as a collection of strings, and the result is
        // stored as the list.
        categories = GsonInstrumentation.fromJson(new Gson(), data.get("categories"),
                new TypeToken<Collection<String>>(){}.getType()
        );
    }

    /**
     * Returns an empty list, never null, when the key is missing or does not hold an array;
     * entries that are not objects are skipped.
     */
    public static ArrayList<Award> getAward(JsonObject data, String attribute) {
        ArrayList<Award> awards = new ArrayList<>();

        JsonElement element = data.get(attribute);

        if (element != null && element.isJsonArray()) {
            JsonArray nodeArray = element.getAsJsonArray();

            for (int i = 0; i < nodeArray.size(); i++) {
                element = nodeArray.get(i);

                if (element != null && element.isJsonObject()) {
                    awards.add(new Award(element.getAsJsonObject()));
                }
            }
        }

        return awards;
    }
}
