/*
 * A SelectableItem with an authEnabled flag fixed at construction, so a listener can read which
 * setting the chosen cell stands for.
 */
package jp.obnovio.android.ui.view.select.item;

public class SelectableFingerPrintAuthItem extends SelectableItem {
    private final boolean authEnabled;

    public SelectableFingerPrintAuthItem(final String text, final boolean selected, final boolean enabled, final boolean authEnabled) {
        super(text, selected, enabled);
        this.authEnabled = authEnabled;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }
}
