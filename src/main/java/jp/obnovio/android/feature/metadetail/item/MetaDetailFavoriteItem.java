/*
 * An entry that can be toggled, whose icon and label follow a mutable favorite flag. The label
 * also depends on the login state, which is read from DataManager on every call, so the text can
 * change even while the flag stays the same.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.DataManager;

public class MetaDetailFavoriteItem extends MetaDetailItem {

    private boolean favorite;

    public MetaDetailFavoriteItem(final boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Two inputs choose among four string ids: favorite and logged in gives h0, favorite and
     * logged out gives L, not favorite and logged in gives f0, and not favorite and logged out
     * gives H.
     */
    private static int getFavoriteTextRes(final boolean favorite) {
        final boolean isLoggedIn = DataManager.getInstance().isLoggedIn();
        if (favorite) {
            return isLoggedIn ? R.string.h0 : R.string.L;
        } else {
            return isLoggedIn ? R.string.f0 : R.string.H;
        }
    }

    @Override
    public int getIconRes() {
        return favorite ? R.drawable.K : R.drawable.L;
    }

    @Override
    public String getLabel(final Context context) {
        return context.getString(MetaDetailFavoriteItem.getFavoriteTextRes(favorite));
    }

    /**
     * This changes the item in place, and equals compares this flag, so after a toggle the item no
     * longer equals an item built with the old value.
     */
    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        final MetaDetailFavoriteItem thatFavoriteItem = (MetaDetailFavoriteItem) that;
        return this.favorite == thatFavoriteItem.favorite;
    }

}
