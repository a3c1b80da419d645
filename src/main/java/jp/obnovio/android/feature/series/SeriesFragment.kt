/*
 * Drives a series detail screen: a header showing the series and its lead episode, and a grid list
 * that can show one of three tabs (children, relation, recommend). Loading is gated by login state
 * and by a first layout pass. tryLoadContent asks SeriesViewModel for data, and the view model's
 * events come back through handleUiEvent. A loaded series is bound to the header, then favorite
 * status, bookmark, lead episode and child hierarchy load in that chain. The many listener objects
 * route clicks from the adapter and header to helpers, the hosting activity or the parent
 * PagerItemFragment, while EventBus subscribers react to caption, safety mode and bottom-bar
 * changes. seriesMeta, currentEpisode and the shared disposables hold the state between these
 * steps.
 */
package jp.obnovio.android.feature.series

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.JsonElement
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.adapter.DetailRecyclerAdapter
import jp.obnovio.android.adapter.MyListAdapter
import jp.obnovio.android.adapter.holder.TitleViewHolder
import jp.obnovio.android.adjust.AdjustManager
import jp.obnovio.android.databinding.AdapterDetailHeaderItemBinding
import jp.obnovio.android.databinding.FragmentSeriesBinding
import jp.obnovio.android.download.DownloadCheckAvailabilityResult
import jp.obnovio.android.download.DownloadCheckResult
import jp.obnovio.android.download.DownloadTaskRequest
import jp.obnovio.android.download.DownloadTaskResponse
import jp.obnovio.android.enums.UnplayableDisplayType
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent
import jp.obnovio.android.eventbus.ConfirmEnabilityEvent
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent
import jp.obnovio.android.eventbus.DescriptionVisibleEvent
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent
import jp.obnovio.android.eventbus.NotificationContentChangedEvent
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent
import jp.obnovio.android.eventbus.SafetyModeChangedEvent
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent
import jp.obnovio.android.feature.detail.DetailBookmarkHelper
import jp.obnovio.android.feature.detail.DetailDownloadHelper
import jp.obnovio.android.feature.detail.DetailFavoriteHelper
import jp.obnovio.android.feature.detail.RxSingleCallback
import jp.obnovio.android.feature.detail.analytics.DetailFAHelper
import jp.obnovio.android.feature.detail.header.DetailHeader
import jp.obnovio.android.feature.detail.header.DetailHeaderDialogFragment
import jp.obnovio.android.feature.detail.header.DetailHeaderTabType
import jp.obnovio.android.feature.detail.header.summary.CatchCopyLinkAdapter
import jp.obnovio.android.feature.detail.ui.DetailTab
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.firebaseanalytics.FAEventListener
import jp.obnovio.android.firebaseanalytics.FAScreenManager
import jp.obnovio.android.interfaces.DownloadClickListener
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.ExternalLinkClickListener
import jp.obnovio.android.interfaces.InformationClickListener
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.LoginClickListener
import jp.obnovio.android.interfaces.MetaListHeaderClickListener
import jp.obnovio.android.interfaces.MyListClickListener
import jp.obnovio.android.interfaces.ReloginClickListener
import jp.obnovio.android.interfaces.ReselectListener
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener
import jp.obnovio.android.interfaces.ShareClickListener
import jp.obnovio.android.interfaces.SignClickListener
import jp.obnovio.android.interfaces.TrailerClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.interfaces.ViewingConfirmClickListener
import jp.obnovio.android.manager.SafetyModeController
import jp.obnovio.android.model.BannerAdvertising
import jp.obnovio.android.model.BaseModel
import jp.obnovio.android.model.CatchCopy
import jp.obnovio.android.model.CategorizedMetas
import jp.obnovio.android.model.CategoryTitle
import jp.obnovio.android.model.DisplayString
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.HierarchyType
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.model.UserProfile
import jp.obnovio.android.model.UserToken
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.model.safety_mode.SafetyModeState
import jp.obnovio.android.service.DownloadDataReceiver
import jp.obnovio.android.ui.activity.TopActivity
import jp.obnovio.android.ui.fragment.DetailFragment
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.PagerItemFragment
import jp.obnovio.android.ui.fragment.SimpleMessageDialogFragment
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeReleaseFragment
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeSettingsFragment
import jp.obnovio.android.ui.view.CustomGridLayoutManager
import jp.obnovio.android.utils.ClickableValues
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.utils.HLAnalyticsUtil
import jp.obnovio.android.utils.HLCrashlyticsUtil
import jp.obnovio.android.utils.HLReproEventUtils
import jp.obnovio.android.utils.LayoutUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.SeriesChildCategoryComparator
import jp.obnovio.android.utils.SpacesItemDecoration
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.widgets.SectionIndicator

/**
 * Besides being a DetailFragment, it serves as the adapter's and header's common click target,
 * handles clickable values, answers layout refresh requests and declines reselection.
 */
class SeriesFragment :
    DetailFragment(),
    ExternalLinkClickListener,
    ValuesClickListener,
    LayoutUpdateInterface,
    ReselectListener {

    companion object {
        /**
         * The grid has FULL_SPAN_SIZE spans, so a row holds 420 / 140 = 3 cells of this width;
         * only adapter view type 2 gets it.
         */
        private const val PLACEHOLDER_SPAN_SIZE = 140
        private const val FULL_SPAN_SIZE = 420
        /**
         * Used as the log tag throughout this class.
         */
        val TAG: String = SeriesFragment::class.java.simpleName

        /**
         * Packs the arguments that onCreate reads back; onCreate throws IllegalArgumentException
         * if metaName, or its value, is null.
         */
        @JvmStatic
        fun newInstance(metaId: Int, metaName: DisplayString?, sessionId: String?, deeplinkFavoriteAdd: Boolean): SeriesFragment {
            val args = Bundle().apply {
                putBoolean("KEY_DEEPLINK_FAVORITE_ADD", deeplinkFavoriteAdd)
                putInt("KEY_SERIES_META_ID", metaId)
                // Only the string value of the display name is stored; a null metaName leads to a
                // null entry here.
                putString("KEY_SERIES_META_NAME", metaName?.value)
                putString("KEY_SESSION_ID", sessionId)
            }
            val fragment: SeriesFragment = SeriesFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Set in onCreateView; every view access below assumes the view exists.
     */
    private lateinit var binding: FragmentSeriesBinding
    /**
     * Created in setupRecyclerView from the header layout inside the binding, so header calls must
     * not run before onViewCreated.
     */
    private lateinit var detailHeaderViewHolder: DetailHeaderViewHolder
    /**
     * Also created in setupRecyclerView; download and EventBus callbacks that use it assume the
     * view was set up.
     */
    private lateinit var seriesAdapter: DetailRecyclerAdapter

    /**
     * Recorded in onStart and updated in onConfigurationChanged; a change from this value triggers
     * relayoutRecycler.
     */
    private var configOrientation = Configuration.ORIENTATION_UNDEFINED

    override fun getToolbarView(): View? = null

    /**
     * Read from the arguments in onCreate and passed to the view model; only this class can change
     * it.
     */
    var seriesMetaId: Int = 0
        private set

    override fun getTitleText(): String? = null

    /**
     * Set to true by setupRecyclerView and cleared by tryLoadContent, so the first gated load
     * fetches the series and later ones only re-initialize state.
     */
    private var needsInitialLoad = false
    /**
     * Lead episode shown in the header; its viewingData is copied onto newer episode objects so
     * playback position and button label survive a refresh.
     */
    private var currentEpisode: EpisodeMeta? = null
    /**
     * Filled from the view model state in handleUiEvent and cleared in resetState; most header
     * work returns early while it is null.
     */
    private var seriesMeta: SeriesMeta? = null
    internal val viewModel: SeriesViewModel by viewModels<SeriesViewModel>()
    private lateinit var faHelper: DetailFAHelper
    private lateinit var downloadHelper: DetailDownloadHelper
    private val sectionIndicator: SectionIndicator = SectionIndicator()
    /**
     * Together with isLayoutReady this gates tryLoadContent; both must be true before any load is
     * started.
     */
    private var isLoggedIn = false
    /**
     * Cleared at the start of relayoutRecycler and set again in its posted runnable, so loads wait
     * for a layout pass after each relayout.
     */
    private var isLayoutReady = false
    /**
     * Shared by the favorite and bookmark helpers; cleared in onStop and resetState, which
     * disposes any call still in flight.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Receives download helper callbacks; each maps the asset id to an adapter row, and a position
     * of -1 means the asset is not on screen, so nothing is refreshed.
     */
    private val downloadProcessListener = object : DetailDownloadHelper.ProcessListener {
        override fun onDeleteStarted(assetId: String) {
            refreshItem(assetId)
        }

        override fun onProgress(assetId: String, bps: Double) {
            val idx = seriesAdapter.getItemPosition(assetId)
            if (idx == -1) return
            // Sends the asset id and rate as a change payload instead of a plain change, so the
            // row can be told about progress without a full rebind.
            seriesAdapter.notifyItemChanged(idx, DownloadDataReceiver(assetId, bps))
        }

        override fun onConfirm(
            request: DownloadTaskRequest,
            downloadCheckAvailabilityResult: DownloadCheckAvailabilityResult
        ) {
            (activity as? TopActivity)?.showDownloadConfirmDialog(
                request,
                downloadCheckAvailabilityResult
            )
        }

        override fun onFailed(response: DownloadTaskResponse) {
            refreshItem(response.assetId)
        }

        override fun onStatusChanged(assetId: String, downloading: Boolean) {
            refreshItem(assetId)
        }

        override fun onComplete(assetId: String) {
            refreshItem(assetId)
        }

        override fun onCheckError(checkResult: DownloadCheckResult) {
            (activity as? TopActivity)?.onDownloadCheckError(checkResult, null)
        }

        // Full rebind of the single row that shows the asset, used by every callback except
        // progress.
        private fun refreshItem(assetId: String) {
            val idx = seriesAdapter.getItemPosition(assetId)
            if (idx == -1) return
            seriesAdapter.notifyItemChanged(idx)
        }
    }

    /**
     * Forwards tracking events to faHelper with the current screen name, which is null until a
     * series is loaded.
     */
    private val faEventListener: FAEventListener = object : FAEventListener {
        override fun onModelEvent(model: BaseModel) {
            faHelper.trackScreenEvent(model, screenName)
        }

        override fun onModelSelected(model: BaseModel) {
            faHelper.trackVideoQualityEvent(model, screenName)
        }

        override fun onModelToggled(model: BaseModel, value: Boolean) {
            faHelper.trackToggleEvent(model, value, screenName)
        }

        override fun onButtonEvent(buttonId: Int, eventName: String?, payload: Any?) {
            faHelper.trackRawEvent(buttonId, eventName, payload, screenName)
        }

        override fun onNamedEvent(buttonName: String) {
            faHelper.trackEvent(buttonName, screenName)
        }
    }

    /**
     * Each callback checks that the tab it opens has data before asking the view model to switch
     * tabs, so an empty tab is never selected.
     */
    private val metaListHeaderClickListener: MetaListHeaderClickListener =
        object : MetaListHeaderClickListener {
            override fun onHeaderFavoriteChanged(toggle: Boolean) {
                // Needs an attached context and at least one recommended meta; this callback
                // switches to the Recommend tab.
                if (context == null || viewModel.getRecommendMetaList().size == 0) {
                    return
                }
                viewModel.changeDisplayTab(DetailTab.Recommend, toggle)
            }

            override fun onHeaderExpandChanged(toggle: Boolean) {
                // Switches to the Children tab; it is also called from onDefaultCaptionChanged to
                // rebuild the child list after the sort order changes.
                if (!this@SeriesFragment.isAdded) {
                    return
                }
                if (viewModel.getChildList().isEmpty()) {
                    return
                }
                viewModel.changeDisplayTab(DetailTab.Children, toggle)
            }

            override fun onHeaderHierarchySelected(hierarchyType: HierarchyType) {
                if (!this@SeriesFragment.isAdded) {
                    return
                }
                HLCrashlyticsUtil.logKeyValue("SelectPullDown", hierarchyType.name)
                // Only the hierarchy type is passed; the sort key falls back to the view model's
                // current one through loadHierarchy's default.
                this@SeriesFragment.loadHierarchy(type = hierarchyType)
            }

            override fun onHeaderTextClick(sortKey: String) {
                if (!this@SeriesFragment.isAdded) {
                    return
                }
                HLCrashlyticsUtil.logKeyValue("SelectPullDown", sortKey)
                // Reloads the children with the new sort key and the view model's current
                // hierarchy type.
                this@SeriesFragment.loadHierarchy(sortKey = sortKey)
            }

            override fun onHeaderToggle(toggle: Boolean) {
                if (!this@SeriesFragment.isAdded) {
                    return
                }

                // Switches to the Relation tab only when related metas exist.
                if (viewModel.getRelationCategorizedMetas().isEmpty()) {
                    return
                }
                viewModel.changeDisplayTab(DetailTab.Relation, toggle)
            }
        }
    /**
     * Routes the download button states of a row to dialogs, by the code below rather than by the
     * method names.
     */
    private val downloadClickListener: DownloadClickListener = object : DownloadClickListener {
        // Shows the activity's delete dialog for the meta; onDownloadCancelled also reaches this
        // while a download is running.
        override fun onDownloadRequested(meta: Meta) {
            (activity as? TopActivity)?.showDeleteDialog(meta, null)
        }

        override fun onDownloadCancelled(meta: Meta) {
            faEventListener.onModelSelected(meta)
            // When the network warning is shown, its button dismisses the dialog and refreshes the
            // fragment, and nothing else happens here.
            val networkDialogShown =
                Utils.showNetworkWarningDialog(activity) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    this@SeriesFragment.refreshFragment()
                }
            if (networkDialogShown) {
                return
            }
            // Looks up local download contents by asset id and store or non-store type; null means
            // nothing is stored for the asset.
            val contents = DownloadUtil.findDownloadContentsByAsset(
                meta.assetId,
                Utils.toVodType(meta.isStore)
            )
            // An asset that is still downloading gets the delete dialog; anything else gets the
            // playback choice.
            val shouldQueue = contents != null && contents.isDownloading
            if (shouldQueue) {
                onDownloadRequested(meta)
            } else {
                showPlaybackChoice(meta)
            }
        }

        override fun onDownloadPaused(meta: Meta) {
            (activity as? TopActivity)?.showMetaDownloadError(meta, null)
        }

        // Opens the episode only when the stored contents can play offline; otherwise it just
        // logs.
        override fun onDownloadDeleted(meta: Meta) {
            val contents = DownloadUtil.findDownloadContentsByAsset(
                meta.assetId,
                Utils.toVodType(meta.isStore)
            )
            if (contents != null && contents.canPlayOffline()) {
                val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
                openEpisode(params)
            } else {
                Log.error(SeriesFragment.TAG, "Downloaded video is not available")
            }
        }

        // Does nothing unless the activity is a TopActivity.
        private fun showPlaybackChoice(meta: Meta) {
            val activity = activity as? TopActivity ?: return
            // Gives an episode its parent series' description and sentence before the dialog shows
            // it.
            if (meta is EpisodeMeta && seriesMeta != null) {
                meta.setParentDescription(seriesMeta!!.description)
                meta.setParentSentence(seriesMeta!!.sentence)
            }
            activity.showPlaybackDialog(meta, null)
        }
    }
    private val episodeInformationListener: EpisodeInformationListener = object : EpisodeInformationListener {
        override fun onEpisodeInformationClicked(
            model: EpisodeMeta,
            params: EventTrackingParams?
        ) {
            // Tracking happens even when the episode cannot be played; the playable check only
            // blocks opening it.
            if (params != null) {
                HLAnalyticsUtil.trackEventWithAction7(
                    context,
                    params.navigation,
                    params.itemName
                )
            }
            if (!model.isPlayable()) {
                return
            }
            val instantiateParams: EpisodeInstantiateParams =
                EpisodeInstantiateParams(model.metaId, model.isTVODLive)
            openEpisode(instantiateParams)
        }
    }
    private val loginClickListener: LoginClickListener = object : LoginClickListener {
        override fun onLoginClick() {
            startLogin()
        }
    }
    private val informationClickListener: InformationClickListener =
        object : InformationClickListener {
            override fun onInformationClick(message: String?) {
                val dialog: SimpleMessageDialogFragment =
                    SimpleMessageDialogFragment.newInstance(message)
                // When the message dialog reports back, the header precaution icon is reset.
                dialog.setOnSimpleMessageDialogListener { this@SeriesFragment.refreshHeaderLayout() }
                dialog.show(
                    childFragmentManager,
                    SimpleMessageDialogFragment::class.java.simpleName
                )
            }
        }
    private val shareClickListener: ShareClickListener = object : ShareClickListener {
        override fun onShareClick(meta: Meta) {
            if (activity == null) {
                return
            }
            faEventListener.onModelEvent(meta)
            Utils.shareMeta(activity, meta)
        }
    }
    private val signClickListener: SignClickListener = object : SignClickListener {
        override fun onSignStateClick(enable: Boolean, model: Meta?) {
            // Delegates to the activity only if it implements the interface; otherwise the click
            // has no effect.
            val listener: SignClickListener? = (activity as? SignClickListener)
            listener?.onSignStateClick(enable, model)
        }
    }
    private val trailerClickListener: TrailerClickListener = object : TrailerClickListener {
        override fun onTrailerClick(model: Meta) {
            if (!model.isPlayable()) {
                return
            }
            val params: EpisodeInstantiateParams =
                EpisodeInstantiateParams(model.metaId, model.isTVODLive)
            this@SeriesFragment.openEpisode(params)
        }
    }
    private val viewingConfirmClickListener: ViewingConfirmClickListener =
        object : ViewingConfirmClickListener {
            override fun onViewingConfirm(requestCode: Int) {
                this@SeriesFragment.handleViewingConfirm(requestCode)
            }
        }
    /**
     * Expands or collapses one titled group in the list in place. The rows are laid out as, for
     * each group in order, a title row followed by its items when open. Example: group A has 3
     * open items and group B has 2 closed ones. Passing A leaves start at 0 + 3 = 3, so B's title
     * is row 4; opening B inserts its 2 items at row 5.
     */
    private val listStateChangeListener: TitleViewHolder.OnListStateChangeListener =
        object : TitleViewHolder.OnListStateChangeListener {
            override fun onStateChanged(categoryTitle: CategoryTitle, isOpen: Boolean) {
                if (categoryTitle.name == null) {
                    return
                }
                Log.debug(
                    TAG,
                    ("onListTitleClicked name:" + categoryTitle.name) + ", isOpen:" + isOpen
                )
                synchronized(this) {
                    // listMode 1 is the children list and 2 the relation list; any other mode
                    // leaves the list unchanged.
                    val list: List<CategorizedMetas> = when (seriesAdapter.listMode) {
                        1 -> this@SeriesFragment.viewModel.getChildList()
                        2 -> this@SeriesFragment.viewModel.getRelationCategorizedMetas()
                        else -> return
                    }
                    // Adapter position of the last row before the next title row
                    var start = -1
                    for (item in list) {
                        val title = item.categoryTitle
                        val count = item.items.size
                        if (title.name == categoryTitle.name) {
                            // A group that is already in the requested state is left as is.
                            if (title.isOpen == isOpen) {
                                return
                            }

                            title.isOpen = isOpen
                            // Rebinds the title row so it can show the new open state.
                            seriesAdapter.notifyItemChanged(start + 1)
                            Log.info(
                                TAG,
                                (((("選択要素 isOpen:" + title.isOpen) + ", 開始位置:") + (start + 1)) + ", 要素数:" + count)
                            )
                            if (isOpen) {
                                // The insert position start + 2 must not be past the end of the
                                // adapter.
                                if (seriesAdapter.itemCount < start + 2) {
                                    return
                                }
                                seriesAdapter.addItemsAt(start + 2, item.items)
                                seriesAdapter.notifyItemRangeInserted(start + 2, count)
                            } else {
                                // The rows start + 2 through start + count + 1 must all exist
                                // before they are removed.
                                if (seriesAdapter.itemCount <= start + count + 1) {
                                    return
                                }
                                var i = 0
                                while (i < count) {
                                    // Always removes at the same index because each removal shifts
                                    // the next item row up into it.
                                    seriesAdapter.removeItemAt(start + 2)
                                    i++
                                }
                                seriesAdapter.notifyItemRangeRemoved(start + 2, count)
                            }

                            return
                        }
                        // Moves past this group's title row, and then past its items only if it is
                        // open.
                        start += 1
                        Log.info(
                            TAG,
                            (((("選択外要素 isOpen: " + title.isOpen) + ", 開始位置: ") + start) + " , 要素数: ") + count + " , name: " + title.name
                        )
                        if (title.isOpen) start += count
                    }
                }
            }
        }
    private val favoriteClickListener: MyListAdapter.OnFavoriteClickListener =
        object : MyListAdapter.OnFavoriteClickListener {
            override fun onFavoriteChanged(favorite: Boolean, model: Meta?) {
                // The flag passed is the row's current favorite state, so true removes the
                // favorite and false adds it.
                updateFavorite(favorite, model!!.getMyListMetaId())
            }
        }
    /**
     * Toggles the series favorite from the header button; the button tag holds the current state.
     */
    private val myListClickListener: MyListClickListener = object : MyListClickListener {
        override fun onMyListItemClick(model: Meta, params: EventTrackingParams) {
            val button = this@SeriesFragment.myListButton
            faHelper.trackNavigation(params)
            // The tag is written by updateMyListButton, which loadFavoriteStatus calls before any
            // result comes back.
            val favorite = button.tag as Boolean
            if (Utils.isLoggedIn()) {
                updateFavorite(favorite, model.getMyListMetaId())
                faEventListener.onModelToggled(seriesMeta, favorite)
                // Wishlist tracking runs only when adding, meaning the current state was not
                // favorite.
                if (!favorite && seriesMeta != null) {
                    val refNumberId = seriesMeta!!.getRefNumberId()
                    val name = seriesMeta!!.name.value
                    HLReproEventUtils.trackAddToWishlist(
                        refNumberId,
                        name,
                        seriesMeta!!.genres
                    )
                    HLReproEventUtils.trackSeriesById(
                        this@SeriesFragment.context,
                        refNumberId,
                        name
                    )
                }
            } else {
                showLoginRequired()
            }
        }
    }
    private val bannerClickListener: DetailHeaderViewHolder.BannerClickListener =
        object : DetailHeaderViewHolder.BannerClickListener {
            override fun onBannerClick(data: BannerAdvertising) {
                // Banner clicks are handled only when hosted inside a PagerItemFragment.
                val parent: Fragment? = this@SeriesFragment.getParentFragment()
                if (parent is PagerItemFragment) {
                    parent.handleAdvertisingTransition(data)
                }
            }
        }
    private val catchCopyListener: CatchCopyLinkAdapter.Listener =
        object : CatchCopyLinkAdapter.Listener {
            override fun onLinkClick(item: CatchCopy.Link) {
                // Records the link click with the link's name before opening its URL.
                faEventListener.onButtonEvent(23, item.name, null)
                openUrl(item.url)
            }
        }
    private val reloginClickListener: ReloginClickListener = object : ReloginClickListener {
        override fun onReloginClick() {
            Log.info(TAG, "onReloginClicked")
            val listener: ReloginClickListener? = (activity as? ReloginClickListener)
            listener?.onReloginClick()
        }
    }
    private val restartSubscriptionClickListener: RestartSubscriptionClickListener =
        object : RestartSubscriptionClickListener {
            override fun onRestartSubscriptionClick(model: Meta?) {
                Log.info(TAG, "onRestartSubscriptionClicked")
                val listener: RestartSubscriptionClickListener? =
                    (activity as? RestartSubscriptionClickListener)
                listener?.onRestartSubscriptionClick(model)
            }
        }
    /**
     * Root view of the favorite button; its tag stores the current favorite state as a Boolean.
     */
    private val myListButton: View
        get() {
            return this.binding.headerItem.favoriteIconBinding.root
        }
    /**
     * Returns null until seriesMeta is set, so screen and tracking events sent earlier carry no
     * screen name.
     */
    override fun getScreenName(): String? {
            val seriesMeta = this.seriesMeta
            return if ((seriesMeta != null)) getString(
                R.string.ga_screen_series,
                seriesMeta.name
            ) else null
        }

    /**
     * Builds the adapter and wires it and the header holder to this fragment's listeners, then
     * sets up the grid, spacing, bottom padding and section indicator. Ends by requesting an
     * initial load and starting a relayout, whose posted runnable marks the layout ready.
     */
    private fun setupRecyclerView() {
        this.seriesAdapter = DetailRecyclerAdapter(this.context)
        this.seriesAdapter.setCommonClickListener(this)
        this.seriesAdapter.setDownloadClickListener(this.downloadClickListener)
        this.seriesAdapter.setFavoriteClickListener(this.favoriteClickListener)
        this.seriesAdapter.setListStateChangeListener(this.listStateChangeListener)
        this.seriesAdapter.setFaEventListener(this.faEventListener)
        val headerView: View = this.binding.headerItem.root
        detailHeaderViewHolder = DetailHeaderViewHolder(this.context, headerView)
        this.detailHeaderViewHolder.setListeners(
            this.shareClickListener,
            this.myListClickListener,
            this.informationClickListener,
            this.episodeInformationListener,
            this,
            this.metaListHeaderClickListener,
            this.viewingConfirmClickListener,
            this.faEventListener,
            this.trailerClickListener,
            this.signClickListener,
            this.loginClickListener,
            this.restartSubscriptionClickListener,
            this.reloginClickListener,
            this.bannerClickListener,
            this.catchCopyListener
        )
        val layoutManager: CustomGridLayoutManager =
            CustomGridLayoutManager(this.context, SeriesFragment.FULL_SPAN_SIZE)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: a view type 2 row takes 140 of 420 spans (three per row); every other row,
            // or any row while detached, takes all 420.
            override fun getSpanSize(position: Int): Int {
                var full: Int = SeriesFragment.FULL_SPAN_SIZE
                if (this@SeriesFragment.context == null) {
                    return full
                }
                if (seriesAdapter.getItemViewType(position) == 2) {
                    full = SeriesFragment.PLACEHOLDER_SPAN_SIZE
                }
                return full
            }
        }
        val resources: Resources = getResources()
        val marginLeft: Int = resources.getDimensionPixelSize(R.dimen.margin_left)
        val marginTop: Int = resources.getDimensionPixelSize(R.dimen.margin_top)
        val marginRight: Int = resources.getDimensionPixelSize(R.dimen.margin_right)
        val marginBottom: Int = resources.getDimensionPixelSize(R.dimen.margin_bottom)
        val decoration: SpacesItemDecoration = SpacesItemDecoration(
            marginLeft,
            marginTop,
            marginRight,
            marginBottom,
            null
        )
        // The same height is used for the list padding and the indicator, and both are updated
        // again in onBottomControllerVisibleChanged.
        val bottom: Int = getBottomControllersHeight()
        this.binding.recyclerView.setHasFixedSize(false)
        // With no item animator, row changes such as download progress rebind without change
        // animations.
        this.binding.recyclerView.setItemAnimator(null)
        this.binding.recyclerView.setLayoutManager(layoutManager)
        this.binding.recyclerView.setAdapter(this.seriesAdapter)
        this.binding.recyclerView.addItemDecoration(decoration)
        this.binding.recyclerView.setPadding(0, 0, 0, bottom)
        // The indicator listens both to scrolling and to rows attaching, and is detached from both
        // in onDestroyView.
        this.binding.recyclerView.addOnScrollListener(this.sectionIndicator)
        this.sectionIndicator.bind(
            this.binding.leftDivider,
            this.binding.rightDivider,
            this.binding.recyclerView,
            bottom
        )
        this.seriesAdapter.setAttachedViewListener(sectionIndicator)
        // Marks that the next gated load must fetch the series meta rather than just
        // re-initialize.
        this.needsInitialLoad = true
        relayoutRecycler()
    }
    /**
     * Finds the episode to lead with from the user's bookmark. Logged-out users and a missing
     * series go straight to the fallback chain in updateLeadEpisode. Every path hides the progress
     * indicator.
     */
    private fun loadBookmark() {
        val seriesMeta = this.seriesMeta
        if (!Utils.isLoggedIn() || seriesMeta == null) {
            updateLeadEpisode(null)
            hideProgress()
            return
        }
        val bookmarkHelper = DetailBookmarkHelper()
        bookmarkHelper.loadBookmark(seriesMeta, disposables, object : RxSingleCallback<EpisodeMeta> {
            override fun onSuccess(model: EpisodeMeta) {
                // currentEpisode is set before updateLeadEpisode so its viewingData is copied onto
                // the same object.
                currentEpisode = model
                updateLeadEpisode(model)
                hideProgress()
            }

            override fun onError(e: Throwable) {
                // On failure the previously known episode, possibly null, goes through the same
                // selection logic.
                updateLeadEpisode(currentEpisode)
                hideProgress()
            }
        })
    }

    /**
     * Rebuilds the list for the Children tab; it does nothing unless that tab is the displayed
     * one. The header, season spinner and section indicator are refreshed first, then the titled
     * groups are added, then the sort spinner and toolbar height.
     */
    private fun showChildrenTab(state: SeriesViewModel.UiState) {
        if (state.displayTab != DetailTab.Children) {
            return
        }
        seriesAdapter.setListMode(DetailTab.Children.listMode)

        detailHeaderViewHolder.refreshFirstTab()

        this.updateChildrenHeader(state.canSeasonSelect)

        this.sectionIndicator.reset()
        this.sectionIndicator.setSections(state.childCategorizedMetaList)

        this.sectionIndicator.bind(
            this.binding.leftDivider,
            this.binding.rightDivider,
            this.binding.recyclerView,
            getBottomControllersHeight()
        )

        // Add children items
        synchronized(this) {
            seriesAdapter.clearAndNotify()

            for (item in this.viewModel.getChildList()) {
                // A group without a title is skipped together with its items.
                val title: CategoryTitle? = item.categoryTitle
                val metas = item.items
                if (title == null) {
                    continue
                }
                // Every group starts open, which keeps the row positions that
                // listStateChangeListener computes in line with the rows added here.
                title.isOpen = true
                this.seriesAdapter.addItem(title)

                if (metas != null) {
                    this.seriesAdapter.addItems(metas)
                }
            }

            seriesAdapter.removeAllAndNotify()
        }

        // Sort spinner visibility follows canSortSelect from the state.
        this.updateSortHeader(state.canSortSelect)
        this.setupMainToolbarLayout(state)
    }

    /**
     * Shows the recommended metas as a flat list with no title rows; the section indicator is
     * reset but not given sections, and both spinners are hidden.
     */
    private fun showRecommendTab(state: SeriesViewModel.UiState) {
        if (state.displayTab != DetailTab.Recommend) {
            return
        }
        seriesAdapter.setListMode(DetailTab.Recommend.listMode)

        seriesAdapter.clearAndNotify()

        // Reset indicator
        sectionIndicator.reset()

        detailHeaderViewHolder.refreshSecondTab()

        detailHeaderViewHolder.setHierarchySpinnerVisible(false)
        detailHeaderViewHolder.setTabSpinnerVisible(false)

        this.seriesAdapter.addItems(state.recommendMetaList)
        seriesAdapter.removeAllAndNotify()
        this.setupMainToolbarLayout(state)
    }
    /**
     * Shows related metas grouped under title rows with every group opened, and points the section
     * indicator at those groups; it does nothing unless Relation is the displayed tab.
     */
    private fun showRelationTab(state: SeriesViewModel.UiState) {
        Log.trace(TAG)
        if (state.displayTab != DetailTab.Relation) {
            return
        }

        seriesAdapter.setListMode(DetailTab.Relation.listMode)
        seriesAdapter.clearAndNotify()

        detailHeaderViewHolder.refreshThirdTab()

        detailHeaderViewHolder.setHierarchySpinnerVisible(false)
        detailHeaderViewHolder.setTabSpinnerVisible(false)

        sectionIndicator.reset()
        sectionIndicator.setSections(state.relationCategorizedMetaList)

        sectionIndicator.bind(
            this.binding.leftDivider,
            this.binding.rightDivider,
            this.binding.recyclerView,
            getBottomControllersHeight()
        )

        for (item in state.relationCategorizedMetaList) {
            val title: CategoryTitle = item.categoryTitle

            title.isOpen = true
            val items = item.items
            seriesAdapter.addItem(title)
            seriesAdapter.addItems(items)

        }

        seriesAdapter.removeAllAndNotify()
        setupMainToolbarLayout(state)

    }

    /**
     * Clears the header precaution icon; skipped when the fragment has no context.
     */
    private fun refreshHeaderLayout() {
        val context = this.context ?: return
        this.detailHeaderViewHolder.setPrecautionIcon(false, context)
    }

    /**
     * The defaults are read from the view model at call time, so callers pass only what changes.
     * Nothing loads without a series or when the series has no hierarchy types.
     */
    private fun loadHierarchy(
        type: HierarchyType? = viewModel.getCurrentHierarchyType(),
        sortKey: String? = viewModel.getSortKey()
    ) {
        val seriesMeta = this.seriesMeta
        if (seriesMeta == null) {
            return
        }
        val hierarchyTypes = seriesMeta.getHierarchyTypes()
        if (hierarchyTypes != null) {
            this.viewModel.loadChildren(
                seriesMeta,
                this.currentEpisode,
                type,
                hierarchyTypes,
                sortKey
            )
        }
    }

    /**
     * isFavorite is the current state: true removes the favorite and false adds it, and the
     * callback shows the opposite state once the call succeeds.
     */
    private fun updateFavorite(isFavorite: Boolean, metaId: Int) {
        val favoriteHelper = DetailFavoriteHelper()
        val userId: Int = DataManager.peekInstance().getUserId()
        if (isFavorite) {
            favoriteHelper.removeFavorite(userId, metaId, disposables, createFavoriteCallback(true))
        } else {
            favoriteHelper.addFavorite(userId, metaId, disposables, createFavoriteCallback(false))
        }
    }

    /**
     * The first call that passes both gates fetches the series meta, and later ones only
     * re-initialize view model state. Callers include refreshLoginState and the posted relayout
     * runnable, and the method is synchronized on this fragment.
     */
    @Synchronized
    private fun tryLoadContent() {
        if (!this.isLoggedIn || !this.isLayoutReady) {
            return
        }

        if (this.needsInitialLoad) {
            this.viewModel.fetchSeriesMeta()
        } else {
            this.viewModel.initializeState()
        }
        this.needsInitialLoad = false
    }

    /**
     * Picks the kids or standard label from the preferences, applies the selected or unselected
     * style, and stores the state in the tag that myListClickListener reads.
     */
    private fun updateMyListButton(favorite: Boolean) {
        val favoriteIconView = this.myListButton
        val labelView = favoriteIconView.findViewById<TextView>(R.id.my_list_lab)
        val isKids: Boolean = PreferenceUtil.isKids(Application.getInstance())
        if (isKids) {
            labelView?.setText(R.string.my_playlist_kids)
        } else {
            labelView?.setText(R.string.my_playlist)
        }

        val iconView = favoriteIconView.findViewById<ImageView?>(R.id.my_list_img)
        val backgroundView = favoriteIconView.findViewById<View?>(R.id.my_list_list)
        val isSelected = favorite
        LayoutUtils.applySelectionStyleOne(
            isSelected,
            backgroundView,
            iconView,
            labelView,
            this.context
        )

        // This tag is what the header favorite click treats as the current favorite state.
        favoriteIconView.tag = favorite
    }

    /**
     * Chooses and shows the lead episode. A given episode is used only if it is inside its
     * delivery period and not publish-ended. Otherwise the series' sub, dub, lead, trailer or free
     * episode is tried in that order, and its full meta is fetched through the view model. Every
     * bind path also triggers loadHierarchy, directly or after the fetch.
     */
    private fun updateLeadEpisode(episode: EpisodeMeta?) {
        if (episode != null && episode.isInDeliveryPeriod() && !episode.isPublishEnded()) {
            val current = this.currentEpisode
            if (current != null) {
                // Carries the earlier playback position and label over to the new episode object.
                episode.viewingData = current.viewingData
            }
            if (Utils.isPurchased(episode)) {
                val isDubMode = PreferenceUtil.isDefaultCaption(this.context)
                val origMeta = seriesMeta
                val buttonLabel: String
                // Example: a saved position of 0 with a dub lead present gives the play label; any
                // non-zero position gives the continue label; with no lead episodes at all the
                // label is empty.
                if (episode.viewingData.position != 0) {
                    buttonLabel = this.getString(R.string.watch_continue)
                } else if (isDubMode && origMeta?.sub_lead_episode is EpisodeMeta) {
                    buttonLabel = this.getString(R.string.watch_play)
                } else if (origMeta?.dub_lead_episode is EpisodeMeta) {
                    buttonLabel = this.getString(R.string.watch_play)
                } else if (origMeta?.lead_episode is EpisodeMeta) {
                    buttonLabel = this.getString(R.string.watch_play)
                } else {
                    buttonLabel = ""
                }
                episode.viewingData.setButtonLabel(buttonLabel)
            }

            currentEpisode = episode

            this.detailHeaderViewHolder.bindEpisode(episode)
            this.loadHierarchy()
            return
        }

        val seriesMeta = this.seriesMeta
        // The sub lead is used only when the default-caption preference is on; the free episode is
        // offered only to logged-out users.
        if (PreferenceUtil.isDefaultCaption(this.context) && seriesMeta?.sub_lead_episode is EpisodeMeta) {
            val meta = seriesMeta!!.sub_lead_episode as EpisodeMeta
            this.currentEpisode = meta
            meta.setViewingData(ViewingData(R.string.watch_play))
        } else if (seriesMeta?.dub_lead_episode is EpisodeMeta) {
            val meta = seriesMeta!!.dub_lead_episode as EpisodeMeta
            this.currentEpisode = meta
            meta.setViewingData(ViewingData(R.string.watch_play))
        } else if (seriesMeta?.lead_episode is EpisodeMeta) {
            val meta = seriesMeta!!.lead_episode as EpisodeMeta
            this.currentEpisode = meta
            meta.setViewingData(ViewingData(R.string.watch_play))
        } else if (seriesMeta?.trailer is EpisodeMeta) {
            val meta = seriesMeta!!.trailer as EpisodeMeta
            this.currentEpisode = meta
            meta.setViewingData(ViewingData(R.string.watch_trailer))
        } else if (seriesMeta?.free_episode is EpisodeMeta && !Utils.isLoggedIn()) {
            val meta = this.seriesMeta!!.free_episode as EpisodeMeta
            this.currentEpisode = meta
            meta.setViewingData(ViewingData(R.string.watch_free))
        }

        // If no branch above matched, currentEpisode keeps its earlier value. A non-null episode
        // is fetched and arrives later as UpdateLeadEpisodeMeta; otherwise an empty episode is
        // bound and children load at once.
        if (this.currentEpisode != null) {
            this.viewModel.fetchLeadEpisodeMeta(this.currentEpisode!!.metaId, this.currentEpisode!!)
        } else {
            this.detailHeaderViewHolder.bindEpisode(EpisodeMeta())
            this.loadHierarchy()
        }
    }

    /**
     * Handles the fetched lead episode. An EpisodeMeta replaces currentEpisode, keeping the old
     * viewingData, and triggers the hierarchy load; anything else binds an empty episode without
     * loading children.
     */
    private fun updateEpisodeMeta(meta: Meta?) {
        if (meta is EpisodeMeta) {
            val current = this.currentEpisode
            if (current != null) {
                meta.viewingData = current.viewingData
            }
            this.currentEpisode = meta
            this.detailHeaderViewHolder.bindEpisode(meta)
            this.loadHierarchy()
        } else {
            this.detailHeaderViewHolder.bindEpisode(EpisodeMeta())
        }
    }

    /**
     * Fills the season spinner only when selection is allowed, but sets its visibility in both
     * cases; needs a loaded series.
     */
    private fun updateChildrenHeader(canSelect: Boolean) {
        val seriesMeta: SeriesMeta = this.seriesMeta ?: return
        if (canSelect) {
            this.detailHeaderViewHolder.setHierarchyTypes(
                seriesMeta.getHierarchyTypes(),
                this.viewModel.getCurrentHierarchyType()
            )
        }
        this.detailHeaderViewHolder.setHierarchySpinnerVisible(canSelect)
    }

    private fun updateSortHeader(canSelect: Boolean) {
        val seriesMeta: SeriesMeta = this.seriesMeta ?: return
        if (canSelect) {
            // The selected index is the position of the view model's sort key among the series'
            // supported sorts.
            val selectedIndex: Int =
                seriesMeta.indexOfSort(this.viewModel.getSortKey())
            this.detailHeaderViewHolder.setTabLabels(seriesMeta.support_sorts, selectedIndex)
        }
        this.detailHeaderViewHolder.setTabSpinnerVisible(canSelect)
    }

    /**
     * Consumes the one-shot deep-link flag on the meta, whatever the outcome. isRemovingFavorite
     * is the current favorite state, so the add happens only for a meta that is not yet a
     * favorite, and only for logged-in users; others are asked to log in.
     */
    private fun applyDeepLinkFavoriteState(meta: Meta, isRemovingFavorite: Boolean) {
        val shouldFavorite = meta.deepLinkFavoriteAdd
        meta.deepLinkFavoriteAdd = false

        if (!isRemovingFavorite && shouldFavorite) {
            if (Utils.isLoggedIn()) {
                // false means "not a favorite yet", so updateFavorite adds it.
                this.updateFavorite(false, meta.getMyListMetaId())
                this.faEventListener.onModelToggled(this.seriesMeta, false)
                if (this.seriesMeta != null) {
                    val refNumberId = this.seriesMeta!!.getRefNumberId()
                    val name = this.seriesMeta!!.name.value
                    HLReproEventUtils.trackAddToWishlist(
                        refNumberId,
                        name,
                        this.seriesMeta!!.genres
                    )
                    HLReproEventUtils.trackSeriesById(
                        this.context,
                        refNumberId,
                        name
                    )
                }
            } else {
                this.showLoginRequired()
            }
        }
    }

    private fun trackAdjustEvent() {
        AdjustManager.getInstance().trackDynamicAdsEvent(this.seriesMeta)
    }

    /**
     * Starts the chain favorite check, then bookmark, then lead episode. The button is first shown
     * as not favorite, and success, error and logged-out paths all continue to loadBookmark.
     */
    private fun loadFavoriteStatus(meta: Meta) {
        this.updateMyListButton(false)
        if (!Utils.isLoggedIn()) {
            this.loadBookmark()
            return
        }

        val userId: Int = DataManager.peekInstance().getUserId()
        val seriesId = meta.getModelId()
        val helper = DetailFavoriteHelper()
        helper.checkFavorite(meta, userId, seriesId, disposables, object : RxSingleCallback<Boolean> {
            override fun onSuccess(isFavorite: Boolean) {
                // The deep-link add is applied before the button reflects the fetched state.
                applyDeepLinkFavoriteState(meta, isFavorite)
                updateMyListButton(isFavorite)
                loadBookmark()
            }

            override fun onError(e: Throwable) {
                updateMyListButton(false)
                loadBookmark()
            }
        })
    }

    /**
     * v is a string resource formatted with the series name from the view model.
     */
    private fun trackScreen(v: Int) {
        val screenName = getString(v, this.viewModel.getSeriesMetaName())
        FAScreenManager.trackScreen(activity, screenName)
    }

    /**
     * Called from onDestroyView, after the adapter was detached from the list.
     */
    private fun clearResources() {
        this.seriesAdapter.release()
        this.detailHeaderViewHolder.clearBinding()
    }

    /**
     * Called from onDestroy; clearing disposables disposes any pending favorite or bookmark calls.
     */
    private fun resetState() {
        this.disposables.clear()
        this.seriesMeta = null
        this.currentEpisode = null
    }

    /**
     * isFavorite is the state before the change; on success the button shows the opposite state.
     * The home fragment is told, and a sticky event is posted that later subscribers still
     * receive.
     */
    private fun createFavoriteCallback(
        isFavorite: Boolean
    ): RxSingleCallback<JsonElement> {
        return object : RxSingleCallback<JsonElement> {
            override fun onSubscribe(d: Disposable) {
                showProgress()
            }

            override fun onSuccess(response: JsonElement) {
                // UI updates are skipped when the fragment is no longer added.
                if (!this@SeriesFragment.isAdded) {
                    return
                }

                updateMyListButton(!isFavorite)

                val fragment = getHomeFragment()
                if (fragment != null) {
                    fragment.onFavoriteStateChanged(!isFavorite, seriesMeta!!, true)
                }
                EventBus.getDefault().postSticky(FavoriteStateChangeEvent(false))

                hideProgress()
            }

            override fun onError(e: Throwable) {
                hideProgress()
            }
        }
    }
    /**
     * The header image acts as a back button.
     */
    private fun setupHeaderClicks() {
        this.binding.headerItem.imageView.setOnClickListener(View.OnClickListener { view ->
            onTopButtonClick(view)
        })
    }

    private fun showDefaultHeader() {
        this.detailHeaderViewHolder.showPlayableState()

    }
    /**
     * Sets up the cast button with the series button color, and sends its button events through
     * this fragment's sendButtonEvent.
     */
    private fun setupToolbarActions() {
        val context = requireContext()
        Utils.initCastButton(
            context,
            this.binding.headerItem.mediaRouteButton,
            ContextCompat.getColor(context, R.color.selector_button_series),
            object : FAEventListener {
                override fun onButtonEvent(buttonId: Int, eventName: String?, payload: Any?) {
                    this@SeriesFragment.sendButtonEvent(buttonId, eventName, payload)
                }
            })
    }

    /**
     * Holds back loading until the list has been laid out again. The width is read now, the ready
     * flag is cleared, and a runnable posted to the list sets it again. Only when the width
     * changed does it rebind all rows and try to load. If the width stays the same (for instance 0
     * both times), loading waits for the next refreshLoginState.
     */
    private fun relayoutRecycler() {
        val previousWidth = this.binding.recyclerView.getWidth()
        this.isLayoutReady = false
        this.binding.recyclerView.post(object : Runnable {
            override fun run() {
                this@SeriesFragment.isLayoutReady = true
                if (binding.recyclerView.getWidth() == previousWidth) {
                    return
                }

                seriesAdapter.notifyItemRangeChanged(0, seriesAdapter.itemCount)
                binding.root.invalidate()
                this@SeriesFragment.tryLoadContent()
            }
        })
    }

    private fun bindViewModel() {
        // The coroutine belongs to the view lifecycle, while collection restarts each time the
        // fragment reaches STARTED and stops when it falls below it.
        viewLifecycleOwner.lifecycleScope.launch {
            this@SeriesFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUiState()
            }
        }
    }

    /**
     * Decides whether the header shows a normal or an unplayable state for the user's main
     * profile. Store series are skipped. Fire TV builds decide from the profile alone; other
     * builds first ask the view model about genres, where a non-empty result means failures and an
     * error means none.
     */
    private fun checkUnplayable() {
        val seriesMeta = this.seriesMeta ?: return
        if (seriesMeta.isStore()) {
            return
        }

        val profile = UserToken.getInstance(this.context).mainProfile

        if (Utils.isFireTvBuild()) {
            this.showUnplayableForProfile(profile)
            return
        }

        this.viewModel.setupUnplayableLayout({ resultByGenre ->
            val hasFailures = !resultByGenre.isEmpty()
            this.updateUnplayableLayout(profile, hasFailures)
        }, { this.updateUnplayableLayout(profile, false) })
    }

    /**
     * Opens a header detail sheet anchored at the bottom of imageView4; it needs a loaded
     * seriesMeta.
     */
    private fun showHeaderDialog(type: DetailHeaderTabType) {
        val anchorY = this.binding.headerItem.imageView4.getBottom()
        DetailHeaderDialogFragment.newInstance(
            type,
            DetailHeader(this.seriesMeta!!),
            anchorY
        ).showBottomSheet(this.childFragmentManager)
    }

    /**
     * Full rebind of the list when asked to update the layout.
     */
    override fun updateLayout() {
        this.seriesAdapter.notifyDataSetChanged()
    }
    /**
     * Fire TV builds use the holder's secondary unplayable display.
     */
    private fun showUnplayableState(type: UnplayableDisplayType) {
        val holder = this.detailHeaderViewHolder
        if (Utils.isFireTvBuild()) {
            holder.showUnplayableSecondary(type)
        } else {
            holder.showUnplayableState(type)
        }
    }

    /**
     * Rules are checked in order: failures with no profile, or a classic or failed profile, come
     * first. Then no profile, classic and canceled each get their own state, and the default
     * header is shown otherwise. Example: failures with a canceled profile skip the first rule and
     * show RESTART_SUBSCRIPTION.
     */
    private fun updateUnplayableLayout(profile: UserProfile?, hasFailures: Boolean) {
        if (hasFailures && (profile == null || profile.isClassic() || profile.isFailed())) {
            showUnplayableState(UnplayableDisplayType.LOGIN_BY_LINKED_ACCOUNT)
            return
        }

        if (profile == null) {
            this.showUnplayableState(UnplayableDisplayType.SIGN_UP)
            return
        }

        if (profile.isClassic()) {
            this.showUnplayableState(UnplayableDisplayType.CLASSIC)
        } else if (profile.isCanceled()) {
            this.showUnplayableState(UnplayableDisplayType.RESTART_SUBSCRIPTION)
        } else {
            this.showDefaultHeader()
        }
    }

    /**
     * URLs are opened only when the parent is a PagerItemFragment.
     */
    fun openUrl(url: String) {
        val parent: Fragment? = this.getParentFragment()
        if (parent is PagerItemFragment) {
            parent.handleUri(Uri.parse(url))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationContentChanged(event: NotificationContentChangedEvent?) {
        // Full rebind so rows can pick up the notification change.
        this.seriesAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackRateChanged(event: DescriptionVisibleEvent?) {
        this.seriesAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the child sort order from the caption preference; when the children list is shown
     * it is switched to again so the new order takes effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDefaultCaptionChanged(event: DefaultCaptionChangEvent?) {
        val isDefaultCaption = PreferenceUtil.isDefaultCaption(this.context)
        this.viewModel.setChildComparator(SeriesChildCategoryComparator<Any>(isDefaultCaption))
        if (this.seriesAdapter.listMode == 1) {
            this.metaListHeaderClickListener.onHeaderExpandChanged(false)
        }
    }

    /**
     * Adds more metas to the first group whose hierarchy key matches the type. When the children
     * list is shown and the group is open, rows are inserted after its existing items. Example:
     * title at row 10 with 4 items fills rows 11 to 14, so the new rows start at 10 + 4 + 1 = 15.
     * The group's model list is extended in every case, so later opens include the new metas.
     */
    @Synchronized
    private fun insertChildrenItems(list: List<CategorizedMetas>, type: HierarchyType, metas: List<Meta>) {
        for (item in list) {
            if (item.categoryTitle.hierarchyType != type.key) {
                continue
            }
            val savedItems = item.items
            val savedSize = savedItems?.size ?: 0
            if (seriesAdapter.listMode == 1) {
                val title = item.categoryTitle
                val index = seriesAdapter.indexOfItem(title)
                Log.debug(
                    TAG,
                    (("子要素挿入 index:" + index) + ", name:" + title.name) + ", savedMetaSize:" + savedSize
                )
                if (index < 0) {
                    Log.warn(TAG, "タイトル行がセットされていない")
                } else {
                    // A closed group gets no new rows; its model list is still extended below.
                    if (title.isOpen) {
                        seriesAdapter.addItemsAt(index + savedSize + 1, metas)
                        seriesAdapter.notifyItemRangeInserted(index + savedSize + 1, metas.size)
                    }
                }
            } else {
                Log.info(TAG, "子要素以外を開いているのでデータを追加して終了")
            }

            item.items.addAll(savedSize, metas)
            break
        }
    }

    /**
     * Every click is tracked, but only Meta models open a detail screen, and only inside a
     * PagerItemFragment.
     */
    override fun onItemClicked(eventModel: Any, params: EventTrackingParams?) {
        faHelper.dispatchTracking(eventModel, params, screenName)
        if (eventModel !is Meta) {
            return
        }
        val parent: Fragment? = this.getParentFragment()
        if (parent is PagerItemFragment) {
            parent.fetchMetaAndShow(eventModel)
        }
    }

    override fun onValuesClick(values: ClickableValues) {
        if (this.activity == null) {
            return
        }

        // An OTHER value with a reference id opens that meta's detail directly. Other values go to
        // the parent: channels to channel detail, everything else to a filtered list, or to a
        // HomeFragment's own handler.
        if (values.kind == ClickableValues.TYPE.OTHER && !TextUtils.isEmpty(values.values.ref_id)) {
            this.showMetaDetail(values.values.ref_id)
            return
        }

        val parent: Fragment? = this.getParentFragment()
        if (parent is PagerItemFragment) {
            if (values.kind == ClickableValues.TYPE.CHANNEL) {
                parent.showChannelDetail(values)
            } else {
                parent.showFilteredList(values, null)
            }
        } else if (parent is HomeFragment) {
            parent.handleClickableValues(values)
        }
    }

    override fun canReselect(): Boolean {
        return false
    }

    override fun onDetailBack() {
        seriesAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the login state again, then tries to load, which happens only if the layout is ready,
     * and switches between the main and offline layouts.
     */
    override fun refreshLoginState() {
        this.isLoggedIn = Utils.checkLoginState(Application.getInstance())
        this.tryLoadContent()
        this.binding.mainLayout.visibility = if (this.isLoggedIn) View.VISIBLE else View.GONE
        this.applyLoginState(this.isLoggedIn, this.binding.offlineLayout.root)
    }

    /**
     * Becoming visible while added re-checks login and may start the load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!this.isAdded || !isVisibleToUser) {
            return
        }

        this.refreshLoginState()
    }

    /**
     * Reads the arguments into the view model and creates the tracking and download helpers before
     * any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val args = requireArguments()
        this.seriesMetaId = args.getInt("KEY_SERIES_META_ID")
        val metaName = args.getString("KEY_SERIES_META_NAME")
        // The series name is required.
        if (metaName == null) {
            throw IllegalArgumentException("name は必須！")
        }
        val sessionId = args.getString("KEY_SESSION_ID")
        // The session id is removed after being read, so a later onCreate with the same arguments
        // gets null for it.
        args.remove("KEY_SESSION_ID")
        val deepLinkOpen = args.getBoolean("KEY_DEEPLINK_FAVORITE_ADD")
        viewModel.setSeriesInfo(this.seriesMetaId, metaName, sessionId, deepLinkOpen)
        this.faHelper = DetailFAHelper(context)
        val downloadHelper = DetailDownloadHelper(context)
        // The helper reports download events to downloadProcessListener; it is registered in
        // onStart and unregistered in onStop.
        downloadHelper.setProcessListener(this.downloadProcessListener)
        this.downloadHelper = downloadHelper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentSeriesBinding>(
            inflater, R.layout.fragment_series, container, false
        )
        this.binding = binding
        // Ties data binding updates to the view lifecycle.
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Utils.isTablet()) {
            // On tablets the content is narrowed and centered before the list is set up.
            this.adjustConstraintLayout(requireContext())
        }
        // Starting collection before setupRecyclerView is fine because collection begins only at
        // STARTED, after onViewCreated returns.
        this.bindViewModel()
        this.setupRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        this.downloadHelper.register()
        // Recorded so onConfigurationChanged can tell whether the orientation changed while
        // started.
        this.configOrientation = this.resources.configuration.orientation
        this.refreshLoginState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerLayerStateChanged(event: PlayerLayerStateChangeEvent) {
        // Only state value 4 moves the divider margins to the current bottom controller height.
        if (event.state != 4) {
            return
        }

        val rawLeftLayout = this.binding.leftDivider.getLayoutParams()
        val leftParams = rawLeftLayout as FrameLayout.LayoutParams
        val rawRightLayout = this.binding.rightDivider.getLayoutParams()
        val rightParams = rawRightLayout as FrameLayout.LayoutParams
        leftParams.setMargins(0, 0, 0, this.getBottomControllersHeight())
        rightParams.setMargins(0, 0, 0, this.getBottomControllersHeight())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Relayout happens on an orientation change or when the app reports a landscape change;
        // this.configOrientation is then updated either way.
        if (Application.isLandscapeChanged() || this.configOrientation != newConfig.orientation) {
            relayoutRecycler()
        }

        configOrientation = newConfig.orientation
    }

    override fun onStop() {
        super.onStop()
        this.downloadHelper.unregister()
        // Pending favorite and bookmark calls are disposed, so their callbacks will not run after
        // stop.
        this.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter and indicator listeners before the adapter and header binding are
        // released.
        binding.recyclerView.setAdapter(null)
        binding.recyclerView.removeOnScrollListener(sectionIndicator)
        seriesAdapter.clearAttachedViewListener()
        clearResources()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.resetState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSafetyModeChangedEvent(event: SafetyModeChangedEvent) {
        this.updateSafetyModeLock()
        this.updateSafetyModeBanner()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSafetyModeViewLimitCountDownEvent(event: SafetyModeViewLimitCountDownEvent) {
        this.updateSafetyModeBanner()
    }

    /**
     * Hides the lock button and drops its click handler when safety mode is disabled. When
     * enabled, the icon and click action follow whether the state is active: active opens the
     * release sheet, inactive opens the settings sheet.
     */
    private fun updateSafetyModeLock() {
        val imageView = this.binding.headerItem.safetyModeLockButton

        val isEnabled: Boolean = SafetyModeController.getInstance().isEnabled
        if (!isEnabled) {
            imageView.setVisibility(View.GONE)
            imageView.setOnClickListener(null)
            return
        }
        imageView.setVisibility(View.VISIBLE)
        val state: SafetyModeState = SafetyModeController.getInstance().state
        if (state.isActive()) {
            imageView.setImageResource(R.mipmap.safety_mode_open)
            imageView.setOnClickListener(View.OnClickListener { view ->
                this.onSafetyLockReleaseClick(
                    view
                )
            })
        } else {
            imageView.setImageResource(R.mipmap.safety_mode_shut)
            imageView.setOnClickListener(View.OnClickListener { view ->
                this.onSafetyModeSettingsClick(
                    view
                )
            })
        }
    }

    private fun onSafetyLockReleaseClick(view: View) {
        SafetyModeReleaseFragment.newInstance().showBottomSheet(this.parentFragmentManager)
    }

    private fun onSafetyModeSettingsClick(view: View) {
        SafetyModeSettingsFragment.newInstance().showBottomSheet(this.parentFragmentManager)
    }

    /**
     * The header progress bar shows the safety mode state only while safety mode is enabled.
     */
    private fun updateSafetyModeBanner() {
        val isEnabled: Boolean = SafetyModeController.getInstance().isEnabled

        if (isEnabled) {
            val safetyState: SafetyModeState = SafetyModeController.getInstance().state
            this.binding.headerItem.progressBar.setup(safetyState)
        } else {
            this.binding.headerItem.progressBar.setVisibility(View.GONE)
        }
    }
    /**
     * Padding and divider margins both follow the current bottom controller height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBottomControllerVisibleChanged(event: BottomControllerVisibleEvent?) {
        this.binding.recyclerView.setPadding(0, 0, 0, this.getBottomControllersHeight())

        val rawLeftLayout = this.binding.leftDivider.getLayoutParams()
        val leftParams = rawLeftLayout as FrameLayout.LayoutParams
        val rawRightLayout = this.binding.rightDivider.getLayoutParams()
        val rightParams = rawRightLayout as FrameLayout.LayoutParams
        leftParams.setMargins(0, 0, 0, this.getBottomControllersHeight())
        rightParams.setMargins(0, 0, 0, this.getBottomControllersHeight())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfirmEnabilityEvent(event: ConfirmEnabilityEvent) {
        if (!this.isAdded) {
            return
        }

        // Only enability value 4 is logged, with fixed parameters plus the current screen name.
        if (event.enability != 4) {
            return
        }

        val params = Bundle()
        params.putString("episode_name", "テスト動画")
        params.putString("screen_name", this.screenName)
        params.putString("service_name", "Hulu")
        params.putString("button_name", "閉じる")
        this.logFirebaseEvent(10004, params)
    }

    /**
     * Sends a back button event before leaving the screen.
     */
    private fun onTopButtonClick(view: View) {
        this.sendButtonEvent(10002, this.getString(R.string.back), null)
        this.popBackStack()
    }

    /**
     * Sizes the toolbar to the header height plus one spinner height when either selector is
     * shown. Example: a 600 px header and a 48 px spinner give 648 px. The list relayout is posted
     * to the main looper so it runs after the new height is applied.
     */
    private fun setupMainToolbarLayout(state: SeriesViewModel.UiState) {
        val context = this.context ?: return

        val layoutParams = this.binding.toolbar.getLayoutParams()
        val headerHeight = this.binding.headerItem.constraintLayout.getHeight()
        var spinnerHeight = 0
        if (state.canSeasonSelect || state.canSortSelect) {
            spinnerHeight = context.getResources().getDimensionPixelSize(R.dimen.spinner_height)
        }
        Log.debug(
            TAG,
            (("setupMainToolbarLayout : tabHeaderHeight = " + headerHeight) + ", spinnerHeight = " + spinnerHeight)
        )
        layoutParams.height = headerHeight + spinnerHeight
        this.binding.toolbar.setLayoutParams(layoutParams)

        val handler: Handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                requestLayoutDelayed()
            }
        })
    }

    private fun requestLayoutDelayed() {
        this.binding.recyclerView.requestLayout()
    }

    /**
     * Applies each view model event using the state that came with it.
     */
    internal fun handleUiEvent(event: SeriesViewModel.UiEvent, state: SeriesViewModel.UiState) {
        when (event) {
            is SeriesViewModel.UiEvent.Initialize -> {
                // Initialize内容
                if (state.seriesMeta == null) {
                    this.viewModel.fetchSeriesMeta()
                } else {
                    this.seriesMeta = state.seriesMeta
                    bindSeriesMeta(seriesMeta!!)
                    this.loadFavoriteStatus(seriesMeta!!)
                }
                return
            }
            is SeriesViewModel.UiEvent.UpdateSeriesMeta -> {
                // UpdateSeriesMeta内容
                when (val result = event.result) {
                    is SeriesViewModel.EventResult.Error -> {
                        TODO("通知するなり")
                    }

                    SeriesViewModel.EventResult.Success -> {
                        // A successful fetch binds the header, starts the favorite chain, requests
                        // relation, recommend and banner data, and re-applies the current tab.
                        this.seriesMeta = state.seriesMeta!!
                        bindSeriesMeta(seriesMeta!!)
                        this.loadFavoriteStatus(seriesMeta!!)


                        this.viewModel.fetchRelationMeta(seriesMeta!!)
                        this.viewModel.fetchRecommendMeta(seriesMeta!!)
                        this.viewModel.fetchBannerAdvertising(seriesMeta!!)


                        this.viewModel.changeDisplayTab(state.displayTab, false)
                    }
                }
                return
            }
            SeriesViewModel.UiEvent.ChangeLoading -> {
                // ChangeLoading内容
                if (state.isLoading) {
                    this.showProgress()
                } else {
                    this.hideProgress()
                }
            }
            SeriesViewModel.UiEvent.ChangeDisplayTab -> {
                // ChangeDisplayTab内容
                when (state.displayTab) {
                    DetailTab.Children -> {
                        this.showChildrenTab(state)
                    }

                    DetailTab.Relation -> {
                        this.showRelationTab(state)
                    }

                    DetailTab.Recommend -> {
                        this.showRecommendTab(state)
                    }

                    else -> {}
                }
            }
            is SeriesViewModel.UiEvent.UpdateLeadEpisodeMeta-> {
                // UpdateLeadEpisodeMeta内容
                when (val result = event.result) {
                    is SeriesViewModel.EventResult.Error -> {
                        TODO("通知するなり")
                    }

                    SeriesViewModel.EventResult.Success -> {
                        // Continues updateLeadEpisode's fallback with the fetched lead episode.
                        this.updateEpisodeMeta(state.leadEpisodeMeta)
                    }
                }
            }
            is SeriesViewModel.UiEvent.UpdateRelationMeta -> {
                // UpdateRelationMeta内容
                when (val result = event.result) {
                    is SeriesViewModel.EventResult.Error -> {
                        TODO("通知するなり")
                    }

                    SeriesViewModel.EventResult.Success -> {
                        // Tab visibility is updated first; the relation list is rebuilt only if
                        // Relation is the displayed tab.
                        this.updateRelationHeader(state)
                        this.showRelationTab(state)
                    }
                }
            }
            is SeriesViewModel.UiEvent.UpdateRecommendMeta -> {
                when (val result = event.result) {
                    is SeriesViewModel.EventResult.Error -> {
                        TODO("通知するなり")
                    }

                    SeriesViewModel.EventResult.Success -> {

                        // May switch to the Recommend tab when it is the only tab with data, then
                        // renders it if displayed.
                        this.updateRecommendHeader(state)
                        this.showRecommendTab(state)


                    }
                }
            }
            SeriesViewModel.UiEvent.UpdateChildrenScreen -> {
                // The first tab's title is set before the children list is rebuilt.
                this.updateTabTitle(state)
                this.showChildrenTab(state)
            }

            is SeriesViewModel.UiEvent.UpdateChildrenList -> {
                val childCategorizedMetaList = state.childCategorizedMetaList
                // Adds a further page of metas to the matching hierarchy group.
                this.insertChildrenItems(
                    childCategorizedMetaList,
                    event.hierarchyType,
                    event.metas
                )
            }
            SeriesViewModel.UiEvent.UpdateFavoriteButton -> {
                // UpdateFavoriteButton内容
                this.updateMyListButton(state.existsFavorite)
            }

            is SeriesViewModel.UiEvent.UpdateBannerAdvertising -> {
                when (val result = event.result) {
                    is SeriesViewModel.EventResult.Error -> {
                        TODO("通知するなり")
                    }

                    SeriesViewModel.EventResult.Success -> {
                        this.updateBanner(event.advertising)
                    }
                }
            }
        }
    }

    private fun updateBanner(advertising: BannerAdvertising) {
        this.detailHeaderViewHolder.setBanner(advertising)
    }

    /**
     * The second tab is visible exactly when recommendations exist; it is also selected when the
     * series has no hierarchy types and no related metas.
     */
    private fun updateRecommendHeader(state: SeriesViewModel.UiState) {
        var visibile = false
        if (state.existsRecommendMeta) {
            if (state.seriesMeta?.getHierarchyTypes().isNullOrEmpty()
                && state.relationCategorizedMetaList.isEmpty()
            ) {
                this.metaListHeaderClickListener.onHeaderFavoriteChanged(false)
            }
            visibile = true
        }

        this.detailHeaderViewHolder.setSecondTabVisible(visibile)
    }

    /**
     * The third tab is visible exactly when related metas exist. It is selected when the relation
     * list is already shown, so it rebuilds, or when the series has no hierarchy types.
     */
    private fun updateRelationHeader(state: SeriesViewModel.UiState) {
        if (!this.isAdded) {
            return
        }

        var isVisible = false
        if (state.existsRelationMeta) {
            if (this.seriesAdapter.listMode != 2) {
                if (state.seriesMeta?.getHierarchyTypes().isNullOrEmpty()) {
                    this.metaListHeaderClickListener.onHeaderToggle(false)
                }
            } else {
                this.metaListHeaderClickListener.onHeaderToggle(false)
            }

            isVisible = true
        }

        this.detailHeaderViewHolder.setThirdTabVisible(isVisible)
    }

    /**
     * Binds the series to the header in order: screen tracking, header holder, unplayable check,
     * safety mode banner and lock, back button and cast button. Then it sets the title text and
     * the header's detail-sheet click targets, and ends with an ad tracking event.
     */
    private fun bindSeriesMeta(meta: SeriesMeta) {
        FAScreenManager.trackScreen(activity, screenName)
        val headerLayout: AdapterDetailHeaderItemBinding = this.binding.headerItem
        val holder = this.detailHeaderViewHolder
        val params = EventTrackingParams()
        params.navigation = meta.name.value
        holder.bind(meta, params)

        this.checkUnplayable()
        this.updateSafetyModeBanner()
        this.setupHeaderClicks()
        this.updateSafetyModeLock()
        this.setupToolbarActions()

        val name: String = this.viewModel.getSeriesMetaName()
        headerLayout.textView10.setText(name)

        headerLayout.textViewEx.setOnClickListener(View.OnClickListener { view ->
            onSummaryButtonClick(view)
        })
        headerLayout.linearLayout.setOnClickListener(View.OnClickListener { view ->
            onCastStaffClick(
                view
            )
        })
        headerLayout.sentencesView.setOnClickListener(View.OnClickListener { view ->
            onSummaryTabClick(
                view
            )
        })
        headerLayout.constraintLayout1.setOnClickListener(View.OnClickListener { view ->
            onRankingClick(
                view
            )
        })

        this.trackAdjustEvent()
    }

    /**
     * The summary, ranking, summary-button and cast-staff handlers each open a header sheet, send
     * a button event and track the matching screen.
     */
    private fun onSummaryTabClick(view: View) {
        this.showHeaderDialog(DetailHeaderTabType.SUMMARY)
        this.sendButtonEvent(
            25, this.getString(R.string.series_detail_summary), null
        )
        this.trackScreen(R.string.ga_screen_detail_seriessummary)
    }

    private fun onRankingClick(view: View) {
        this.showHeaderDialog(DetailHeaderTabType.RANKING_DETAIL)
        this.sendButtonEvent(
            26, this.getString(R.string.series_detail_ranking), null
        )
        this.trackScreen(R.string.ga_screen_detail_seriesranking)
    }

    private fun onSummaryButtonClick(view: View) {
        this.showHeaderDialog(DetailHeaderTabType.SUMMARY)
        this.sendButtonEvent(
            13, this.getString(R.string.series_detail_summary_tab), null
        )
        this.trackScreen(R.string.ga_screen_detail_seriessummary)
    }

    private fun onCastStaffClick(view: View) {
        this.showHeaderDialog(DetailHeaderTabType.CAST_STAFF)
        this.sendButtonEvent(
            24, this.getString(R.string.series_detail_cast_staff), null
        )
        this.trackScreen(R.string.ga_screen_detail_seriescast)
    }

    /**
     * Sets the content to 80% of the smaller screen side and centers it by constraining all four
     * sides to the parent. Example: a 1200 px minimum side gives 960 px. Height 0 lets the top and
     * bottom constraints size it.
     */
    private fun adjustConstraintLayout(context: Context) {
        val minimumWidth: Int = LayoutUtils.getRealScreenMinSize(context)
        val percentageWidth: Float = minimumWidth * 0.8f
        this.binding.contentLayout.setLayoutParams(
            ConstraintLayout.LayoutParams(
                percentageWidth.toInt(),
                0
            )
        )

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root as ConstraintLayout)
        constraintSet.connect(
            binding.contentLayout.getId(),
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            binding.contentLayout.getId(),
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            binding.contentLayout.getId(),
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            binding.contentLayout.getId(),
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(binding.root as ConstraintLayout)
    }

    private fun updateTabTitle(state: SeriesViewModel.UiState) {
        if (state.existsChildren) {
            // The first tab title is set only when the series has children.
            this.detailHeaderViewHolder.showFirstTab(state.seriesMeta?.getTabString(this.context))
        }
    }


    /**
     * Same profile rules as updateUnplayableLayout without the failure check; used on Fire TV
     * builds.
     */
    private fun showUnplayableForProfile(profile: UserProfile?) {
        if (profile == null) {
            this.showUnplayableState(UnplayableDisplayType.SIGN_UP)
        } else if (profile.isClassic()) {
            this.showUnplayableState(UnplayableDisplayType.CLASSIC)
        } else if (profile.isCanceled()) {
            this.showUnplayableState(UnplayableDisplayType.RESTART_SUBSCRIPTION)
        } else {
            this.showDefaultHeader()
        }
    }
}
