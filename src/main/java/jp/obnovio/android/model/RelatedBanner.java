/*
 * Banner reference holding only the id read from the JSON object's id field.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class RelatedBanner extends BaseModel {

    public int id;

    public RelatedBanner(@NonNull JsonObject obj) {
        id = getInt(obj, "id");
    }
}
