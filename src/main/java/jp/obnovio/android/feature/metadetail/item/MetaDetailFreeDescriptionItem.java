/*
 * An entry whose label is the text passed to the constructor, returned as is rather than looked up
 * as a resource. It uses the same drawable id as several fixed entries.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailFreeDescriptionItem extends MetaDetailItem {

    private final String description;

    public MetaDetailFreeDescriptionItem(final String description) {
        this.description = description;
    }

    @Override
    public int getIconRes() {
        return R.drawable.I;
    }

    @Override
    public String getLabel(final Context context) {
        return description;
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        final MetaDetailFreeDescriptionItem thatItem = (MetaDetailFreeDescriptionItem) that;
        // Only the text decides equality, so two items with the same description are equal. This
        // item's description is dereferenced here, so it must not be null.
        return description.equals(thatItem.description);
    }

}
