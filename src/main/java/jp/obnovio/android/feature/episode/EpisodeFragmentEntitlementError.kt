/*
 * Entitlement-check error handler that only logs the throwable under the fragment's tag; nothing
 * is rethrown.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object EpisodeFragmentEntitlementError : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Log.error(EpisodeFragment.Companion.getLogTag(), "checkEntitlement-onError e:" + throwable)
    }
}
