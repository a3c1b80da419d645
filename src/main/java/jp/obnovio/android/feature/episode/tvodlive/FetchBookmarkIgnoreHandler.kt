/*
 * No-op success callback for the bookmark stream; the emitted episode is discarded.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.EpisodeMeta

/** しおり詳細取得の無視用ハンドラ。 */
internal object FetchBookmarkIgnoreHandler : (EpisodeMeta) -> Unit {
    override fun invoke(genericModel: EpisodeMeta) {
        // ignore
    }
}
