/*
 * Clears the text view when the watch party call succeeds; on any error forwards the exception's
 * message, possibly null, to forwardJoinRoom.
 */
package jp.obnovio.android.feature.episode

import android.widget.TextView

import jp.obnovio.android.api.watch_party.WatchPartyApi
import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback

class EpisodeFragmentWatchPartyCallback(val fragment: EpisodeFragment, val view: TextView) : WatchPartyCallback<MessageResponse> {
    override fun onSuccess(response: MessageResponse?) {
        view.text = null
    }

    override fun onError(e: Exception) {
        // Only WatchPartyNGWordException also clears the typed text; other errors keep it in the
        // view.
        if (e is WatchPartyApi.WatchPartyNGWordException) {
            view.text = null
        }
        EpisodeFragment.forwardJoinRoom(fragment, e.message)
    }
}
