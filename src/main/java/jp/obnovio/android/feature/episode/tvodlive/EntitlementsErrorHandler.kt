/*
 * When loading entitlements fails, the thrown error is ignored and the decision rests on the
 * captured APIError. A contract error is forwarded to the fragment, and anything else applies the
 * profile with false.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.UserProfile

internal class EntitlementsErrorHandler(
    private val apiError: APIError,
    private val fragment: TVODLiveEpisodeFragment,
    private val profile: UserProfile
) {

    fun onEntitlementsError(e: Throwable?) {
        if (apiError.isContractError) {
            TVODLiveEpisodeFragment.forwardApiError(fragment, apiError)
        } else {
            TVODLiveEpisodeFragment.applyUserProfile(fragment, profile, false)
        }
    }
}
