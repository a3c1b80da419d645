/*
 * Single-method callback that receives a possibly null Meta once an entitlement check completes.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta

interface CheckEntitlementListener {
    fun onEntitlementChecked(meta: Meta?)
}
