/*
 * Settles a purchase check on the given emitter. True emits the episode meta and completes; false
 * clears the view model's resume point for that meta and fails with NotPurchasedException.
 */
package jp.obnovio.android.feature.episode

import io.reactivex.Emitter
import jp.obnovio.android.feature.detail.exception.NotPurchasedException
import jp.obnovio.android.model.EpisodeMeta

internal class PurchaseResultHandler(
    private val emitter: Emitter<EpisodeMeta>,
    private val episodeMeta: EpisodeMeta,
    private val viewModel: EpisodeViewModel,
) : (Boolean) -> Unit {
    override fun invoke(purchaseResult: Boolean) {
        handlePurchaseResult(purchaseResult)
    }

    fun handlePurchaseResult(purchaseResult: Boolean) {
        if (purchaseResult) {
            emitter.onNext(episodeMeta)
            emitter.onComplete()
        } else {
            // The resume point is cleared before onError is delivered, so downstream error
            // handling sees it already removed.
            viewModel.clearResumePointOf(episodeMeta.metaId)
            emitter.onError(NotPurchasedException())
        }
    }
}
