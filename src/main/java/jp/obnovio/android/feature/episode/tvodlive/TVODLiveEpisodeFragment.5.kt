package jp.obnovio.android.feature.episode.tvodlive

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.concurrent.TimeUnit

import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.api.watch_party.WatchPartyApi
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.eventbus.SleepTimerEvent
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
import jp.obnovio.android.manager.TokenCheckManager
import jp.obnovio.android.model.DownloadContents
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.VideoSkip
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.PlayerNextEpisodeFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyStartFragment
import jp.obnovio.android.ui.fragment.WatchPartyUserKickDialogFragment
import jp.obnovio.android.ui.fragment.WatchPartyUserListDialogFragment
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeTimeoutFragment
import jp.obnovio.android.ui.view.DownloadSnackViewController
import jp.obnovio.android.utils.ChromecastUtil
import jp.obnovio.android.utils.HLCrashlyticsUtil
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PlayerUtil
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter
import jp.obnovio.android.watchparty.WatchPartyMessage
import jp.obnovio.android.watchparty.WatchPartySender

import kotlin.Lazy

import org.greenrobot.eventbus.EventBus

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener,
    EpisodeListDialogFragment.EpisodeListDialogListener, NextEpisodeListener, PlayerListener,
    CastControllerFragment.CastControllListener, FragmentBackPressedDelegator, ProductsDialogFragment.EventListener,
    LayoutUpdateInterface {
    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private val viewModel: Lazy<TVODLiveEpisodeViewModel>
    private var instantiateParams: EpisodeInstantiateParams? = null
    private var layoutManager: EpisodeLayoutManager? = null
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var mEpisodeMeta: EpisodeMeta? = null
    private var retryCount: Int = 0
    private var castFlags: Int = 0
    private var downloadSnackViewController: DownloadSnackViewController? = null
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var isAttached: Boolean = false
    private var authRequested: Boolean = false
    private var continuousPlayState: Int = 0
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var castPlayPending: Boolean = false
    private var isAutoPlay2: Boolean = false
    private var commentListAdapter: WatchPartyCommentListAdapter? = null
    private var uiMediaController: UIMediaController? = null
    private var entitlementTimer: Timer? = null

    private var dateFormat: SimpleDateFormat? = null

    private var watchPartyStartFragment: WatchPartyStartFragment? = null

    private var isDialogShown: Boolean = false

    /**
     * Both the success and failure paths end in captureReviewFlow, so playback carries on whether
     * or not the review request worked.
     */
    private fun onReviewInfoRequested(reviewManager: ReviewManager, context: Context, task: Task<ReviewInfo>) {
        val activity = activity
        if (task.g() && activity != null) {
            Log.d(
                "GooglePlayレビュー機能調査", "Reviewリクエスト成功"
            )
            // 成功すれば、ReviewInfoオブジェクトを使ってレビューフローを起動する
            reviewManager.launchReviewFlow(activity, task.result).a { _ ->
                // 投稿終了後フロー
                Log.d(
                    "GooglePlayレビュー機能調査", "Reviewフロー完了"
                )
                // 状態をリセット
                PreferenceUtil.setReviewCount(context, 0)
                captureReviewFlow()
            }
        } else {
            Log.d(
                "GooglePlayレビュー機能調査", "Reviewリクエスト失敗"
            )
            // A failed review request neither resets the review count nor blocks the next step.
            captureReviewFlow()
        }
    }

    // Finishes for the sleep timer, or starts continuous play of the next episode.
    private fun captureReviewFlow() {
        // This check comes first, so the continuous-play branch below never runs when it passes.
        if (isPlaybackAvailable()) {
            EventBus.c().l(SleepTimerEvent(6))
            releasePlayer()
            return
        }

        // The sleep timer event carries the next metaId. That is why this branch needs a non-null
        // next meta.
        if (isContinuousPlayEnabled() && getViewModel().getNextMeta() != null) {
            HLCrashlyticsUtil.logKeyValue(
                "", "連続再生"
            )
            EventBus.c().l(
                SleepTimerEvent(2, getViewModel().getNextMeta()!!.metaId)
            )
            // The event is still posted while casting is playable, but the next episode is only
            // started locally when it isn't.
            if (!ChromecastUtil.isCastingPlayable()) {
                playNextEpisode(getViewModel().getNextMeta(), true, true, true)
            }
        } else {
            EventBus.c().l(SleepTimerEvent(6))
        }
    }

    private fun onCloseClick(v: View) {
        sendTrackingEvent(
            301, getString(R.string.tp_stop), null
        )
        onPlayerCreated()
    }

    private fun onSkipButtonClick(v: View) {
        sendTrackingEvent(
            317, getString(R.string.tp_skip_begin), null
        )
        setMiniPlayerBottomVisible(false)
        val skipInfo: VideoSkip? = findOpeningSkip(getViewModel().getCurrentPosition())
        // If no opening skip matches the current position, no seek happens.
        skipInfo?.let {
            val skipTo: Int = it.getEndPosition()
            streaksPlayerFragment?.seekTo(skipTo)
        }
    }

    private fun onPlayButtonClick(v: View) {
        // While safety mode blocks playback, only the timeout dialog is shown and the play state
        // is left unchanged.
        if (isSafetyModeBlocked()) {
            (SafetyModeTimeoutFragment.newInstance().showIn(
                childFragmentManager
            ))
            return
        }

        // With a dialog shown, the button resumes playback instead of toggling the player's play
        // state.
        if (isDialogShown) {
            sendTrackingEvent(
                314, getString(R.string.tp_episode_p), null
            )
            onPlayerResumed()
            return
        }

        // The property is copied to a local val so the null check and smart cast stay valid for
        // the calls below.
        val fragment = streaksPlayerFragment
        if (fragment?.isAdded == true) {
            // The tracking event depends on whether the player is loading, but the play state
            // change below is the same either way.
            if (fragment.isLoadingState()) {
                sendTrackingEvent(
                    313, getString(R.string.tp_LoadS), null
                )
            } else {
                sendTrackingEvent(
                    312, getString(R.string.tp_pause), null
                )
            }
            fragment.changePlayState(1)
        }
    }

    private fun onRetryButtonClick(v: View) {
        sendTrackingEvent(
            318, getString(R.string.tp_play_again), null
        )
        setMiniPlayerBottomVisible(false)
        playNextEpisode(getViewModel().getNextMeta(), true, true, false)
    }

    private fun showPlayerControls() {
        authRequested = true

        val isExpanded: Boolean = getViewModel().isExpanded()
        // The player container is only made visible when expanded, while the background is always
        // shown and enabled.
        if (isExpanded) {
            mBinding.tvodPlayerContainer.setVisibility(View.VISIBLE)
        }

        mBinding.tvodBackground.setVisibility(View.VISIBLE)
        mBinding.tvodBackground.setEnabled(true)
        mBinding.tvodControllerVideo.root.setVisibility(View.INVISIBLE)
    }

    private fun updateNextEpisodeView(isMovie: Boolean) {
        // Returns without changes below STARTED, so the header and the next-episode frame are only
        // touched while started.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        if (isMovie) {
            headerViewHolder?.hideNextEpisodeButton()
        }

        val f = childFragmentManager.findFragmentById(R.id.tvod_frame_c)
        if (f is PlayerNextEpisodeFragment) {
            f.hide()
            mBinding.tvodFrameC.setVisibility(View.INVISIBLE)
        }

    }

    /**
     * childFragmentManager throws when the fragment is not attached, so this guard comes before
     * any call into it.
     */
    private fun updateNextEpisodeViewIfAdded(isMovie: Boolean) {
        if (!isAdded) {
            return
        }
        updateNextEpisodeView(isMovie)
    }

    // Reloads the current meta as a continuous play while it is still in publication.
    private fun restartEpisode() {
        // Nothing changes when there is no restart meta or it is out of publication.
        // continuousPlayState is only set after both checks pass.
        val meta: Meta = getViewModel().getRestartMeta() ?: return
        if (!meta.isInPublish()) {
            return
        }
        continuousPlayState = 1
        val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
        params.isContinuousPlay = true
        params.resumePointRule = getViewModel().buildResumePointRule(false)
        // Full-screen, lock and background flags are carried over so the restarted episode keeps
        // the current presentation.
        params.fullScreen = isFullScreen()
        params.fullScreenLock = isFullScreenLock()
        params.isStartBackground = isStartBackground()
        startEpisode(params)
    }

    private fun handleWatchPartyUiEvent(event: WatchPartyViewModel.UiEvent) {
        when (event) {
            is WatchPartyViewModel.UiEvent.UpdateWatchPartyRoom -> handleJoinResult(event.result)
            is WatchPartyViewModel.UiEvent.UpdateWatchPartyLayoutUser -> showWatchPartyUserList(event.result)
            is WatchPartyViewModel.UiEvent.RequestSetupWatchParty -> {
                setupWatchParty(
                    event.episodeMeta,
                    event.roomId,
                    event.roomToken,
                    event.userToken,
                    event.user
                )
            }

            WatchPartyViewModel.UiEvent.WatchPartyError -> onWatchPartyError()

            // Base events
            is WatchPartyViewModel.UiEvent.ShowBaseSimpleMessage -> showSimpleMessage(event.message, event.spannable)
            is WatchPartyViewModel.UiEvent.ShowBaseErrorMessage -> showErrorMessage(event.throwable)
            is WatchPartyViewModel.UiEvent.WatchPartyRoomEndedMessage -> showRoomEndedMessage(event.requestCode)
            is WatchPartyViewModel.UiEvent.ShowBaseRetryMessage ->
                showRetryMessage(event.throwable)

            WatchPartyViewModel.UiEvent.DismissBaseLoading -> dismissLoading(null)
            WatchPartyViewModel.UiEvent.ShowBaseLoading -> showLoading(null)
            WatchPartyViewModel.UiEvent.DisposeWatchParty -> leaveWatchParty()
            is WatchPartyViewModel.UiEvent.UpdateUser -> bindWatchPartyUser(event.user)
            else -> {}
        }
    }

    private fun showWatchPartyUserList(watchPartyData: WatchPartyUsersResponse?) {
        WatchPartyUserListDialogFragment.newInstance(watchPartyData).showIn(parentFragmentManager)
    }

    private fun onBackToHomeClick(v: View) {
        val parentFragment: Fragment? = parentFragment
        if (parentFragment is HomeFragment) {
            parentFragment.backToHome()
        }
    }

    private fun onCastStatusUpdated() {
        // Returns early if the controller or its N() is null, or if the fragment is not added.
        if (uiMediaController?.N() == null) return
        if (!isAdded) return
        val status: Int? = uiMediaController!!.N()?.n()
        // Every state except buffering goes through this branch, and only playing acts on it.
        // Buffering instead sends a resumed notice to the watch party.
        if (status == null || status != MediaStatus.PLAYER_STATE_BUFFERING) {
            if (status != null && status == MediaStatus.PLAYER_STATE_PLAYING) {
                if (getWatchPartyViewModel().hasRoom()) {
                    setPlayerState(false)
                    updateWatchPartyPlayer(false)
                    updateCastActivity()
                }
                // A stop or release request made before the cast reached playing is applied now by
                // pausing the cast.
                if (hasPendingStopFlags()) {
                    Log.d(
                        TAG, "[PLAY] onStatusUpdated 一時停止要望が出ていたので、再生停止する"
                    )
                    pauseCast()
                }
            }
        } else {
            getWatchPartyViewModel().getWatchPartyManager()?.sendResumed(null)
        }
    }

    private fun updateCastState2() {
        // Cast state is only updated when casting is enabled, the host is a ChromeCastBaseActivity
        // and a cast context exists.
        if (!Application.isCastEnabled()) return
        if (activity !is ChromeCastBaseActivity) return
        if (Application.getInstance().getCastContext() == null) return

        if (isCastConnected()) {
            hideContent()
            showContent()
            this.resumePlayback()
        } else {
            this.showPreviousEpisode()
            this.onLoadStart()
        }
    }

    private fun startCheckEntitlementTimer(entitlementMeta: Meta?) {
        Log.i(
            TAG, "startCheckEntitlementTimer"
        )
        // Any earlier timer is stopped first, so only one entitlement check runs at a time.
        stopCheckEntitlementTimer()
        entitlementTimer = Timer()
        // checks every 10 seconds
        entitlementTimer!!.schedule(
            CheckEntitlementTimerTask(entitlementMeta, 6),
            TimeUnit.SECONDS.toMillis(10L),
            TimeUnit.SECONDS.toMillis(10L)
        )
    }

    /**
     * The runtime in seconds is scaled to ms before calcEndingStartPosition, and the download
     * position is scaled the same way. For example, with a 1440 s runtime, 1,440,000 ms is passed
     * in. A resume point at or past the ending start is stored as 0, so the next play starts from
     * the beginning. mEpisodeMeta must be set before this is called.
     */
    private fun adjustDownloadedResumePoint(contents: DownloadContents) {
        val msEndingStartPosition: Float =
            PlayerUtil.calcEndingStartPosition(mEpisodeMeta!!.episode_runtime * 1000).toFloat()
        val resumePoint: Float = (contents.getPosition() * 1000).toFloat() // ダウンロードコンテンツからレジューム値を取得
        Log.d(
            TAG, "adjustDownloadedResumePoint : resumePoint = " + resumePoint + " ms"
        )
        // A resume point before the ending start is left as it is; nothing is stored.
        if (msEndingStartPosition <= resumePoint) {
            storeResumePoint(
                mEpisodeMeta!!.getAssetId(), mEpisodeMeta!!.vodType, 0f
            )
        }
    }

    private fun onStartWhenOnline() {
        Log.d(
            TAG, "onStartWhenOnline"
        )

        TokenCheckManager.getInstance().startPeriodicCheck()

        getViewModel().setUserId(DataManager.peekInstance().getUserId())

        getViewModel().loadLocalResumePoint()

        resetPlayerLayoutParams()
        waitForLayoutThenAdjust()

        getViewModel().initialize()

        // Cast playback starts on load only if no stop or release flag is pending.
        if (!hasPendingStopFlags() && isCastConnected()) {
            playCast()
        }
    }

    /**
     * True when any of the three stop or release bits is set in castFlags; other bits are ignored.
     */
    private fun hasPendingStopFlags(): Boolean {
        return (castFlags and CAST_FLAG_STOP) != 0
               || (castFlags and CAST_FLAG_STOP_RELEASE) != 0
               || (castFlags and CAST_FLAG_RELEASE) != 0
    }

    private fun hideWatchPartyComment(msg: WatchPartyMessage) {
        // A successful update leaves the UI as is. Any error is shown through showErrorMessage.
        WatchPartyApi.updateNGMessageState2(msg.roomId, msg.id, true).u(Schedulers.d())
            .o(
                AndroidSchedulers.c()
            ).s({ }) { throwable ->
                showErrorMessage(throwable)
            }
    }
    private fun showWatchPartyStartFragment(roomData: WatchPartyRoomResponse.Room) {
        watchPartyStartFragment = WatchPartyStartFragment.newInstance(metaCheckListener.getMeta(), roomData).apply {
            setListener(object : WatchPartyStartFragment.WatchPartyStartListener {
                override fun onRoomCreated(room: WatchPartyRoomResponse.Room, nickName: String) {
                    getWatchPartyViewModel().setRoom(room)
                    getWatchPartyViewModel().fetchRoomToken2(room.id, nickName)
                }

                override fun onRoomConfirmed(room: WatchPartyRoomResponse.Room) {
                    val currentRoom = getWatchPartyViewModel().getRoom()
                    // The room with the later updatedAt wins. On equal timestamps the current room
                    // is kept.
                    if (currentRoom == null || room.updatedAt > currentRoom.updatedAt) {
                        getWatchPartyViewModel().updateWatchPartyRoom(room)
                    } else {
                        getWatchPartyViewModel().updateWatchPartyRoom(currentRoom)
                    }
                    updateWatchPartyLayout(true)
                    triggerPlayStateUpdate(true)
                }

                // The reference is cleared on every dismissal. Leaving the party happens only when
                // it was not started.
                override fun onDismissed(started: Boolean) {
                    this@TVODLiveEpisodeFragment.setWatchPartyStartFragment(null)
                    if (!started) {
                        leaveWatchParty()
                    }
                }
            })
        }

        watchPartyStartFragment?.showBottomSheet(parentFragmentManager)
    }
    private fun showWatchPartyUserKickDialog(msg: WatchPartyMessage) {
        msg.sender.let { sender: WatchPartySender ->
            val userKickDialogFragment = WatchPartyUserKickDialogFragment.newInstance(
                sender.name,
                sender.customData.icon
            ).apply {
                setOnKickListener {
                    // The user is kicked only after the dialog's kick listener fires, not when the
                    // dialog opens.
                    kickWatchPartyUser(msg)
                }
            }
            userKickDialogFragment.showIn(parentFragmentManager)
        }
    }
    companion object {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName
        /**
         * Each flag is a distinct bit, so several can be set in castFlags at once and tested
         * independently.
         */
        private const val CAST_FLAG_STOP: Int = 0x1
        private const val CAST_FLAG_STOP_RELEASE: Int = 0x2
        private const val CAST_FLAG_RELEASE: Int = 0x4
    }
}
