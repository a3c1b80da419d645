/*
 * Logs a debug line for each previous-meta result, without reading the meta itself.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal object PrevMetaReceivedLogger : (Meta) -> Unit {
    override fun invoke(meta: Meta) {
        Log.debug(
            TAG,
            "requestPrevMeta-onNext",
        )
    }
}
