package jp.obnovio.android.feature.series

internal suspend fun SeriesFragment.collectUiState() {
    viewModel.uiState.collect { state ->
        val event = state.eventList.firstOrNull()
        if (event != null) {
            dispatchUiEvent(event, state)

            viewModel.removeEvent(event)
        }
    }
}
