/*
 * An entry with a fixed icon and label plus a public viewingConfirmed flag that other code can set
 * directly. The flag changes neither the icon nor the label, only equality.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailViewingConfirmItem extends MetaDetailItem {

    /**
     * This field is public and not final, so its value can change after construction without any
     * setter.
     */
    public boolean viewingConfirmed;

    public MetaDetailViewingConfirmItem(final boolean viewingConfirmed) {
        this.viewingConfirmed = viewingConfirmed;
    }

    @Override
    public int getIconRes() {
        return R.drawable.N;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.L0);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        final MetaDetailViewingConfirmItem thatViewingConfirmItem = (MetaDetailViewingConfirmItem) that;
        // Two instances differ exactly when their flags differ, so flipping the flag makes the
        // entry unequal to its earlier copy.
        return this.viewingConfirmed == thatViewingConfirmItem.viewingConfirmed;
    }

}
