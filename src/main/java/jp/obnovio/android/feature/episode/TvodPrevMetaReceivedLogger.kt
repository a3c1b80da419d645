/*
 * Logs a debug line for each TVOD previous-meta result, without reading the received meta.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal object TvodPrevMetaReceivedLogger : (Meta) -> Unit {
    override fun invoke(meta: Meta) {
        Log.debug(
            TAG,
            "requestPrevMetaForTvod-onNext",
        )
    }
}
