/*
 * Final name, thumbnail and slug of a related TVOD entry, read once from a JSON object and exposed
 * through getters.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class RelationTVODMeta extends BaseModel {
    private final String name;
    private final String thumbnail;
    private final String slug;

    /**
     * All three values come from the BaseModel string helper and never change afterwards.
     */
    public RelationTVODMeta(JsonObject json) {
        name = getString(json, "name");
        thumbnail = getString(json, "thumbnail");
        slug = getString(json, "slug");
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
