/*
 * Dispatches only the first queued UI event of each emitted state, then removes it from the view
 * model. States without events are skipped.
 */
package jp.obnovio.android.feature.episode

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: EpisodeFragment) : FlowCollector<EpisodeViewModel.UiState> {

    override suspend fun emit(value: EpisodeViewModel.UiState) {
        val event = value.uiEvents.firstOrNull() ?: return
        fragment.dispatchUiEvent(event, value)
        fragment.episodeViewModel.removeEvent(event)
    }
}
