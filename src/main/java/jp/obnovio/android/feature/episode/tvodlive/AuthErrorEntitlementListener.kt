/*
 * Once an entitlement check finishes, refreshes the fragment first and then hands it the checked
 * Meta, which may be null.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.feature.episode.CheckEntitlementListener
import jp.obnovio.android.model.Meta

internal class AuthErrorEntitlementListener(private val fragment: TVODLiveEpisodeFragment) :
    CheckEntitlementListener {

    override fun onEntitlementChecked(meta: Meta?) {
        fragment.refreshFragment()
        TVODLiveEpisodeFragment.onMetaUpdated(fragment, meta)
    }
}
