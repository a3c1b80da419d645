/*
 * Logs each medias-request failure at error level with the throwable's string form.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object MediasErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(
            TAG,
            "requestMedias-onError e:$throwable",
        )
    }
}
