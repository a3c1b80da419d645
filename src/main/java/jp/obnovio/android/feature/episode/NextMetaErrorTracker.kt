/*
 * Logs a next-meta detail failure at error level, using the same message as NextMetaErrorLogger.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object NextMetaErrorTracker : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(
            TAG,
            "requestMetaDetail-onError e:$throwable",
        )
    }
}
