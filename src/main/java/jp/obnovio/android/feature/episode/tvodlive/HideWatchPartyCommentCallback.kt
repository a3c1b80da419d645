/*
 * Receives a watch party token response, which may be null, and does nothing with it.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.api.watch_party.WatchPartyTokenResponse

internal object HideWatchPartyCommentCallback {

    fun onWatchPartyTokenReceived(response: WatchPartyTokenResponse?) = Unit
}
