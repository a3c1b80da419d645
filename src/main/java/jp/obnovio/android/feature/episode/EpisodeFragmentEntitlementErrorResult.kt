/*
 * Given a list result after an entitlement API error, shows the error only when the list is empty
 * and it is a contract error; otherwise updates the profile, passing whether the list had items.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.UserProfile

internal class EpisodeFragmentEntitlementErrorResult(
    val apiError: APIError,
    val fragment: EpisodeFragment,
    val profile: UserProfile?
    ) : Function1<List<*>, Unit> {
    override fun invoke(result: List<*>) {
        val show = !result.isEmpty()
        if (!show && apiError.isContractError()) {
            EpisodeFragment.invokeShowError(fragment, apiError)
        }
        else {
            EpisodeFragment.updateUserProfileOf(fragment, profile, show)
        }
    }
}
