package jp.obnovio.android.feature.episode.tvodlive

import android.view.View

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference

import jp.obnovio.android.Application
import jp.obnovio.android.R
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.eventbus.SleepTimerEvent
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.Meta
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.CastMiniPlayerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.GeneralDialogFragment
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyStartFragment
import jp.obnovio.android.utils.HLAnalyticsUtil
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyPlayParams

import org.greenrobot.eventbus.EventBus

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener,
    ValuesClickListener, CastControllerFragment.CastControllListener,
    EpisodeListDialogFragment.EpisodeListDialogListener, FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener,
    PlayerListener, ProductsDialogFragment.EventListener {
    private lateinit var binding: FragmentEpisodeTvodLiveBinding
    private var instantiateParams: EpisodeInstantiateParams? = null

    private var authRequested = false

    private var layoutManager: EpisodeLayoutManager? = null
    private var episodeMeta: EpisodeMeta? = null

    private var streaksPlayerFragment: StreaksPlayerFragment? = null

    private var isPlayerStarted = false

    private var castControllerFragment: CastControllerFragment? = null

    private var uiMediaController: UIMediaController? = null

    private var sCastingDepth: Int = 0

    private var castControllFlag = 0x0

    /**
     * キャスト中のメディア状態の変化を受け取る
     */
    private var remoteMediaCallback: RemoteMediaClient.Callback? = null

    private var mWatchPartyPlayParams: WatchPartyPlayParams? = null

    /**
     * 視聴パーティ開始画面
     */
    private var watchPartyStartFragment: WatchPartyStartFragment? = null

    private var isDialogShown = false
    private var isPrepared = false
    private var castActive = false
    private var isRestored = false
    private var pendingPosition = 0
    private var isNeedReload = false
    private var continuePlayback = false
    private var castPlayPending = false
    private var isPlaying = false
    private var isExercisePlayRequested = false
    private var isInterrupted = false

    /**
     * Ticks that arrive after the fragment has left its activity are dropped. The position is in
     * milliseconds, narrowed to Int.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, _ ->
        if (activity == null) {
            return@ProgressListener
        }
        syncPlayerPosition(progressMs.toInt())
    }

    private val downloadProcessListener = object {}

    /**
     * 視聴パーティ起動中か
     */
    override fun isInWatchParty(): Boolean {
        return getWatchPartyViewModel().isWatchPartyActive()
    }

    companion object {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName
    }

    override fun onScreenLockChanged(isLocked: Boolean) {
        updateScreenLock(isLocked)
    }

    override fun onNegativeButtonClick(dialog: GeneralDialogFragment) {
        // Dialog results that arrive after detaching are ignored.
        if (isDetached) {
            return
        }
        when (dialog.requestCode) {
            2 -> EventBus.getDefault().l(SleepTimerEvent(6))
            11 -> stopPlayback()
            12 -> {
                stopPlayback()
                restartEpisode()
            }
            else -> super.onNegativeButtonClick(dialog)
        }
    }

    override fun onPositiveButtonClick(dialog: GeneralDialogFragment) {
        if (isDetached) {
            return
        }
        when (dialog.requestCode) {
            2 -> {
                // A nonzero viewing restriction blocks auto play for both dialogs.
                if (getViewModel().getViewingRestriction() != 0) {
                    return
                }
                if (getViewModel().isAutoPlayEnabled() && !isPlaybackStarted()) {
                    setAutoPlay(true)
                }
            }
            8 -> {
                val string = getString(2131821177)
                trackTapEvent("再生する", string)
                if (getViewModel().getViewingRestriction() != 0) {
                    return
                }
                if (getViewModel().isAutoPlayEnabled() && !isPlaybackStarted()) {
                    // Marks that play came from an explicit tap on this dialog. This is unlike
                    // request code 2.
                    isExercisePlayRequested = true
                    setAutoPlay(true)
                }
            }
            9 -> {
                // The room is checked before the !! dereferences below. Without a room, nothing is
                // closed.
                if (getWatchPartyViewModel().wpManager?.room != null) {
                    val model = getWatchPartyViewModel()
                    val id = getWatchPartyViewModel().wpManager!!.room!!.id
                    model.closeRoom(id)
                }
            }
            10 -> stopPlayback()
            else -> super.onPositiveButtonClick(dialog)
        }
    }

    override fun onSeek(position: Int) {
        updateControllerVisibility(false)
        // Watch party commands take seconds and local seeking takes milliseconds. For example,
        // 90500 ms is sent as 90, because integer division truncates.
        getWatchPartyViewModel().wpManager?.sendCommand("seek", position / 1000, null)
        seekTo(position, false)
    }

    override fun hidePlayerOverlay(isOnAir: Boolean) {
        // Returns early when the overlay is already hidden, so the player reset below runs at most
        // once per showing.
        if (binding.playerOverlay.visibility != View.VISIBLE) {
            return
        }
        // When the stream is not on air, the player is reset and full screen, including its lock,
        // is cleared. An on-air stream keeps its player and only the overlay is hidden.
        if (!isOnAir) {
            resetPlayerFragment()
            setPlayerFlag(false)
            getViewModel().setFullScreen(false)
            getViewModel().setFullScreenLocked(false)
            onOrientationChanged(null, false)
        }
        binding.playerOverlay.visibility = View.GONE
    }

    override fun onMinimizeClicked() {
        minimizeToHome()
    }

    override fun onPlayerResumed() {
        Log.d(TAG, "onPlayReload")

        context ?: return
        setMuted(true)
        streaksPlayerFragment?.takeIf { it.isAdded }?.resetPlayer()

        // Position 0 makes the resumed stream restart from the beginning rather than from a saved
        // point.
        getViewModel().setPlaybackPosition(0)

        setAutoPlay(true)
    }

    override fun changeEpisode(instantiateParams: EpisodeInstantiateParams) {
        // Stored before branching, so the requested params are kept even when the watch party is
        // left instead of switching.
        this@TVODLiveEpisodeFragment.instantiateParams = instantiateParams
        if (isInWatchParty()) {
            leaveWatchParty(2)
        } else {
            super.changeEpisode(instantiateParams)
        }
    }

    // tag のビットを立てる/落とす
    override fun updateCastControllFlag(isSelected: Boolean, tag: Int) {
        if (isSelected) {
            // For example, with castControllFlag 0b0101 and tag 0b0100, selecting leaves 0b0101
            // and deselecting gives 0b0001. Other bits are never touched.
            castControllFlag = castControllFlag or tag
        } else {
            castControllFlag = castControllFlag and tag.inv()
        }
    }

    override fun hideCastController() {
        if (castControllerFragment == null) {
            castControllerFragment =
                childFragmentManager.findFragmentByTag(CastControllerFragment.TAG) as CastControllerFragment?
        }
        if (castControllerFragment != null) {
            childFragmentManager.beginTransaction().q(castControllerFragment!!).j()
            binding.castControllerContainer.visibility = View.GONE
        }
        if (uiMediaController != null) {
            refreshCastState()
        }
    }

    override fun onDialogCancel(fragment: GeneralDialogFragment) {
        super.onDialogCancel(fragment)
    }

    override fun onPlayStart() {
        Log.d(TAG, "onPlayStart")

        context ?: return
        // When resuming after a cast, the watch party is paused first. Play is then sent only if a
        // cast play was pending, using the current position in whole seconds. For example, 125900
        // ms is sent as 125.
        getWatchPartyViewModel().wpManager?.takeIf { continuePlayback }?.pause(null)
        if (continuePlayback) {
            // Cleared here so that the pause and play commands go out only once per resume.
            continuePlayback = false
            getWatchPartyViewModel().wpManager?.takeIf { castPlayPending }?.let { wpManager ->
                val seconds = getViewModel().getCurrentPosition() / 1000
                wpManager.sendCommand("play", seconds, null)
            }
        }
        isNeedReload = false
        isDialogShown = false
        castActive = false
        castPlayPending = false
        isPlaying = true
        hidePlayerOverlay(true)
        refreshLayoutState()
        binding.playerLayout.playPauseButton.setImageResource(2131231592)
        setPlayerState(hasVodMedia() && !getWatchPartyViewModel().isWatchPartyJoined())
        setStreaksPlayerMode(isNotRealTimeStream() && !getWatchPartyViewModel().isWatchPartyJoined())

        binding.onAirBadge.visibility = View.INVISIBLE
        binding.playerLayout.progressBar.visibility = View.INVISIBLE
        binding.playerLayout.durationText.visibility = View.INVISIBLE

        // When playback is allowed, episodeMeta must already be set, because it is dereferenced
        // with !!.
        val event: SleepTimerEvent =
            if (isPlaybackAllowed()) {
                SleepTimerEvent(1, episodeMeta!!.metaId)
            } else {
                SleepTimerEvent(6)
            }

        EventBus.getDefault().l(event)

        trackEpisodeOnce()

    }

    override fun restorePlayerControls() {
        authRequested = true
        if (getViewModel().isOnAir()) {
            binding.onAirBadge.visibility = View.VISIBLE
        }
        binding.playButton.visibility = View.VISIBLE
        binding.playButton.isEnabled = true
        binding.toolbarLayout.closeButton.visibility = View.VISIBLE
        binding.detailButton.visibility = View.VISIBLE
        binding.detailButton.isEnabled = true
        binding.thumbnailView.visibility = View.VISIBLE
        binding.progressView.visibility = View.INVISIBLE
    }

    override fun isDownloadedContent(): Boolean {
        return false
    }

    override fun onPlayFinished() {
        Log.d(TAG, "onPlayFinished")

        // Nothing is tracked or counted once the fragment is no longer added.
        if (!isAdded)
            return
        val context = context ?: return
        isNeedReload = true

        updatePlayerSession(true)
        checkNextEpisodeAvailability()

        trackHLReproEvents()
        trackPlayEnd()
        getViewModel().getPlaybackTracker().trackFinished(episodeMeta, getTrackingSource())

        // The count only grows while reviews are available, and it is never reset here. So after
        // the fifth finish, every later finish requests the review flow again.
        if (!Utils.isReviewUnavailable()) {
            val newLaunchCount: Int = PreferenceUtil.getPlayFinishedCount(context) + 1
            PreferenceUtil.setPlayFinishedCount(context, newLaunchCount)
            // 視聴完了が5回以上ならアプリ内レビューを依頼する
            if (newLaunchCount >= 5) {
                // On this path onPlaybackEnded is not called from this method.
                val manager = ReviewManagerFactory.create(context)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    onReviewFlowRequested(manager, context, task)
                }
            } else {
                Log.d("GooglePlayレビュー機能調査", "視聴回数が5回未満:$newLaunchCount")
                onPlaybackEnded()
            }
        } else {
            onPlaybackEnded()
        }
    }

    override fun onApiError(apiError: APIError) {
        setLocked(false)
        onCastDisconnected()
        handleApiError(apiError, false)
    }

    override fun onPlayerFragmentOnPause() {}

    override fun getCurrentEpisode(): EpisodeMeta? {
        return getViewModel().getCurrentEpisode()
    }

    override fun getNextEpisode(): EpisodeMeta? {
        return getViewModel().getNextEpisode()
    }

    fun setWatchPartyStartFragment(watchPartyStartFragment: WatchPartyStartFragment?) {
        this.watchPartyStartFragment = watchPartyStartFragment
    }

    fun getWatchPartyStartFragment(): WatchPartyStartFragment? {
        return watchPartyStartFragment
    }

    override fun onEpisodeClick(videoMeta: EpisodeMeta, eventTrackingParams: EventTrackingParams?) {
        if (eventTrackingParams != null) {
            HLAnalyticsUtil.trackNavigationEvent(context, eventTrackingParams.navigation, eventTrackingParams.itemName)
        }
        // Navigation is tracked even for unpublished episodes, but only published ones are opened.
        if (!videoMeta.isInPublish) {
            return
        }
        changeEpisode(
            EpisodeInstantiateParams(
                videoMeta.metaId,
                videoMeta.isTVODLive
            ))
    }

    override fun getCurrentMeta(): Meta? {
        return getViewModel().getCurrentMeta()
    }

    override fun hideCastMiniPlayer() {
        binding.castMiniPlayerContainer.visibility = View.GONE
        val transaction = childFragmentManager
        val miniPlayerFragment = transaction.findFragmentByTag(CastMiniPlayerFragment.TAG)
        if (miniPlayerFragment is CastMiniPlayerFragment) {
            transaction.beginTransaction().apply {
                q(miniPlayerFragment)
                j()
            }
        }

    }

    override fun onPlayerFragmentOnStart() {
        Log.d(TAG, "onPlayerFragmentOnStart")

        context ?: return
        if (!isPlayerStarted) {
            // Retried on every onStart until tryStartPlayer returns true, then never again for
            // this fragment.
            isPlayerStarted = tryStartPlayer()
        }

        if (getViewModel().getPlayerSource() != null) {
            syncPlayerPosition(getViewModel().getResumePosition())
        }

    }

    override fun restorePlayerView() {
        binding.castMiniPlayerLayout.visibility = View.GONE
        binding.playerLayout.root.visibility = View.VISIBLE
        val miniPlayerContainer = childFragmentManager.findFragmentById(R.id.miniPlayerFragmentContainer)
        if (miniPlayerContainer is CastMiniPlayerFragment) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.q(miniPlayerContainer).j()
        }
        // Only a stream that is not on air is released. A live stream keeps its player when the
        // mini player is removed.
        if (isNotOnAir()) {
            releasePlayer()
        }
    }

    override fun onContinuousPlayEpisode(videoMeta: EpisodeMeta) {
        if (!videoMeta.isInPublish) {
            return
        }

        // Cleared before switching, so isPlayingCurrentMeta reports false until a new meta is set.
        Application.getInstance().setPlayingMeta(null)
        // The new episode inherits the continuous-play setting and the current full-screen and
        // lock state.
        val instantiateParams = EpisodeInstantiateParams(videoMeta.metaId, videoMeta.isTVODLive).apply {
            isContinuousPlay = true
            isContinuousPlayOnline = getViewModel().isContinuousPlayOnline()
            fullScreen = isFullScreen()
            fullScreenLock = isFullScreenLocked()
        }
        changeEpisode(instantiateParams)
    }

    override fun isNotOnAir(): Boolean {
        return !getViewModel().isOnAir()
    }

    override fun onPlayerFragmentOnStop() {}

    /**
     * A player fragment that is not attached counts as not playing.
     */
    override fun isPlayerPlaying(): Boolean {
        val fragment = streaksPlayerFragment
        if (fragment == null) {
            return false
        }
        return if (fragment.isAdded) {
            fragment.isPlaying()
        } else {
            false
        }
    }

    override fun isPlayingCurrentMeta(): Boolean {
        val currentEpisodeMeta = Application.getInstance().getPlayingMeta()

        // Episodes are compared by metaId, not by object identity. If either side is null, the
        // result is false.
        if (currentEpisodeMeta != null && episodeMeta != null) {
            if (currentEpisodeMeta.metaId == episodeMeta?.metaId) {
                return true
            }
        }
        return false
    }

    /**
     * Same as restorePlayerControls, except that the detail button stays disabled while casting.
     */
    fun showPlaybackControls() {
        authRequested = true
        if (getViewModel().isOnAir()) {
            binding.onAirBadge.visibility = View.VISIBLE
        }
        binding.playButton.visibility = View.VISIBLE
        binding.playButton.isEnabled = true
        binding.toolbarLayout.closeButton.visibility = View.VISIBLE
        binding.detailButton.visibility = View.VISIBLE
        binding.detailButton.isEnabled = false
        binding.thumbnailView.visibility = View.VISIBLE
        binding.progressView.visibility = View.INVISIBLE
    }

    override fun onCloseClicked() {
        if (this.isDetached) {
            return
        }
        if (isInWatchParty()) {
            leaveWatchParty(3)
        } else {
            releasePlayer()
            EventBus.getDefault().l(SleepTimerEvent(6))
        }
    }

    override fun onPlayNextEpisode(currentEpisodeMeta: EpisodeMeta) {
        if (!isAdded)
            return
        checkSameAsset(currentEpisodeMeta)
        playNextEpisode(currentEpisodeMeta, true, true, false)
    }

    override fun finishPlayback() {
        onPlayFinished()
    }

    override fun releaseCastController() {
        if (!isAdded)
            return
        // The callback is removed from the remote client before the references are dropped.
        // Otherwise the client would keep calling into this fragment.
        uiMediaController?.remoteMediaClient?.let {
            remoteMediaCallback?.let { callback ->
                it.O(callback)
            }
        }
        remoteMediaCallback = null
        uiMediaController = null
    }

    override fun onBuffering() {
        Log.d(TAG, "onBuffering")
    }

    override fun setupCastController() {
        if (!isAdded)
            return
        val activity = activity ?: return
        // A previous controller is torn down first. releaseCastController also nulls
        // remoteMediaCallback, so the check below always builds a fresh callback after a teardown.
        uiMediaController?.run {
            M()
            releaseCastController()
        }
        if (remoteMediaCallback == null) {
            remoteMediaCallback = RemoteMediaCallback(this@TVODLiveEpisodeFragment)
        }
        UIMediaController(activity).also {
            // If the new controller has no remote client yet, neither the callback nor the
            // progress listener is registered. Progress ticks then arrive only after a later
            // setup.
            it.remoteMediaClient?.let { client ->
                client.E(remoteMediaCallback!!)
                // Progress is reported every 3000 ms while casting. Each tick moves the local
                // player position through progressListener.
                client.addProgressListener(progressListener, 3000L)
            }
            uiMediaController = it
        }
        getViewModel().setCastStartPosition(-1)
        EventBus.getDefault().l(SleepTimerEvent(6))
    }

    override fun minimizeToHome() {
        val parentFragment = parentFragment
        val homeFragment: HomeFragment? = if (parentFragment is HomeFragment) parentFragment else null
        homeFragment?.collapseEpisode()
    }

    override fun getTrackingSource(): String {
        return getViewModel().getTrackingSource()
    }

    override fun onFullScreenChanged(isFullScreen: Boolean, isFullScreenLocked: Boolean) {
        getViewModel().setFullScreen(isFullScreen)
        applyOrientation(isFullScreenLocked)
    }

    override fun onCastDisconnected() {
        // authRequested becomes true only in restorePlayerControls or showPlaybackControls. Until
        // one of them has run, cast connect and disconnect leave the thumbnail area untouched.
        if (!authRequested) {
            Log.i(TAG, "[CAST] セットアップ前なので、サムネイル領域の変更はしない")
            return
        }
        restorePlayerControls()
    }

    override fun onCastConnected() {
        if (!authRequested) {
            Log.i(TAG, "[CAST] セットアップ前なので、サムネイル領域の変更はしない")
            return
        }
        sCastingDepth = 5
        showPlaybackControls()
    }

    /**
     * フラグメントを弱参照で保持し、キャストの状態変化を通知する
     */
    class RemoteMediaCallback(fragment: TVODLiveEpisodeFragment?) : RemoteMediaClient.Callback() {
        /**
         * Held weakly so that the remote client keeping this callback does not keep a destroyed
         * fragment alive. A null fragment, or one already collected, makes the callback do
         * nothing.
         */
        private val fragmentRef: WeakReference<TVODLiveEpisodeFragment>? =
            fragment?.let { WeakReference(it) }

        override fun g() {
            fragmentRef?.get()?.refreshFragment()
        }
    }
}
