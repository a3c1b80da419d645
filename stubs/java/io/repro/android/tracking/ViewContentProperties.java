/* Stand-in for the Repro SDK's io.repro.android.tracking.ViewContentProperties. */
package io.repro.android.tracking;

import java.util.Map;

/**
 * Setters store name, category and extras; nothing reads them.
 */
public class ViewContentProperties {
    private String contentName;
    private String contentCategory;
    private Map<String, Object> extras;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
