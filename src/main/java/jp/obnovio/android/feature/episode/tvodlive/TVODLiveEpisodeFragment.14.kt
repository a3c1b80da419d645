package jp.obnovio.android.feature.episode.tvodlive

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent
import jp.obnovio.android.eventbus.SafetyModeChangedEvent
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent
import jp.obnovio.android.feature.detail.DetailDownloadHelper
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.IPlaybackRule
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.PlayerSettingLinearListener
import jp.obnovio.android.interfaces.PlayerSettingListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.manager.SafetyModeController
import jp.obnovio.android.manager.TokenCheckManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Event
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.Media
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeasonMeta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.subtitle.SubtitleEnability
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity
import jp.obnovio.android.ui.activity.TopActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.CastMiniPlayerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.PlayerSettingDialogModel
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener,
CastControllerFragment.CastControllListener, EpisodeListDialogFragment.EpisodeListDialogListener,
FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener,
ProductsDialogFragment.EventListener {
    private var lifecycleState: Lifecycle.State? = null
    private var authRequested: Boolean = false
    private var canSkipOpening: Boolean = false
    private var currentOrientation: Int = 0
    private lateinit var binding: FragmentEpisodeTvodLiveBinding
    private lateinit var layoutManager: EpisodeLayoutManager
    private var episodeMeta: EpisodeMeta? = null
    private var continuousPlayState: Int = 0
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var castPlayPending: Boolean = false
    private var castActive: Boolean = false
    private var isCastConnected: Boolean = false
    private var isFullScreen: Boolean = false
    private var isAuthPending: Boolean = false
    private var continuePlayback: Boolean = false
    private var isAutoPlay2: Boolean = false
    private var duration = 0
    private lateinit var downloadHelper: DetailDownloadHelper
    private val disposables = CompositeDisposable()
    private lateinit var playerSettingsListener: PlayerSettingListener
    private lateinit var linearSettingListener: PlayerSettingLinearListener

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerLayerStateChanged(event: PlayerLayerStateChangeEvent) {
        // Bus events can arrive after the fragment is detached; returning here keeps the handler
        // from touching the binding or view model of a fragment no longer attached.
        if (isDetached) return
        Log.i(TAG, "onPlayerLayerStateChanged : event=$event")
        val containerParams = binding.tvodPlayerContainer.layoutParams
        val rootParams = binding.tvodConstraintRoot.layoutParams
        // Every state clears isExpanded first, and only state 3 sets it back, so any other value,
        // including values not listed below, leaves it false.
        viewModel.isExpanded = false
        when (event.state) {
            3 -> {
                viewModel.isExpanded = true
                isCastConnected = false
                isAuthPending = false
                // The root takes the player container's width and height, so both share one size
                // before the layout params are reset.
                rootParams.width = containerParams.width
                rootParams.height = containerParams.height
                binding.tvodConstraintRoot.layoutParams = rootParams
                setHeaderBackground(true)
                binding.tvodOfflineFrame.visibility = View.GONE
                binding.tvodPlayerContainer.visibility = View.VISIBLE
                binding.tvodConstraintRoot.visibility = View.VISIBLE

                resetPlayerLayoutParams()
            }

            6 -> {
                // This flag makes state 6 run its layout work once; repeats do nothing until state
                // 3 or 4 clears the flag.
                if (isAuthPending) return
                isAuthPending = true
                rootParams.width = containerParams.width
                rootParams.height = containerParams.height
                binding.tvodConstraintRoot.layoutParams = rootParams
                setHeaderBackground(true)
                binding.tvodPlayerContainer.visibility = View.INVISIBLE
                binding.tvodConstraintRoot.visibility = View.INVISIBLE
                binding.tvodOfflineFrame.visibility = View.GONE
                resetPlayerLayoutParams()
            }

            7 -> {
                // Like the state 6 guard, this runs the cast layout once; states 3 and 4 clear the
                // flag so it can run again.
                if (isCastConnected) return
                isCastConnected = true
                if (isPlayingOnCast()) {
                    applyOrientation(false)
                }
                setHeaderBackground(true)
                binding.tvodPlayerContainer.visibility = View.INVISIBLE
                binding.tvodConstraintRoot.visibility = View.INVISIBLE
                binding.tvodOfflineFrame.visibility = View.VISIBLE
            }

            8 -> {
                binding.tvodPlayerContainer.visibility = View.INVISIBLE
                binding.tvodConstraintRoot.visibility = View.INVISIBLE
            }

            4 -> {
                isCastConnected = false
                isAuthPending = false
                setHeaderBackground(false)
                // The offline frame is shown only when it was GONE; an INVISIBLE frame is left as
                // it is.
                if (binding.tvodOfflineFrame.visibility == View.GONE) {
                    binding.tvodOfflineFrame.visibility = View.VISIBLE
                }
                // True when a fragment sits in the player container. In that case the root is
                // hidden and releasePlayer is not called.
                val shouldRelease = childFragmentManager.findFragmentById(R.id.tvod_live_player_container) != null
                var showRoot = true
                if (isDownloadable()) {
                    replaceGlobalLayoutListener()
                    binding.tvodMiniPlayer.titleText.visibility = View.INVISIBLE
                    binding.tvodMiniPlayer.thumbnail.visibility = View.INVISIBLE
                } else if (shouldRelease) {
                    showRoot = false
                } else {
                    // Returning here skips the root visibility and layout reset, but the flags and
                    // header background above have already changed.
                    if (isOverlayVisible2()) return
                    releasePlayer()
                }
                binding.tvodConstraintRoot.visibility = if (showRoot) View.VISIBLE else View.INVISIBLE
                resetPlayerLayoutParams()
            }
        }
    }

    override fun onResume() {
        Log.d(TAG, "onResume")
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSafetyModeChangedEvent(event: SafetyModeChangedEvent) {
        // While the controller is disabled, safety mode events are ignored. Playback starts only
        // when the event reports the mode as off.
        if (!SafetyModeController.getInstance().isEnabled()) return
        val safetyMode = event.getSafetyModeEnabled()
        if (!safetyMode) {
            startPlayback()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSafetyModeViewLimitCountDownEvent(event: SafetyModeViewLimitCountDownEvent) {
        updateSafetyMode()
    }

    override fun onStart() {
        Log.d(TAG, "onStart")
        super.onStart()
        downloadHelper.register()
        // The saved state is refreshed from the current position on every start, not only the
        // first.
        continuousPlayState = currentPosition
        viewModel.setStartBackground(false)
        loadOnStart()
        watchPartyViewModel.startObserving()
    }

    override fun onStop() {
        Log.d(TAG, "onStop")
        super.onStop()
        downloadHelper.unregister()
        TokenCheckManager.getInstance().stopCheck()
        // While the Streaks fragment is playing, stop and release are both skipped, so playback
        // carries on past onStop. The pause and finishStop calls below run in every case.
        if (!isStreaksFragmentPlaying()) {
            stopPlayback()
        }
        if (!isStreaksFragmentPlaying()) {
            releasePlayerResources()
            unregisterDisplayConnection()
            continuePlayback = false
            viewModel.isContinuousPlay = false
            disposables.f()

            viewModel.isFullScreen = false
            viewModel.isFullScreenLock = false

            // These are the platform orientation values: tablets go back to unspecified (-1),
            // other devices to portrait (1). Full screen is also turned off.
            if (currentOrientation != 1) {
                val activity: Activity? = getActivity()
                val config = Utils.isTablet(activity)

                activity?.requestedOrientation = if (config) -1 else 1

                setFullScreenMode(false)
            }
        }
        pausePlayback()
        finishStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated " + hashCode())
        super.onViewCreated(view, savedInstanceState)
        viewModel.setUserId(DataManager.peekInstance().userId)
        layoutManager.update()
        // The playback rate goes back to 1.0 unless this is continuous play, so a chosen rate
        // carries into the next episode only then.
        if (!viewModel.isContinuousPlay) PreferenceUtil.setPlaybackRate(context, 1.0f)
        // Started in the background, the fragment records CREATED as its lifecycle state and later
        // refreshes the offline button.
        if (viewModel.isStartBackground()) lifecycleState = Lifecycle.State.CREATED
        bindViewModel()
        setupProductList()
        if (viewModel.isStartBackground()) updateOfflineButton()
    }

    override val titleText: String?
        get() = null

    override fun setLocked(locked: Boolean) {
        castActive = locked
    }

    override fun onEvent(event: ProductsDialogFragment.Event) {
        when (event) {
            is ProductsDialogFragment.ProductPurchasedEvent -> {
                val meta = event.meta
                // Opening the purchased episode needs TopActivity; under any other host activity
                // the event is ignored.
                val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
                (this.activity as? TopActivity)?.openEpisode(params)
            }

            is ProductsDialogFragment.Closed -> {
                // Closing the products dialog without a purchase only sets this flag.
                isAutoPlay2 = true
            }
        }
    }

    override fun setPipMode(fullScreen: Boolean) {
        isFullScreen = fullScreen
        streaksPlayerFragment?.setPipMode(fullScreen)
    }

    override fun onPlayerPaused(paused: Boolean) {
        Log.d(TAG, "onPlayPause")
        if (context == null) return
        // canSkipOpening works as a once-only flag: only the first callback, and only if it
        // reports paused, sends a pause action to the watch party, with the position divided by
        // 1000.
        if (!canSkipOpening) {
            canSkipOpening = true
            val manager: WatchPartyManager? = watchPartyViewModel.getWatchPartyManager()
            if (paused) {
                manager?.sendAction("pause", viewModel.currentPosition / 1000, null)
            }
        }
        castPlayPending = paused
        binding.tvodMiniPlayer.playPauseButton.setImageResource(2131231469)
        pausePlayback()
    }

    override fun saveCastResumeInfo() {
        Application.getInstance().setCastResumeInfo(episodeMeta, viewModel.multiAngleMediaId, viewModel.getResumePointCache(false).getPosition())
    }

    fun requestPause(requirement: Int) {
        setEpisodeSelected(true, requirement)
        Log.i(TAG, "[PLAY] wantPause requirement:$requirement, dump ${describeShareFlags()}")
        pauseCast()
    }

    override fun onItemClicked(common: Any, params: EventTrackingParams?) {
        if (common is Media) playMedia(common, params)
        else {
            viewModel.faHelper.trackClick(common, params, getScreenName())
            if (common is Event) openEvent(common.unique_id)
            else if (common is SeasonMeta || common is SeriesMeta) showHomeMeta(common as Meta)
            else if (common is EpisodeMeta) {
                val meta = common
                if (meta.isInPublish) loadEpisode(EpisodeInstantiateParams(meta.metaId, meta.isTVODLive))
            }
        }
    }

    override fun onVolumeChanged(volume: Int) {
        if (isDetached) return
        duration = volume
        resolveEndingPosition(viewModel.getPlayAuth(), duration)
    }

    override fun showCastMiniPlayer() {
        if (!authRequested) {
            Log.i(TAG, "[CAST] セットアップ前なのでミニプレイヤーの操作はしない")
            return
        }
        binding.tvodFrameD.visibility = View.VISIBLE
        val manager = childFragmentManager
        val tag: String = CastMiniPlayerFragment.TAG
        val existing = manager.findFragmentByTag(tag)
        // An added mini player is refreshed in place, so repeat calls never stack a second one
        // under the same tag.
        if ((existing != null) && existing.isAdded()) {
            (existing as? CastMiniPlayerFragment)?.refresh()
            return
        }
        // If no instance can be created, nothing is shown, though the frame above is already
        // visible.
        val miniPlayer = CastMiniPlayerFragment.newInstance() ?: return
        miniPlayer.setListener(object : CastMiniPlayerFragment.CastMiniPlayerListener {
            override fun onControllerRequested() {
                if (isDetached) return
                callSetStatusIndex(1)
            }

            override fun onPauseRequested() {
                if (isDetached) return
                requestPause(1)
            }

            override fun onEpisodeRequested() {
                val meta = Application.getInstance().getCastingMeta()
                // The casting episode is reloaded only if it exists and is still in publish, and
                // it opens without auto play.
                if ((meta != null) && meta.isInPublish) {
                    val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
                    params.autoPlay = false
                    params.isContinuousPlayOnline = viewModel.isContinuousPlayOnline()
                    loadEpisode(params)
                }
            }
        })
        childFragmentManager.beginTransaction().s(R.id.tvod_frameD, miniPlayer, tag).j()
    }

    override fun onContinuousPlayRequested() {
        if (isDetached) return
        // The next episode plays only for type 0 and only when a next meta is known.
        if (viewModel.getType() == 0 && viewModel.nextMeta != null) playNextEpisode(
            viewModel.nextMeta,
            true,
            true,
            false
        )
    }

    override fun onBackPressed(): Boolean {
        val manager = childFragmentManager
        // While playing on cast, back is always consumed. It pops a Streaks back stack entry if
        // one exists; otherwise it resets the player, clears the full screen lock and reapplies
        // orientation.
        if (isPlayingOnCast()) {
            if (manager.findFragmentById(R.id.streaks_player_container) is StreaksPlayerFragment && manager.backStackEntryCount > 0) {
                manager.d1()
                return true
            }
            resetPlayerFragment()
            setPlayerFlag(false)
            viewModel.isFullScreenLock = false
            onOrientationChanged(null, false)
            return true
        }
        val fragments = manager.fragments
        // Children are checked in order. A null entry ends the scan and hidden ones are skipped. A
        // visible child's own back stack is popped before it is asked to handle back itself.
        for (fragment in fragments) {
            if (fragment == null) break
            if (!fragment.isVisible) continue
            val child = fragment.childFragmentManager
            if (child.backStackEntryCount > 0) {
                child.d1()
                return true
            }
            if (fragment is FragmentBackPressedDelegator && fragment.onBackPressed()) {
                return true
            }
        }
        // The fragment's own back stack comes last; returning false leaves the back press to the
        // activity.
        if (manager.backStackEntryCount > 0) {
            manager.d1()
            return true
        }
        return false
    }

    override fun applyPlaybackSettings(isPlaying: Boolean, rule: IPlaybackRule?, enability: SubtitleEnability, id: Int) {
        val act: ChromeCastBaseActivity?
        if (getActivity() is ChromeCastBaseActivity) {
            act = getActivity() as ChromeCastBaseActivity?
            act!!.showLinearPlayerSetting(PlayerSettingDialogModel.Builder(viewModel.getPlayAuth(), rule, enability)
                    .setCast(isPlaying).setOffline(hasVideoInfo()).setStartOverEnabled(viewModel.getPlayAuth()?.isStartOverEnabled() == true)
                    .setWatchPartyRoomJoined(watchPartyViewModel.isRoomJoined())
                    .setAkamai(viewModel.getPlayAuth()?.mediaMeta?.isRealTime() == true)
                    .build(), playerSettingsListener, linearSettingListener, id)
        }
    }

    override fun applySubtitleSettings(isPlaying: Boolean, rule: IPlaybackRule?, enability: SubtitleEnability) {
        if (getActivity() is ChromeCastBaseActivity) {
            val model = PlayerSettingDialogModel.Builder(viewModel.getPlayAuth(), rule, enability)
                    .setCast(isPlaying).setOffline(hasVideoInfo()).setStartOverEnabled(viewModel.getPlayAuth()?.isStartOverEnabled() == true)
                    .setWatchPartyRoomJoined(watchPartyViewModel.isRoomJoined())
                    .setAkamai(viewModel.getPlayAuth()?.mediaMeta?.isRealTime() == true)
                    .build()
            val act = getActivity() as ChromeCastBaseActivity
            act.showMultiPlayerSetting(model, playerSettingsListener)
        }
    }

    override fun onPrevEpisodeRequested(meta: EpisodeMeta) {
        if (!meta.isInPublish) return
        // The playing meta is cleared first, then the previous episode loads as continuous play
        // with the current full screen state carried over.
        Application.getInstance().setPlayingMeta(null)
        val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
        params.isContinuousPlay = true
        params.isContinuousPlayOnline = viewModel.isContinuousPlayOnline()
        params.fullScreen = isPlayingOnCast()
        params.fullScreenLock = isStreaksFragmentActive()
        loadEpisode(params)
    }

    companion object {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName
    }
}
