/*
 * After the watch party user update succeeds, switches the watch party panel from its start
 * container to its joined container, and then dismisses the term dialog.
 */
package jp.obnovio.android.feature.episode.tvodlive

import android.view.View

import jp.obnovio.android.feature.episode.WatchPartyViewModel
import jp.obnovio.android.ui.fragment.WatchPartyTermFragment

internal class WatchPartyTermUpdateListener(
    private val fragment: TVODLiveEpisodeFragment,
    private val termFragment: WatchPartyTermFragment
) : WatchPartyViewModel.WatchPartyUserUpdateListener {

    override fun onUserUpdated() {
        TVODLiveEpisodeFragment.getBinding(fragment)
            .includeWatchParty.startContainer.visibility = View.GONE
        TVODLiveEpisodeFragment.getBinding(fragment)
            .includeWatchParty.joinedContainer.visibility = View.VISIBLE
        termFragment.dismiss()
    }

    /**
     * On failure the start container stays visible and the term dialog stays open.
     */
    override fun onError() {
        // Do Nothing
    }
}
