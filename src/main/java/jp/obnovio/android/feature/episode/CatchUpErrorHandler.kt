/*
 * Logs a failed catch-up request at debug level under the episode view model's tag.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object CatchUpErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(EpisodeViewModel.TAG, "requestCatchUp-onError e:$throwable")
    }
}
