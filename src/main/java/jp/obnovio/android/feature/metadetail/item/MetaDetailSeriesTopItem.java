package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

/**
 * A stateless entry that always reports the same drawable id and the same string resource, read
 * through the supplied context.
 */
public class MetaDetailSeriesTopItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.M;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.N);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        // With no fields, equality reduces to matching the exact runtime class.
        return true;
    }

}
