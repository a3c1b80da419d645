/*
 * Adapts a Boolean stream value into a call to the view model's setLoading, forwarding it
 * unchanged.
 */
package jp.obnovio.android.feature.episode.tvodlive

/** ローディング状態更新用。 */
internal class UpdateLoadingStateHandler(
    private val viewModel: TVODLiveEpisodeViewModel
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}
