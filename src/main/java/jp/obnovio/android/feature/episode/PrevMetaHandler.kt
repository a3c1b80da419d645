/*
 * Routes a received previous-episode Meta to the view model. For a store episode it requests the
 * TVOD previous meta by the received meta's id, and otherwise it selects that meta directly. A
 * non-episode Meta clears the previous meta with null.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta

internal class PrevMetaHandler(
    private val episodeMeta: EpisodeMeta,
    private val model: EpisodeViewModel,
) : (Meta) -> Unit {
    override fun invoke(meta: Meta) {
        if (meta is EpisodeMeta) {
            if (episodeMeta.isStore()) {
                model.requestTvodPrevMeta(meta.metaId)
            } else {
                model.selectPrevMeta(meta)
            }
        } else {
            model.updatePrevMeta(null)
        }
    }
}
