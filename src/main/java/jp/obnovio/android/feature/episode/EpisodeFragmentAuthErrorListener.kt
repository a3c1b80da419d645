/*
 * After an entitlement check, redraws the fragment's series layout and then hands it the checked
 * meta, which may be null.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta

internal class EpisodeFragmentAuthErrorListener(val fragment: EpisodeFragment) : CheckEntitlementListener {
    override fun onEntitlementChecked(meta: Meta?) {
        EpisodeFragment.updateSeriesLayout(fragment)
        EpisodeFragment.onMetaChanged(fragment, meta)
    }
}
