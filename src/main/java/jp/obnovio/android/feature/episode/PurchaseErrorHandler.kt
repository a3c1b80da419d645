/*
 * Turns any failure into a NotPurchasedException on the wrapped emitter. The original throwable is
 * dropped, so its message and cause are not passed on.
 */
package jp.obnovio.android.feature.episode

import io.reactivex.Emitter
import jp.obnovio.android.feature.detail.exception.NotPurchasedException
import jp.obnovio.android.model.EpisodeMeta

internal class PurchaseErrorHandler(private val emitter: Emitter<EpisodeMeta>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        emitNotPurchased(error)
    }

    fun emitNotPurchased(error: Throwable) {
        emitter.onError(NotPurchasedException())
    }
}
