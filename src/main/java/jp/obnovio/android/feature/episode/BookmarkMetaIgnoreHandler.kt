/*
 * Serves as an episode-meta callback that discards every value it receives.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.EpisodeMeta

internal object BookmarkMetaIgnoreHandler : (EpisodeMeta) -> Unit {
    override fun invoke(episodeMeta: EpisodeMeta) {
        // 何もしない
    }
}
