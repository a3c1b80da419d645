/*
 * A stateless entry pairing one constant drawable id with one string resource, which is looked up
 * through the given context on each getLabel call.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailCastStaffItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.J;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.K);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        // All instances of this exact class are interchangeable, so equality depends only on the
        // runtime class.
        return true;
    }

}
