package jp.obnovio.android.feature.episode.tvodlive

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent
import jp.obnovio.android.eventbus.PlaySettingChangeEvent
import jp.obnovio.android.eventbus.PlaybackRateChangeEvent
import jp.obnovio.android.feature.detail.DetailDownloadHelper
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.LinearChannel
import jp.obnovio.android.model.castmessage.CastData
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.CastMiniPlayerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.GeneralDialogFragment
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.PagerItemFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.utils.ChromecastUtil
import jp.obnovio.android.utils.ClickableValues
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.RotateManager
import jp.obnovio.android.youbora.HLYouboraPlugin
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class TVODLiveEpisodeFragment : EpisodeFragmentBase(),
    EpisodeInformationListener,
    ValuesClickListener,
    CastControllerFragment.CastControllListener,
    EpisodeListDialogFragment.EpisodeListDialogListener,
    FragmentBackPressedDelegator,
    LayoutUpdateInterface, NextEpisodeListener, PlayerListener,
    ProductsDialogFragment.EventListener {


    private lateinit var binding: FragmentEpisodeTvodLiveBinding
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var instantiateParams: EpisodeInstantiateParams? = null
    private var layoutManager: EpisodeLayoutManager? = null
    private var downloadHelper: DetailDownloadHelper? = null

    private var episodeListDialog: EpisodeListDialogFragment? = null
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var remoteMediaCallback: RemoteMediaClient.Callback? = null
    private lateinit var progressListener: RemoteMediaClient.ProgressListener
    private lateinit var downloadProcessListener: DownloadProcessListener
    private val disposables = CompositeDisposable()

    private var currentOrientation: Int = Configuration.ORIENTATION_UNDEFINED
    private var selectedIndex = 0
    private var castDepth = 0
    private var continuousPlayState = 0
    private var hasInitialized = false
    private var isAutoPlay: Boolean = false
    private var isNeedReload = false
    private var isLoading: Boolean = false
    private var isAuthPending = false
    private var authInProgress: Boolean = false
    private var authRequested: Boolean = false
    private var continuePlayback = false
    private var isAttached: Boolean = false
    private var hasLoginResult = false

    companion object {
        private lateinit var TAG: String

    }

    override fun startEpisode(episodeMeta: EpisodeMeta) {
        // Episodes that are not in publish are ignored, and the continuous play state stays as it
        // was.
        if (!episodeMeta.isInPublish) {
            return
        }
        continuousPlayState = 1
        val params = EpisodeInstantiateParams(episodeMeta.metaId, episodeMeta.isTVODLive)
        params.isContinuousPlayOnline = viewModel.isContinuousPlayOnline()
        // Fullscreen is on while casting, and the fullscreen lock is on while the player fragment
        // is active.
        params.fullScreen = isPlayingOnCast()
        params.fullScreenLock = isStreaksFragmentActive()
        startWithParams(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 100 mark that a login result arrived. Those results also turn
        // auto play off.
        if (requestCode == 100) {
            hasLoginResult = true
            setAutoPlay(false)
        }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        setPlayerVisibility(fullscreen, isPlayingOnCast(), true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Tablets always re-run the layout. Phones re-run it only when the orientation really
        // changed. currentOrientation starts as UNDEFINED, so the first real orientation on a
        // phone always counts as a change.
        if (Application.isTablet() || currentOrientation != newConfig.orientation) {
            onConfigChanged(newConfig)
        }
        // This must come after the comparison, so that the check above sees the previous
        // orientation.
        currentOrientation = newConfig.orientation
    }


    override fun onGeneralDialogClosed(dialog: GeneralDialogFragment) {
        // After detach nothing is handled, including the analytics event.
        if (isDetached) return
        val b = dialog.requestCode
        // Request code 2 skips the base handling. Request code 8 also sends a cancel analytics
        // event.
        if (b != 2) {
            super.onGeneralDialogClosed(dialog)
        }
        if (b == 8) {
            val string = getString(R.string.firebase_analytics_screen_exercise_modal)
            sendButtonEvent("キャンセル", string)
        }
    }

    override fun setCastEnabled(enabled: Boolean) {

        // While casting, the cast session replaces the auth request, so requestAuth is never
        // called on this path.
        if (ChromecastUtil.isCastingPlayable()) {
            Log.i(TAG,"playAuth: CAST再生中 -> chromeCastAuth")
            startCastSession()
            return
        } else {
            Log.i(TAG,"playAuth: 通常再生 -> auth")
            val mediaId = viewModel.getMultiAngleMediaId()
            requestAuth(mediaId, enabled)
        }
        return
    }

    /**
     * Calls one to three each record a retry, schedule a flag reset 2000 ms later and return true.
     * The fourth call resets the counter to 0 and returns false, so the next sequence starts from
     * scratch.
     */
    override fun isPlayerReady(): Boolean {
        // 3回までリトライする
        selectedIndex++
        return if (selectedIndex > 3) {
            selectedIndex = 0
            false
        } else {
            recordRetry("auth")
            binding.tvodPlayerContainer.postDelayed({ resetPlayStartFlag(this) }, 2000L)
            return true
        }
    }

    override fun onPlayerRelease() {
        updatePlayerSession(isEndingOrNear())
    }

    override fun pausePlayback() {
        viewModel.saveResumePointLocal(isAutoPlay, isEndingOrNear())
    }

    override fun setMuted(muted: Boolean) {
        isNeedReload = false
        updateIfAdded(muted)
    }

    override fun onChannelChanged(channel: LinearChannel) {
        if (isDetached) return
        playChannel(channel)
    }

    override fun hideControls() {
        val miniPlayerFragment =
            childFragmentManager.findFragmentById(R.id.tvod_mini_player) as? CastMiniPlayerFragment
        miniPlayerFragment?.hideControls()
    }

    override fun showControls() {
        setFullscreen(false)
        refreshPlayer()
    }

    override fun onValuesClick(clickableValues: ClickableValues) {
        if (activity == null) {
            return
        }
        // A non-empty ref_id on an OTHER value takes priority over the parent fragment's handling.
        if (clickableValues.kind == ClickableValues.TYPE.OTHER && clickableValues.values?.ref_id?.isNotEmpty() == true) {
            openRefId(clickableValues.values?.ref_id)
            return
        }
        val fragment = parentFragment
        // Inside a pager, channel values open as channels and all other values go through
        // openValues.
        if (fragment is PagerItemFragment) {
            if (clickableValues.kind == ClickableValues.TYPE.CHANNEL) {
                fragment.openChannel(clickableValues)
                return
            }
            fragment.openValues(clickableValues, null as String?)
            return
        }
        if (fragment is HomeFragment) {
            fragment.openValues(clickableValues)
        }
    }

    override fun updateCastData(castData: CastData) {
        viewModel.setCurrentPosition(-1)
        // castDepth never drops below zero. The player refreshes only when the count reaches
        // exactly zero, not on every update.
        if (castDepth > 0) {
            castDepth -= 1
            if (castDepth == 0) {
                refreshPlayer()
            }
        }

        val controllerFragment = childFragmentManager.findFragmentByTag(CastControllerFragment.TAG)
        if (controllerFragment is CastControllerFragment) {
            // Visibility is set only when the root is hidden, so an already visible root is not
            // collapsed by a later update.
            if (binding.tvodConstraintRoot.visibility != View.VISIBLE) {
                binding.tvodConstraintRoot.visibility = if (viewModel.isExpanded()) View.VISIBLE else View.INVISIBLE
            }
            // In a watch party, pause and seek are turned off on the data before the controller
            // sees it.
            if (watchPartyViewModel.isInWatchParty()) {
                castData.mediaData.isPauseEnabled = false
                castData.mediaData.isSeekTouchable = false
            }
            controllerFragment.onCastDataUpdated(castData)
        } else {
            showContent()
        }
    }

    override fun sendCastData(castData: CastData) {
        // Mini player updates are dropped until auth has been requested.
        if (!authRequested) {
            Log.i(TAG,"[CAST] セットアップ前なのでミニプレイヤーの操作はしない")
            return
        }
        val miniPlayerFragment =
            childFragmentManager.findFragmentByTag(CastMiniPlayerFragment.TAG)
        if (miniPlayerFragment != null && miniPlayerFragment.isAdded) {
            val direction = (miniPlayerFragment as? CastMiniPlayerFragment)
            direction?.updateMediaData(castData.mediaData)
        } else {
            showPreviousEpisode()
        }

    }


    override fun loadCastData(castData: CastData) {
        val fragment =
            childFragmentManager.findFragmentById(R.id.tvod_mini_player) as? CastMiniPlayerFragment
        fragment?.updateMediaData(castData.mediaData)
    }

    override fun onPipModeChanged(isInPipMode: Boolean) {
        // not implemented
    }


    override fun onOrientationChanged(
        orientation: RotateManager.Orientation,
        isDeviceLandscape: Boolean
    ) {
        Log.debug(TAG, "changeViewOrientationLayout fullscreen:$isDeviceLandscape")
        if (isDeviceLandscape) {
            enterFullscreen(orientation)
        } else {
            exitFullscreen()
        }
        // The full screen state is stored before the layout params are reset and the layout
        // refreshed.
        viewModel.setFullScreen(isDeviceLandscape)
        setPlayerPaused(isDeviceLandscape)
        resetPlayerLayoutParams()
        refreshLayoutState()
        if (viewModel.getType() == 0) {
            checkNextEpisodeAvailability()
        }
        updateHomeChrome(isDeviceLandscape)
        setFullscreenMode(false)
    }

    override fun releasePlayer() {
        val fragment = parentFragment
        if (fragment is HomeFragment) {
            fragment.closePlayer()
        }
    }
    fun setPlayerVisibility(isPlaying: Boolean, showMetadata: Boolean, showPlayer: Boolean) {
        if (showMetadata && continuousPlayState == -1) {
            resetPlayerFragment()
        }
        val childFragmentManager = childFragmentManager
        // A player left in the fullscreen frame is popped off the back stack before visibility
        // changes.
        if (childFragmentManager.findFragmentById(R.id.fullscreenFrame) is StreaksPlayerFragment && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.d1()
        }
        // A hide request while the player is still playing returns before anything is stopped.
        if (!isPlaying && streaksPlayerFragment != null && isStreaksFragmentPlaying()) {
            return
        }

        if (viewModel.getType() == 0) {
            headerViewHolder?.hideNextEpisodeButton()
        }
        stopStreaksPlayer()
        unregisterDisplayConnection()
        continuePlayback = false
        viewModel.setContinuousPlay(false)
        binding.tvodConstraintRoot.visibility = View.GONE
        // INVISIBLE, unlike GONE, keeps the player area's space in the layout.
        if (showPlayer) {
            binding.tvodPlayerContainer.visibility = View.VISIBLE
            binding.tvodMiniPlayer.container.visibility = View.VISIBLE
        } else {
            binding.tvodPlayerContainer.visibility = View.INVISIBLE
            binding.tvodMiniPlayer.container.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.debug(TAG, "onCreate" + hashCode())
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val arguments = requireArguments()
        // Missing or wrongly typed params fail fast with IllegalArgumentException.
        val params = arguments.getSerializable("instantiate_params") as? EpisodeInstantiateParams
            ?: throw IllegalArgumentException("初期化パラメータは必須！")
        Log.debug(TAG, "初期化パラメータ $params")
        viewModel.setType(params.type)
        viewModel.applyInstantiateParams(params)
        watchPartyViewModel.setRoomId(params.watchPartyRoomId)
        // The cleared flags are written back into the arguments, so a recreated fragment does not
        // start in background or continuous play again.
        params.isStartBackground = false
        params.isContinuousPlay =
            false // ここではfalseにして渡して状態をクリアする
        arguments.putSerializable("instantiate_params", params)
        val helper = DetailDownloadHelper(context)
        helper.setProcessListener(downloadProcessListener)
        downloadHelper = helper
        viewModel.setUserId(DataManager.peekInstance().getUserId())
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.debug(TAG, "onCreateView" + hashCode())
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_episode_tvod_live,
            container,
            false
        ) as FragmentEpisodeTvodLiveBinding
        // The view lifecycle owner ties binding updates to the view, not to the fragment instance.
        binding.setLifecycleOwner(viewLifecycleOwner)
        layoutManager = EpisodeLayoutManager(binding)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        watchPartyViewModel.getWatchPartyManager()?.setListener(null)
        // Disposables are kept while the player fragment is still playing.
        if (!isStreaksFragmentPlaying()) {
            clearDisposables()
        }
    }

    override fun getToolbarView(): View? = null
    override fun onDestroyView() {
        Log.debug(TAG, "onDestroyView " + hashCode())
        super.onDestroyView()
        initCastController()
        playOfflineIfDownloaded()
        // context can be null after the view is destroyed, so it is checked before reading
        // preferences.
        if (viewModel.getType() == 0 && context != null) {
            if (isEndingOrNear() && PreferenceUtil.isDownloadAutoDelete(context)) {
                startDownload()
            }
        }
        // Timers stop before the views are released.
        stopReAuthTimer()
        stopCheckEntitlementTimer()
        releaseViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaySettingChanged(event: PlaySettingChangeEvent) {
        // Events that arrive while the fragment is not added are dropped.
        if (!isAdded) {
            return
        }
        if (event.renditionChanged) {
            applyRenditionSetting()
        }
        if (viewModel.getType() == 0 && event.captionChanged) {
            stopCasting2()
        }
        if (event.compressModeChanged && streaksPlayerFragment != null) {
            setFullscreen(false)
            setAutoPlay(false)
        }
        if (event.autoPlay) {
            updateCastActivity()
            // Without the plugin, only the options refresh is skipped; the cast activity has
            // already been updated.
            val plugin: HLYouboraPlugin = Application.getInstance().getYouboraPlugin() ?: return
            plugin.refreshOptions()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackRateChanged(event: PlaybackRateChangeEvent) {
        if (!isAdded) {
            return
        }
        if (streaksPlayerFragment != null) {
            // The rate is applied only to a player fragment that is currently added.
            val fragment = streaksPlayerFragment?.takeIf { it.isAdded }
            fragment?.apply {
                setPlaybackSpeed(event.rate)
                updatePlaybackRateLabel()
            }
        }
        val context: Context? = context
        val application = Application.getApp()
        // The rate is also sent to the cast device, but only when casting is available and
        // connected.
        if (application.isCastAvailable(context)) {
            if (isCastConnected()) {
                val activity = getActivity()
                (activity as? ChromeCastBaseActivity)?.sendPlaybackRateSetting()
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteStateChanged(event: FavoriteStateChangeEvent) {
        if (event.isFavorite) {
            viewModel.checkFavoriteStatus()
        }
    }

    override fun onPause() {
        Log.debug(TAG, "onPause()")
        super.onPause()
        setEpisodeSelected(false, 2)
        setEpisodeSelected(false, 4)
        // On phones the episode list dialog is dismissed when the fragment pauses. Tablets keep it
        // open.
        if (!Application.isTablet()) {
            dismissEpisodeListDialog()
        }

        watchPartyViewModel.onHostPause()
    }
}
