package jp.obnovio.android.feature.episode.tvodlive

import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import jp.obnovio.android.R
import jp.obnovio.android.api.playback.PlaybackApi
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.feature.detail.EventResult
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
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.LinearChannel
import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.ProfileSelectMode
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyCommentSelectFragment
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyMessage
import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback
import org.json.JSONException
import retrofit2.HttpException

class TVODLiveEpisodeFragment
    : EpisodeFragmentBase(),
    CastControllerFragment.CastControllListener,
    ValuesClickListener,
    LayoutUpdateInterface,
    EpisodeListDialogFragment.EpisodeListDialogListener,
    FragmentBackPressedDelegator,
    EpisodeInformationListener,
    NextEpisodeListener,
    PlayerListener,
    ProductsDialogFragment.EventListener {

    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private val viewModel: TVODLiveEpisodeViewModel by viewModels()
    private val watchPartyViewModel: WatchPartyViewModel by viewModels()
    private lateinit var progressListener: RemoteMediaClient.ProgressListener
    private var continuousPlayState = 0
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var isAutoPlay2 = false
    private var instantiateParams: EpisodeInstantiateParams? = null
    private var episodeMeta: EpisodeMeta? = null
    private var layoutManager: EpisodeLayoutManager? = null
    private var isCastConnected = false
    private var remoteMediaCallback: RemoteMediaClient.Callback? = null
    private var uiMediaController: UIMediaController? = null
    private var isLoading = false
    private var canSkipOpening = false
    private var castActive = false
    private var reAuthTimer: Timer? = null
    private var authInProgress = false
    private var entitlementTimer: Timer? = null
    private var authRequested = false
    private var retryCount = 0
    private var castPlayPending = false
    private var productAdapter: TVODLiveProductItemAdapter? = null

    private fun updateVideoVisibility(position: Int) {
        val videoSkipItem = findOpeningSkip(position)
        val isMiniPlayerVisible = isEndingCondition()
        if (videoSkipItem != null || isMiniPlayerVisible) {
            // The opening-skip item takes priority: it shows the linear panel. The ending
            // condition alone shows the overlay instead.
            if (videoSkipItem != null) {
                mBinding.tvodMiniPlayer.miniLinearPanel.visibility = View.VISIBLE
                mBinding.tvodMiniPlayer.miniOverlayFrame.visibility = View.GONE
            } else {
                mBinding.tvodMiniPlayer.miniLinearPanel.visibility = View.GONE
                mBinding.tvodMiniPlayer.miniOverlayFrame.visibility = View.VISIBLE
            }
            // The mini player bottom is shown whenever either condition holds, and hidden
            // otherwise.
            setMiniPlayerBottomVisible(true)
        } else {
            setMiniPlayerBottomVisible(false)
        }
    }

    private fun playChannel(channel: LinearChannel) {
        continuousPlayState = 2
        viewModel.setAutoPlay(true)
        castActive = false
        mBinding.tvodBackground.setImageBitmap(null)
        mBinding.tvodMiniPlayer.miniThumbnail.setImageBitmap(null)

        // The current watch party is left before switching. The new meta is fetched whether
        // leaving succeeds or fails, so the channel change always goes ahead.
        if (watchPartyViewModel.getWatchPartyManager() != null) {
            val watchPartyManager = watchPartyViewModel.getWatchPartyManager()
            watchPartyManager!!.leave(object : WatchPartyCallback<MessageResponse> {
                override fun onSuccess(response: MessageResponse?) {
                    onWatchPartyLeft()
                    viewModel.fetchEpisodeMeta(channel.meta_id)
                }

                override fun onError(e: Exception) {
                    onWatchPartyLeft()
                    viewModel.fetchEpisodeMeta(channel.meta_id)
                }
            })
        } else {
            viewModel.fetchEpisodeMeta(channel.meta_id)
        }
    }

    private fun loadOnStart() {
        val playerStatus = getPlayerStatus()
        // Status 1 stops here before anything is paused. Status 2 goes through the full load and
        // then sets the two flags below.
        if (playerStatus == 1) {
            Log.a(TAG, "onStart バックグラウンドで再生中なので何もしない")
            return
        } else if (isStreaksFragmentLoading()) {
            Log.a(TAG, "onStart リロード状態なので何もしない")
            return
        }
        Log.a(TAG, "onStart ロードへ進む")
        // Playback is paused before the load is prepared.
        pausePlayback()
        prepareLoad()
        if (playerStatus == 2) {
            canSkipOpening = true
            castPlayPending = true
        }
        updateOfflineButton()
    }

    private fun showCommentSelect(data: WatchPartyMessage) {
        val fragment = WatchPartyCommentSelectFragment.newInstance(data)
        fragment.setOnClickListener(object : WatchPartyCommentSelectFragment.OnClickListener {
            override fun onReportRequested(message: WatchPartyMessage) {
                onWatchPartyMessage(message)
            }

            override fun onReplyRequested(message: WatchPartyMessage) {
                // The local seek takes milliseconds, while the command sent to the party carries
                // seconds.
                seekFromCast(message.getCurrentTimeMillis())
                val watchPartyManager = watchPartyViewModel.getWatchPartyManager()
                watchPartyManager?.sendCommand("seek", message.getCurrentTimeSeconds(), null)
            }

            override fun onMessageSelected(message: WatchPartyMessage) {
                hideWatchPartyComment(message)
            }
        })
        fragment.showBottomSheet(parentFragmentManager)
    }

    private fun handleEventResult(
        result: EventResult,
        uiState: TVODLiveEpisodeViewModel.UiState,
    ) {
        if (result is EventResult.Error) {
            throw NotImplementedError()
        }
        if (result == EventResult.Success) {
            // On success with a non-empty angle list, both the header progress and the player
            // position follow the current angle index.
            uiState.multiAngles?.let { angles ->
                if (angles.isNotEmpty()) {
                    val multiAngleIndex = viewModel.getMultiAngleIndex()
                    updateHeaderProgress(multiAngleIndex)
                    syncPlayerPosition(multiAngleIndex)
                }
            }
        }
    }

    private fun startReAuthTimer(delay: Long, isReAuth: Boolean) {
        Log.i(TAG, "startReAuthTimer : delay=$delay")
        // Any earlier re-auth timer is cancelled first, so at most one re-auth is ever pending.
        stopReAuthTimer()
        reAuthTimer = Timer()
        // The task runs on the Timer's own thread, so only the cast toggle is posted to the main
        // thread. callUpdateEntitlement runs on the timer thread.
        reAuthTimer!!.schedule(object : TimerTask() {
            override fun run() {
                callUpdateEntitlement()
                mBinding.root.post {
                    setCastEnabled(isReAuth)
                }
            }
        }, delay)
    }

    private fun requestAuth(authMode: Int, isReAuth: Boolean) {
        // These flags change even when the fragment has no activity and the method returns early.
        castActive = true
        authInProgress = false
        if (this.activity == null) return
        // If the request body cannot be built, the player is reset and no request is sent.
        val requestParams = try {
            buildPlaybackRequestJson(authMode)
        } catch (e: JSONException) {
            refreshPlayer()
            resetState()
            return
        }
        // The raw response is wrapped in a PlayAuth. Results come back on the main thread because
        // the callbacks touch views.
        PlaybackApi.requestPlayAuth(viewModel.isConsecutiveLoad(), requestParams)
            .flatMap { Observable.just(PlayAuth(it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PlayAuth> {
                // Shows the scheduled start and retries auth once delivery begins
                private fun handleDeliveryError(date: Date?) {
                    Log.i(TAG, "[配信前エラー] onError : deliveryStartDate=$date")
                    if (date != null) {
                        val now = Calendar.getInstance().time
                        // Milliseconds until delivery starts. For example, a start of 10:00:30
                        // with now at 10:00:00 gives 30000.
                        val delay = date.time - now.time
                        startReAuthTimer(delay, isReAuth)
                        mBinding.beforeDeliveryLayout.visibility = View.VISIBLE
                        mBinding.deliveryStartText.text = getDeliveryDateText(date)
                        mBinding.playerController.playButton.visibility = View.INVISIBLE
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    // The subscription is tracked with the fragment's disposables, so it is
                    // disposed along with them.
                    getDisposables().add(disposable)
                }

                override fun onNext(playAuth: PlayAuth) {
                    Log.a(TAG, "requestAuth-onNext")
                    // The stored auth is cleared here. Only the battery-permission path below
                    // stores it again; every other path leaves it null.
                    viewModel.setPlayAuth(null)
                    // When a watch party nickname is set, pause and seek are turned off on this
                    // auth before it is used.
                    if (watchPartyViewModel.hasNickName()) {
                        playAuth.setPauseEnabled(false)
                        playAuth.setSeekTouchable(false)
                    }
                    if (!playAuth.isSupported) {
                        showMessageDialog("", getString(R.string.description_auth_error), null)
                        refreshPlayer()
                        resetState()
                        return
                    }
                    if (Utils.isExternalMonitorBlocked(activity, playAuth.playBackRule)) {
                        showMessageDialog("", getString(R.string.description_external_monitor_error), null)
                        refreshPlayer()
                        resetState()
                        return
                    }
                    // This path applies only when the player is not ready and the battery
                    // permission request (code 100) returns false. The auth is kept in the view
                    // model before the reset.
                    if (!isPlayerReadyFor() && !Utils.requestBatteryPermission(this@TVODLiveEpisodeFragment, 100)) {
                        viewModel.setPlayAuth(playAuth)
                        refreshPlayer()
                        resetState()
                        return
                    }
                    handlePlayAuthCallback(playAuth, false)
                }

                override fun onError(throwable: Throwable) {
                    Log.d(TAG, "requestAuth-onError e:$throwable")
                    // Only HTTP errors that carry a response are parsed. Every other failure only
                    // clears the exercise flag at the end.
                    if (throwable is HttpException && throwable.response() != null) {
                        try {
                            // A missing error body or unparseable JSON throws here. The catch
                            // below handles it, and the player is still refreshed and reset.
                            val apiError = APIError.fromJSON(throwable.response()!!.errorBody()!!.string())
                            if (apiError.errorCode == 2041 || apiError.isEntitlementError) {
                                forwardApiError(apiError, isReAuth)
                                return
                            } else if (apiError.errorCode == 2050) {
                                // When the player is already ready, this returns with no dialog,
                                // no reset and without clearing the exercise flag.
                                if (isPlayerReady()) return
                                apiError.message = getString(R.string.description_drm_error)
                            } else if (apiError.errorCode == 2057) {
                                apiError.message = getString(R.string.description_ng_geo_error_2)
                            } else if (apiError.errorCode == 10005) {
                                onProfileSelected(ProfileSelectMode.SWITCH)
                                return
                            } else if (apiError.errorCode == 2058) {
                                // For 2058 and 2070 the start date comes from different objects:
                                // the episode meta here, the entitlement below. Both refresh the
                                // auth state instead of the player.
                                val meta = apiError.getMeta()
                                if (meta is EpisodeMeta) {
                                    handleDeliveryError(meta.deliveryStartDate)
                                }
                                refreshAuthState()
                                resetState()
                                return
                            } else if (apiError.errorCode == 2070) {
                                val entitlement = apiError.getEntitlement()
                                if (entitlement != null) {
                                    handleDeliveryError(entitlement.getStartAt())
                                }
                                refreshAuthState()
                                resetState()
                                return
                            } else if (apiError.errorCode == 2069) {
                                forwardCheckEntitlement(episodeMeta!!, object : CheckEntitlementListener {
                                    override fun onSuccess() {
                                        setCastEnabled(false)
                                    }

                                    override fun onError(error: APIError) {
                                        showApiError(error)
                                    }

                                    override fun onCancel() {
                                        setExerciseFlag(false)
                                    }
                                })
                                refreshPlayer()
                                resetState()
                                return
                            }
                            // Codes that only swap the message, and all unlisted codes, end up
                            // here and show the error dialog.
                            setExerciseFlag(false)
                            showApiError(apiError)
                        } catch (ignored: Exception) {
                            Log.d(TAG, "認証リクエストのエラー解析に失敗しました。")
                        }
                        refreshPlayer()
                        resetState()
                    }
                    // Each early return inside the try skips this line.
                    setExerciseFlag(false)
                }

                override fun onComplete() {
                    Log.a(TAG, "requestAuth-onComplete")
                    setExerciseFlag(false)
                }
            })
    }

    private fun startWatchParty() {
        updateSubtitle("")
        if (watchPartyViewModel.canStartWatchParty(episodeMeta)) {
            leaveWatchParty()
        } else {
            updatePlayerVisibility(true)
            setupWatchPartyLayout(null, "")
        }
    }

    private fun handleUiState(uiState: TVODLiveEpisodeViewModel.UiState) {
        // The header is refreshed only when a next meta exists. The player state is updated every
        // time.
        if (uiState.isExistsNextMeta()) {
            updateHeader()
        }
        setPlayerState(uiState.isExistsNextMeta())
    }

    private fun stopCheckEntitlementTimer() {
        Log.i(TAG, "stopCheckEntitlementTimer")
        // Cancel stops the Timer, and purge drops its cancelled tasks. A cancelled Timer cannot
        // schedule again, so the field is nulled and a new Timer has to be created.
        entitlementTimer?.run {
            cancel()
            purge()
        }
        entitlementTimer = null
    }

    companion object {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName
    }
}
