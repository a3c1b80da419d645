/*
 * Tells DiffUtil how purchase rows relate between lists. Price items are the same row when their
 * tax-included prices are equal, even if their points or item ids differ, and their contents are
 * compared with equals, which includes the selected flag. Description items always match and never
 * count as changed, so that row is not rebound. Items of different types never match.
 */
package jp.obnovio.android.feature.point.adapter.item;

import androidx.recyclerview.widget.DiffUtil;

public class PointPurchaseItemCallback extends DiffUtil.ItemCallback<PointPurchaseItem> {

    @Override
    public boolean areContentsTheSame(PointPurchaseItem oldItem, PointPurchaseItem newItem) {
        if (oldItem instanceof PointPurchasePriceItem && newItem instanceof PointPurchasePriceItem) {
            return oldItem.equals(newItem);
        } else if (oldItem instanceof PointPurchaseDescriptionItem && newItem instanceof PointPurchaseDescriptionItem){
            return true;
        }
        return false;
    }

    @Override
    public boolean areItemsTheSame(PointPurchaseItem oldItem, PointPurchaseItem newItem) {
        if(oldItem instanceof PointPurchasePriceItem && newItem instanceof PointPurchasePriceItem){
            return  ((PointPurchasePriceItem) oldItem).getPriceTaxIncluded() == ((PointPurchasePriceItem) newItem).getPriceTaxIncluded();
        } else if(oldItem instanceof PointPurchaseDescriptionItem && newItem instanceof PointPurchaseDescriptionItem){
            return true;
        }
        return false;
    }
}
