/*
 * A fixed entry with a constant icon id and label. It replaces the base wrap-content height with a
 * pixel size taken from a dimension resource.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailPurchasedTicketItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.N;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.y0);
    }

    @Override
    public int getItemHeight(final Context context) {
        // getDimensionPixelSize converts the dimension to whole pixels for the current display, so
        // this row gets a fixed height instead of sizing to its content.
        return context.getResources()
                .getDimensionPixelSize(R.dimen.v0);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        return true;
    }

}
