/*
 * A selectable storage location choice whose int pathType tells whether it is the primary path.
 */
package jp.obnovio.android.ui.view.select.item;

public class SelectableDownloadPathItem extends SelectableItem {
    private final int pathType;

    public SelectableDownloadPathItem(final String text, final boolean selected, final boolean enabled, final int pathType) {
        super(text, selected, enabled);
        this.pathType = pathType;
    }

    /**
     * Only pathType 1 counts as primary; 0, 2 or any other value does not.
     */
    public boolean isPrimaryPath() {
        return (pathType == 1);
    }
}
