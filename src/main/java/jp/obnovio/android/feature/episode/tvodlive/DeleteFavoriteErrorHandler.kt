package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

/** お気に入り削除失敗時のコールバック。 */
internal object DeleteFavoriteErrorHandler : (Throwable) -> Unit {
    /**
     * Only logs at debug level; the failure is not rethrown or shown to the user.
     */
    override fun invoke(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "deleteFavorite-onError e:$throwable")
    }
}
