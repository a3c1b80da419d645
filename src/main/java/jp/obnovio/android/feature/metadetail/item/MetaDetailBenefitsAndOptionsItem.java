/*
 * A fixed menu entry with no state: it always returns the same drawable id and the same localized
 * string, so every instance behaves alike.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;

public class MetaDetailBenefitsAndOptionsItem extends MetaDetailItem {

    @Override
    public int getIconRes() {
        return R.drawable.I;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(R.string.J);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        // There are no fields to compare, so any two objects of exactly this class are equal,
        // while subclasses fail the getClass check.
        return true;
    }
}
