/*
 * Holds the title, thumbnail and slug copied from a RelationTVODMeta plus a separate description,
 * as final fields read by the store guide dialog and its view model.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.RelationTVODMeta;

public class HuluStoreGuideDialogParams extends BaseModel {
    private final String title;
    private final String description;
    private final String thumbnail;
    private final String slug;

    public HuluStoreGuideDialogParams(RelationTVODMeta meta, String description) {
        super();
        // A null meta leaves title, thumbnail and slug null, but the description is still stored.
        if(meta != null) {
            this.title = meta.getName();
            this.thumbnail = meta.getThumbnail();
            this.slug = meta.getSlug();
        }
        else {
            this.title = null;
            this.thumbnail = null;
            this.slug = null;
        }
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }
}
