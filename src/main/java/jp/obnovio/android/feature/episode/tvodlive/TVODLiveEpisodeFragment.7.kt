package jp.obnovio.android.feature.episode.tvodlive

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import jp.obnovio.android.Application
import jp.obnovio.android.R
import jp.obnovio.android.adapter.PagerItemPagerAdapter
import jp.obnovio.android.adjust.AdjustManager
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.download.DownloadContentsHelper
import jp.obnovio.android.eventbus.SleepTimerEvent
import jp.obnovio.android.feature.detail.EventResult
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.manager.SafetyModeController
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Event
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.model.VODType
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.view.DownloadSnackViewController
import jp.obnovio.android.utils.DateUtil
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.RotateManager
import jp.obnovio.android.utils.SafetyModeUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.utils.storage.StorageId
import jp.obnovio.android.watchparty.WatchPartyManager
import org.greenrobot.eventbus.EventBus

class TVODLiveEpisodeFragment : EpisodeFragmentBase(),
    EpisodeInformationListener,
    ValuesClickListener,
    CastControllerFragment.CastControllListener,
    EpisodeListDialogFragment.EpisodeListDialogListener,
    FragmentBackPressedDelegator,
    LayoutUpdateInterface,
    NextEpisodeListener,
    PlayerListener,
    ProductsDialogFragment.EventListener {

    private var isLoading: Boolean = false
    private var authRequested: Boolean = false
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var castControllerFragment: CastControllerFragment? = null
    private var uiMediaController: UIMediaController? = null
    private var downloadSnackViewController: DownloadSnackViewController? = null
    private var isCommentEnabled: Boolean = false
    private var commentCount: Int = 0
    private var watchPartyLeaveListener: WatchPartyManager.WatchPartyLeaveListener? = null
    private var castActive: Boolean = false
    private var selectedIndex: Int = 0
    private var reAuthTimer: Timer? = null
    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private var instantiateParams: EpisodeInstantiateParams? = null
    private lateinit var layoutManager: EpisodeLayoutManager
    private var episodeMeta: EpisodeMeta? = null
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var isCastConnected: Boolean = false
    private var productAdapter: TVODLiveProductItemAdapter? = null
    private var currentOrientation: Int = 0
    private val viewModel: TVODLiveEpisodeViewModel by lazy { TVODLiveEpisodeViewModel(this) }
    private val watchPartyViewModel: WatchPartyViewModel by lazy { WatchPartyViewModel() }
    private var continuousPlayState: Int = 0
    private val disposables: CompositeDisposable = CompositeDisposable()
    private lateinit var informationClickListener: InformationClickListener
    private lateinit var loginClickListener: LoginClickListener
    private lateinit var myListItemSelectedListener: MyListItemSelectedListener
    private lateinit var restartSubscriptionClickListener: RestartSubscriptionClickListener

    private fun setUpViews() {
        val context = context ?: return
        val type = viewModel.currentPlayType()
        // Only play type 0 gets a download snack bar, and its action retries the header.
        if (type == 0) {
            downloadSnackViewController = DownloadSnackViewController(
                mBinding.tvodSnackBarPanel.downloadSnackView,
                lifecycle
            )
            downloadSnackViewController?.setOnActionListener { onHeaderRetry() }
        }
        // These interceptors only observe touches and return false, so children still get every
        // event. The home chrome is flagged while a gesture is in progress and cleared on
        // ACTION_UP.
        mBinding.tvodTouchLayoutSecondary.setOnInterceptTouchEventListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Here it is only ever cleared, on ACTION_DOWN.
                updateHomeChrome(false)
            }
            false
        }
        mBinding.tvodTouchLayout.setOnInterceptTouchEventListener { event ->
            updateHomeChrome(event.action != MotionEvent.ACTION_UP)
            false
        }
        mBinding.tvodWatchPartyPanel.touchInterceptLayout.setOnInterceptTouchEventListener { event ->
            updateHomeChrome(event.action != MotionEvent.ACTION_UP)
            false
        }
        mBinding.tvodWatchPartyPanel.commentList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                updateHomeChrome(e.action != MotionEvent.ACTION_UP)
                return false
            }
        })
        mBinding.tvodThumbnail.setOnClickListener {
            startPlayback()
        }
        mBinding.tvodBackground.setOnClickListener { onRetryClick() }
        bindPlaybackButtons(viewModel.currentPlayAuth())
        // Play type 0 shows the video controller and any other type shows the linear one.
        // INVISIBLE keeps the hidden one's space in the layout.
        if (viewModel.currentPlayType() == 0) {
            mBinding.tvodControllerVideo.root.visibility = View.VISIBLE
            mBinding.tvodControllerLinear.root.visibility = View.INVISIBLE
        } else {
            mBinding.tvodControllerVideo.root.visibility = View.INVISIBLE
            mBinding.tvodControllerLinear.root.visibility = View.VISIBLE
        }
        // Both video buttons start disabled.
        mBinding.tvodControllerVideo.primaryButton.isEnabled = false
        mBinding.tvodControllerVideo.secondaryButton.isEnabled = false
        mBinding.tvodControllerTop.optionButton.visibility = View.GONE
        mBinding.tvodControllerTop.commentToggleButton.setOnClickListener { onToggleClick() }
        mBinding.tvodControllerTop.moreButton.visibility = View.GONE
        mBinding.tvodControllerLinear.statusText.visibility = View.INVISIBLE
        mBinding.tvodControllerLinear.statusIcon.visibility = View.INVISIBLE
        Utils.applyBackgroundColor(context, mBinding.tvodControllerTop.headerBackground, ContextCompat.getColor(context, R.color.obnovio_black))
        setHeaderBackground(viewModel.isHeaderTransparent())
        setFullscreenMode(false)
        updateSafetyMode()
    }

    private fun finishLeavingWatchParty() {
        val watchPartyManager = watchPartyViewModel.watchPartyManager()
        // The old manager is reset before the reference is dropped; once it is set to null it can
        // no longer be reached to reset it.
        watchPartyManager?.reset()
        watchPartyViewModel.updateWatchPartyManager(null)
        // Carry out the action that was pending while the watch party was active
        when (commentCount) {
            1 -> isPlayerReady()
            2 -> instantiateParams?.let { loadEpisode(it) }
            3 -> {
                releasePlayer()
                EventBus.getDefault().post(SleepTimerEvent(6))
            }
        }
        // Cleared so the pending action runs once and cannot fire again on a later leave.
        commentCount = 0
        // After leaving, the favourite state always reads false, matching updateHeader outside a
        // watch party.
        headerViewHolder?.setFavoriteState(false)
        setPlayerState(hasVodMedia())
        setStreaksPlayerMode(isNotRealTimeStream())
        updateCastActivity()
        // The listener is told only after player, stream mode and cast state have been restored.
        watchPartyLeaveListener?.onLeft()
    }

    private fun onEventResult(
        eventResult: EventResult,
        episodeViewModel: TVODLiveEpisodeViewModel.UiState?
    ) {
        // On success the mode follows the stream type, and on error it is forced off. Other
        // results leave it unchanged.
        if (eventResult == EventResult.Success) {
            setStreaksPlayerMode(isNotRealTimeStream())
        } else if (eventResult is EventResult.Error) {
            setStreaksPlayerMode(false)
        }
    }

    private fun stopReAuthTimer() {
        Log.i(TAG, "stopReAuthTimer")
        // Cancel, then purge the cancelled tasks, then drop the timer. Calling again with no timer
        // does nothing.
        if (reAuthTimer != null) {
            reAuthTimer?.cancel()
            reAuthTimer?.purge()
            reAuthTimer = null
        }
    }

    private fun updateHeader() {
        headerViewHolder?.let {
            it.setEpisodes(episodeMeta, viewModel.headerItem(), createTrackingParams())
            it.setFavoriteState(watchPartyViewModel.isInWatchParty())
        }
    }

    private fun pausePlayer() {
        // Pausing needs play auth that allows it and an attached player fragment. The pause call
        // is made with 32.
        if (viewModel.currentPlayAuth() != null && viewModel.currentPlayAuth()?.isPauseEnabled == true) {
            if (streaksPlayerFragment != null && streaksPlayerFragment?.isAdded == true) {
                streaksPlayerFragment?.pausePlayback(32)
            }
        }
    }

    private fun updateProductList(episodeViewModel: TVODLiveEpisodeViewModel.UiState) {
        // The adapter must exist before any UI state arrives, or this throws.
        productAdapter!!.submitList(episodeViewModel.eventList)
    }

    private fun storeResumePoint(str: String, vodType: VODType, f: Float) {
        Log.a(TAG, "storeResumePoint : resumePoint = $f sec")
        val storageId: StorageId = Application.getInstance().storageStateManager.storageId
        val downloadContentsHelper = DownloadContentsHelper()
        downloadContentsHelper.storeResumePoint(str, storageId, vodType, f)
        // The helper is closed right after the single write.
        downloadContentsHelper.close()
    }

    private fun getOrientation(): RotateManager.Orientation? {
        // Returns null while the player fragment is missing or not attached.
        if (streaksPlayerFragment == null || streaksPlayerFragment?.isAdded != true) {
            return null
        }
        return streaksPlayerFragment?.getCurrentOrientation()
    }

    private fun suspendPlayback() {
        // Only play type 0 is suspended; other types keep playing.
        if (viewModel.currentPlayType() != 0) {
            return
        }
        setEpisodeSelected(true, 1)
        when {
            // The cast controller takes precedence over the local player when both are attached.
            castControllerFragment?.isAdded == true -> requestPause(1)
            streaksPlayerFragment?.isAdded == true -> streaksPlayerFragment?.pausePlayback(1)
        }
    }

    private fun updateProgressBar(episodeViewModel: TVODLiveEpisodeViewModel.UiState) {
        // A resume point of 0 means nothing has been watched, so the separator is hidden.
        if (episodeViewModel.resumePoint != 0) {
            val meta = episodeViewModel.episodeMeta
            if (meta == null || meta.episode_runtime != 0) {
                mBinding.tvodSeparator.visibility = View.VISIBLE
                // Fraction of the runtime already watched, as a percentage. For example, a
                // resumePoint of 600 against an episode_runtime of 1800 gives 33.33.
                val resumeRate = episodeViewModel.resumePoint.toFloat() /
                        episodeViewModel.episodeMeta!!.episode_runtime * 100
                val layoutParams = mBinding.tvodSeparator.layoutParams as LinearLayout.LayoutParams
                // The weight is cut to a whole percent, so 33.33 becomes 33 and anything under 1
                // percent becomes 0.
                layoutParams.weight = resumeRate.toInt().toFloat()
                mBinding.tvodSeparator.layoutParams = layoutParams
                return
            }
        }
        mBinding.tvodSeparator.visibility = View.GONE
    }

    private fun sendAdjustSeriesEvent(meta: SeriesMeta) {
        AdjustManager.getInstance().trackSeries(meta)
    }

    private fun canPlayOffline(str: String, z: Boolean): Boolean {
        // No matching download for this quality means offline play is not possible.
        val downloadContents = DownloadUtil.findDownloadContents(str, Utils.toDownloadQuality(z)) ?: return false
        return downloadContents.canPlayOffline()
    }

    private fun resumePlayer() {
        // Resume is skipped while playback must stay paused, and also until the player is
        // prepared.
        if (shouldKeepPaused()) {
            return
        }
        if (streaksPlayerFragment != null && streaksPlayerFragment?.isPlayerPrepared() == true) {
            streaksPlayerFragment?.resumePlayback(32)
        }
    }

    private fun updateSafetyMode() {
        val context = context ?: return
        val safetyModeController = SafetyModeController.getInstance()
        // When safety mode is not available, both the full view and the header badge are hidden
        // and no state is read.
        if (!safetyModeController.isSafetyModeAvailable()) {
            mBinding.tvodSafetyModeView.visibility = View.GONE
            mBinding.tvodControllerTop.safetyModeBadge.root.visibility = View.GONE
            return
        }
        val safetyModeState = safetyModeController.safetyState
        mBinding.tvodSafetyModeView.setup(safetyModeState)
        mBinding.tvodControllerTop.safetyModeBadge.root.visibility = if (safetyModeState.isSafetyMode) View.VISIBLE else View.GONE
        if (safetyModeState.viewTimeLimitDate != null) {
            // Milliseconds left until the viewing limit. A negative value means the limit has
            // passed, and the badge colour and text are then left as they were.
            val time = safetyModeState.viewTimeLimitDate!!.time - System.currentTimeMillis()
            if (time >= 0) {
                val color = SafetyModeUtil.getRemainingTimeColor(context, time)
                mBinding.tvodControllerTop.safetyModeBadge.icon.setColorFilter(color)
                mBinding.tvodControllerTop.safetyModeBadge.remainingTime.text = DateUtil.formatRemainingTime(time)
                mBinding.tvodControllerTop.safetyModeBadge.remainingTime.setTextColor(color)
            }
        }
    }

    private fun openDownloadPage() {
        // The player is released before switching to the download page.
        releasePlayer()
        openPagerItem(PagerItemPagerAdapter.PagerItem.Type.Download)
    }

    private fun pauseCast() {
        Log.a(TAG, "[PLAY] pause")
        val uIMediaController = uiMediaController ?: return
        val remoteMediaClient = uIMediaController.getRemoteMediaClient() ?: return
        // Pause is sent only in these two remote player states; in any other state the call is
        // skipped.
        if (remoteMediaClient.getPlayerState() == 4 || remoteMediaClient.getPlayerState() == 2) {
            remoteMediaClient.pause()
        }
    }

    private fun stopPlayback() {
        // Counterpart of suspendPlayback: it clears the selection and resumes through cast or the
        // prepared local player.
        if (viewModel.currentPlayType() != 0) return
        setEpisodeSelected(false, 1)
        if (castControllerFragment?.isAdded == true) {
            requestPlay(1)
        } else if (streaksPlayerFragment != null && streaksPlayerFragment?.isPlayerPrepared() == true) {
            streaksPlayerFragment?.resumePlayback(1)
        }
    }

    private fun updateThumbnail(event: Event?) {
        if (viewModel.currentPlayType() == 0) {
            Utils.loadThumbnail(mBinding.tvodBackground, episodeMeta, true)
            Utils.loadThumbnail(mBinding.tvodMiniPlayer.thumbnailImage, episodeMeta, true)
        } else {
            // The event's thumbnail is used only while it is delivering and has a non-empty
            // thumbnail. Otherwise the episode meta thumbnail is used.
            val thumbnail: String? = if (event != null && event.isDelivery && !TextUtils.isEmpty(event.thumbnail)) {
                event.thumbnail
            } else {
                episodeMeta!!.thumbnail
            }
            Utils.loadImage(mBinding.tvodBackground, thumbnail)
            Utils.loadImage(mBinding.tvodMiniPlayer.thumbnailImage, thumbnail)
        }
        // Non-large screens dim the artwork with a 0.6 alpha overlay, and large screens hide the
        // overlay.
        if (!Utils.isLargeScreen()) {
            mBinding.tvodOverlayFrame.visibility = View.VISIBLE
            mBinding.tvodOverlayFrame.alpha = 0.6f
            return
        }
        mBinding.tvodOverlayFrame.visibility = View.GONE
    }

    private fun initCastController() {
        // The previous controller is disposed before it is replaced, so only one is ever bound to
        // the activity.
        uiMediaController?.dispose()
        uiMediaController = UIMediaController(requireActivity())
    }

    private fun playCast() {
        Log.a(TAG, "[PLAY] play")
        val uIMediaController = uiMediaController ?: return
        val remoteMediaClient = uIMediaController.getRemoteMediaClient()
        remoteMediaClient?.play()
    }

    companion object {
        private lateinit var TAG: String
    }
}
