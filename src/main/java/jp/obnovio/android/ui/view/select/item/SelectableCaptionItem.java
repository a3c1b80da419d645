/*
 * A SelectableItem with one extra flag, captionEnabled, which is fixed at construction and read
 * back through isCaptionEnabled.
 */
package jp.obnovio.android.ui.view.select.item;

public class SelectableCaptionItem extends SelectableItem {
    private final boolean captionEnabled;

    public SelectableCaptionItem(final String text, final boolean selected, final boolean enabled, final boolean captionEnabled) {
        super(text, selected, enabled);
        this.captionEnabled = captionEnabled;
    }

    public boolean isCaptionEnabled() {
        return captionEnabled;
    }
}
