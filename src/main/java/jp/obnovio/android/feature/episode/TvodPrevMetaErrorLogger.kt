/*
 * Logs each failure of the TVOD previous-meta request at error level with the throwable text.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object TvodPrevMetaErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(
            TAG,
            "requestPrevMetaForTvod-onError e:$throwable",
        )
    }
}
