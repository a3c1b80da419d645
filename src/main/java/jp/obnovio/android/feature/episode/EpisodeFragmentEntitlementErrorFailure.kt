/*
 * Handles a failure after an entitlement API error, ignoring the throwable: a contract error goes
 * to invokeShowError, any other error passes the profile to updateUserProfileOf with false.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.UserProfile

internal class EpisodeFragmentEntitlementErrorFailure(
    val apiError: APIError,
    val fragment: EpisodeFragment,
    val profile: UserProfile?
    ) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        if (apiError.isContractError()) {
            EpisodeFragment.invokeShowError(fragment, apiError)
        }
        else {
            EpisodeFragment.updateUserProfileOf(fragment, profile, false)
        }
    }
}
