/*
 * A stateless entry with one constant drawable id and one string resource, which is looked up
 * through the context each time the label is requested.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailPrecautionsItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.c0;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.w0);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        // This class has no fields, so equality depends only on the two objects having exactly the
        // same runtime class.
        return true;
    }

}
