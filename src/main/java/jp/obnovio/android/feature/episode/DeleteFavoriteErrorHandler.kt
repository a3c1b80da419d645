/*
 * Logs a failed delete-favorite request at debug level with the throwable's string form.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object DeleteFavoriteErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(EpisodeViewModel.TAG, "deleteFavorite-onError e:$throwable")
    }
}
