/*
 * Holds a description and named links; getTrimmedDescription strips surrounding whitespace and
 * returns null when no description is set.
 */
package jp.obnovio.android.model;

import java.util.List;

public class CatchCopy extends BaseModel {

    private String description;
    public List<Link> links;

    public String getTrimmedDescription() {
        if (description != null) {
            return description.trim();
        } else {
            return null;
        }
    }

    public static class Link extends BaseModel {
        public String name;
        public String url;
    }
}
