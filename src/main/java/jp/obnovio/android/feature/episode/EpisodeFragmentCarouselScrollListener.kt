/*
 * When the carousel settles on a centre item, selects that channel in the fragment's header
 * adapter, sends event 316 with the channel name and forwards the channel to the fragment.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CarouselLayoutManager
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CenterScrollListener

class EpisodeFragmentCarouselScrollListener(val manager: CarouselLayoutManager, val fragment: EpisodeFragment) : CenterScrollListener() {
    override fun onCentered() {
        val index = manager.getCenterItemPosition()
        // -1 means no centred item; re-centring on the already selected index returns early, so
        // the event is not sent twice.
        if (index == -1 || index == EpisodeFragment.Companion.getLinearChannelHeaderAdapter(fragment)!!.getSelectedIndex()) return

        EpisodeFragment.Companion.getLinearChannelHeaderAdapter(fragment)!!.setSelectedIndex(index)
        val channel = EpisodeFragment.Companion.getLinearChannelHeaderAdapter(fragment)!!.getSelectedChannel() ?: return

        fragment.sendEvent(316, channel.name, null)
        EpisodeFragment.forwardChannel(fragment, channel)
    }
}
