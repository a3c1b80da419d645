/*
 * Accepts a watch party token response, possibly null, and takes no action on it.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.api.watch_party.WatchPartyTokenResponse

internal object EpisodeFragmentHideWatchPartyComment : Function1<WatchPartyTokenResponse?, Unit> {
    override fun invoke(watchPartyTokenResponse: WatchPartyTokenResponse?) {

    }
}
