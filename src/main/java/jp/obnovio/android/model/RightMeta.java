/*
 * Final link between a right id and a meta id, plus its own id, each read from JSON through the
 * BaseModel integer helper.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class RightMeta extends BaseModel {
    public final int id;
    public final int right_id;
    public final int meta_id;

    public RightMeta(JsonObject json) {
        id = getInt(json, "id");
        right_id = getInt(json, "right_id");
        meta_id = getInt(json, "meta_id");
    }
}
