/*
 * No-op error callback that swallows episode detail failures without logging.
 */
package jp.obnovio.android.feature.episode.tvodlive

/** エピソード詳細取得のエラー無視ハンドラ。 */
internal object FetchEpisodeDetailErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // ignore
    }
}
