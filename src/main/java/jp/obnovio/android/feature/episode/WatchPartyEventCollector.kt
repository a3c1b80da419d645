/*
 * Passes every watch party event in each emitted list to the fragment in order, then hands the
 * same events back to the view model as consumed in one call.
 */
package jp.obnovio.android.feature.episode

import kotlinx.coroutines.flow.FlowCollector

internal class WatchPartyEventCollector(private val fragment: EpisodeFragment) : FlowCollector<List<WatchPartyViewModel.UiEvent>> {

    override suspend fun emit(value: List<WatchPartyViewModel.UiEvent>) {
        val consumedEvents = ArrayList<WatchPartyViewModel.UiEvent>()
        value.forEach { event ->
            fragment.handleWatchPartyEvent(event)
            consumedEvents.add(event)
        }
        fragment.watchPartyViewModel.consumeUiEvents(consumedEvents)
    }
}
