/*
 * Logs a failed favorite-status load at debug level with the throwable's string form.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object FavoriteStatusErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(EpisodeViewModel.TAG, "loadFavoriteDetail-onError e:$throwable")
    }
}
