/*
 * Holds a tag's fixed display text; the package-private constructor limits subclasses to this
 * package.
 */
package jp.obnovio.android.model;

public abstract class TagListItem {
    final private String text;

    TagListItem( String text ) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
