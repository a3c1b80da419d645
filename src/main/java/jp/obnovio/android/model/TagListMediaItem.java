/*
 * A TagListItem subtype that adds no state; only its class sets it apart.
 */
package jp.obnovio.android.model;

public class TagListMediaItem extends TagListItem {

    public TagListMediaItem( String text ) {
        super(text);
    }
}
