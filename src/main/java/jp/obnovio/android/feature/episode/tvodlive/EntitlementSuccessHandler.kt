/*
 * Only logs entitlement-check success with the fragment's log tag, and ignores the received Meta.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal object EntitlementSuccessHandler {

    fun onEntitlementSuccess(meta: Meta?) {
        Log.debug(TVODLiveEpisodeFragment.logTag, "checkEntitlement-onSuccess")
    }
}
