package jp.obnovio.android.feature.episode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Collects the episode UI state and the watch party events side by side in the given scope.
internal class ViewModelBindBlock(private val fragment: EpisodeFragment) : suspend CoroutineScope.() -> Unit {

    /**
     * Each collect runs in its own child coroutine, since collect suspends until its flow ends and
     * would hold up the other.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.episodeViewModel.uiStateFlow.collect(UiStateCollector(fragment))
        }
        scope.launch {
            fragment.watchPartyViewModel.uiEvents.collect(WatchPartyEventCollector(fragment))
        }
    }
}
