/*
 * A fixed entry that always returns one drawable id and one localized string, and carries no
 * fields of its own.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailNotesItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.I;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.q0);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        // With nothing to compare, every instance of exactly this class equals every other one.
        return true;
    }

}
