/*
 * Holds an Attribute's id, its name and whether it has artists, all taken once when the item is
 * constructed.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.model.Attribute;

public class CastItem {
    public final int attributeId;
    public final String name;
    private final boolean artistsPresent;

    public CastItem(Attribute attribute) {
        attributeId = attribute.id;
        name = attribute.name;
        // attribute.artists must not be null; later changes to the attribute are not reflected
        // here.
        artistsPresent = !attribute.artists.isEmpty();
    }

    public boolean hasArtists() {
        return artistsPresent;
    }
}
