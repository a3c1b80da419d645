package jp.obnovio.android.feature.episode.tvodlive

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.download.entity.VideoInfo
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent
import jp.obnovio.android.feature.detail.EventResult
import jp.obnovio.android.feature.detail.exception.RequireLoginException
import jp.obnovio.android.feature.episode.CheckEntitlementListener
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.episode.WatchPartyViewModel
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.Media
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.model.ResumePointRule
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.model.VideoSkip
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.GeneralDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeTimeoutFragment
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.Utils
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

    private var isTargetMetaUpdated = false
    private var hasInitialized = false
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var castControllerFragment: CastControllerFragment? = null
    private var retryCount = 0
    private var retryDialogState = 0
    private var animator: ObjectAnimator? = null
    private var isPurchased = false
    private var isLoading = false
    private var castActive = false
    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private var layoutManager: EpisodeLayoutManager? = null
    private var episodeMeta: EpisodeMeta? = null
    private var authRequested = false
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var isCastConnected = false
    private var remoteMediaCallback: RemoteMediaClient.Callback? = null
    private var pendingLayoutUpdate = false
    private var isAttached = false
    private var isDialogShown = false
    private val viewModel: TVODLiveEpisodeViewModel by viewModels()
    private val watchPartyViewModel: WatchPartyViewModel by viewModels()
    private var castDepth = 0
    private var continuousPlayState = 0
    private val disposables = CompositeDisposable()
    private var lifecycleState: Lifecycle.State? = null
    private lateinit var progressListener: RemoteMediaClient.ProgressListener

    /**
     * Downloaded copies are looked up only for player type 0; in that case meta must be non-null
     * or this throws.
     */
    private fun getDownloadedVideoInfo(meta: EpisodeMeta?): VideoInfo? {
        if (viewModel.getPlayerType() != 0) {
            return null
        }
        return DownloadUtil.findVideoInfo(meta!!.assetId, Utils.getDownloadType(meta.isStore))
    }

    /**
     * The flag is cleared even when no update was pending, so each pending request triggers at
     * most one refresh.
     */
    private fun applyPendingLayoutUpdate() {
        if (pendingLayoutUpdate) {
            refreshControllerLayout(true)
        }
        pendingLayoutUpdate = false
    }

    /**
     * Only sets the flag when both metas exist and share an asset id; it is never cleared here.
     */
    private fun markTargetMetaUpdated(meta: Meta?) {
        val current = episodeMeta
        if (current != null && meta != null) {
            if (current.assetId == meta.assetId) {
                isTargetMetaUpdated = true
            }
        }
    }

    /**
     * Retry reconnects to the watch party; the other two callbacks leave fullscreen mode.
     */
    private fun showWatchPartyErrorDialog(e: Throwable) {
        showErrorDialog(
            e.message,
            { _, _ -> watchPartyViewModel.retryConnection() },
            { _, _ -> setFullscreenMode(false) },
            { setFullscreenMode(false) }
        )
    }

    private fun getMyListButton(): View {
        return mBinding.main.myListButton.root
    }

    /**
     * The safety mode timeout check comes first, so a timed-out session never touches the play
     * controls.
     */
    private fun onPlayButtonClick() {
        if (isSafetyModeTimedOut()) {
            SafetyModeTimeoutFragment.newInstance().show(childFragmentManager)
            return
        }
        // Disables the thumbnail and background before starting, so further taps do nothing; they
        // are not re-enabled here.
        mBinding.tvodThumbnail.isEnabled = false
        mBinding.tvodBackground.isEnabled = false
        if (viewModel.getPlayerType() != 0) {
            startPlayback(true)
        } else if (isPlayingOnCast()) {
            onNextEpisode(episodeMeta, false, false, false)
        } else {
            startPlayback(true)
        }
    }

    /**
     * The watch party button and panel reflect the state only when fullscreen is enabled and the
     * watch party is active.
     */
    private fun setFullscreenMode(enabled: Boolean) {
        mBinding.tvodControllerTop.watchPartyButton.isSelected = enabled && watchPartyViewModel.isActive
        mBinding.tvodWatchPartyPanel.root.visibility =
            if (!enabled || !watchPartyViewModel.isActive) View.GONE else View.VISIBLE

        // Logged-out users get only the layout change, with no watch party connect or leave.
        if (Utils.isLoggedIn()) {
            if (enabled) {
                watchPartyViewModel.connectWatchParty()
            } else {
                watchPartyViewModel.leaveWatchParty()
            }
        }
        applyPlayerLayout(isPlayingOnCast(), enabled)
        streaksPlayerFragment?.setControllerSettingFlag(enabled)
        castControllerFragment?.setCastIconSelected(enabled)
    }

    /**
     * Returns the first skip range containing the position, or null when there is no play auth or
     * no range matches.
     */
    private fun findOpeningSkip(position: Int): VideoSkip? {
        if (viewModel.getPlayAuth() != null) {
            if (!viewModel.getPlayAuth()!!.openingSkipValues.isEmpty()) {
                for (skip in viewModel.getPlayAuth()!!.openingSkipValues) {
                    if (skip.contains(position)) {
                        return skip
                    }
                }
            }
        }
        return null
    }

    /**
     * Applies only to player type 0. An added cast controller takes priority; otherwise a pending
     * attach resumes the player once and clears the flag.
     */
    private fun updateCastState() {
        if (viewModel.getPlayerType() == 0) {
            val fragment: Fragment? = castControllerFragment
            if (fragment != null && fragment.isAdded) {
                requestPlay(2)
            } else if (isAttached) {
                resumePlayer()
                isAttached = false
            }
        }
    }

    /**
     * Does nothing when the header is already in the requested state, so repeated calls neither
     * restart nor reverse the animation.
     */
    private fun setWatchPartyHeaderVisible(visible: Boolean) {
        val isVisible = mBinding.tvodWatchPartyPanel.watchPartyHeader.visibility == View.VISIBLE
        if (isVisible == visible) {
            return
        }
        val height = mBinding.tvodWatchPartyPanel.watchPartyHeader.height
        // A height of zero means there is no distance to slide, so the visibility is applied
        // directly.
        if (height == 0) {
            // Not laid out yet, so switch visibility without animating
            mBinding.tvodWatchPartyPanel.watchPartyHeader.visibility =
                if (!visible) View.INVISIBLE else View.VISIBLE
            return
        }
        // Cancelling a running animator also fires its end listener, so the older request's
        // visibility is applied before the new slide starts.
        animator?.cancel()
        // Showing slides from -height to 0 and hiding from 0 to -height; with a height of 120 px,
        // showing runs from -120 to 0 over 70 ms.
        animator = ObjectAnimator.ofFloat(
            mBinding.tvodWatchPartyPanel.watchPartyHeader,
            "translationY",
            if (visible) -height.toFloat() else 0f,
            if (!visible) -height.toFloat() else 0f
        )
        animator!!.duration = 70L
        animator!!.addListener(object : AnimatorListenerAdapter() {
            // Visibility switches only once the slide finishes, so the visibility check above
            // still sees the old state until then.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mBinding.tvodWatchPartyPanel.watchPartyHeader.visibility =
                    if (visible) View.VISIBLE else View.INVISIBLE
            }
        })
        animator!!.start()
    }

    /**
     * The player is reset before the media id changes, so the reload below uses the new id.
     */
    private fun playMedia(media: Media, params: EventTrackingParams) {
        resetPlayer(false, false, true)
        viewModel.setPlayMediaId(media.media_id)
        updateHeaderProgress(viewModel.getMultiAngleIndex())
        reloadPlayer(true)
    }

    /**
     * Returns without opening anything if the fragment is detached, the meta is null or the
     * episode is not in publish.
     */
    private fun onNextEpisode(
        meta: EpisodeMeta?,
        isContinuousPlay: Boolean,
        isOpeningSkip: Boolean,
        interruptPlay: Boolean
    ) {
        if (!isAdded) {
            return
        }
        if (meta == null) {
            return
        }
        if (!meta.isInPublish) {
            return
        }
        val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
        // This must run before the params read the continue flag back from the view model below,
        // or an interrupting play would not be marked as continued.
        if (!params.isContinue && interruptPlay) {
            viewModel.setContinue(true)
        }
        // Opening skip applies only when it is requested and playback can start now.
        val openingSkip = isOpeningSkip && canStartPlayback()
        val rule: ResumePointRule = viewModel.buildResumePointRule(openingSkip)
        Log.i(TAG, "onNextEpisode : isOpeningSkip=$openingSkip")
        continuousPlayState = 1
        params.isContinuousPlay = isContinuousPlay
        params.isContinuousPlayOnline = viewModel.isContinuousPlayOnline()
        params.resumePointRule = rule
        params.fullScreen = isPlayingOnCast()
        params.fullScreenLock = isFullScreenLocked()
        params.isExpanded = viewModel.isExpanded()
        params.isStartBackground = isStreaksFragmentPlaying()
        params.isSkip = viewModel.isSkip()
        params.isContinue = viewModel.isContinue()
        // Forced to true whatever the meta reports, so the reopened screen stays a TVOD live
        // episode.
        params.isTVODLive = true
        openEpisode(params)
    }

    /**
     * Throws IllegalStateException if no episode meta is set, after the button has already been
     * updated.
     */
    private fun onFavoriteUpdated(isFavorite: Boolean) {
        updateFavoriteButton(isFavorite)
        val meta = episodeMeta ?: throw IllegalStateException("target meta is null")
        getHomeFragment()?.onFavoriteChanged(isFavorite, meta, false)
        EventBus.getDefault().post(FavoriteStateChangeEvent(false))
    }

    /**
     * The state is set to 1 before the dialog is shown; the request code defaults to 11.
     */
    private fun showRetryDialog(requestCode: Int = 11) {
        retryDialogState = 1
        GeneralDialogFragment.Builder()
            .setTitle(getString(2131822210))
            .setMessage(getString(2131822209))
            .setPositiveText(getString(2131820862))
            .setHasNegativeButton(false)
            .setRequestCode(requestCode)
            .build()
            .showDialog(childFragmentManager)
    }

    /**
     * The header is rebound with the current state; the cast layout is refreshed only for player
     * type 0.
     */
    private fun onConfigurationUpdated(configuration: Configuration) {
        updateLayout()
        headerViewHolder?.bind(viewModel.getHeaderState(), true)
        updatePlayerSize()
        if (viewModel.getPlayerType() == 0) {
            updateCastLayout()
        }
        updateWatchPartyLayout()
    }

    /**
     * Returns before storing the meta when the fragment has no context.
     */
    private fun setupMeta(meta: EpisodeMeta) {
        Log.d(TAG, "setupMeta " + hashCode())
        if (context == null) {
            return
        }
        this.episodeMeta = meta
        watchPartyViewModel.setEpisodeMeta(meta)
        // Watch party mode is only switched on here, never off.
        if (isWatchPartyMode()) {
            viewModel.setWatchPartyMode(true)
        }
        setupHeader()
        setupPlayer()
        updateViews()
        if (meta.isStore) {
            // For store episodes without an entitlement, the favorite control is hidden.
            checkEntitlement(meta, object : CheckEntitlementListener {
                override fun onEntitlementChecked(responseMeta: Meta) {
                    if (responseMeta.entitlement != null) {
                        onEntitlementConfirmed()
                    } else {
                        headerViewHolder?.setFavoriteVisible(false)
                    }
                }
            })
        }
        viewModel.fetchParentMeta()
        setPlayerState(false)
        viewModel.fetchNextMeta()
        viewModel.fetchPrevMeta()
        viewModel.checkFavorite()
        if (meta.is_multi) {
            viewModel.fetchMultiAngle()
        }
    }

    private fun handleUiEvent(
        event: TVODLiveEpisodeViewModel.UiEvent,
        state: TVODLiveEpisodeViewModel.UiState
    ) {
        when (event) {
            // Without meta in the state, a load is requested; its result arrives as
            // UpdateEpisodeMeta and ends in setupMeta.
            TVODLiveEpisodeViewModel.UiEvent.Initialize -> {
                val meta = state.episodeMeta
                if (meta == null) {
                    viewModel.loadEpisodeMeta()
                } else {
                    setupMeta(meta)
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateEpisodeMeta -> {
                // A failed load is ignored, so the screen is not set up.
                event.result.onSuccess { meta -> setupMeta(meta) }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateParentMeta -> {
                event.result.onSuccess { meta ->
                    if (meta is SeriesMeta) {
                        updateSeriesMeta(meta)
                        updateHeaderView()
                    }
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateNextMeta -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    onNextMetaUpdated(state)
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdatePrevMeta -> {
                onPrevMetaUpdated(event.result, state)
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdatePurchasedItem -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    onPurchasedItemUpdated(state)
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateEpisodeMetaDetail -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    openEpisode(event.params)
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.CheckFavoriteStatus -> {
                val result = event.result
                result.onSuccess { isFavorite ->
                    updateFavoriteButton(isFavorite)
                    viewModel.onFavoriteChecked()
                }
                // A login-required failure prompts for login instead of updating the button.
                if (result.exceptionOrNull() is RequireLoginException) {
                    showLoginRequiredDialog()
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateEpisodeFavorite -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    onFavoriteUpdated(event.isFavorite)
                }
            }

            TVODLiveEpisodeViewModel.UiEvent.UpdateResumePoint -> {
                onResumePointUpdated(state)
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateMultiAngle -> {
                onMultiAngleUpdated(event.result, state)
            }

            TVODLiveEpisodeViewModel.UiEvent.ChangeLoading -> {
                if (state.isLoading) {
                    showLoading(null)
                } else {
                    hideLoading(null)
                }
            }

            else -> {}
        }
    }

    private fun clearPurchaseState() {
        isPurchased = false
        updatePurchaseState(false)
        headerViewHolder?.setFavoriteVisible(false)
    }

    /**
     * A null play auth hides both the seek bar and the pause button.
     */
    private fun setupMiniPlayer(playAuth: PlayAuth?) {
        mBinding.tvodMiniPlayerFrame.setOnClickListener { view -> onMiniPlayerFrameClick(view) }
        mBinding.tvodMiniPlayer.seekBar.visibility =
            if (playAuth != null && playAuth.isSeekEnabled) View.VISIBLE else View.GONE
        mBinding.tvodMiniPlayer.playPauseButton.visibility =
            if (playAuth != null && playAuth.isPauseEnabled) View.VISIBLE else View.GONE
        mBinding.tvodMiniPlayer.playPauseButton.setOnClickListener { view -> onPlayPauseButtonClick(view) }
        mBinding.tvodMiniPlayer.rewindButton.setOnClickListener { view -> onRewindButtonClick(view) }
        mBinding.tvodMiniPlayer.forwardButton.setOnClickListener { view -> onForwardButtonClick(view) }
        mBinding.tvodMiniPlayer.closeButton.setOnClickListener { view -> onCloseButtonClick(view) }
    }

    companion object {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName
    }
}
