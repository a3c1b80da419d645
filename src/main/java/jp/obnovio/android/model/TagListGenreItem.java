/*
 * A TagListItem subtype that adds no state; only its class sets it apart.
 */
package jp.obnovio.android.model;

public class TagListGenreItem extends TagListItem {

    public TagListGenreItem( String text ) {
        super(text);
    }
}
