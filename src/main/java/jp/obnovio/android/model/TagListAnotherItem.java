/*
 * A TagListItem subtype that adds no state; only its class sets it apart.
 */
package jp.obnovio.android.model;

public class TagListAnotherItem extends TagListItem {

    public TagListAnotherItem( String text ) {
        super(text);
    }
}
