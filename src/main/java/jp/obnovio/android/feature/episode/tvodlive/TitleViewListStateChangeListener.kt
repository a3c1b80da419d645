/*
 * Satisfies the title list holder's state-change callback with an implementation that ignores
 * every change it is given.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.adapter.holder.TitleViewHolder
import jp.obnovio.android.model.CategoryTitle

internal class TitleViewListStateChangeListener : TitleViewHolder.OnListStateChangeListener {
    override fun onStateChanged(categoryTitle: CategoryTitle, isStateChanged: Boolean) {
        // Do Nothing
    }
}
