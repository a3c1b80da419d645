/*
 * Immutable pair of a Product and a Right. The play-rights adapter maps this class to a product
 * row and hands the whole item to that row's holder.
 */
package jp.obnovio.android.adapter;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.Product;
import jp.obnovio.android.model.Right;

/**
 * 再生権利一覧のプロダクトアイテム.
 */
public class PlayRightsProductItem implements PlayRightsItem {

    private final Product product;
    private final Right right;

    public PlayRightsProductItem(@NonNull Product product, @NonNull Right right) {
        this.product = product;
        this.right = right;
    }

    public Product getProduct() {
        return product;
    }

    public Right getRight() {
        return right;
    }
}
