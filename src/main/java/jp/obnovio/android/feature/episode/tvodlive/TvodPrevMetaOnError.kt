/*
 * Error callback that only writes the throwable to the debug log under the view model's tag,
 * labelled requestPrevMetaForTvod-onError, with no recovery.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

internal class TvodPrevMetaOnError : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logError(throwable)

    private fun logError(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "requestPrevMetaForTvod-onError e:$throwable")
    }

    companion object {
        @JvmField
        val instance = TvodPrevMetaOnError()
    }
}
