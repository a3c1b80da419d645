/*
 * On failure, still notifies the optional listener with the meta being checked; the throwable is
 * ignored.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta

internal class EpisodeFragmentEntitlementFailure(
    val listener: CheckEntitlementListener?,
    val targetMeta: Meta?
    ) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        listener?.onEntitlementChecked(targetMeta)
    }
}
