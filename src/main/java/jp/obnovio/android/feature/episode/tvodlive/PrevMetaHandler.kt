/*
 * Passes a previous-episode meta on to the view model and picks the path by the current episode's
 * isStore flag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta

internal class PrevMetaHandler(
    private val episodeMeta: EpisodeMeta,
    private val viewModel: TVODLiveEpisodeViewModel
) : (Meta?) -> Unit {

    override fun invoke(meta: Meta?) = handlePrevMeta(meta)

    private fun handlePrevMeta(meta: Meta?) {
        // Null or non-episode input clears the previous meta. For a store episode, it requests
        // details by metaId instead of updating directly.
        if (meta is EpisodeMeta) {
            if (episodeMeta.isStore) {
                viewModel.requestTvodPrevMetaDetail(meta.metaId)
            } else {
                viewModel.updatePrevMeta(meta)
            }
        } else {
            viewModel.updatePrevMeta(null)
        }
    }
}
