/*
 * Reads one genre entry from JSON field by field and turns its optional nested values object into
 * a GenresValue.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Genres extends BaseModel {
    public int attribute_id;
    public String ref_id;
    public String type;
    public String name;
    public String name_en;
    public String name_ruby;
    public String push_rank;
    public String slug;
    public int parent_id;
    public GenresValue genresValue;

    /**
     * The constructor does not fill this, so it stays null here.
     */
    public ArrayList<Integer> attribute_ids;

    public Genres(JsonObject json) {
        attribute_id = getInt(json, "attribute_id");
        ref_id = getString(json, "ref_id");
        type = getString(json, "type");
        name = getString(json, "name");
        name_en = getString(json, "name_en");
        name_ruby = getString(json, "name_ruby");
        push_rank = getString(json, "push_rank");
        slug = getString(json, "slug");
        parent_id = getInt(json, "parent_id");

        // A missing or non-object values entry yields an empty GenresValue, so genresValue is
        // never null after this constructor.
        if (json.get("values") != null && json.get("values").isJsonObject()) {
            genresValue = new GenresValue(json.get("values").getAsJsonObject());
        } else {
            genresValue = new GenresValue();
        }

    }
}
