/*
 * Logs an entitlement-check error with the fragment's log tag, and otherwise swallows the error.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

internal object EntitlementErrorLogger {

    fun onEntitlementError(throwable: Throwable) {
        Log.d(
            TVODLiveEpisodeFragment.logTag,
            "checkEntitlement-onError e:$throwable"
        )
    }
}
