/*
 * Success callback for the bookmark stream that writes one info-level log line and ignores the
 * emitted episode.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.common.Log

/** しおり詳細取得の成功通知。 */
internal object FetchBookmarkNextHandler : (EpisodeMeta) -> Unit {
    override fun invoke(genericModel: EpisodeMeta) {
        Log.info(TVODLiveEpisodeViewModel.getLogTag(), "requestBookmarkMeta-onNext")
    }
}
