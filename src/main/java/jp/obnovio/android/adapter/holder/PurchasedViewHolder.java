/*
 * Row holder for purchased items. It keeps the shared list row behavior but turns off both
 * purchase and rental by returning false from the two capability checks.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.model.PaletteValues;

public class PurchasedViewHolder extends MyListViewHolder {

    public PurchasedViewHolder(View itemView, PaletteValues paletteValues, MyListAdapter.OnItemSelectedListener itemSelectedListener, MyListAdapter.OnFavoriteClickListener onFavoriteClickListener) {
        super(itemView, paletteValues, itemSelectedListener, onFavoriteClickListener);
    }

    @Override
    public boolean isPurchasable() {
        return false;
    }

    @Override
    public boolean isRentalAllowed() {
        return false;
    }
}
