/*
 * Wraps the view model's updateLoading as a Boolean callback and forwards each value unchanged.
 */
package jp.obnovio.android.feature.episode

internal class UpdateLoadingReference(
    private val receiver: EpisodeViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.updateLoading(value)
    }
}
