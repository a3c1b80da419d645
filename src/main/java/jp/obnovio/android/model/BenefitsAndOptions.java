/*
 * Holds a description and a list of named links, and decides whether there is anything to show.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import java.util.List;

public class BenefitsAndOptions extends BaseModel {

    public String description;

    public List<Link> links;

    public String getTrimmedDescription() {
        if (description != null) {
            return description.trim();
        } else {
            return null;
        }
    }

    /**
     * Worth showing: it has a description or at least one link.
     */
    public boolean isValid() {
        // A whitespace-only description trims to "" and counts as empty; a non-empty links list
        // alone then makes it valid.
        return !TextUtils.isEmpty(getTrimmedDescription()) || (links != null && !links.isEmpty());
    }

    public static class Link extends BaseModel {
        public String name;
        public String url;
    }
}
