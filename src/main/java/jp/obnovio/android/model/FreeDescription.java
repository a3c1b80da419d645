/*
 * Pairs a title with trimmed description text and its links for display, and reports whether there
 * is enough to show.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import jp.obnovio.android.common.CollectionUtils;

public class FreeDescription extends BaseModel {

    public final String title;
    public final String description;
    public final List<FreeDescriptionText.Link> links;

    public FreeDescription(String title, FreeDescriptionText text) {
        this.title = title;
        // A null text gives a null description, which isValid rejects, and an empty link list
        // rather than null.
        this.description = (text != null) ? text.getTrimmedDescription() : null;
        this.links = (text != null) ? CollectionUtils.orEmpty(text.links) : Collections.emptyList();
    }

    /**
     * Worth showing: both the title and the description are present.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description);
    }
}
