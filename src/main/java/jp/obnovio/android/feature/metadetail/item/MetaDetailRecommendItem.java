/*
 * A stateless entry whose label switches between two strings by login state. The state is read
 * from DataManager on every getLabel call rather than stored, so the text follows later login
 * changes.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.DataManager;

public class MetaDetailRecommendItem extends MetaDetailItem {

    /**
     * When logged in this returns j0, otherwise z0, with no caching between calls.
     */
    private static int getRecommendTextRes() {
        final boolean isLoggedIn = DataManager.getInstance().isLoggedIn();
        return isLoggedIn
                ? R.string.j0
                : R.string.z0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.O;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(MetaDetailRecommendItem.getRecommendTextRes());
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        // The login-dependent label is not part of equality, so two instances stay equal even when
        // the text they show differs.
        return true;
    }

}
