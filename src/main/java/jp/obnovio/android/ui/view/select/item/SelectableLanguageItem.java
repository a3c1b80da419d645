/*
 * A SelectableItem carrying an int language code, fixed at construction and returned unchanged by
 * getLanguage.
 */
package jp.obnovio.android.ui.view.select.item;

public class SelectableLanguageItem extends SelectableItem {

    private final int language;

    public SelectableLanguageItem(final String text, final boolean selected, final boolean enable, final int language) {
        super(text, selected, enable);
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }
}
