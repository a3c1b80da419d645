/*
 * Builds a canvas from its JSON: name and id_key as strings, the structure array filtered to
 * palette entries, and the optional values object.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Canvas extends BaseModel {

    public CanvasValues canvasValues;
    public String name;
    public String id_key;
    public ArrayList<Structure> structures;

    public Canvas(JsonObject canvasJo) {
        name = getString(canvasJo, "name");
        id_key = getString(canvasJo, "id_key");

        // 表示ウィジェットはpaletteのみ
        structures = new ArrayList<>();
        JsonElement element = canvasJo.get("structure");
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                // Null and non-object entries are skipped, so structures is empty, not null, when
                // the array is absent or holds no palettes.
                if (item == null || !item.isJsonObject()) continue;
                Structure structure = new Structure(item.getAsJsonObject());
                if (structure.isPalette()) {
                    structures.add(structure);
                }
            }
        }
        if (canvasJo.get("values") != null && canvasJo.get("values").isJsonObject()) {
            // canvasValues stays null when values is absent or not an object.
            canvasValues = new CanvasValues(canvasJo.get("values").getAsJsonObject());
        }
    }

}
