package jp.obnovio.android.feature.episode.tvodlive

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.feature.detail.DetailDownloadHelper
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.episode.WatchPartyViewModel
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.manager.PlayerSettingsManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.watchparty.WatchPartyManager
import jp.obnovio.android.watchparty.WatchPartyMessage
import jp.obnovio.android.watchparty.WatchPartyPlayParams
import jp.obnovio.android.watchparty.WatchPartyUser
import jp.callevex.watchparty.sdk.domain.message.JoinMessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener, CastControllerFragment.CastControllListener, EpisodeListDialogFragment.EpisodeListDialogListener, FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener, ProductsDialogFragment.EventListener {

    private val viewModel: TVODLiveEpisodeViewModel by viewModels()
    private val watchPartyViewModel: WatchPartyViewModel by viewModels()

    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private lateinit var layoutManager: EpisodeLayoutManager
    private lateinit var downloadHelper: DetailDownloadHelper
    private val loginClickListener: LoginClickListener
    private val myListItemSelectedListener: MyListItemSelectedListener
    private val titleViewListStateChangeListener: TitleViewListStateChangeListener
    private val restartSubscriptionClickListener: RestartSubscriptionClickListener

    private var instantiateParams: EpisodeInstantiateParams? = null
    private var productAdapter: TVODLiveProductItemAdapter? = null
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var lifecycleState: Lifecycle.State? = null
    private var episodeMeta: EpisodeMeta? = null
    private var continuousPlayState = 0
    private var isAutoPlay2 = false
    private var retryCount = 0
    private var isAttached = false
    private var isLoading = false
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var castActive = false
    private var isCommentEnabled = false
    private var watchPartyTimeLimitFormat: SimpleDateFormat? = null
    private var duration = 0

    private fun setupWatchParty(episode: EpisodeMeta, roomId: String, userId: String?, watchPartyDomain: String?, user: WatchPartyUser?) {
        watchPartyViewModel.watchPartyManager = WatchPartyManager(
            context,
            userId,
            roomId,
            watchPartyDomain,
            user?.id,
            episode.isWatchPartyOpened
        )
        // The pattern formats millisecond durations as clock text, so 5400000 ms gives "01:30:00".
        // GMT keeps the device time zone from shifting the hours. A duration of 24 hours or more
        // wraps: 90000000 ms gives "01:00:00".
        watchPartyTimeLimitFormat = SimpleDateFormat("HH:mm:ss", Locale.JAPAN)
        watchPartyTimeLimitFormat!!.timeZone = TimeZone.getTimeZone("GMT")
        if (watchPartyViewModel.isWatchPartyEnabledFor(episode)) {
            setSubtitleText(watchPartyTimeLimitFormat!!.format(WatchPartyManager.getMaxRoomTimeMs()))
        } else {
            mBinding.tvodWatchPartyPanel.tvodControllerLinear.visibility = View.GONE
            mBinding.tvodWatchPartyPanel.tvodLoadingView.visibility = View.GONE
        }
        isCommentEnabled = true
        watchPartyViewModel.watchPartyManager!!.join(object : WatchPartyCallback<JoinMessageResponse> {
            override fun onSuccess(joinMessageResponse: JoinMessageResponse) {
                handleWatchPartyUser(user, roomId)
                // While a start fragment is showing, panel visibility is not changed here.
                if (getWatchPartyStartFragment() == null) {
                    val shouldOpen = episode.isWatchPartyDefaultOpen || watchPartyViewModel.isWatchPartyEnabledFor(episode)
                    setWatchPartyVisibility(shouldOpen)
                }
                triggerPlayStateUpdate(true)
                // On joining, speed is reset to 1.0, and autoplay and Streaks player mode are
                // switched off.
                streaksPlayerFragment?.takeIf { it.isAdded }?.setPlaybackSpeed(1.0f)
                headerViewHolder?.setFavoriteState(true)
                setAutoPlay(false)
                setStreaksPlayerMode(false)
                triggerPlayerReset()
            }

            override fun onError(error: Exception) {
                onWatchPartyError()
                // An authentication failure shows no dialog. The user is handled as null, and the
                // panel state is set when no start fragment is showing.
                if (error is WatchPartyManager.WatchPartyAuthenticationException) {
                    handleWatchPartyUser(null, roomId)
                    if (getWatchPartyStartFragment() == null) {
                        val shouldOpen = episode.isWatchPartyDefaultOpen || watchPartyViewModel.isWatchPartyEnabledFor(episode)
                        setWatchPartyVisibility(shouldOpen)
                        triggerPlayStateUpdate(true)
                    }
                    return
                }

                // Retry fetches a new room token. Dismissing or cancelling hides the watch party
                // panel.
                showErrorDialog(error.message,
                    { dialog, which ->
                        watchPartyViewModel.fetchRoomToken(roomId)
                    },
                    { dialog, which ->
                        setWatchPartyVisibility(false)
                    },
                    { dialog ->
                        setWatchPartyVisibility(false)
                    })
            }
        })
        watchPartyViewModel.watchPartyManager!!.setListener(object : WatchPartyManager.WatchPartyListener {
            override fun onMessage(message: WatchPartyMessage, isNotification: Boolean) {
                // Messages that arrive before the adapter exists are dropped, not queued.
                if (commentListAdapter == null) {
                    return
                }
                commentListAdapter!!.addMessage(message)
                val index: Int = commentListAdapter!!.indexOfMessage(message)
                commentListAdapter!!.m(index)
                if (isNotification) setTabSelected(true)
                if (isStarted()) {
                    mBinding.tvodWatchPartyPanel.commentList.u1(index)
                } else if (!message.hasNoId()) {
                    setNewCommentVisible(true)
                }
            }

            override fun onMessageUpdated(message: WatchPartyMessage) {
                // Only NG messages are removed. Other updates, or a missing adapter, change
                // nothing.
                commentListAdapter?.takeIf { message.isNGMessage }?.removeMessage(message)
            }

            override fun onCountDownTick(remainingTimeMs: Long) {
                // This relies on the formatter built in setupWatchParty, which is set before this
                // listener is registered. For example, 65000 ms remaining shows "00:01:05".
                applyRoomNameUpdate(watchPartyTimeLimitFormat!!.format(remainingTimeMs))
            }

            override fun onJoined(joinMessage: WatchPartyMessage) {
                watchPartyViewModel.refreshRoomUserCount(joinMessage.roomId)
                if (getWatchPartyStartFragment() != null) {
                    // A non-master join closes the start fragment with result true.
                    if (!joinMessage.isSenderMaster()) {
                        getWatchPartyStartFragment()!!.dismissWithResult(true)
                        val shouldOpen = episode.isWatchPartyDefaultOpen || watchPartyViewModel.isWatchPartyEnabledFor(episode)
                        setWatchPartyVisibility(shouldOpen)
                    } else if (joinMessage.isSenderMaster() && watchPartyViewModel.room != null) {
                        getWatchPartyStartFragment()!!.showSecondContent(watchPartyViewModel.room!!)
                    }
                }
                if (joinMessage.isSenderMaster() && getWatchPartyStartFragment() != null
                    && watchPartyViewModel.room != null) {
                    getWatchPartyStartFragment()!!.showSecondContent(watchPartyViewModel.room!!)
                }
                // Only the master answers a non-master join, sending its position in whole
                // seconds. Integer division truncates, so 125999 ms is sent as 125. The result of
                // the send is ignored.
                if (!joinMessage.isSenderMaster()) {
                    val manager = watchPartyViewModel.watchPartyManager
                    if (manager != null && manager.isMaster) {
                        val senderId = joinMessage.sender.id
                        val currentMsec = readPlayerPosition()
                        watchPartyViewModel.watchPartyManager!!.sendPlaybackPosition(senderId, currentMsec / 1000, canSkipOpening, object : WatchPartyCallback<JoinMessageResponse> {
                            override fun onSuccess(response: JoinMessageResponse) {
                            }

                            override fun onError(error: Exception) {
                            }
                        })
                    }
                }
            }

            override fun onJoinTimeout() {
                commentListAdapter?.l()
            }

            override fun onLeave(leaveMessage: WatchPartyMessage) {
                watchPartyViewModel.syncRoomUsers(leaveMessage.roomId)
                // The room ends for everyone when the master leaves.
                if (leaveMessage.isSenderMaster()) finishWatchParty()
            }

            override fun onCountDownFinished() {
                finishWatchParty()
            }

            override fun onCommand(command: String, msec: Long) {
                // TextUtils.equals tolerates null, and unknown commands are ignored. A pause
                // ignores msec.
                if (TextUtils.equals("play", command)) {
                    seekFromCast(msec)
                    triggerLayoutUpdate()
                } else if (TextUtils.equals("pause", command)) {
                    pausePlayback()
                } else if (TextUtils.equals("seek", command)) {
                    seekFromCast(msec)
                }
            }

            override fun onPlaybackSync(playId: Int, positionMsec: Long, isPaused: Boolean) {
                // toInt keeps only the low 32 bits, so positions above Int.MAX_VALUE milliseconds
                // do not survive this conversion.
                viewModel.setCurrentPosition(positionMsec.toInt())
                seekFromCast(positionMsec)
                // With neither a cast controller nor a player fragment, playback starts here with
                // the synced paused flag and play id. Otherwise the existing player is paused or
                // only its layout refreshed.
                if (getCastController() == null && streaksPlayerFragment == null) {
                    setPausedFlag(isPaused)
                    setWatchPartyPlayParams(WatchPartyPlayParams(playId))
                    startPlayback(false)
                } else if (isPaused) {
                    pausePlayback()
                } else {
                    triggerLayoutUpdate()
                }
            }

            override fun onUserRemoved(userId: String) {
                val currentMsec = readPlayerPosition()
                // The position is sent in seconds with no callback, so send errors are not seen.
                watchPartyViewModel.watchPartyManager!!.sendPlaybackPosition(userId, currentMsec / 1000, canSkipOpening, null)
            }

            override fun onRoomUpdated(startTime: Long, endTime: Long, status: Int) {
                // The countdown starts only for a positive start time, but the status is always
                // applied.
                watchPartyViewModel.watchPartyManager?.takeIf { startTime > 0L }?.startCountDown(endTime)
                applyRoomStatus(status)
            }

            override fun onSessionEnded() {
                onDialogAction(12)
            }

            override fun onError(error: Exception) {
                showErrorMessage("")
                // error.message must be non-null here, or this throws NullPointerException.
                val message = error.message!!
                if (message.I("WebSocketException")) {
                    onWatchPartyError()
                }
            }
        })
    }

    /**
     * The maximum is set before the progress because ProgressBar clamps progress to the current
     * max; in the other order a position past the old max would be cut short.
     */
    private fun setPlaybackProgress(playbackDuration: Int, totalDuration: Int) {
        mBinding.tvodMiniPlayer.progressBar.setMax(totalDuration)
        mBinding.tvodMiniPlayer.progressBar.setProgress(playbackDuration)
    }

    private fun isAutoPlayAvailable(): Boolean {
        // Autoplay is off while in a watch party, even when the user setting enables it.
        return PlayerSettingsManager.getInstance().isAutoPlayEnabled() && !watchPartyViewModel.isInWatchParty()
    }

    private fun removeStreaksPlayer() {
        // A null fragment, or one not added, is left alone.
        streaksPlayerFragment?.takeIf { it.isAdded }?.let {
            childFragmentManager.beginTransaction().q(it).j()
        }
    }
}
