/*
 * Holds a description with its named links.
 */
package jp.obnovio.android.model;

import java.util.List;

public class FreeDescriptionText extends BaseModel {
    /**
     * 説明文
     */
    public String description;

    /**
     * リンクURL
     */
    public List<Link> links;

    /**
     * Removes surrounding whitespace; null stays null.
     */
    public String getTrimmedDescription() {
        return (description != null) ? description.trim() : null;
    }

    public static class Link extends BaseModel {
        public String name;
        public String url;
    }
}
