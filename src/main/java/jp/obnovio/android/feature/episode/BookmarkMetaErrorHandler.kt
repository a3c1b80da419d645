/*
 * Logs a failed bookmark-meta request at debug level, including the throwable's string form, and
 * does nothing else.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object BookmarkMetaErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(EpisodeViewModel.TAG, "requestBookmarkMeta-onError e:$throwable")
    }
}
