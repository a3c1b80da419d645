/*
 * Stateless error callback that logs a failed favorite add at debug level, with the throwable's
 * text, under the view model's tag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

/** お気に入り追加失敗時のコールバック。 */
internal object AddFavoriteErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "addFavorite-onError e:$throwable")
    }
}
