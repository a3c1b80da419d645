/*
 * Success handler for the entitlement check that only writes a debug log; the meta is not used.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal object EpisodeFragmentEntitlementSuccess : Function1<Meta?, Unit> {
    override fun invoke(meta: Meta?) {
        Log.debug(EpisodeFragment.Companion.getLogTag(), "checkEntitlement-onSuccess")
    }
}
