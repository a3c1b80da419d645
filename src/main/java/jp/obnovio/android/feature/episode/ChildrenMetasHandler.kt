/*
 * Collects paged child metas for one hierarchy type and keeps requesting the next page until the
 * running count reaches the server's total. Progress is stored as [total, loaded] in the view
 * model's childrenCache under the hierarchy key, so it carries over from page to page. When
 * loading ends, the collected list is appended to each category whose hierarchy type matches. An
 * UpdateChildrenMeta success event is then queued in the UI state.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.api.Api
import jp.obnovio.android.feature.detail.EventResult
import jp.obnovio.android.model.HierarchyType
import jp.obnovio.android.model.Meta
import kotlinx.coroutines.flow.update

internal class ChildrenMetasHandler(
    private val metaList: MutableList<Meta>,
    private val viewModel: EpisodeViewModel,
    private val hierarchyType: HierarchyType,
    private val metaId: Int,
    private val page: Int,
) : (Api.MetasResponse) -> Unit {
    override fun invoke(metasResponse: Api.MetasResponse) {
        handleMetasResponse(metasResponse)
    }

    fun handleMetasResponse(metasResponse: Api.MetasResponse) {
        // A null metas list ends handling without updating the cache, requesting more or posting
        // an event.
        val metas = metasResponse.metas ?: return

        metaList.addAll(metas)
        val childrenCache = viewModel.childrenCache[hierarchyType.key] ?: intArrayOf(0, 0)
        // A zero total keeps the previous total. Example: the total is 50 and a page of 20 arrives
        // after 20 were loaded, giving [50, 40], so page + 1 is requested.
        childrenCache[0] = if (metasResponse.totalCount != 0) metasResponse.totalCount else childrenCache[0]
        childrenCache[1] += metas.size
        viewModel.childrenCache[hierarchyType.key] = childrenCache

        if (childrenCache[1] < childrenCache[0]) {
            viewModel.loadChildrenMetasOf(metaId, page + 1, hierarchyType, metaList)
        } else {
            viewModel.childCategorizedMetaList.forEach { categorizedMetas ->
                if (categorizedMetas.categoryTitle.hierarchyType == hierarchyType.key) {
                    categorizedMetas.items.addAll(metaList)
                }
            }

            viewModel._uiState.update { currentState ->
                currentState.copy(events = currentState.events + EpisodeViewModel.UiEvent.UpdateChildrenMeta(EventResult.Success))
            }
        }
    }
}
