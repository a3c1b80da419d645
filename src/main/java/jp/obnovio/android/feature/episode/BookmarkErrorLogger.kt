/*
 * Logs each bookmark-add failure at error level, including the throwable's string form.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object BookmarkErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(
            TAG,
            "addBookmark-onError e:$throwable",
        )
    }
}
