/*
 * Row holder for viewing-history items. It keeps the shared list row behavior but reports items as
 * not purchasable. isRentalAllowed is not overridden here, so it comes from the base holder.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.model.PaletteValues;

public class ViewingHistoryViewHolder extends MyListViewHolder {

    public ViewingHistoryViewHolder(View itemView, PaletteValues paletteValues, MyListAdapter.OnItemSelectedListener itemSelectedListener, MyListAdapter.OnFavoriteClickListener onFavoriteClickListener) {
        super(itemView, paletteValues, itemSelectedListener, onFavoriteClickListener);
    }

    @Override
    public boolean isPurchasable() {
        return false;
    }

}
