/*
 * Logs a debug line for each resume-point JSON response, ignoring the JSON content itself.
 */
package jp.obnovio.android.feature.episode

import com.google.gson.JsonElement
import jp.obnovio.android.common.Log

internal object ResumePointReceivedLogger : (JsonElement) -> Unit {
    override fun invoke(jsonElement: JsonElement) {
        Log.debug(
            TAG,
            "requestResumePoint-onNext",
        )
    }
}
