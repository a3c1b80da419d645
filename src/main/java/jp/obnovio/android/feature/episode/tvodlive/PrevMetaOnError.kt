/*
 * Error callback that only writes the throwable to the debug log under the view model's tag,
 * labelled requestPrevMeta-onError.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

internal class PrevMetaOnError : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = logError(throwable)

    private fun logError(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "requestPrevMeta-onError e:$throwable")
    }

    companion object {
        @JvmField
        val instance = PrevMetaOnError()
    }
}
