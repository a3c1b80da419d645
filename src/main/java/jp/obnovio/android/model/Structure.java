/*
 * Wraps a JSON element with an id, a type string and a palette, using an empty Palette when the
 * palette key is missing or not an object.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Structure extends BaseModel {

    public int id;
    public String type;
    public Palette palette;

    /**
     * object must not be null, since get is called on it directly; palette is never null
     * afterwards.
     */
    Structure( final JsonObject object ) {
        this.id = getInt(object, "id");
        this.type = getString(object, "type");
        final JsonElement element = object.get("palette");
        if ( element != null && element.isJsonObject() ) {
            this.palette = new Palette(element.getAsJsonObject());
        } else {
            palette = new Palette();
        }
    }

    public boolean isPalette() {
        // TextUtils.equals is null-safe, so a null type gives false.
        return TextUtils.equals("palette", type);
    }

    @Override
    public String toString() {
        return "palette[" + palette + "]";
    }
}
