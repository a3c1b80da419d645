/*
 * Plain holder for one untyped card item; subclasses add placement data.
 */
package jp.obnovio.android.model;

public class CardItem {
    private final Object item;

    public CardItem(final Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
