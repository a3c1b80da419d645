/* Stand-in for the Repro SDK's io.repro.android.tracking.AddToWishlistProperties. */
package io.repro.android.tracking;

/**
 * Setters store the content fields; nothing reads them back.
 */
public class AddToWishlistProperties {
    private String contentId;
    private String contentName;
    private String contentCategory;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }
}
