/*
 * Stateless error callback that logs a failed bookmark request at debug level with the throwable's
 * text.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

/** しおり詳細取得失敗時のコールバック。 */
internal object FetchBookmarkErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "requestBookmarkMeta-onError e:$throwable")
    }
}
