/*
 * Handles the first pending event of each emitted state, then tells the view model it was
 * consumed.
 */
package jp.obnovio.android.feature.series

internal suspend fun SeriesFragment.collectUiState() {
    viewModel.getUiState().collect { state ->
        val event = state.eventList.firstOrNull()
        if (event != null) {
            handleUiEvent(event, state)

            viewModel.consumeEvent(event)
        }
    }
}
