/*
 * Drives a series detail screen. setSeriesInfo stores the ids, and fetchSeriesMeta uses them to
 * load the series meta. Separate calls then load the lead episode, the children, related and
 * recommended metas, a banner ad and favorites, through Rx streams and use-case helpers. Every
 * result is written into one MutableStateFlow of UiState, and each write also appends a UiEvent to
 * eventList, where it stays until consumeEvent removes it. changeDisplayTab throws until a series
 * meta is in the state. All Rx work except sendRtoaster is held in disposables or
 * childDisposables, and onCleared clears both.
 */
package jp.obnovio.android.feature.series

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonElement
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.obnovio.android.R
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.advertising.AdvertisingApi
import jp.obnovio.android.api.users.ModelType
import jp.obnovio.android.api.users.favorites.FavoriteApi
import jp.obnovio.android.enums.MediaType
import jp.obnovio.android.feature.detail.RxSingleCallback
import jp.obnovio.android.feature.detail.manager.DetailRecommendMeta
import jp.obnovio.android.feature.detail.manager.DetailRelationMeta
import jp.obnovio.android.feature.detail.ui.DetailTab
import jp.obnovio.android.feature.series.usecase.FetchChildrenList
import jp.obnovio.android.feature.series.usecase.FetchLeadEpisodeMeta
import jp.obnovio.android.feature.series.usecase.FetchSeriesMeta
import jp.obnovio.android.model.AccordionItem
import jp.obnovio.android.model.BannerAdvertising
import jp.obnovio.android.model.CategorizedMetas
import jp.obnovio.android.model.CategoryTitle
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.HierarchyType
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.utils.HLAnalyticsUtil
import jp.obnovio.android.utils.HLReproEventUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.SeriesChildCategoryComparator
import jp.obnovio.android.utils.SeriesRelationCategoryComparator
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.utils.billing.BillingDataSource
import jp.obnovio.android.utils.billing.PurchaseWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class SeriesViewModel(app: Application) : AndroidViewModel(app) {
    companion object {
        private val TAG = SeriesViewModel::class.java.simpleName
    }

    /**
     * Stays 0 until setSeriesInfo runs, and fetchSeriesMeta passes it straight to the request, so
     * setSeriesInfo must be called first.
     */
    private var seriesId: Int = 0
    /**
     * A lateinit property: getSeriesMetaName throws UninitializedPropertyAccessException if called
     * before setSeriesInfo.
     */
    private lateinit var seriesMetaName: String
    /**
     * Passed to the server call in sendRtoaster and then set to null, so only the first send after
     * setSeriesInfo carries the deep link id.
     */
    private var deepLinkId: String? = null
    /**
     * Copied onto the first fetched SeriesMeta and then reset to false, so a later refetch does
     * not repeat the deep-link favorite add.
     */
    private var deepLinkFavoriteAdd = false
    /**
     * Kept between loadChildren calls and handed back to findCurrentHierarchyType as the previous
     * choice, so a reload can keep the current season.
     */
    private var currentHierarchyType: HierarchyType? = null
    /**
     * fetchSeriesMeta overwrites this with the series default_sort, and loadChildren overwrites it
     * with newSortKey. refreshChildrenList reads it through getSortKey.
     */
    private var sortKey: String? = null

    private val context = app

    /**
     * Every change goes through update { copy(...) }, which applies the lambda to the latest value
     * with compare-and-set, so concurrent writers do not drop each other's fields.
     */
    private val uiStateFlow = MutableStateFlow(UiState())
    private val uiState = uiStateFlow.asStateFlow()

    private val disposables = CompositeDisposable()

    /**
     * One list instance for the whole ViewModel. It is cleared and refilled on each children
     * refresh, and getChildList hands out this same instance rather than a copy.
     */
    private var childList: ArrayList<CategorizedMetas> = ArrayList()
    /**
     * Starts from the caption preference read at construction, and setChildComparator replaces it.
     */
    private var childComparator: SeriesChildCategoryComparator<*> = SeriesChildCategoryComparator<Any>(PreferenceUtil.isDefaultCaption(context))
    /**
     * Re-sorts the current childList at once with the new comparator, then keeps that comparator
     * so later refreshes in setupChildrenListByHierarchyTypes sort the same way.
     */
    fun setChildComparator(comparator: SeriesChildCategoryComparator<*>) {
        Collections.sort(childList, comparator)
        if (this.childComparator != comparator) {
            this.childComparator = comparator
        }
    }

    /**
     * Errors are only logged; the caller hears nothing on failure. On success the JSON is cast to
     * JsonElement and handed to the callback on the main thread. The subscription joins
     * disposables, so onCleared cancels it.
     */
    fun addFavorite(id: Int, favStatus: Int, modelType: ModelType, successCallback: (JsonElement) -> (Unit)) {
        val favoriteSubscriber = FavoriteApi.addFavorite(id, favStatus, modelType)
                .doOnError { e -> Log.d(TAG, "addFavorite-onError e:$e") }
                .doOnComplete { Log.debug(TAG, "addFavorite-onComplete") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { json -> successCallback(json as JsonElement) },
                        { e -> Log.d(TAG, "addFavorite-error : $e") }
                )
        disposables.add(favoriteSubscriber)
    }

    /**
     * Throws IllegalStateException if called before fetchSeriesMeta has published a series meta.
     * Both flags are false on any tab other than Children. Example: Children tab, hierarchy types
     * [season, episode] and non-empty seasons gives canSeasonSelect true. With one hierarchy type,
     * canSeasonSelect is false, and canSortSelect is true only if the series supports sorts.
     */
    fun changeDisplayTab(nextTab: DetailTab, sendAnalytics: Boolean) {
        val seriesMeta = getSeriesMeta()
            ?: throw IllegalStateException("SeriesMetaが取得できていない。処理順の見直しを！")
        if (sendAnalytics) {
            sendTabAnalytics(nextTab)
        }
        val hierarchyTypes = seriesMeta.getHierarchyTypes()
        // The null test is part of isChildrenTab, and both flags below short-circuit on it, so the
        // later !! is only reached when hierarchyTypes is non-null.
        val isChildrenTab = nextTab == DetailTab.Children && hierarchyTypes != null
        // Season selection needs several hierarchy types and at least one season
        val canSeasonSelect = isChildrenTab && hierarchyTypes!!.size > 1 && !seriesMeta.seasons.isNullOrEmpty()
        val canSortSelect = isChildrenTab && hierarchyTypes!!.isNotEmpty() && seriesMeta.isEnableSupportSorts()
        uiStateFlow.update { currentState ->
            currentState.copy(
                displayTab = nextTab,
                canSeasonSelect = canSeasonSelect,
                canSortSelect = canSortSelect,
                eventList = currentState.eventList + UiEvent.ChangeDisplayTab,
            )
        }
    }

    /**
     * Removes every entry equal to the given event: data-class events compare by value and object
     * events by identity. If the same event was queued twice, one call removes both copies.
     */
    fun consumeEvent(event: UiEvent) {
        val remainingEvents = ArrayList<UiEvent>()
        for (e in uiStateFlow.value.eventList) {
            if (e != event) {
                remainingEvents.add(e)
            }
        }
        uiStateFlow.update { currentState ->
            currentState.copy(eventList = remainingEvents)
        }
    }

    /**
     * Same flow as addFavorite: errors are only logged, and the callback gets the JSON on the main
     * thread.
     */
    fun deleteFavorite(id: Int, metaId: String, modelType: ModelType, successCallback: (JsonElement) -> (Unit)) {
        val favoriteSubscriber = FavoriteApi.deleteFavorite(id, metaId, modelType)
                .doOnError { e -> Log.d(TAG, "deleteFavorite-onError e:$e") }
                .doOnComplete { Log.debug(TAG, "deleteFavorite-onComplete") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { json -> successCallback(json as JsonElement) },
                        { e -> Log.d(TAG, "deleteFavorite-error : $e") }
                )
        disposables.add(favoriteSubscriber)
    }

    /**
     * Does nothing when the series has no related banner. A response that is not a JSON object, or
     * a failed request, updates no state and only logs on failure.
     */
    fun fetchBannerAdvertising(seriesMeta: SeriesMeta) {
        val bannerId = seriesMeta.relatedBanner?.id ?: return
        val subscription = AdvertisingApi.fetchAdvertising(bannerId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { json ->
                            if (json is JsonElement && json.isJsonObject) {
                                val ad = BannerAdvertising(json.asJsonObject, false)
                                uiStateFlow.update { currentState ->
                                    currentState.copy(
                                        eventList = currentState.eventList + UiEvent.UpdateBannerAdvertising(
                                            ad,
                                            EventResult.Success
                                        )
                                    )
                                }
                            }
                        },
                        { error -> Log.d(SeriesFragment.TAG, "バナー広告取得失敗:$error") }
                )

        disposables.add(subscription)
    }

    /**
     * Creates a new FetchChildrenList on each call, sharing childDisposables. The method stops
     * early when no hierarchy type can be resolved or when resolveChildren returns Int.MIN_VALUE
     * as the relation id, and in those cases childList keeps its old contents.
     */
    fun loadChildren(
        seriesMeta: SeriesMeta,
        leadEpisodeMeta: EpisodeMeta?,
        newHierarchyType: HierarchyType?,
        hierarchyTypeList: List<HierarchyType>,
        newSortKey: String?
    ) {
        val task = FetchChildrenList(childDisposables)

        // The new sort key is stored before the refresh below, because refreshChildrenList reads
        // it through getSortKey.
        if (sortKey != newSortKey) {
            sortKey = newSortKey
        }
        currentHierarchyType =
            task.findCurrentHierarchyType(leadEpisodeMeta, currentHierarchyType, newHierarchyType, hierarchyTypeList)
        val seasonHierarchyType = currentHierarchyType ?: return

        val (relationId, childrenMetaList) = task.resolveChildren(
            seriesMeta,
            seasonHierarchyType,
            hierarchyTypeList
        )
        if (relationId == Int.MIN_VALUE) return

        setupChildrenListByHierarchyTypes(relationId, childrenMetaList, task)
    }

    /**
     * updateLoading is passed in as the loading callback, so the helper decides when isLoading
     * turns on and off. Only the success path writes leadEpisodeMeta.
     */
    fun fetchLeadEpisodeMeta(hierarchyType: Int, episodeMetaHistory: EpisodeMeta) {
        FetchLeadEpisodeMeta(context, disposables, ::updateLoading)
            .fetchMeta(hierarchyType, episodeMetaHistory) { metaData ->
                uiStateFlow.update { currentState ->
                    currentState.copy(
                        leadEpisodeMeta = metaData,
                        eventList = currentState.eventList + UiEvent.UpdateLeadEpisodeMeta(EventResult.Success),
                    )
                }
            }
    }

    /**
     * Inside the callback, the deep-link flag is moved onto the meta, the sort key is set to the
     * series default, and only then is the meta published. Observers that react to
     * UpdateSeriesMeta therefore already see the default sort key. The server call in sendRtoaster
     * is sent only for logged-in users.
     */
    fun fetchSeriesMeta() {
        FetchSeriesMeta(disposables, ::updateLoading).fetchMeta(seriesId) { seriesMeta ->
            seriesMeta.deepLinkFavoriteAdd = deepLinkFavoriteAdd
            deepLinkFavoriteAdd = false

            if(Utils.isLoggedIn()) {
                sendRtoaster(seriesMeta.id_in_schema)
            }
            setSortKey(seriesMeta.default_sort)
            updateSeriesMeta(seriesMeta)
        }
    }

    /**
     * Returns the live list that refreshes clear and refill, so callers see later changes.
     */
    fun getChildList(): ArrayList<CategorizedMetas> {
        return childList
    }

    fun getCurrentHierarchyType(): HierarchyType? {
        return currentHierarchyType
    }

    fun getSortKey(): String? {
        return sortKey
    }

    fun getRecommendMetaList(): List<Meta> {
        return uiState.value.recommendMetaList
    }

    /**
     * Clearing disposes every subscription held by both composites, which stops callbacks from
     * writing into the state after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        childDisposables.clear()
    }

    fun getRelationCategorizedMetas(): List<CategorizedMetas> {
        return uiStateFlow.value.relationCategorizedMetaList
    }

    fun getSeriesMetaName() = seriesMetaName

    fun getUiState(): StateFlow<UiState> {
        return uiState
    }

    /**
     * Only success is handled here. existsRecommendMeta is derived from the same list, so an empty
     * result stores false alongside an empty list.
     */
    fun fetchRecommendMeta(meta: SeriesMeta) {
        DetailRecommendMeta(context).loadRecommendMeta(meta, disposables,
            object : RxSingleCallback<DetailRecommendMeta.RecommendMetaList> {
                override fun onSuccess(result: DetailRecommendMeta.RecommendMetaList) {
                    uiStateFlow.update { currentState ->
                        currentState.copy(
                            recommendMetaList = result.list,
                            existsRecommendMeta = result.list.isNotEmpty(),
                            eventList = currentState.eventList + UiEvent.UpdateRecommendMeta(EventResult.Success),
                        )
                    }
                }
            })
    }

    /**
     * The returned metas are grouped by media type. The groups come back in HashMap order, so they
     * are sorted with a comparator whose default category follows this series' media type before
     * being stored.
     */
    fun fetchRelationMeta(meta: SeriesMeta) {
        DetailRelationMeta(context).loadList(meta, disposables,
            object : RxSingleCallback<DetailRelationMeta.RelationMetaList> {
                public override fun onSuccess(result: DetailRelationMeta.RelationMetaList) {
                    val relationMetas = groupMetasByMediaType(result.list)
                    val comparator = createRelationComparator(meta)
                    val sortedMetas = relationMetas.sortedWith(comparator)
                    uiStateFlow.update { currentState ->
                        currentState.copy(
                            relationCategorizedMetaList = sortedMetas,
                            existsRelationMeta = sortedMetas.isNotEmpty(),
                            eventList = currentState.eventList + UiEvent.UpdateRelationMeta(EventResult.Success),
                        )
                    }
                }
            })
    }

    /**
     * Only queues the Initialize event; no state fields change.
     */
    fun initializeState() {
        uiStateFlow.update { currentState ->
            currentState.copy(
                eventList = currentState.eventList + UiEvent.Initialize
            )
        }
    }

    /**
     * deepLinkId is read as an argument before it is nulled below, so the request still carries
     * it. Every observer callback only logs.
     */
    fun sendRtoaster(idInSchema: Int) {
        Api.sendRtoaster(deepLinkId, idInSchema)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Void> {
                override fun onSubscribe(d: Disposable) {
                    Log.debug(TAG, "sendRtoaster-onSubscribe")
                }

                override fun onNext(element: Void) {
                    Log.debug(TAG, "sendRtoaster-onNext")
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "sendRtoaster-onError", e)
                }

                override fun onComplete() {
                    Log.debug(TAG, "sendRtoaster-onComplete")
                }
            })
        deepLinkId = null
    }

    fun setSortKey(sortKey: String?) {
        this.sortKey = sortKey
    }

    /**
     * Must run before fetchSeriesMeta and getSeriesMetaName, which read the values set here.
     */
    fun setSeriesInfo(id: Int, seriesMetaName: String, linkId: String?, isFavorite: Boolean) {
        seriesId = id
        this.seriesMetaName = seriesMetaName
        deepLinkId = linkId
        deepLinkFavoriteAdd = isFavorite
    }

    /**
     * Reads purchases on the io scheduler and calls back on the main thread. Unlike the favorite
     * calls, errors are forwarded to errorCallback.
     */
    fun setupUnplayableLayout(
        successCallback: (List<PurchaseWrapper>) -> (Unit),
        errorCallback: (Throwable) -> (Unit)
    ) {
        val disposable = BillingDataSource.getInstance().fetchPurchasesSingle().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { purchasedItems -> @Suppress("UNCHECKED_CAST") successCallback(purchasedItems as List<PurchaseWrapper>) },
                { error -> errorCallback(error as Throwable) }
            )

        disposables.add(disposable)
    }

    /**
     * Holds only the subscriptions of FetchChildrenList tasks; onCleared clears it along with
     * disposables.
     */
    private val childDisposables = CompositeDisposable()

    /**
     * childList is emptied before the refresh, which fills it and sorts it with childComparator.
     * One callback queues UpdateChildrenScreen, and the other queues UpdateChildrenList with the
     * default season and the metas. In that second lambda, the childList parameter hides the field
     * of the same name.
     */
    private fun setupChildrenListByHierarchyTypes(relationId: Int, childrenMetaList: List<HierarchyType>, task: FetchChildrenList) {
        childList.clear()
        task.refreshChildrenList(relationId, childrenMetaList, childList, getSortKey(), childComparator,
            { categorizedMetaList ->
                uiStateFlow.update { currentState ->
                    currentState.copy(
                        childCategorizedMetaList = categorizedMetaList,
                        existsChildren = true,
                        eventList = currentState.eventList + UiEvent.UpdateChildrenScreen,
                    )
                }
            },
            { categorizedMetaList, defaultSeason, childList ->
                uiStateFlow.update { currentState ->
                    currentState.copy(
                        childCategorizedMetaList = categorizedMetaList,
                        existsChildren = true, eventList = currentState.eventList + UiEvent.UpdateChildrenList(defaultSeason, childList)
                    )
                }
            }
        )
    }

    /**
     * Throws like changeDisplayTab if no series meta is loaded. Only the Children tab also sends a
     * Repro tracking event, and any other tab sends nothing.
     */
    private fun sendTabAnalytics(tab: DetailTab) {
        val meta: Meta = getSeriesMeta()
            ?: throw IllegalStateException("SeriesMetaが取得できていない。処理順の見直しを！")
        when (tab) {
            DetailTab.Children -> {
                HLAnalyticsUtil.sendSeriesChildrenTabEvent(context, null, meta.name, meta.getRefNumberId())
                HLReproEventUtils.trackSeriesById(context, meta.getRefNumberId(), meta.name?.text)
            }
            DetailTab.Relation -> {
                HLAnalyticsUtil.sendSeriesRelationTabEvent(context, null, meta.name, meta.getRefNumberId())
            }
            DetailTab.Recommend -> {
                HLAnalyticsUtil.sendSeriesRecommendTabEvent(context, null, meta.name, meta.getRefNumberId())
            }
            else -> {}
        }
    }

    /**
     * Called only after fetchSeriesMeta's callback has set the deep-link flag and the sort key.
     */
    private fun updateSeriesMeta(seriesMeta: SeriesMeta) {
        uiStateFlow.update { currentState ->
            currentState.copy(
                seriesMeta = seriesMeta,
                eventList = currentState.eventList + UiEvent.UpdateSeriesMeta(EventResult.Success),
            )
        }
    }

    /**
     * Each toggle queues its own ChangeLoading event, so turning loading on and then off leaves
     * two events until they are consumed.
     */
    private fun updateLoading(isLoading: Boolean) {
        uiStateFlow.update { currentState ->
            currentState.copy(
                isLoading = isLoading,
                eventList = currentState.eventList + UiEvent.ChangeLoading,
            )
        }
    }

    /**
     * Groups metas by the string resource id of their media type; a null element throws at the !!.
     * The ranges then index a flat list where each title takes one slot and its items follow.
     * Example: groups of 3 and 2 items give ranges 1..3 with the title at 0, then 5..6 with the
     * title at 4.
     */
    private fun groupMetasByMediaType(metas: List<Meta?>): ArrayList<CategorizedMetas> {
        val groups = HashMap<Int, CategorizedMetas>()
        for (meta in metas) {
            val mediaTypeStringId = meta!!.getMediaTypeStringResId()
            if (!groups.containsKey(mediaTypeStringId)) {
                val categorizedMetas = CategorizedMetas()
                categorizedMetas.categoryTitle =
                    CategoryTitle(context.getString(mediaTypeStringId), null)
                categorizedMetas.items = ArrayList<Meta>()
                groups.put(mediaTypeStringId, categorizedMetas)
            }
            val categorizedMetas: CategorizedMetas? = groups.get(mediaTypeStringId)
            categorizedMetas!!.items.add(meta)
        }

        val data = ArrayList<CategorizedMetas>(groups.values)

        var offset = 0
        var categoryId = 0

        for (category in data) {
            val categoryTitle = category.categoryTitle

            val start: Int
            val end: Int
            if (category.items.isEmpty()) {
                start = offset
            } else {
                start = offset + 1
            }
            end = offset + category.items.size

            categoryTitle.isOpen = true
            categoryTitle.id = categoryId

            categoryTitle.setChildrenRange(start, end)

            offset = end + 1
            categoryId += 1
        }

        return data
    }

    /**
     * Built on first use, mapping each relation category's string resource id to its localized
     * text, which is what the comparator compares titles against.
     */
    private val mediaTypeMap by lazy {
        SparseArray<String>().apply {
            put(R.string.detail_relation_tv, context.getString(R.string.detail_relation_tv))
            put(R.string.detail_relation_movie, context.getString(R.string.detail_relation_movie))
            put(R.string.detail_relation_mixed, context.getString(R.string.detail_relation_mixed))
        }
    }

    /**
     * A MOVIE series puts the movie category first by default, a TV series the tv category, and
     * any other media type the mixed category.
     */
    private fun createRelationComparator(seriesMeta: SeriesMeta): SeriesRelationCategoryComparator<*> {
        val defaultCategoryId = if (seriesMeta.getMediaType() == MediaType.MOVIE.getValue()) {
            R.string.detail_relation_movie
        } else if (seriesMeta.getMediaType() == MediaType.TV.getValue()) {
            R.string.detail_relation_tv
        } else {
            R.string.detail_relation_mixed
        }
        return SeriesRelationCategoryComparator<Any>(
            mediaTypeMap.get(defaultCategoryId),
            mediaTypeMap.get(R.string.detail_relation_movie),
            mediaTypeMap.get(R.string.detail_relation_tv),
            mediaTypeMap.get(R.string.detail_relation_mixed)
        )
    }

    /**
     * Null until updateSeriesMeta has run.
     */
    private fun getSeriesMeta(): SeriesMeta? {
        return uiStateFlow.value.seriesMeta
    }

    /**
     * In this class only Success is ever emitted; Error keeps its throwable private.
     */
    interface EventResult {
        data class Error(private val throwable: Throwable?) : EventResult

        object Success : EventResult
    }

    /**
     * Each value is appended to UiState.eventList. Data-class events compare by value in
     * consumeEvent, and object events by identity.
     */
    interface UiEvent {
        object ChangeDisplayTab : UiEvent

        object ChangeLoading : UiEvent

        object Initialize : UiEvent

        data class UpdateBannerAdvertising(
            val advertising: BannerAdvertising,
            val result: EventResult
        ) : UiEvent

        data class UpdateChildrenList(
            val hierarchyType: HierarchyType,
            val metas: List<Meta>
        ) : UiEvent

        object UpdateChildrenScreen : UiEvent

        object UpdateFavoriteButton : UiEvent

        data class UpdateLeadEpisodeMeta(val result: EventResult) : UiEvent

        data class UpdateRecommendMeta(val result: EventResult) : UiEvent

        data class UpdateRelationMeta(val result: EventResult) : UiEvent

        data class UpdateSeriesMeta(val result: EventResult) : UiEvent
    }

    /**
     * Each exists flag is written in the same update as its list, and displayTab starts on the
     * Children tab.
     */
    data class UiState(
        val seriesMeta: SeriesMeta? = null,
        val leadEpisodeMeta: Meta? = null,
        val childCategorizedMetaList: List<CategorizedMetas> = emptyList(),
        val existsChildren: Boolean = false,
        val relationCategorizedMetaList: List<CategorizedMetas> = emptyList(),
        val existsRelationMeta: Boolean = false,
        val recommendMetaList: List<Meta> = emptyList(),
        val existsRecommendMeta: Boolean = false,
        val displayTab: DetailTab = DetailTab.Children,
        val canSeasonSelect: Boolean = false,
        val canSortSelect: Boolean = false,
        val existsFavorite: Boolean = false,
        val isLoading: Boolean = false,
        val eventList: List<UiEvent> = emptyList(),
    )
}
