/*
 * Resume-point success callback that ignores the returned JsonElement, null or not, and only
 * writes a requestResumePoint-onNext trace line under the view model's tag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import com.google.gson.JsonElement
import jp.obnovio.android.common.Log

internal class ResumePointOnNext : (JsonElement?) -> Unit {

    override fun invoke(element: JsonElement?) = logResumePointNext(element)

    private fun logResumePointNext(element: JsonElement?) {
        Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestResumePoint-onNext")
    }

    companion object {
        @JvmField
        val instance = ResumePointOnNext()
    }
}
