/*
 * Logs each bookmark-meta emission at info level; the received episode meta, which may be null, is
 * not inspected.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.common.Log

internal object BookmarkMetaNextHandler : (EpisodeMeta?) -> Unit {
    override fun invoke(episodeMeta: EpisodeMeta?) {
        Log.i(EpisodeViewModel.TAG, "requestBookmarkMeta-onNext")
    }
}
