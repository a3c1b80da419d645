/*
 * Backs an episode screen for TVOD and live playback: it loads the episode meta (from a download
 * first, otherwise over the network), then the parent series, previous and next episodes, camera
 * angles, purchased items, favorite status, bookmarks and resume points. Every result is written
 * into one UiState held in a StateFlow, and each write also appends a UiEvent that the UI must
 * remove through consumeEvent. Call applyInstantiateParams first, because metaId, type and
 * resumePointRule are read by the later fetches. Most of those fetches also read episodeMeta or
 * parentMeta from the state, so fetchEpisodeMeta and fetchParentMeta have to finish before them.
 * Most Rx work is observed on the main thread and tracked in disposables, which onCleared
 * disposes.
 */
package jp.obnovio.android.feature.episode.tvodlive

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.NoActionRxObserver
import jp.obnovio.android.api.metas.MetaApi
import jp.obnovio.android.api.playback.PlaybackApi
import jp.obnovio.android.api.users.ModelType
import jp.obnovio.android.api.users.favorites.FavoriteApi
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse
import jp.obnovio.android.feature.detail.EventResult
import jp.obnovio.android.feature.detail.exception.RequireLoginException
import jp.obnovio.android.feature.detail.exception.ServerBookmarkNotAvailableException
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.episode.ResumePointCache
import jp.obnovio.android.feature.episode.analytics.EpisodeFAHelper
import jp.obnovio.android.feature.episode.usecase.FetchEpisodeMeta
import jp.obnovio.android.feature.product_purchase.ProductUseCase
import jp.obnovio.android.firebaseanalytics.FAEventListener
import jp.obnovio.android.manager.LocalBookmarkManager
import jp.obnovio.android.manager.ResumePointManager
import jp.obnovio.android.model.BaseModel
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Media
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.model.ResumePointRule
import jp.obnovio.android.model.SeasonMeta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.model.VODType
import jp.obnovio.android.model.realm.ResumePointEntity
import jp.obnovio.android.utils.ChromecastUtil
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.utils.HLReproEventUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * State lives partly in uiStateFlow and partly in the plain mutable flags below, which callers set
 * directly and which are not part of UiState.
 */
class TVODLiveEpisodeViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The application context is kept rather than an activity context, so it can be held for the
     * ViewModel's whole lifetime.
     */
    private val context: Context = getApplication<Application>()

    companion object {
        private val logTag = TVODLiveEpisodeViewModel::class.java.simpleName

        fun getLogTag(): String = logTag
    }

    /**
     * These are one-shot notifications. Each update appends one to UiState.eventList, and it stays
     * there until consumeEvent removes it.
     */
    sealed interface UiEvent {
        data class UpdateEpisodeMeta(val result: Result<EpisodeMeta>) : UiEvent
        data class UpdateParentMeta(val result: Result<SeriesMeta>) : UiEvent
        data class UpdateNextMeta(val result: EventResult) : UiEvent
        data class UpdatePrevMeta(val result: EventResult) : UiEvent
        data class UpdatePurchasedItem(val result: EventResult) : UiEvent
        data class UpdateEpisodeFavorite(val result: EventResult, val needAdd: Boolean) : UiEvent
        data class UpdateEpisodeMetaDetail(val result: EventResult, val params: EpisodeInstantiateParams) : UiEvent

        data class UpdateMultiAngle(val result: EventResult) : UiEvent
        /**
         * These objects carry no data, so every instance is equal and consumeEvent removes all
         * queued copies at once.
         */
        object UpdateResumePoint : UiEvent
        object ChangeLoading : UiEvent
        data class CheckFavoriteStatus(val result: Result<Boolean>) : UiEvent
        object Initialize : UiEvent
    }

    /**
     * Each field is replaced through copy inside uiStateFlow.update. The list fields stay null
     * until their first successful fetch.
     */
    data class UiState(
        val episodeMeta: EpisodeMeta? = null,
        val parentMeta: SeriesMeta? = null,
        val nextMeta: EpisodeMeta? = null,
        val existsNextMeta: Boolean = false,
        val prevMeta: EpisodeMeta? = null,
        val purchasedItemList: List<Any?>? = null,
        val resumePoint: Int = 0,
        val multiAngles: List<Media>? = null,
        val existsFavorite: Boolean = false,
        val isLoading: Boolean = false,
        val eventList: List<UiEvent> = emptyList(),
    )

    /**
     * This is the only writable source of UiState. The getters below read its current value
     * synchronously.
     */
    private val uiStateFlow = MutableStateFlow(UiState())
    val readOnlyUiStateFlow: StateFlow<UiState> = uiStateFlow.asStateFlow()

    /**
     * Fetches and favorite observers register here. pendingDisposables is only cleared in the code
     * shown.
     */
    private val disposables = CompositeDisposable()
    private val pendingDisposables = CompositeDisposable()

    /**
     * Read by updateNextMeta. When it is false, a next episode is kept only if a downloaded copy
     * can be played offline.
     */
    var continuousPlayOnline: Boolean = true
        private set
    /**
     * A value of -1 makes getMultiAngleIndex return 0.
     */
    var multiAngleMediaId: Int = -1
    /**
     * Starts at -1 and is divided by 1000 before it is sent. Integer division turns -1 into 0, so
     * an unset position is reported as 0.
     */
    var currentPosition: Int = -1

    /**
     * Shared by calculateResumePoint, fetchResumePoint and saveResumePointLocal. A position of -2
     * lets getResumePointCache(true) load it from the local store.
     */
    private val resumePointCache = ResumePointCache()

    val faHelper = EpisodeFAHelper(context)
    /**
     * Each callback recomputes castTitle when it fires, so analytics events carry the episode and
     * casting state of that moment.
     */
    val faEventListener = object : FAEventListener {
        override fun onModelEvent(baseModel: BaseModel) {
            faHelper.trackScreenEvent(baseModel, castTitle)
        }
        override fun onModelSelected(baseModel: BaseModel) {
            faHelper.trackVideoQualityEvent(baseModel, castTitle)
        }
        override fun onModelToggled(baseModel: BaseModel, status: Boolean) {
            faHelper.trackToggleEvent(baseModel, status, castTitle)
        }
        override fun onButtonEvent(category: Int, name: String?, ruleTarget: Any?) {
            faHelper.trackRawEvent(category, name, ruleTarget, castTitle)
        }
        override fun onNamedEvent(buttonName: String) {
            faHelper.trackEvent(buttonName, castTitle)
        }
    }

    /**
     * clear() disposes every tracked subscription, so callbacks that arrive after the ViewModel is
     * gone do not write to the state.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        pendingDisposables.clear()
    }

    /**
     * These getters return null until the matching fetch has stored a value.
     */
    fun getEpisodeMeta() = uiStateFlow.value.episodeMeta
    val parentMeta get() = uiStateFlow.value.parentMeta
    val prevMeta get() = uiStateFlow.value.prevMeta
    val nextMeta get() = uiStateFlow.value.nextMeta

    var autoPlay: Boolean = false
    /**
     * It is copied from the params but not read anywhere shown here. The deep-link favorite logic
     * reads Meta.deepLinkFavoriteAdd instead.
     */
    private var deepLinkFavoriteAdd: Boolean = false
    var continueFlag: Boolean = false
    var continuousPlay: Boolean = false
    var consecutiveLoad: Boolean = false
    var expanded: Boolean = false
    var skip: Boolean = false
    var startBackground: Boolean = false
    var fullScreen: Boolean = false
    var fullScreenLock: Boolean = false
    var expandedOnStart: Boolean = false
        private set
    var metaId: Int = 0
        private set
    var type: Int = 0
    /**
     * Stays null until applyInstantiateParams runs. In that case calculateResumePoint returns 0.
     */
    private var resumePointRule: ResumePointRule? = null
    var toCast: Boolean = false
        private set
    var userId: Int = 0
    var playAuth: PlayAuth? = null

    /**
     * Does nothing unless both the episode meta and playAuth are present. The call result is
     * discarded through NoActionRxObserver.
     */
    fun sendPlaybackLog(firstOpen: Boolean) {
        val meta = getEpisodeMeta() ?: return
        val auth = playAuth ?: return
        // A seekable position of 95500 is sent as 95. When seeking is disabled, -1 is sent instead
        // of a position.
        val playTimeSec = if (auth.isSeekEnabled) currentPosition / 1000 else -1
        Utils.addHistory(meta, playTimeSec, firstOpen, auth.logParams, NoActionRxObserver<JsonElement>())
    }

    /**
     * Unlike getResumePointCache(true), this overwrites the cache whenever a local entry exists,
     * whatever position the cache already holds.
     */
    fun loadLocalResumePoint() {
        val resumePointCache = getResumePointCache(false)
        // A userId of -1, or continuous play, leaves the cache as it is.
        if (userId == -1 || continuousPlay) return
        val resumePointManager = ResumePointManager()
        // The manager is opened for this one lookup and closed right after logging.
        val resumePoint = resumePointManager.findEntity(metaId, userId)
        if (resumePoint != null) {
            resumePointCache.setPosition(resumePoint.resumePoint)
        }
        Log.d(logTag, "[RESUMEPOINT] ローカルから取得:${resumePoint?.toString() ?: "空"}")
        resumePointManager.close()
    }

    /**
     * Does nothing when no episode meta is loaded. Any error clears prevMeta through
     * updatePrevMetaError.
     */
    fun fetchPrevMeta() {
        val meta = getEpisodeMeta() ?: return
        val prevMeta = Api.getPrevMeta(meta.metaId).observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { Log.d(logTag, "requestPrevMeta-onComplete") }
            .doOnError { throwable -> Log.d(logTag, "requestPrevMeta-onError throwable:$throwable") }
            .doOnNext { Log.d(logTag, "requestPrevMeta-onNext") }
        // For TVOD the previous meta is fetched again through MetaApi so it can be filtered by
        // delivery period. For other content it is used directly, and a result that is not an
        // EpisodeMeta becomes null.
        val disposable = prevMeta.subscribe({ prev: Meta ->
            if (meta.isTvod) {
                requestTvodPrevMetaDetail(prev.metaId)
            } else {
                updatePrevMeta(prev as? EpisodeMeta)
            }
        }, { throwable ->
            updatePrevMetaError(throwable)
        })
        disposables.add(disposable)
    }

    /**
     * The second argument is always true here. Results go through setPrevMetaIfAvailable and
     * errors go through updatePrevMetaError.
     */
    internal fun requestTvodPrevMetaDetail(metaId: Int) {
        val observable = MetaApi.getMeta(metaId, true)
            .doOnComplete { Log.d(logTag, "requestPrevMetaForTvod-onComplete") }
            .doOnError { throwable -> Log.d(logTag, "requestPrevMetaForTvod-onError throwable:$throwable") }
            .doOnNext { Log.d(logTag, "requestPrevMetaForTvod-onNext") }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe({ meta: Meta ->
            Log.i(logTag, "requestPrevMetaForTvod-subscribe meta=${meta.name}, schemaKey${meta.schemaType}")
            // Both this path and the non-TVOD path end in updatePrevMeta, so the UI receives
            // UpdatePrevMeta in either case.
            setPrevMetaIfAvailable(meta)
        }, { throwable ->
            updatePrevMetaError(throwable)
        })
        disposables.add(disposable)
    }

    // Only an in-delivery episode other than the current one becomes the previous meta
    private fun setPrevMetaIfAvailable(meta: Meta) {
        var prev: EpisodeMeta? = null
        if (meta is EpisodeMeta) {
            val current = getEpisodeMeta()
            if (!(current != null && meta.metaId == current.metaId || !meta.isInDeliveryPeriod)) {
                prev = meta
            }
        }
        // A rejected or non-episode meta still stores null and fires a Success event, so the UI
        // can hide the previous control.
        updatePrevMeta(prev)
    }

    /**
     * Returns null when no episode meta is loaded. Otherwise it builds an analytics label chosen
     * by whether the episode is a store item and by type.
     */
    val castTitle: String?
        get() = getEpisodeMeta()?.let { episode ->
            val isCastingPlayable = ChromecastUtil.isCastingPlayable()
            // Store episodes use a fixed label that ignores the casting state. Only the type 0 and
            // other branches add a casting suffix.
            val modelName = if (episode.isStore) {
                context.getString(R.string.app_gatag_store, "TVOD・EST", episode.series_name, episode.name)
            } else if (type == 0) {
                context.getString(R.string.app_gatag_store, if (isCastingPlayable) "SVOD/Chromecast" else "SVOD", episode.series_name, episode.name)
            } else {
                // Non-zero types use a different format that takes only the episode name, without
                // the series name.
                context.getString(R.string.guid_another_work_name, if (isCastingPlayable) "Linear/Chromecast" else "Linear", episode.name)
            }
            modelName
        }

    /**
     * Every caller shares the same ResumePointCache instance. isFirst only controls whether the
     * local store may be read first.
     */
    fun getResumePointCache(isFirst: Boolean): ResumePointCache {
        if (isFirst) {
            // The local store is read only while the cache still holds -2 and userId is not -1.
            // Later calls keep whatever position was set.
            if (resumePointCache.getPosition() == -2 &&
                userId != -1
            ) {
                val resumePointManager = ResumePointManager()
                val resumePoint = resumePointManager.findEntity(metaId, userId)
                if (resumePoint != null) {
                    this.resumePointCache.setPosition(resumePoint.resumePoint)
                }
                resumePointManager.close()
            }
        }
        return resumePointCache
    }

    fun setCachedResumePoint(position: Int) {
        resumePointCache.setPosition(position)
    }

    /**
     * Copies navigation parameters into the ViewModel fields. It has to run before
     * fetchEpisodeMeta, because that call uses metaId and type as its defaults.
     */
    fun applyInstantiateParams(params: EpisodeInstantiateParams) {
        autoPlay = params.autoPlay
        deepLinkFavoriteAdd = params.deepLinkFavoriteAdd
        continueFlag = params.isContinue
        continuousPlay = params.isContinuousPlay
        continuousPlayOnline = params.isContinuousPlayOnline
        consecutiveLoad = params.isConsecutiveLoad
        expanded = params.isExpanded
        skip = params.isSkip
        startBackground = params.isStartBackground
        fullScreen = params.fullScreen
        fullScreenLock = params.fullScreenLock
        // Records whether the screen started expanded, before expanded is changed later.
        expandedOnStart = expanded
        metaId = params.metaId
        type = params.type
        resumePointRule = params.resumePointRule
        multiAngleMediaId = params.multiAngleMediaId
        toCast = params.toCast
    }

    /**
     * Returns 0 when there is no rule or no playAuth. Otherwise it tries each position type in the
     * rule's order, skips any type that yields -1, and returns 0 if every type is skipped or the
     * list is empty.
     */
    fun calculateResumePoint(): Int {
        var resumePoint = -1
        val resumePointRule = resumePointRule ?: return 0
        if (playAuth == null) return 0
        for (positionType in resumePointRule.positionTypes) {
            when (positionType) {
                1 -> {
                    // For type 1, a positive server point wins unless continueFlag is set and skip
                    // is not, in which case playback starts at 0. For example, a server point of
                    // 120 with continueFlag false returns 120.
                    if (playAuth!!.resumePoint > 0) {
                        resumePoint = if (continueFlag && !skip) 0 else playAuth!!.resumePoint
                    } else if (continueFlag && !skip) {
                        resumePoint = 0
                    } else {
                        // With no server point, the cached position is used and a negative cache
                        // such as -2 is raised to 0. Type 1 therefore never yields -1 and always
                        // ends the loop.
                        resumePoint = getResumePointCache(true).getPosition()
                        if (resumePoint < 0) resumePoint = 0
                    }
                }
                // For type 2, a cached position that is not positive falls back to the opening end
                // position. If that is also 0, the result becomes -1 and the next type in the rule
                // is tried.
                2 -> {
                    resumePoint = getResumePointCache(true).getPosition()
                    val openingEndPosition = playAuth!!.openingEndPosition
                    if (resumePoint <= 0) resumePoint = openingEndPosition
                    // Example: with the rule [2, 1], a cache of -2 and an opening end of 0 give -1
                    // here. Type 1 then returns the server point of 120.
                    if (resumePoint == 0) resumePoint = -1
                }
                else -> throw IllegalStateException("Unknown positionType")
            }
            // -1 is the only value that lets the loop move on. Any other value, including 0, is
            // returned at once.
            if (resumePoint == -1) continue
            return resumePoint
        }
        // Reached when every type yields -1, such as a rule of type 2 only when there is no cache
        // and no opening end.
        return 0
    }

    /**
     * The rule holds exactly one position type: 2 for history and 1 otherwise. A history rule
     * whose only type yields -1 therefore resumes at 0.
     */
    fun createResumePointRule(isHistory: Boolean): ResumePointRule {
        val positionType = if (isHistory) 2 else 1
        return ResumePointRule.Builder().run {
            addPositionType(positionType)
            build()
        }
    }

    val multiAngles get() = uiStateFlow.value.multiAngles

    /**
     * Returns 0 when no media id was requested. It returns -1 when one was requested but the list
     * is null or has no match, and otherwise the index of the last match.
     */
    fun getMultiAngleIndex(): Int {
        var index = 0
        if (multiAngleMediaId != -1) {
            // Example: media ids [10, 20, 30] with multiAngleMediaId 20 give 1, and 40 gives -1.
            index = -1
            val multiAngles = multiAngles
            if (multiAngles != null) {
                val iterator = multiAngles.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    // The loop does not stop at the first match, so a repeated mediaId resolves to
                    // its last position.
                    if (iterator.next().mediaId == multiAngleMediaId) {
                        index = i
                    }
                    i++
                }
            }
        }
        return index
    }

    /**
     * Throws if no episode meta is loaded. Errors are ignored, so a failed request leaves
     * multiAngles unchanged and sends no event.
     */
    fun fetchMultiAngle() {
        val meta = getEpisodeMeta()!!
        val observable = Api.getMedias(meta.metaId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable -> Log.d(logTag, "requestMedias-onError throwable:$throwable") }
            .doOnComplete { Log.d(logTag, "requestMedias-onComplete") }
            .doOnNext { Log.d(logTag, "requestMedias-onNext") }
        // Stores the media list and signals UpdateMultiAngle together, so getMultiAngleIndex can
        // run once the event arrives.
        val disposable = observable.subscribe({ medias: Api.MediasResponse ->
            uiStateFlow.update { state ->
                state.copy(
                    multiAngles = medias.medias,
                    eventList = state.eventList + UiEvent.UpdateMultiAngle(EventResult.Success),
                )
            }
        }, { })
        disposables.add(disposable)
    }

    /**
     * Saves the cached position for metaId and userId. When setZero is true, 0 is saved instead,
     * but only if a non-negative position is cached.
     */
    fun saveResumePointLocal(
        enable: Boolean,
        setZero: Boolean,
    ) {
        val cache = getResumePointCache(false)
        Log.d(logTag, "[RESUMEPOINT] saveResumePointLocal metaId:$metaId, currentTime:${cache.getPosition()}, userId:$userId")
        if (userId == -1) return
        if (!enable) return
        val position = cache.getPosition()
        // A negative cache, such as -2 or -1, saves nothing, even when setZero is true.
        if (position < 0) return
        val userResumePoint = ResumePointEntity()
        userResumePoint.metaId = metaId
        userResumePoint.setUserId(userId)
        // A cached position of 4500 is saved as 4500, or as 0 when setZero is true.
        val resumePoint = if (setZero) 0 else position
        val resumePointManager = ResumePointManager()
        resumePointManager.updateEntity(userResumePoint, resumePoint)
        resumePointManager.close()
    }

    /**
     * Writes -1 for the given meta. It uses the DataManager user id rather than this.userId,
     * because it can run for a bookmark episode whose meta differs from the screen's metaId.
     */
    internal fun resetLocalResumePoint(metaId: Int) {
        val userResumePoint = ResumePointEntity()
        userResumePoint.metaId = metaId
        // The user id is read from DataManager here, not from this.userId.
        userResumePoint.setUserId(DataManager.peekInstance().userId)
        val resumePointManager = ResumePointManager()
        resumePointManager.updateEntity(userResumePoint, -1)
        resumePointManager.close()
    }

    /**
     * For type 0 a downloaded copy is used without any network call, and type is left unchanged.
     * Otherwise FetchEpisodeMeta loads the meta and reports loading changes through setLoading.
     */
    fun fetchEpisodeMeta(metaId: Int = this.metaId, useWo: Boolean = false) {
        if (type == 0) {
            // This lookup uses the metaId parameter, which may differ from the metaId field when a
            // caller passes another id.
            val contents = DownloadUtil.findDownloadContentsByMetaId(metaId, Utils.getAllVodTypes() as List<VODType>)
            if (contents != null) {
                val meta = contents.episode
                updateEpisodeMeta(meta)
                return
            }
        }
        val process = { isLoading: Boolean -> setLoading(isLoading) }
        // type is taken from liveType before the state update, so observers of UpdateEpisodeMeta
        // already see the new type.
        FetchEpisodeMeta(disposables, useWo, process).fetchMeta(metaId) { meta: EpisodeMeta ->
            type = meta.liveType
            updateEpisodeMeta(meta)
        }
    }

    /**
     * Fires UpdateEpisodeMetaDetail only for a playable EpisodeMeta. The params carry that meta's
     * id and TVOD-live flag for opening it. Errors and other results send nothing.
     */
    fun fetchEpisodeDetail(episodeMeta: EpisodeMeta) {
        val observable = Api.getMetaDetail(episodeMeta.metaId).observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe({ meta: Meta? ->
            if (meta is EpisodeMeta && meta.isPlayable) {
                uiStateFlow.update { state ->
                    val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
                    state.copy(
                        eventList = state.eventList + UiEvent.UpdateEpisodeMetaDetail(EventResult.Success, params),
                    )
                }
            }
        }, { })
        disposables.add(disposable)
    }

    /**
     * Always ends in updateResumePoint when an episode meta is loaded: 0 for non-zero types, 0 for
     * a userId of -1, the cached value if it is at least 0, and otherwise the server value.
     */
    fun fetchResumePoint() {
        val meta = getEpisodeMeta() ?: return
        if (type != 0) {
            updateResumePoint(0)
            return
        }
        if (userId == -1) {
            updateResumePoint(0)
            return
        }
        // Reading with isFirst true loads the local store first, so a locally saved point avoids
        // the network request.
        val cachedPosition = getResumePointCache(true).getPosition()

        if (cachedPosition >= 0) {
            updateResumePoint(cachedPosition)
            return
        }

        val observable = PlaybackApi.getResumePoint(meta.modelId, userId, meta.service).observeOn(AndroidSchedulers.mainThread())
        val observableMap = observable
            .doOnError { throwable -> Log.d(logTag, "requestResumePoint-onError throwable:$throwable") }
            .doOnComplete { Log.d(logTag, "requestResumePoint-onComplete") }
            .doOnNext { Log.d(logTag, "requestResumePoint-onNext") }
        // A response that is not an object, or has no primitive resume_point, yields 0. A request
        // failure also yields 0, so the UI always receives UpdateResumePoint.
        val disposable = observableMap.subscribe({ jsonElement: JsonElement ->
            val resumePoint = if (jsonElement.isJsonObject) {
                // For example, the body {"resume_point": 300} gives 300, while {"resume_point":
                // null} gives 0 because JSON null is not a primitive.
                jsonElement.asJsonObject.get("resume_point")?.takeIf { element -> element.isJsonPrimitive }?.asInt ?: 0
            } else {
                0
            }
            updateResumePoint(resumePoint)
        }, {
            updateResumePoint(0)
        })
        disposables.add(disposable)
    }

    /**
     * Needs a logged-in user and a loaded parentMeta, so fetchParentMeta must have finished first.
     * Each path ends with setLoading(false), but the chain's onNext only logs the bookmark
     * episode.
     */
    fun fetchBookmark() {
        val parentMeta = parentMeta
        if (Utils.isLoggedIn() && parentMeta != null) {
            val loginUserId = DataManager.peekInstance().userId
            // Takes the first entry of viewing_bookmarks and builds a Meta from its bookmark_meta.
            // A missing array, entry or object falls back to a plain Meta(), which the next step
            // rejects.
            val disposable = Api.getBookmarkMeta(loginUserId, parentMeta, false, true, "decorator")
                .map { json: JsonElement ->
                    json.asJsonObject.getAsJsonArray("viewing_bookmarks")?.firstOrNull()?.asJsonObject
                        ?.getAsJsonObject("bookmark_meta")?.let { Api.createMeta(it) } ?: Meta()
                }
                .flatMap { bookmarkMeta: Meta ->
                    if (bookmarkMeta is EpisodeMeta) {
                        Observable.just(bookmarkMeta)
                    } else {
                        // A non-episode bookmark becomes this exception carrying the parent id, so
                        // onErrorResumeNext can tell it apart from real failures.
                        Observable.error(ServerBookmarkNotAvailableException(parentMeta.metaId))
                    }
                }
                .flatMap { episodeMeta: EpisodeMeta -> Observable.just(episodeMeta) }
                .flatMap { episodeMeta: EpisodeMeta ->
                    Observable.create<EpisodeMeta> { emitter -> checkPurchased(episodeMeta, emitter) }
                }
                .onErrorResumeNext { throwable: Throwable ->
                    Log.d(logTag, "requestBookmarkMeta-onErrorResumeNext throwable:$throwable")
                    // The local fallback is added after checkPurchased, so a meta loaded this way
                    // is not checked for purchase and its resume point is not reset.
                    if (throwable is ServerBookmarkNotAvailableException) {
                        loadLocalBookmarkMeta(throwable.latestId)
                    } else {
                        Observable.error(throwable)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { Log.d(logTag, "requestBookmarkMeta-onComplete") }
                .doOnError { throwable -> Log.d(logTag, "requestBookmarkMeta-onError throwable:$throwable") }
                .doOnNext { Log.d(logTag, "requestBookmarkMeta-onNext") }
                .subscribe({ episodeMeta ->
                    Log.d(logTag, "requestBookmarkMeta-subscribe meta=${episodeMeta.name}")
                }, {
                    // Loading is cleared both on error and on completion, since either one ends
                    // the stream.
                    setLoading(false)
                }, {
                    setLoading(false)
                })
            disposables.add(disposable)
            return
        }
        // Reached when the user is not logged in or no parent meta is loaded, so the loading state
        // is still cleared.
        setLoading(false)
    }

    /**
     * Looks up a meta by id. A result that is not an EpisodeMeta becomes an empty stream, so the
     * bookmark chain completes without emitting anything.
     */
    private fun loadLocalBookmarkMeta(metaId: Int): Observable<EpisodeMeta> {
        return Api.getMetaById(metaId.toString()).observeOn(AndroidSchedulers.mainThread())
            .flatMap { meta: Meta ->
                if (meta is EpisodeMeta) {
                    Observable.just(meta)
                } else {
                    // An empty result ends the chain through onComplete, and setLoading(false)
                    // still runs.
                    Observable.empty<EpisodeMeta>()
                }
            }
    }

    /**
     * Feeds the emitter from Observable.create. It emits the meta once and then completes, or
     * forwards the purchase-check error.
     */
    private fun checkPurchased(meta: EpisodeMeta, emitter: Emitter<EpisodeMeta>) {
        if (meta.isTvod && !meta.isTrailer) {
            val disposable = MetaApi.getPurchasedStatus(meta).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isPurchased: Boolean ->
                    if (!isPurchased) {
                        // For an unpurchased TVOD episode, the local resume point is set to -1
                        // before the meta is emitted.
                        resetLocalResumePoint(meta.metaId)
                    }
                    emitter.onNext(meta)
                    emitter.onComplete()
                }, { throwable ->
                    emitter.onError(throwable)
                })
            disposables.add(disposable)
        } else {
            emitter.onNext(meta)
            emitter.onComplete()
        }
    }

    /**
     * Requires both parentMeta and nextMeta, even when bookmarking the current episode, because
     * the bookmark_meta_id schema key is always taken from nextMeta.
     */
    fun sendBookmark(isNext: Boolean) {
        val parentMeta = parentMeta ?: return
        val nextMeta = nextMeta ?: return
        val metaId: Int
        val seriesMetaId: Int
        val seriesId: Int
        val idInSchema: Int
        val position: Int
        // The next episode is bookmarked at position 0. The current episode is bookmarked at
        // currentPosition divided by 1000, so 95500 becomes 95.
        if (isNext) {
            metaId = nextMeta.metaId
            seriesMetaId = nextMeta.series_meta_id
            seriesId = nextMeta.seriesId
            idInSchema = nextMeta.id_in_schema
            position = 0
        } else {
            val episodeMeta = getEpisodeMeta() ?: return
            metaId = episodeMeta.metaId
            seriesMetaId = episodeMeta.series_meta_id
            seriesId = episodeMeta.seriesId
            idInSchema = episodeMeta.id_in_schema
            position = currentPosition / 1000
        }
        val parentSchemaType = parentMeta.schemaType
        val nextSchemaType = nextMeta.schemaType
        val params = JsonObject()
        params.addProperty("user_id", userId)
        // Ids are sent as schema key and id pairs separated by a colon: the episode's id_in_schema
        // under the next meta's key, and the seriesId under the parent's key.
        params.addProperty("bookmark_meta_id", "${nextSchemaType.key}:$idInSchema")
        params.addProperty("meta_id", "${parentSchemaType.key}:$seriesId")
        params.addProperty("position", position)
        Log.v(logTag, "addBookmark start")
        Api.addBookmark(params)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { Log.d(logTag, "addBookmark-onComplete") }
            .doOnError { throwable -> Log.d(logTag, "addBookmark-onError throwable:$throwable") }
            .doOnNext { Log.d(logTag, "addBookmark-onNext") }
            .subscribe(NoActionRxObserver())
        // The local bookmark is written right after the request is subscribed, without waiting for
        // the server's answer.
        val bookmarkManager = LocalBookmarkManager()
        bookmarkManager.updateBookmark(seriesMetaId, metaId, userId)
        bookmarkManager.close()
    }

    /**
     * Users who are not logged in get false at once. Otherwise the first favorite returned is
     * compared with the episode's myListMetaId.
     */
    fun checkFavoriteStatus() {
        val meta = getEpisodeMeta() ?: return
        if (!Utils.isLoggedIn()) {
            updateFavoriteStatus(false)
            return
        }
        // Captured by both the onNext and onComplete lambdas. The final status is published only
        // on completion.
        var exists = false
        val observable = (FavoriteApi.fetchMetaFavorites(DataManager.peekInstance().userId, 1, meta.modelId, null, "hulu,store") as Observable<UserFavoritesResponse>)
            .doOnComplete { Log.d(logTag, "loadFavoriteDetail-onComplete") }
            .doOnError { throwable -> Log.d(logTag, "loadFavoriteDetail-onError throwable:$throwable") }
            .doOnNext { Log.d(logTag, "loadFavoriteDetail-onNext") }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe({ response: UserFavoritesResponse ->
            val firstFavorite = (response.metaList as List<Meta>).firstOrNull()
            // Only the first entry is checked, so a match further down the list leaves exists
            // false.
            if (firstFavorite != null && firstFavorite.metaId == meta.myListMetaId) {
                exists = true
            }
            checkDeepLinkFavorite(meta, exists)
        }, {
            updateFavoriteStatus(false)
        }, {
            // An error after onNext publishes false, not the value found so far.
            updateFavoriteStatus(exists)
        })
        disposables.add(disposable)
    }

    // Adds the favorite requested by a deep link once the current status is known
    private fun checkDeepLinkFavorite(meta: Meta, existsFavorite: Boolean) {
        // Acts only when the favorite is missing and the meta's flag asks for it. The flag is
        // cleared below in every case, so the add is attempted once per meta object.
        if (!existsFavorite && meta.deepLinkFavoriteAdd) {
            if (Utils.isLoggedIn()) {
                addFavorite(meta.myListMetaId, createFavoriteObserver(true))
                // false is passed as the state before the add.
                faEventListener.onModelToggled(meta, false)
                val refNumberId = meta.refNumberId
                val name = meta.name
                val seriesName = meta.series_name
                HLReproEventUtils.trackAddToWishlist(refNumberId, name.value, parentMeta?.genres)
                HLReproEventUtils.trackSeriesByAssetId(context, refNumberId, seriesName)
            } else {
                // Not logged in: publishes the unchanged status with a RequireLoginException so
                // the UI can ask for a login.
                updateFavoriteStatusFailure(existsFavorite, RequireLoginException())
            }
        }
        // Cleared on the meta object itself, so a later checkFavoriteStatus for the same meta does
        // not add it again.
        meta.deepLinkFavoriteAdd = false
    }

    /**
     * Throws IllegalStateException if the episode meta is not loaded yet. fetchEpisodeMeta must
     * finish before this call.
     */
    fun fetchNextMeta() {
        val meta = getEpisodeMeta() ?: throw IllegalStateException("EpisodeMetaが無い。呼び出し順の再検討を！")
        val contents = DownloadUtil.findDownloadContentsByMetaId(metaId, Utils.getAllVodTypes() as List<VODType>)
        // A download's recorded next episode takes priority. Otherwise a placeholder EpisodeMeta
        // holding only nextMetaId is made when the meta reports a next one.
        val nextEpisodeMeta: Meta? = if (contents != null) {
            contents.nextEpisodeMeta
        } else {
            // Inside apply, metaId is the placeholder's own property, not the ViewModel field.
            EpisodeMeta().takeIf { meta.hasNextMeta() }?.apply { metaId = meta.nextMetaId }
        }
        if (nextEpisodeMeta != null) {
            val observable = MetaApi.getMeta(nextEpisodeMeta.metaId, meta.isStore)
                .doOnComplete { Log.d(logTag, "requestMetaDetail-onComplete") }
                .doOnError { throwable -> Log.d(logTag, "requestMetaDetail-onError throwable:$throwable") }
                .doOnNext { Log.d(logTag, "requestMetaDetail-onNext") }
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = observable.subscribe({ next: Meta ->
                if (next is EpisodeMeta && next.isInDeliveryPeriod) {
                    Log.i(logTag, "requestMetaDetail-subscribe meta=${next.name}, schemaKey${next.schemaType}")
                    updateNextMeta(next)
                }
            }, { })
            disposables.add(disposable)
            return
        }
        // With no next episode and a non-trailer meta, nothing is requested and no event is sent.
        if (meta.isTrailer) {
            var seasonMetaId = meta.season_meta_id
            // A season meta id of 0 falls back to the series meta id.
            if (seasonMetaId == 0) {
                seasonMetaId = meta.series_meta_id
            }
            val doOnNext = Api.getMetaDetail(seasonMetaId)
                .doOnComplete { Log.d(logTag, "requestMetaDetail-onComplete") }
                .doOnNext { Log.d(logTag, "requestMetaDetail-onNext") }
                .doOnError { throwable -> Log.d(logTag, "requestMetaDetail-onError throwable:$throwable") }
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = doOnNext.subscribe({ it: Meta ->
                if (it is SeasonMeta) {
                    // On a season or series, the caption preference picks the sub lead episode.
                    // Otherwise the dub lead is tried, then the plain lead. A candidate equal to
                    // the current episode is skipped.
                    if (PreferenceUtil.isDefaultCaption(context) &&
                        it.sub_edge_episode is EpisodeMeta
                    ) {
                        val sub_lead_episode = it.sub_lead_episode
                        if (meta.metaId != sub_lead_episode.metaId) {
                            updateNextMeta(sub_lead_episode)
                        }
                    } else {
                        val dub_lead_episode = it.dub_lead_episode
                        if (dub_lead_episode is EpisodeMeta) {
                            if (meta.metaId != dub_lead_episode.metaId) {
                                updateNextMeta(dub_lead_episode)
                            }
                        } else {
                            val lead_episode = it.lead_episode
                            if (lead_episode is EpisodeMeta) {
                                if (meta.metaId != lead_episode.metaId) {
                                    updateNextMeta(lead_episode)
                                }
                            } else {
                                return@subscribe
                            }
                        }
                    }
                } else {
                    // Any result that is neither a season nor a series ends without an event.
                    if (it !is SeriesMeta) {
                        return@subscribe
                    }
                    if (PreferenceUtil.isDefaultCaption(context) &&
                        it.sub_edge_episode is EpisodeMeta
                    ) {
                        val sub_lead_episode2 = it.sub_lead_episode
                        if (meta.metaId != sub_lead_episode2.metaId) {
                            updateNextMeta(sub_lead_episode2)
                        }
                    } else {
                        val dub_lead_episode2 = it.dub_lead_episode
                        if (dub_lead_episode2 is EpisodeMeta) {
                            if (meta.metaId != dub_lead_episode2.metaId) {
                                updateNextMeta(dub_lead_episode2)
                            }
                        } else {
                            val lead_episode2 = it.lead_episode
                            if (lead_episode2 is EpisodeMeta) {
                                if (meta.metaId != lead_episode2.metaId) {
                                    updateNextMeta(lead_episode2)
                                }
                            } else {
                                return@subscribe
                            }
                        }
                    }
                }
            }, {
                // Only a failed request reaches this point, and it clears nextMeta.
                updateNextMeta(null)
            })
            disposables.add(disposable)
        }
    }

    /**
     * Loads the series meta from series_meta_id. Only a SeriesMeta is stored, and errors are
     * ignored.
     */
    fun fetchParentMeta() {
        if (getEpisodeMeta() == null) return
        val meta = getEpisodeMeta()!!
        val parentMeta = Api.getMetaById(meta.series_meta_id.toString())
            .doOnComplete { Log.d(logTag, "requestMetaDetail-onComplete") }
            .doOnError { throwable -> Log.d(logTag, "requestMetaDetail-onError throwable:$throwable") }
            .doOnNext { Log.d(logTag, "requestMetaDetail-onNext") }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = parentMeta.subscribe({ parent: Meta? ->
            if (parent is SeriesMeta) {
                uiStateFlow.update { state ->
                    state.copy(
                        parentMeta = parent,
                        eventList = state.eventList + UiEvent.UpdateParentMeta(Result.success(parent)),
                    )
                }
                // Runs after parentMeta is stored. It also passes the current episode meta to the
                // product query.
                requestTVODLivePurchasedItems(parent)
            }
        }, { })
        disposables.add(disposable)
    }

    /**
     * Stores whatever list the product query returns and sends UpdatePurchasedItem. Errors leave
     * purchasedItemList unchanged.
     */
    private fun requestTVODLivePurchasedItems(seriesMeta: SeriesMeta) {
        val disposable = (ProductUseCase.getInstance().queryProductsForEpisode(seriesMeta, getEpisodeMeta()) as Single<List<*>>)
            .flatMap { items -> Single.just(items) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable -> Log.d(logTag, "requestTVODLivePurchasedItems-onError throwable:$throwable") }
            .doOnSuccess { Log.d(logTag, "requestTVODLivePurchasedItems-onSuccess") }
            .subscribe({ items: List<*> ->
                uiStateFlow.update { state ->
                    state.copy(
                        purchasedItemList = items,
                        eventList = state.eventList + UiEvent.UpdatePurchasedItem(EventResult.Success),
                    )
                }
            }, { })
        disposables.add(disposable)
    }

    /**
     * Starts the add or delete request, then reports to analytics right away. It throws if no
     * episode meta is loaded.
     */
    fun toggleFavorite(needAdd: Boolean, id: Int) {
        if (needAdd) {
            addFavorite(id, createFavoriteObserver(true))
            getEpisodeMeta()?.let {
                val refNumberId = it.refNumberId
                val name = it.name
                val parentMeta = parentMeta
                HLReproEventUtils.trackAddToWishlist(refNumberId, name.value, parentMeta?.genres)
                HLReproEventUtils.trackSeriesByAssetId(context, refNumberId, it.series_name)
            }
        } else {
            deleteFavorite(id, createFavoriteObserver(false))
        }
        // isExistsFavorite still holds the status from before the request, because the request has
        // not completed yet.
        faEventListener.onModelToggled(getEpisodeMeta()!!, isExistsFavorite())
    }

    private fun addFavorite(metaId: Int, observer: Observer<JsonElement>) {
        FavoriteApi.addFavorite(DataManager.peekInstance().userId, metaId, ModelType.META)
            .doOnError { throwable -> Log.d(logTag, "addFavorite-onError throwable:$throwable") }
            .doOnComplete { Log.d(logTag, "addFavorite-onComplete") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    private fun deleteFavorite(metaId: Int, observer: Observer<JsonElement>) {
        FavoriteApi.deleteFavorite(DataManager.peekInstance().userId, metaId.toString(), ModelType.META)
            .doOnError { throwable -> Log.d(logTag, "deleteFavorite-onError throwable:$throwable") }
            .doOnComplete { Log.d(logTag, "deleteFavorite-onComplete") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * One observer is created for each request. needAdd is captured so the result event can tell
     * an add from a delete.
     */
    private fun createFavoriteObserver(needAdd: Boolean): Observer<JsonElement> {
        return object : Observer<JsonElement> {
            override fun onSubscribe(disposable: Disposable) {
                setLoading(true)
                // Registering here lets onCleared cancel an add or delete that is still running.
                disposables.add(disposable)
            }

            override fun onNext(jsonElement: JsonElement) {
                uiStateFlow.update { state ->
                    state.copy(
                        eventList = state.eventList + UiEvent.UpdateEpisodeFavorite(EventResult.Success, needAdd),
                    )
                }
            }

            override fun onComplete() {
                setLoading(false)
            }

            override fun onError(throwable: Throwable) {
                uiStateFlow.update { state ->
                    state.copy(
                        eventList = state.eventList + UiEvent.UpdateEpisodeFavorite(EventResult.Error(throwable), needAdd),
                    )
                }
                setLoading(false)
            }
        }
    }

    /**
     * This value is set only by the favorite-status updates. A successful add or delete does not
     * change it.
     */
    fun isExistsFavorite(): Boolean = uiStateFlow.value.existsFavorite

    /**
     * Queues an Initialize event and nothing else.
     */
    fun initialize() {
        uiStateFlow.update { state ->
            state.copy(eventList = state.eventList + UiEvent.Initialize)
        }
    }

    /**
     * Removes every queued event equal to the argument. With [ChangeLoading, UpdateResumePoint,
     * ChangeLoading], consuming ChangeLoading leaves [UpdateResumePoint].
     */
    fun consumeEvent(event: UiEvent) {
        // Data classes compare by value, so equal events with the same result are all removed
        // together.
        val newEventList = uiStateFlow.value.eventList.filter { it != event }
        uiStateFlow.update { state ->
            state.copy(eventList = newEventList)
        }
    }

    /**
     * Replaces the episode meta. Later fetches read it through getEpisodeMeta.
     */
    private fun updateEpisodeMeta(meta: EpisodeMeta) {
        uiStateFlow.update { state ->
            state.copy(
                episodeMeta = meta,
                eventList = state.eventList + UiEvent.UpdateEpisodeMeta(Result.success(meta)),
            )
        }
    }

    // A next meta is kept only when it is an in-delivery episode that can be played
    private fun updateNextMeta(meta: Meta?) {
        // A null argument, or a rejected candidate, stores null and sets existsNextMeta to false,
        // but the event still reports Success.
        var next: EpisodeMeta? = null
        if (meta != null) {
            val contents = DownloadUtil.findDownloadContentsByAsset(meta.assetId, Utils.toVodType(meta.isStore))
            val canPlayOffline = contents != null && contents.canPlayOffline()
            // An offline-playable download passes the first check even when continuousPlayOnline
            // is false. The candidate must still be an EpisodeMeta within its delivery period.
            if ((canPlayOffline || continuousPlayOnline) && meta is EpisodeMeta && meta.isInDeliveryPeriod) {
                next = meta
            }
        }
        val nextEpisodeMeta = next
        uiStateFlow.update { state ->
            state.copy(
                nextMeta = nextEpisodeMeta,
                existsNextMeta = nextEpisodeMeta != null,
                eventList = state.eventList + UiEvent.UpdateNextMeta(EventResult.Success),
            )
        }
    }

    /**
     * Internal so that callers in the same module can also store a previous meta directly.
     */
    internal fun updatePrevMeta(meta: EpisodeMeta?) {
        uiStateFlow.update { state ->
            state.copy(
                prevMeta = meta,
                eventList = state.eventList + UiEvent.UpdatePrevMeta(EventResult.Success),
            )
        }
    }

    /**
     * Clears prevMeta and sends the error inside the event.
     */
    private fun updatePrevMetaError(throwable: Throwable) {
        uiStateFlow.update { state ->
            state.copy(
                prevMeta = null,
                eventList = state.eventList + UiEvent.UpdatePrevMeta(EventResult.Error(throwable)),
            )
        }
    }

    /**
     * Stores the status and sends it as a successful Result.
     */
    private fun updateFavoriteStatus(existsFavorite: Boolean) {
        uiStateFlow.update { state ->
            state.copy(
                existsFavorite = existsFavorite,
                eventList = state.eventList + UiEvent.CheckFavoriteStatus(Result.success(existsFavorite)),
            )
        }
    }

    /**
     * Keeps the given status but sends the failure, so the UI can handle the error.
     */
    private fun updateFavoriteStatusFailure(existsFavorite: Boolean, throwable: Throwable) {
        uiStateFlow.update { state ->
            state.copy(
                existsFavorite = existsFavorite,
                eventList = state.eventList + UiEvent.CheckFavoriteStatus(Result.failure(throwable)),
            )
        }
    }

    /**
     * The UI reads resumePoint from the state when it handles UpdateResumePoint.
     */
    private fun updateResumePoint(resumePoint: Int) {
        uiStateFlow.update { state ->
            state.copy(
                resumePoint = resumePoint,
                eventList = state.eventList + UiEvent.UpdateResumePoint,
            )
        }
    }

    /**
     * Each call queues another ChangeLoading. Since these are equal objects, a single consumeEvent
     * removes all of them.
     */
    internal fun setLoading(isLoading: Boolean) {
        uiStateFlow.update { state ->
            state.copy(
                isLoading = isLoading,
                eventList = state.eventList + UiEvent.ChangeLoading,
            )
        }
    }
}
