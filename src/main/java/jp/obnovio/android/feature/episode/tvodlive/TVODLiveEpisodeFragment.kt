package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.feature.episode.WatchPartyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TVODLiveEpisodeFragment {
    private fun CoroutineScope.viewModelBind() {
        launch {
            episodeViewModel.readOnlyUiStateFlow.collect {
                // Only the first event is handled per emitted state; any later events wait for a
                // subsequent emission.
                it.eventList.firstOrNull()?.let { event ->
                    dispatchUiEvent(event, it)
                    episodeViewModel.removeEvent(event)
                }
            }
        }
        launch {
            watchPartyViewModel.uiEvents.collect { events ->
                val consumedEvents = mutableListOf<WatchPartyViewModel.UiEvent>()
                events.forEach { event ->
                    dispatchWatchPartyEvent(event)
                    consumedEvents += event
                }
                // All events from this emission are reported consumed together, only after every
                // one was dispatched.
                watchPartyViewModel.consumeUiEvents(consumedEvents)
            }
        }
    }
}
