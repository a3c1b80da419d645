package jp.obnovio.android.feature.episode.tvodlive

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Timer
import jp.obnovio.android.R
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter
import jp.obnovio.android.adapter.MyListAdapter
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.feature.detail.DetailDownloadHelper
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.episode.WatchPartyViewModel
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter
import jp.obnovio.android.interfaces.DownloadClickListener
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.InformationClickListener
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.LoginClickListener
import jp.obnovio.android.interfaces.MyListClickListener
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.PlayerSettingLinearListener
import jp.obnovio.android.interfaces.PlayerSettingsListener
import jp.obnovio.android.interfaces.ReloginClickListener
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener
import jp.obnovio.android.interfaces.ShareClickListener
import jp.obnovio.android.interfaces.SignClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.interfaces.ViewingConfirmClickListener
import jp.obnovio.android.interfaces.WatchPartyClickListener
import jp.obnovio.android.model.BaseModel
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeasonMeta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.service.DisplayConnectionReceiver
import jp.obnovio.android.ui.activity.TopActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.PlayerSettingDialogFragment
import jp.obnovio.android.ui.fragment.SimpleMessageDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyStartFragment
import jp.obnovio.android.ui.view.DownloadSnackViewController
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter
import jp.obnovio.android.watchparty.WatchPartyManager
import jp.obnovio.android.watchparty.WatchPartyPlayParams

class TVODLiveEpisodeFragment
    : EpisodeFragmentBase(),
    EpisodeInformationListener,
    ValuesClickListener, CastControllerFragment.CastControllListener,
    EpisodeListDialogFragment.EpisodeListDialogListener, ProductsDialogFragment.EventListener,
    FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener {

    // Both view models are scoped to this fragment, so they are recreated with it and not shared
    // with the host activity.
    private val viewModel: TVODLiveEpisodeViewModel by viewModels()
    private val watchPartyViewModel: WatchPartyViewModel by viewModels()

    private var instantiateParams: EpisodeInstantiateParams? = null
    private var binding: FragmentEpisodeTvodLiveBinding? = null
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var layoutManager: EpisodeLayoutManager? = null
    private var productItemAdapter: TVODLiveProductItemAdapter? = null
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var castControllerFragment: CastControllerFragment? = null
    private var remoteMediaClientCallback: RemoteMediaClient.Callback? = null
    private var uiMediaController: UIMediaController? = null

    private var castFlags = 0

    private var currentOrientation = 0

    private var selectedIndex = 0
    private var selectedPosition = -1
    private var currentPosition = -1
    private var lastProgressRate = -1
    private var castProgress = 0
    private var castDuration = 0
    private var commentCount = 0
    private var authRequested: Boolean = false
    private var authInProgress: Boolean = false
    private var isAuthPending: Boolean = false
    private var canSkipOpening: Boolean = false
    private var isCastConnected: Boolean = false

    private var isNearEnding: Boolean = false
    private var isEndingAtStart: Boolean = false
    private var isExerciseFlag: Boolean = false
    private var castPlayPending: Boolean = false
    private var hasInitialized: Boolean = false
    private var isNeedReload: Boolean = false
    private var isAttached: Boolean = false
    private var isPlayerPrepared: Boolean = false
    private var isPaused: Boolean = false
    private var isLandscape: Boolean = false
    private var isRestarted: Boolean = false
    private var isInPictureInPicture: Boolean = false
    private var isStarted: Boolean = false
    private var isSeeking: Boolean = false
    private var isGlobalLayoutRegistered: Boolean = false
    private var isCommentVisible: Boolean = false

    private var playbackTimer: Timer? = null
    private var castProgressTimer: Timer? = null
    private var episodeListDialogFragment: EpisodeListDialogFragment? = null

    private val disposables = CompositeDisposable()
    // Starts as STARTED rather than INITIALIZED.
    private var lifecycleState = Lifecycle.State.STARTED
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var episodeMeta: EpisodeMeta? = null

    private var downloadHelper: DetailDownloadHelper? = null
    private var downloadSnackViewController: DownloadSnackViewController? = null
    private var watchPartyPlayParams: WatchPartyPlayParams? = null
    private var watchPartyCommentListAdapter: WatchPartyCommentListAdapter? = null
    private var dateFormat: SimpleDateFormat? = null
    private var animator: ObjectAnimator? = null
    private var watchPartyStartFragment: WatchPartyStartFragment? = null
    private var watchPartyLeaveListener: WatchPartyManager.WatchPartyLeaveListener? = null


    private val displayConnectionListener = object : DisplayConnectionReceiver.DisplayConnectionListener {
        override fun onDisplayConnectionChanged() {
            onDisplayConnection()
        }
    }

    private val downloadClickListener = object : DownloadClickListener {
        override fun onDownloadProgressClicked(meta: Meta) {
            // Does nothing when the fragment is detached or hosted by an activity other than
            // TopActivity.
            val activity = activity as? TopActivity ?: return
            activity.showDeleteDialog(meta) { refreshContent() }
        }

        override fun onDownloadedError(meta: Meta) {
            val activity = activity as? TopActivity ?: return
            activity.showMetaDownloadError(meta) { refreshContent() }
        }

        override fun onDownloadCancelled(meta: Meta) {
            viewModel.faEventListener.onModelSelected(meta)
            // If the network warning dialog is shown, the download flow stops here and dismissing
            // the dialog only refreshes the content.
            if (Utils.showNetworkWarningDialog(activity) { dialog, _ ->
                dialog.dismiss()
                refreshContent()
            }) return

            val assetId = meta.assetId
            val isStore = meta.isStore

            // A cancel tap on an item still downloading opens the delete dialog; any other state
            // opens the download confirmation.
            if (isDownloading(assetId, isStore)) {
                onDownloadProgressClicked(meta)
            } else {
                showDownloadConfirmDialog(meta)
            }
        }

        override fun onDownloadDeleted(meta: Meta) {
            // no-op
        }

        private fun isDownloading(assetId: String, isStore: Boolean): Boolean {
            // No download record for the asset and VOD type counts as not downloading.
            val downloadContentsByAsset = DownloadUtil.findDownloadContentsByAsset(
                assetId,
                Utils.toVodType(isStore)
            ) ?: return false
            return downloadContentsByAsset.isDownloading
        }

        private fun showDownloadConfirmDialog(meta: Meta) {
            val activity = activity as? TopActivity ?: return
            // The parent's description and sentence are copied onto the episode before the dialog
            // opens, but only for episode metas and only when a parent meta is loaded.
            if (meta is EpisodeMeta && viewModel.parentMeta != null) {
                meta.parentDescription = viewModel.parentMeta!!.description
                meta.parentSentence = viewModel.parentMeta!!.sentence
            }
            activity.showPlaybackDialog(meta) { refreshContent() }
        }
    }

    private val informationClickListener = object : InformationClickListener {

        override fun onInformationClick(message: String) {
            // Playback is paused only for type 0 before the message dialog opens. An attached cast
            // controller wins over the local player, so only one of them is paused.
            if (viewModel.type == 0) {
                val controlFragment = castControllerFragment
                val castActive = controlFragment != null && controlFragment.isAdded
                if (castActive) {
                    requestPause(2)
                } else if (isStreaksFragmentReady) {
                    pausePlayer()
                    forwardSmartCastState(true)
                }
            }
            val dialog = SimpleMessageDialogFragment.newInstance(message)
            dialog.setOnCloseListener { onInformationDialogClosed() }
            dialog.show(childFragmentManager, SimpleMessageDialogFragment::class.java.simpleName)
        }
    }

    /**
     * ログインボタン
     */
    private val loginClickListener = object : LoginClickListener {
        override fun onLoginClick() {
            startLogin()
        }
    }

    private val myListClickListener = object : MyListClickListener {
        override fun onMyListItemClick(meta: Meta, eventTrackingParams: EventTrackingParams) {
            val myListImage = myListButton
            viewModel.faHelper.trackMyListClick(eventTrackingParams)
            if (Utils.isLoggedIn()) {
                // Without a Boolean tag on the button the tap is ignored; otherwise the stored
                // flag is inverted to add or remove the item.
                val myListFlag = myListImage.tag as Boolean? ?: return
                val metaId = meta.myListMetaId
                viewModel.toggleFavorite(!myListFlag, metaId)
            } else {
                requestLogin()
            }
        }
    }

    private val myListItemSelectedListener: MyListAdapter.OnItemSelectedListener = object : MyListAdapter.OnItemSelectedListener {
        override fun onMetaSelectionChanged(checked: Boolean, model: Meta) {
            Log.d(TAG, "onCheckedChanged")
        }

        override fun onItemClicked(model: BaseModel, eventTrackingParams: EventTrackingParams) {
            when {
                // Episodes open in place, while series and season metas go to the home flow; any
                // other model type is ignored.
                model is EpisodeMeta -> onEpisodeSelected(model, null)
                model is SeriesMeta || model is SeasonMeta -> dispatchHomeMeta(model as Meta)
            }
        }
    }

    private val metaCheckListener = object : EpisodeRecyclerAdapter.MetaCheckListener {
        override fun getMetaCheckId(): Int {
            // Returns -1 when no meta is current.
            return (currentMeta?.id_in_schema ?: -1)
        }
    }

    private val titleViewListStateChangeListener = TitleViewListStateChangeListener()
    // Receives cast progress and duration through onMediaProgress.
    private val progressListener = RemoteMediaClient.ProgressListener { progress, duration -> onMediaProgress(progress, duration) }

    private val playerSettingsListener = object : PlayerSettingsListener {
        override fun onSettingToggled(isNeedResetPlayer: Boolean) {
            // The callback can arrive after the fragment is detached, so it is dropped then.
            if (!isAdded) return
            Log.i(TAG, "onSettingClose : isNeedResetPlayer=$isNeedResetPlayer")

            // A player reset leaves full screen and turns autoplay off, then returns before any
            // cast or smart-cast handling.
            if (isNeedResetPlayer) {
                setFullScreen(false)
                setAutoPlay(false)
                return
            }

            val controleFragment = castControllerFragment
            val castActive = controleFragment != null && controleFragment.isAdded
            // While casting, the smart cast is kept and only type 0 updates the status index;
            // removeSmartCast runs only without an attached cast controller.
            if (castActive) {
                if (viewModel.type == 0) {
                    callSetStatusIndex(2)
                }
                return
            }

            removeSmartCast()

            if (viewModel.type == 0) {
                triggerHeaderRefresh()
            }
        }
    }

    private val playerSettingButtonListener = object : PlayerSettingDialogFragment.PlayerSettingButtonListener {
        override fun onDialogVisibilityChanged(visible: Boolean) {
            streaksPlayerFragment?.setLiveFlag(visible)
        }
    }

    private val playerSettingLinearListener = object : PlayerSettingLinearListener {
        override fun onLinearSettingChanged() {
            streaksPlayerFragment?.hideControls()
        }
    }

    /**
     * 再契約ボタン
     */
    private val restartSubscriptionClickListener = object : RestartSubscriptionClickListener {
        override fun onRestartSubscriptionClick(meta: Meta?) {
            Log.i(TAG, "onRestartSubscriptionClicked")
            // The click is delegated to the activity and silently dropped if the activity does not
            // implement the listener.
            val listener: RestartSubscriptionClickListener? = activity as? RestartSubscriptionClickListener
            listener?.onRestartSubscriptionClick(meta)
        }
    }

    /**
     * 再ログインボタン
     */
    private val reLoginClickListener = object : ReloginClickListener {
        override fun onReloginClick() {
            Log.i(TAG, "onReloginClicked")
            val listener: ReloginClickListener? = activity as? ReloginClickListener
            listener?.onReloginClick()
        }
    }

    private val shareClickListener = object : ShareClickListener {
        override fun onShareClick(meta: Meta) {
            val activity = activity
            if (activity != null) {
                // Inside a watch party the room's share text is shared instead of the meta, and
                // the model event is not reported.
                if (watchPartyViewModel.room != null) {
                    Utils.shareText(activity, watchPartyViewModel.room!!.getShareText(activity))
                } else {
                    viewModel.faEventListener.onModelEvent(meta)
                    Utils.shareMeta(activity, meta)
                }
            }
            // For type 0 the cast pause runs even when the fragment has no activity and nothing
            // was shared.
            if (viewModel.type != 0) return
            val controleFragment = castControllerFragment
            val castActive = controleFragment != null && controleFragment.isAdded
            if (castActive) {
                requestPause(4)
            }
        }
    }

    private val signClickListener = object : SignClickListener {
        override fun onSignStateClick(isEnabled: Boolean, meta: Meta?) {
            val listener: SignClickListener? = activity as? SignClickListener
            listener?.onSignStateClick(isEnabled, meta)
        }
    }

    private val viewingConfirmClickListener = object : ViewingConfirmClickListener {
        override fun onViewingConfirm(event: Int) {
            handlePlayerEvent(event)
        }
    }

    private val downloadProcessListener = object : DetailDownloadHelper.ProcessListener {
        override fun canProcess(): Boolean {
            // Downloads may proceed only while processing is not blocked.
            return !isProcessBlocked
        }
    }

    private val watchPartyClickListener = object : WatchPartyClickListener {
        override fun onWatchPartyClick() {
            // An existing room is opened first. Otherwise a start is offered only when watch party
            // is active and streaming is not possible; every other case shows the cannot-start
            // error.
            if (watchPartyViewModel.hasRoom()) {
                openWatchParty(1)
            } else if (watchPartyViewModel.isActive && !canStream) {
                watchPartyStartConfirmAction(null)
            } else {
                showErrorDialog(getString(R.string.wp_dt_start_subtitle), getString(
                    R.string.wp_err_dt_cant_start
                ))
            }
        }
    }

    companion object {
        private val TAG = TVODLiveEpisodeFragment::class.java.simpleName

        /**
         * The argument key "instantiate_params" must match the key used when the params are read
         * back from the arguments.
         */
        fun newInstance(params: EpisodeInstantiateParams): TVODLiveEpisodeFragment {
            val args = Bundle()
            args.putSerializable("instantiate_params", params)
            val fragment = TVODLiveEpisodeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
