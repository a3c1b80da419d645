/*
 * A fixed entry that combines a specific icon drawable with a height taken from dimension v0.
 * getIconRes separately reports its own constant id.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

public class MetaDetailSelectTicketItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.P;
    }

    @Override
    public Drawable getIcon(final Context context) {
        // Loads drawable h in place of the base placeholder, and the id from getIconRes plays no
        // part in this result.
        return ContextCompat.getDrawable(context, R.drawable.h);
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.D0);
    }

    @Override
    public int getItemHeight(final Context context) {
        // The dimension is converted to whole pixels for the display, replacing the base
        // WRAP_CONTENT so the row has a fixed height.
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
