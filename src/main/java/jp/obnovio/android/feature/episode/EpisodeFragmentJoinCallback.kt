/*
 * Watch party message callback whose success needs no action; any exception is passed to the
 * fragment's handleError.
 */
package jp.obnovio.android.feature.episode

import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback

class EpisodeFragmentJoinCallback(val fragment: EpisodeFragment) : WatchPartyCallback<MessageResponse> {
    override fun onSuccess(response: MessageResponse?) {
    }

    override fun onError(e: Exception) {
        fragment.handleError(e)
    }
}
