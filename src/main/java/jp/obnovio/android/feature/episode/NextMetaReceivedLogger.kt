/*
 * Logs a debug line for each next-meta detail result, without reading the meta.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal object NextMetaReceivedLogger : (Meta) -> Unit {
    override fun invoke(meta: Meta) {
        Log.debug(
            TAG,
            "requestMetaDetail-onNext",
        )
    }
}
