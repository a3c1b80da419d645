/*
 * Reads the is_personalize flag, false when it is absent, JSON null or the object is null.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class CanvasValues extends BaseModel {

    public boolean is_personalize;

    public CanvasValues(JsonObject valuesJo) {
        is_personalize = getBoolean(valuesJo,"is_personalize");
    }
}
