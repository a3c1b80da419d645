/*
 * Chooses which hierarchy to show, resolves the parent id and the hierarchy list to fetch, then
 * builds one empty category per hierarchy and pages in its children from the API.
 * refreshChildrenList cancels earlier requests, sorts and shows the empty categories, then starts
 * page 1 for each hierarchy. Each response goes to the caller's list callback, and another page is
 * requested while more remain. pageCounts and compositeDisposable are shared across all
 * hierarchies, so each refresh resets both.
 */
package jp.obnovio.android.feature.series.usecase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Collections
import java.util.HashMap

import jp.obnovio.android.api.Api
import jp.obnovio.android.model.CategorizedMetas
import jp.obnovio.android.model.CategoryTitle
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.HierarchyType
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.SeriesChildCategoryComparator

class FetchChildrenList(
    private val compositeDisposable: CompositeDisposable,
) {
    companion object {
        private val tag: String = FetchChildrenList::class.java.simpleName
    }
    
    /**
     * Keyed by hierarchy key, and each value is [total count, loaded count] for the paging loop.
     */
    private val pageCounts = HashMap<String, IntArray>()
    
    fun findCurrentHierarchyType(
        meta: EpisodeMeta?,
        selectedCategoryType: HierarchyType?,
        currentHierarchyType: HierarchyType?,
        hierarchyTypeList: List<HierarchyType>,
    ): HierarchyType? {
        // A type that was already chosen wins, and no lookup is done.
        if (currentHierarchyType != null) {
            return currentHierarchyType
        }
        if (hierarchyTypeList.isEmpty()) {
            return null
        }
        
        var target: HierarchyType? = null
        if (meta != null) {
            for (type in hierarchyTypeList) {
                // Matches on the episode's season id. The -10 entry also matches an episode with
                // season id 0 when no category is selected.
                if (meta.season_meta_id == type.id ||
                    (type.id == -10 && selectedCategoryType == null && meta.season_meta_id == 0)
                ) {
                    target = type
                    break
                }
            }
        }
        // Falls back to the first type when meta is null or no id matches.
        target = target ?: hierarchyTypeList[0]
        return target
    }
    
    fun resolveChildren(
        seriesMeta: SeriesMeta,
        currentHierarchyType: HierarchyType,
        hierarchyTypeList: List<HierarchyType>,
    ): Pair<Int, List<HierarchyType>> {
        if (seriesMeta.seasons.isNullOrEmpty()) {
            // シーズン指定なし・ヒエラルキーのみ
            Log.d(tag, "子要素取得(シーズンの指定がなく、ヒエラルキーのみ) $currentHierarchyType")
            return seriesMeta.metaId to hierarchyTypeList
        } else if (currentHierarchyType.id > 0) {
            // 指定されたシーズンに属するヒエラルキーのみ取得
            Log.d(tag, "子要素取得(取得するシーズンが指定されている) $currentHierarchyType")
            val targetList = mutableListOf<HierarchyType>()
            for (hierarchyType in seriesMeta.hierarchyTypes.orEmpty()) {
                // A hierarchy with null seasonIds is left out.
                if (hierarchyType.seasonIds?.contains(currentHierarchyType.id) == true) {
                    targetList.add(hierarchyType)
                }
            }
            // Here the season id, not the series id, becomes the parent id.
            return currentHierarchyType.id to targetList
        }
        else if (currentHierarchyType.id == -10) {
            // シーズンスピナーを選んでその他の場合
            Log.d(tag, "子要素取得(シーズンスピナーでその他を選択した)")
            return seriesMeta.metaId to seriesMeta.otherHierarchyTypes
            
        }
        // Any other id, such as 0 or a negative id other than -10, gives Int.MIN_VALUE and an
        // empty list; refreshChildrenList would then create no categories and start no requests.
        return Int.MIN_VALUE to mutableListOf()
    }
    
    fun refreshChildrenList(
        metaId: Int,
        hierarchyTypeList: List<HierarchyType>,
        categorizedMetaList: MutableList<CategorizedMetas>,
        sortOrder: String?,
        comparator: SeriesChildCategoryComparator<*>,
        screenUpdateCallback: (List<CategorizedMetas>) -> Unit,
        listUpdateCallback: (List<CategorizedMetas>, HierarchyType, List<Meta>) -> Unit,
    ) {
        // Disposes the requests still running from a previous refresh so their responses no longer
        // reach the callbacks.
        compositeDisposable.clear()
        
        // categorizedMetaList is appended to and never cleared, so any categories already in it
        // stay and get sorted with the new ones.
        synchronized(this) {
            // 自分のカテゴリを作成
            for (i in hierarchyTypeList.indices) {
                val hierarchyType = hierarchyTypeList[i]
                val categoryTitle = CategoryTitle(hierarchyType.name, hierarchyType.key)
                // The id records the hierarchy's position in hierarchyTypeList before the sort
                // reorders the categories.
                categoryTitle.id = i
                
                val categorizedMetas = CategorizedMetas().apply {
                    this.categoryTitle = categoryTitle
                    items = ArrayList()
                }
                categorizedMetaList.add(categorizedMetas)
            }
            Collections.sort(categorizedMetaList, comparator)
        }
        
        // The screen gets the empty categories first, and items fill in later through
        // listUpdateCallback.
        screenUpdateCallback(categorizedMetaList)
        
        // Resets the counts so that each page-1 response starts from zero loaded.
        pageCounts.clear()
        
        // とりあえず呼んだ分だけカテゴライズしたリストを表示
        for (hierarchyType in hierarchyTypeList) {
            // Every hierarchy is requested at once, each starting at page 1, so responses can
            // arrive in any order.
            callRequestChildrenMeta(
                metaId,
                1,
                hierarchyType,
                categorizedMetaList,
                sortOrder,
                listUpdateCallback,
            )
        }
    }
    
    /**
     * Requests one page of 10 children for a hierarchy. On the main thread it passes the page on
     * and recurses for the next page.
     */
    private fun callRequestChildrenMeta(
        metaId: Int,
        page: Int,
        hierarchyType: HierarchyType,
        categorizedMetaList: MutableList<CategorizedMetas>,
        sortOrder: String?,
        listUpdateCallback: (List<CategorizedMetas>, HierarchyType, List<Meta>) -> Unit,
    ) {
        val disposable =
            Api.getChildrenMetas(
                metaId,
                sortOrder,
                10,
                page,
                hierarchyType.key,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        val metaList = response.metas ?: return@subscribe
                        
                        // Reached only when metas is non-null; a null list ends this hierarchy's
                        // paging with its counts unchanged.
                        listUpdateCallback(categorizedMetaList, hierarchyType, metaList)
                        
                        // 総数と取得数を更新
                        var totalCount = response.totalCount
                        var loadedCount: Int
                        val stockCounts = pageCounts[hierarchyType.key]
                        // A stored pair means an earlier page of this hierarchy was already
                        // counted.
                        if (stockCounts != null && stockCounts.size == 2) {
                            // A later page that reports a total of zero keeps the stored total, so
                            // paging is not cut short.
                            if (totalCount == 0) {
                                totalCount = stockCounts[0]
                            }
                            loadedCount = stockCounts[1] + metaList.size
                        } else {
                            loadedCount = metaList.size
                        }
                        
                        // For example, with a stored [25, 10], a page of 10 stores [25, 20].
                        pageCounts[hierarchyType.key] = intArrayOf(totalCount, loadedCount)
                        
                        // Fetches the next page until the loaded count reaches the total or a page
                        // comes back empty. For example, with a total of 25 and pages of 10, the
                        // counts go 10, 20, 25 and then stop.
                        if (loadedCount < totalCount && metaList.isNotEmpty()) {
                            callRequestChildrenMeta(
                                metaId,
                                page + 1,
                                hierarchyType,
                                categorizedMetaList,
                                sortOrder,
                                listUpdateCallback,
                            )
                        }
                    },
                    { _ -> })
        // Errors are ignored, so no further page is requested for that hierarchy. The disposable
        // is tracked so that the next refresh can cancel it.
        compositeDisposable.add(disposable)
    }
}
