/*
 * On failure, ignores the error and passes the Meta captured at construction to the listener.
 * Nothing happens when the listener is null.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.feature.episode.CheckEntitlementListener
import jp.obnovio.android.model.Meta

internal class EntitlementFailureHandler(
    private val listener: CheckEntitlementListener?,
    private val targetMeta: Meta?
) {

    fun onEntitlementFailure(e: Throwable?) {
        listener?.onEntitlementChecked(targetMeta)
    }
}
