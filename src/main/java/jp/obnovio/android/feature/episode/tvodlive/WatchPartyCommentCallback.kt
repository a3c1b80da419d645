/*
 * Handles the result of sending a watch party comment, and clears the input text view once the
 * send succeeds.
 */
package jp.obnovio.android.feature.episode.tvodlive

import android.widget.TextView

import jp.obnovio.android.api.watch_party.WatchPartyApi
import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback

internal class WatchPartyCommentCallback(
    private val fragment: TVODLiveEpisodeFragment,
    private val textView: TextView
) : WatchPartyCallback<MessageResponse> {
    override fun onSuccess(messageResponse: MessageResponse?) {
        textView.text = null
    }

    /**
     * A WatchPartyNGWordException also clears the input. Every error, that one included, shows its
     * message, which may be null.
     */
    override fun onError(e: Exception) {
        if (e is WatchPartyApi.WatchPartyNGWordException) {
            textView.text = null
        }
        fragment.showMessage(e.message)
    }
}
