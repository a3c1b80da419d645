/*
 * A SelectableItem with a darkTheme flag, fixed at construction and read back through isDarkTheme.
 */
package jp.obnovio.android.ui.view.select.item;

public class SelectableThemeItem extends SelectableItem {
    private final boolean darkTheme;

    public SelectableThemeItem(final String text, final boolean selected, final boolean enabled, final boolean darkTheme) {
        super(text, selected, enabled);
        this.darkTheme = darkTheme;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }
}
