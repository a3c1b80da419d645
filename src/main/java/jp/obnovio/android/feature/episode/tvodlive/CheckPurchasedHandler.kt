/*
 * Maps a purchase-check result onto an EpisodeMeta emitter: true emits the held episode and
 * completes; false fails with NotPurchasedException.
 */
package jp.obnovio.android.feature.episode.tvodlive

import io.reactivex.Emitter
import jp.obnovio.android.feature.detail.exception.NotPurchasedException
import jp.obnovio.android.model.EpisodeMeta

/** 購入済みならエピソードを流し、未購入ならエラーを通知する。 */
internal class CheckPurchasedHandler(
    private val emitter: Emitter<EpisodeMeta>,
    private val episodeMeta: EpisodeMeta,
    private val model: TVODLiveEpisodeViewModel
) : (Boolean) -> Unit {
    override fun invoke(isPurchased: Boolean) {
        if (isPurchased) {
            emitter.onNext(episodeMeta)
            emitter.onComplete()
        } else {
            // Drops the locally kept resume point for this episode's meta ID before the stream
            // fails.
            model.resetLocalResumePoint(episodeMeta.metaId)
            emitter.onError(NotPurchasedException())
        }
    }
}
