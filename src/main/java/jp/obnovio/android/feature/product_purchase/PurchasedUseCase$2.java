package jp.obnovio.android.feature.product_purchase;

/**
 * Implements the empty EpisodeFetchListener interface and adds no members.
 */
class PurchasedUseCase$2 implements PurchasedUseCase.EpisodeFetchListener {
}
