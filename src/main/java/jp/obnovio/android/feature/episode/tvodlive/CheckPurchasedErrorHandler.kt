/*
 * Error callback bound to one emitter: any failure of the purchase check reaches downstream as
 * NotPurchasedException, so subscribers see a single not-purchased outcome.
 */
package jp.obnovio.android.feature.episode.tvodlive

import io.reactivex.Emitter
import jp.obnovio.android.feature.detail.exception.NotPurchasedException
import jp.obnovio.android.model.EpisodeMeta

/** 視聴権確認エラーで未購入として扱う。 */
internal class CheckPurchasedErrorHandler(
    private val emitter: Emitter<EpisodeMeta>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        emitter.onError(NotPurchasedException())
    }
}
