package jp.obnovio.android.feature.product_purchase;

/**
 * Implements the empty PurchasedMetaInfoListFetchListener interface and adds no members.
 */
class PurchasedUseCase$1 implements PurchasedUseCase.PurchasedMetaInfoListFetchListener {
}
