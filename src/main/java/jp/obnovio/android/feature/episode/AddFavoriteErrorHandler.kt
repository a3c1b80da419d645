/*
 * Logs a failed add-favorite request at debug level under the episode view model's tag.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object AddFavoriteErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(EpisodeViewModel.TAG, "addFavorite-onError e:$throwable")
    }
}
