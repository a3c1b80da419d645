/*
 * A fixed entry that has a localized label but reports 0 as its icon id, and carries no state.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailStoreSalesItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        // 0 is never a valid Android resource id, so this entry has no icon id of its own.
        return 0;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.e0);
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
