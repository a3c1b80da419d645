/*
 * Logs a debug line for each bookmark-add JSON response and does not read the JSON content.
 */
package jp.obnovio.android.feature.episode

import com.google.gson.JsonElement
import jp.obnovio.android.common.Log

internal object BookmarkReceivedLogger : (JsonElement) -> Unit {
    override fun invoke(jsonElement: JsonElement) {
        Log.debug(
            TAG,
            "addBookmark-onNext",
        )
    }
}
