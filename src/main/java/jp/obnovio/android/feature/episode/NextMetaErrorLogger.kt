/*
 * Logs each next-meta detail request failure at error level with the throwable text.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object NextMetaErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(
            TAG,
            "requestMetaDetail-onError e:$throwable",
        )
    }
}
