/*
 * Logs a debug line for each next-meta result, with the same message as NextMetaReceivedLogger.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal object NextMetaReceivedTracker : (Meta) -> Unit {
    override fun invoke(meta: Meta) {
        Log.debug(
            TAG,
            "requestMetaDetail-onNext",
        )
    }
}
