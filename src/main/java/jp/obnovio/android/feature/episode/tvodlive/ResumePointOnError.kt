/*
 * Error callback that only writes the throwable to the debug log under the view model's tag,
 * labelled requestResumePoint-onError, with no recovery.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

internal class ResumePointOnError : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logError(throwable)

    private fun logError(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "requestResumePoint-onError e:$throwable")
    }

    companion object {
        @JvmField
        val instance = ResumePointOnError()
    }
}
