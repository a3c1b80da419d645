/*
 * Logs each resume-point request failure at error level, including the throwable's string form.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object ResumePointErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(
            TAG,
            "requestResumePoint-onError e:$throwable",
        )
    }
}
