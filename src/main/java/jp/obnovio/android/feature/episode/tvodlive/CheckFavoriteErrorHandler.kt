/*
 * Stateless error callback that logs a failed favorite-status lookup at debug level, including the
 * throwable's text.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

/** お気に入り状態取得失敗時のコールバック。 */
internal object CheckFavoriteErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "loadFavoriteDetail-onError e:$throwable")
    }
}
