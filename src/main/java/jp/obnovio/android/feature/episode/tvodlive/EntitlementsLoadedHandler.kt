/*
 * Applies the user profile with a flag saying whether any entitlements came back. The one
 * exception is an empty list together with a contract error in the captured APIError, in which
 * case that error is forwarded instead.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.UserProfile

internal class EntitlementsLoadedHandler(
    private val apiError: APIError,
    private val fragment: TVODLiveEpisodeFragment,
    private val profile: UserProfile
) {

    fun onEntitlementsLoaded(result: List<*>) {
        val hasResult = result.isNotEmpty()

        if (!hasResult && apiError.isContractError) {
            TVODLiveEpisodeFragment.forwardApiError(fragment, apiError)
        } else {
            TVODLiveEpisodeFragment.applyUserProfile(fragment, profile, hasResult)
        }
    }
}
