/*
 * Handles the outcome of joining a watch party. Success is ignored, and any exception is handed to
 * the fragment's error display.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback

internal class WatchPartyJoinCallback(private val fragment: TVODLiveEpisodeFragment) :
    WatchPartyCallback<MessageResponse> {
    override fun onSuccess(messageResponse: MessageResponse?) {
        // Do Nothing
    }

    override fun onError(e: Exception) {
        fragment.showError(e)
    }
}
