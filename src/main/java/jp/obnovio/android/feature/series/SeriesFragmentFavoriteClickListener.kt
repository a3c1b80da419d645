/*
 * Toggles a meta's favorite state. A logged-out user only gets the fragment's login prompt.
 * Otherwise the view model deletes or adds the favorite, and its callback updates the fragment's
 * state and the matching adapter row.
 */
package jp.obnovio.android.feature.series

import com.google.gson.JsonElement

import jp.obnovio.android.DataManager
import jp.obnovio.android.adapter.MyListAdapter
import jp.obnovio.android.api.users.ModelType
import jp.obnovio.android.model.Meta
import jp.obnovio.android.utils.Utils

class SeriesFragmentFavoriteClickListener(
    private val fragment: SeriesFragment,
) : MyListAdapter.OnFavoriteClickListener {
    override fun onFavoriteClick(
        isFavorite: Boolean,
        meta: Meta,
    ) {
        if (!Utils.isLoggedIn()) {
            fragment.showLoginRequired()
            return
        }

        val userId = DataManager.peekInstance().userId
        val metaId = meta.myListMetaId

        // isFavorite is the state before the click, so true means the favorite is removed.
        if (isFavorite) {
            // Deletion passes the id as a string, while addition passes it unchanged.
            fragment.viewModel.deleteFavorite(userId, metaId.toString(), ModelType.META) {
                applyFavoriteState(meta, isFavoriteRegistered = false, json = it)
            }
        } else {
            fragment.viewModel.addFavorite(userId, metaId, ModelType.META) {
                applyFavoriteState(meta, isFavoriteRegistered = true, json = it)
            }
        }
    }

    private fun applyFavoriteState(
        meta: Meta,
        isFavoriteRegistered: Boolean,
        json: com.google.gson.JsonElement,
    ) {
        fragment.applyFavoriteState(meta, isFavoriteRegistered)
        // The fragment's state is applied first; with no adapter items there is no row to refresh.
        val current = fragment.mSeriesRecyclerAdapter.items ?: return
        val index = current.indexOf(meta)
        // indexOf relies on Meta equality, and a meta that is no longer listed is skipped.
        if (index < 0) return
        (current[index] as? Meta)?.let {
            it.isFavoriteRegistered = isFavoriteRegistered
            fragment.mSeriesRecyclerAdapter.notifyItemChanged(index)
        }
    }
}
