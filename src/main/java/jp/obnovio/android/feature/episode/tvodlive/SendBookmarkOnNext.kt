/*
 * Acts as an onNext handler that discards the emitted JSON and only logs a fixed message.
 */
package jp.obnovio.android.feature.episode.tvodlive

import com.google.gson.JsonElement
import jp.obnovio.android.common.Log

internal object SendBookmarkOnNext : (JsonElement?) -> Unit {
    override fun invoke(value: JsonElement?) {
        Log.info(TVODLiveEpisodeViewModel.getLogTag(), "addBookmark-onNext")
    }
}
