package jp.obnovio.android.feature.episode.tvodlive

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.obnovio.android.Application
import jp.obnovio.android.R
import jp.obnovio.android.adjust.AdjustEventType
import jp.obnovio.android.adjust.AdjustManager
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.firebaseanalytics.FAEventManager
import jp.obnovio.android.firebaseanalytics.FAScreenManager
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ShareClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.EntitlementEntity
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.Media
import jp.obnovio.android.model.UserToken
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.ProfileEditDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyTermFragment
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem
import jp.obnovio.android.ui.view.DownloadSnackViewController
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.utils.HLAnalyticsUtil
import jp.obnovio.android.utils.HLReproEventUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.utils.billing.BillingDataSource
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter
import jp.obnovio.android.watchparty.WatchPartyMessage
import jp.obnovio.android.watchparty.WatchPartyUser

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), CastControllerFragment.CastControllListener,
        ValuesClickListener, LayoutUpdateInterface, EpisodeListDialogFragment.EpisodeListDialogListener,
        FragmentBackPressedDelegator, PlayerListener, EpisodeInformationListener, ProductsDialogFragment.EventListener, NextEpisodeListener {

    // 視聴パーティ UI
    private var commentListAdapter: WatchPartyCommentListAdapter? = null
    private var continuousPlayState = -1
    private var isExerciseFlag = false

    private var isAutoPlay = false
    private var purchaseShown = false
    private var episodeListDialog: EpisodeListDialogFragment? = null
    private var downloadSnackViewController: DownloadSnackViewController? = null
    private lateinit var shareClickListener: ShareClickListener
    private lateinit var loginClickListener: LoginClickListener

    private fun dismissEpisodeListDialog() {
        episodeListDialog?.dismiss()
        episodeListDialog = null
    }

    //region CastController関連
    private var castControllerFragment: CastControllerFragment? = null
    private var uiMediaController: UIMediaController? = null
    //endregion

    //region StreaksPlayer関連
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    //endregion

    //region その他処理全般
    private val disposables = CompositeDisposable()
    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var remoteMediaCallback: RemoteMediaClient.Callback? = null
    private var mEpisodeMeta: EpisodeMeta? = null
    private var castActive = false
    private var castSessionStarted = false

    /**
     * Store episodes always stop the player, whatever the error code. Other episodes show guidance
     * only for not-logged-in or entitlement errors. onPlayAuthFailed runs on every path, even when
     * nothing is shown.
     */
    private fun checkEntitlementError(e: APIError, force: Boolean) {
        // A pending continuous-play state of 2 is cleared only when isPlayingOnCast also returns
        // true.
        if (continuousPlayState == 2 && isPlayingOnCast()) {
            continuousPlayState = -1
        }
        setLoading(false)
        castActive = false
        // mEpisodeMeta must be set here. clearDisposables and releaseViews null it, and the !!
        // then throws.
        if (!mEpisodeMeta!!.isStore) {
            if (e.isNotLogin || e.isEntitlementError) {
                val mainProfile = UserToken.getInstance(context).mainProfile
                if (Utils.isBillingUnsupported()) {
                    if (e.isContractError) {
                        showApiError(e)
                    } else {
                        showPlanGuideDialog(mainProfile)
                    }
                } else {
                    // ストアの購入状況を確認してから案内を出す
                    val disposable = BillingDataSource.getInstance().queryPurchases()
                            .u(Schedulers.d())
                            .o(AndroidSchedulers.mainThread())
                            .s({
                                if (e.isContractError) {
                                    showApiError(e)
                                } else {
                                    showPlanGuideDialog(mainProfile)
                                }
                            }, {
                                // If the purchase query fails, the plan guide is always shown,
                                // even for a contract error.
                                showPlanGuideDialog(mainProfile)
                            })
                    // The subscription is kept in disposables with the fragment's other work, so
                    // it shares their lifetime.
                    disposables.c(disposable)
                }
            }
        } else {
            when (e.errorCode) {
                2041, 2056 -> {
                    watchPartyViewModel.setPurchased(false)
                    updateWatchPartyLayout(false)
                    // The purchase dialog is shown when force is true, or when purchaseShown is
                    // false.
                    if (force || !purchaseShown) {
                        showPurchaseDialog(mEpisodeMeta!!)
                    }
                }
                2069 -> showEntitlementDialog(e.meta)
            }
            // This also runs for codes not listed above, which show no dialog.
            stopPlayer()
        }
        onPlayAuthFailed()
    }

    private fun wantPlay(requirement: Int) {
        // When playback is blocked, nothing changes, not even the waiting state for this
        // requirement.
        if (isPlaybackBlocked()) {
            return
        }
        setPlayWaiting(false, requirement)
        Log.i(TAG, "[PLAY] wantPlay requirement:" + requirement + ", dump " + dumpState())
        if (!isPlayerPrepared()) {
            preparePlayer()
        }
    }

    private fun updatePlayerSession(isDeleteBookmark: Boolean) {
        // Nothing is sent unless the user is known (userId is not -1), type is 0 and auto-play is
        // on. The playback log is skipped once the player is ready, but the bookmark is still
        // sent.
        if (viewModel.userId != -1 && viewModel.type == 0 && isAutoPlay) {
            if (!isStreaksPlayerReady()) {
                viewModel.sendPlaybackLog(isDeleteBookmark)
            }
            viewModel.sendBookmark(isDeleteBookmark)
        }
    }

    private fun clearDisposables() {
        disposables.b()
        mEpisodeMeta = null
    }

    private fun hasVideoInfo(): Boolean {
        // This returns false while a cast device is connected, even if video info exists.
        return !Application.isCastConnected() && getVideoInfo(mEpisodeMeta) != null
    }

    private fun canStartPlayback(): Boolean {
        // Comparing with == true makes a null kids flag count as not kids.
        if (PreferenceUtil.isKids(Application.getInstance()) == true) {
            return false
        }

        if (!isAutoPlayEnabled()) {
            return false
        }

        // This throws if mEpisodeMeta is null and the earlier checks have passed.
        if (mEpisodeMeta!!.isTrailer) {
            return false
        }

        if (!isEndingOrNear()) {
            return false
        }

        // All earlier conditions must hold before the skip state decides.
        return viewModel.isSkip()
    }

    // ダウンロード済みでオフライン再生可能なら再生位置を保存する
    private fun playOfflineIfDownloaded() {
        val episode = mEpisodeMeta
        if (episode != null) {
            if (isAutoPlay) {
                val item = DownloadUtil.findDownloadContentsByAsset(episode.assetId, Utils.toVodType(episode.isStore))
                if (item != null && item.canPlayOffline()) {
                    // The position is stored in whole seconds, e.g. 90500 ms / 1000 = 90 → 90.0f.
                    // Near the end it stores 0, so the next offline play starts from the
                    // beginning.
                    val position = if (isEndingOrNear()) 0f else (viewModel.currentPosition / 1000).toFloat()
                    storeResumePoint(episode.assetId, episode.vodType, position)
                }
            }
        }
    }

    private fun hasVodMedia(): Boolean {
        // Real-time media never counts, even when next meta and play auth are present.
        return viewModel.getNextMeta() != null &&
                viewModel.playAuth != null &&
                viewModel.playAuth!!.mediaMeta != null &&
                !viewModel.playAuth!!.mediaMeta!!.isRealTime
    }

    private fun isNotExercisedYet(entity: EntitlementEntity): Boolean {
        // This is true only while an exercise window exists and the entitlement has not been
        // exercised.
        return entity.exercisableEndAt != null && entity.exercisedAt == null
    }

    // Cast 再生中なら Cast 側、そうでなければ StreaksPlayer をシークする
    private fun seekTo(position: Long) {
        val castController = castControllerFragment
        // The cast controller takes priority whenever it is attached. If neither fragment is
        // attached, the seek is dropped.
        if (castController != null && castController.isAdded) {
            castController.seekTo(position)
        } else {
            val player = streaksPlayerFragment
            if (player != null && player.isAdded) {
                player.seekTo(position)
            }
        }
    }
    //endregion

    //region 全画面、各種再生モード関連処理
    private fun sendButtonEvent(name: String, service: String) {
        val item = Bundle()
        item.putString("screen_name", service)
        item.putString("service_name", "Hulu")
        item.putString("button_name", name)
        FAEventManager.sendSelectContent(item)
    }

    override fun updateOfflineButton() {
        val contents = DownloadUtil.findDownloadContentsByMetaId(viewModel.metaId, Utils.getAllVodTypes())
        val isDownloaded = contents != null && contents.canPlayOffline()
        // The offline layout is used only when there is no network and no offline-playable
        // download. Downloaded content keeps the online layout.
        val isOffline = !Utils.isNetworkConnected(context) && !isDownloaded
        mBinding.tvodFrameA.visibility = if (isOffline) {
            View.GONE
        } else {
            View.VISIBLE
        }
        setOnlineLayout(!isOffline, mBinding.tvodOfflinePanel.e())
        if (!isOffline) {
            onStartWhenOnline()
        }
    }

    override fun onNextEpisodeRequested() {
        if (!isAdded) return
        setMuted(false)
    }

    private fun refreshLayoutState() {
        setFullScreenLayout(isPlayingOnCast())
    }

    // 全画面表示中かチェック
    private fun isPlayingOnCast(): Boolean {
        val fragment = streaksPlayerFragment
        // An attached player fragment's fullscreen state wins. Otherwise the value saved in the
        // view model is used.
        return (if (fragment != null && fragment.isAdded) fragment.isFullScreen else viewModel.isFullScreen)
    }

    // StreaksPlayerの全画面ロック状態チェック
    private fun isStreaksFragmentActive(): Boolean {
        val fragment = streaksPlayerFragment
        return fragment != null && fragment.isAdded && fragment.isFullScreenLock
    }

    // StreaksPlayerのロード状態チェック
    private fun isStreaksFragmentLoading(): Boolean {
        val fragment = streaksPlayerFragment
        return fragment != null && fragment.isAdded && fragment.isReloading
    }

    // StreaksPlayer再生準備完了状態チェック
    fun isStreaksFragmentReady(): Boolean {
        val fragment = streaksPlayerFragment
        return fragment != null && fragment.isAdded && fragment.isLoadingState
    }

    // StreaksPlayer再生状態チェック
    private fun isStreaksFragmentPlaying(): Boolean {
        val fragment = streaksPlayerFragment
        // A backgroundPlayStatus of -1 counts as not playing.
        return fragment != null && fragment.isAdded && fragment.backgroundPlayStatus != -1
    }

    fun setStreaksPlayerMode(isMute: Boolean) {
        val fragment = streaksPlayerFragment
        if (fragment != null && fragment.isAdded) {
            fragment.setSeekBarVisible(isMute)
        }
    }
    //endregion

    //region setup+teardown処理
    private fun releaseViews() {
        headerViewHolder = null
        mEpisodeMeta = null
        streaksPlayerFragment = null
        castControllerFragment = null
        episodeListDialog = null
        // The callback is unregistered from the remote client before the references are dropped,
        // so the client no longer holds this fragment's callback.
        if (uiMediaController != null && remoteMediaCallback != null) {
            val client = uiMediaController!!.remoteMediaClient
            if (client != null) {
                client.O(remoteMediaCallback)
            }
        }
        remoteMediaCallback = null
        uiMediaController = null
        // The click listeners and the adapter are cleared so the bound views keep no references
        // back to this fragment.
        Utils.clearCastButtonListener(mBinding.tvodControllerTop.castButton)
        mBinding.tvodThumbnail.setOnClickListener(null)
        mBinding.tvodBackground.setOnClickListener(null)
        mBinding.tvodControllerTop.backButton.setOnClickListener(null)
        mBinding.tvodWatchPartyPanel.commentList.setAdapter(null)
        mBinding.tvodMiniPlayer.thumbnailImage.setImageDrawable(null)
        mBinding.tvodMiniPlayer.thumbnailImage.setOnClickListener(null)
        mBinding.tvodMiniPlayer.closeButton.setOnClickListener(null)
        mBinding.tvodMiniPlayer.playPauseButton.setOnClickListener(null)
        mBinding.tvodMiniPlayer.expandButton.setOnClickListener(null)
        if (downloadSnackViewController != null) {
            downloadSnackViewController!!.release()
        }
        downloadSnackViewController = null
        globalLayoutListener = null
        commentListAdapter = null
    }

    /**
     * The local player is released and removed before the availability check, so it cannot play
     * alongside the cast session.
     */
    private fun startCastSession() {
        castActive = true
        castSessionStarted = true
        releasePlayer()
        removePlayer()
        val manager = Application.getChromeCastManager()
        // Playback starts from the beginning only for continuous play outside a watch party.
        manager.setStartFromBeginning(viewModel.isContinuousPlay && !watchPartyViewModel.isInWatchParty())
        manager.setExerciseRequired(isExerciseFlag)
        // The flags are handed to the manager and then reset, so they apply to this session only.
        viewModel.isContinuousPlay = false
        isExerciseFlag = false
        manager.checkAvailability(context, true)
        setPlayerVisible(false)
    }

    private fun sendScreenAnalytics() {
        // Without a context, no screen analytics are sent at all.
        if (context == null) return

        HLReproEventUtils.trackPlayStart(context)
        // Type 0 reports the series name along with the episode name. Other types report the
        // episode name only and also send an action event.
        if (mEpisodeMeta!!.getType() == 0) {
            HLAnalyticsUtil.trackScreenDetailed2(activity, null, mEpisodeMeta!!.series_name, null, mEpisodeMeta!!.name, mEpisodeMeta!!.refNumberId)
        } else {
            HLAnalyticsUtil.trackScreenDetailed(activity, null, null, null, mEpisodeMeta!!.name, mEpisodeMeta!!.refNumberId)
            HLAnalyticsUtil.trackEventWithAction(context, mEpisodeMeta!!.name, mEpisodeMeta!!.name)
        }

        FAScreenManager.trackScreen(activity, getScreenName())
    }

    override fun showContent() {
        // INVISIBLE keeps the root's layout space while collapsed, unlike GONE.
        mBinding.tvodConstraintRoot.visibility = if (viewModel.isExpanded) View.VISIBLE else View.INVISIBLE
        // mEpisodeMeta must be non-null when content is shown.
        castControllerFragment = CastControllerFragment.newInstance(mEpisodeMeta!!.metaId, true, true, watchPartyViewModel.isInWatchParty(), isOverlayVisible())

        childFragmentManager.beginTransaction().s(R.id.tvod_background, castControllerFragment!!, CastControllerFragment.TAG).j()
    }
    // endregion

    // analytics
    private fun trackPlayStart() {
        val manager = AdjustManager.getInstance()
        if (Utils.isLoggedIn()) {
            manager.trackSeriesEvent(AdjustEventType.PLAY_START_LOGIN, viewModel.getParentMeta())
        } else {
            manager.trackEvent(AdjustEventType.PLAY_START)
        }
    }

    private fun trackPlayEnd() {
        val manager = AdjustManager.getInstance()
        if (Utils.isLoggedIn()) {
            manager.trackSeriesEvent(AdjustEventType.PLAY_END_LOGIN, viewModel.getParentMeta())
        } else {
            manager.trackEvent(AdjustEventType.PLAY_END)
        }
    }

    //region PlayerCallbackInterface
    override fun onPlayStarted() {
        if (isPlayingOnCast()) {
            changeFullScreen(false)
        }
        (parentFragment as? HomeFragment)?.onEpisodePlayStarted()
    }

    override fun onMediaSelected(media: Media, params: EventTrackingParams?) {
        // Fullscreen and lock state are saved before playMedia replaces the media, so they can be
        // restored afterwards.
        viewModel.setWasFullScreen(isPlayingOnCast())
        viewModel.setWasFullScreenLocked(isStreaksFragmentActive())
        playMedia(media, params)
    }

    override fun onPlayerReady() {
        updateHomeChrome(true)
    }

    override fun onPlayerPaused() {
        trackPlayStart()
    }

    override fun onMuteChanged(enable: Boolean) {
        setFullscreenMode(enable)
    }
    // endregion

    companion object Helpers {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName

        private fun resetPlayStartFlag(fragment: TVODLiveEpisodeFragment) {
            // Clears both the cast flag and auto-play, so a later start begins from a reset state.
            fragment.castActive = false
            fragment.setAutoPlay(false)
        }

        private fun onLoginClick(fragment: TVODLiveEpisodeFragment, v: View) {
            fragment.loginClickListener.onLoginClick()
        }

        private fun onJoinRoomClick(fragment: TVODLiveEpisodeFragment, roomId: String, v: View) {
            fragment.watchPartyViewModel.joinRoom(roomId)
        }

        private fun onShareClick(fragment: TVODLiveEpisodeFragment, v: View) {
            fragment.shareClickListener.onShareClick(fragment.mEpisodeMeta!!)
        }

        private fun onProfileEditClick(user: WatchPartyUser?, fragment: TVODLiveEpisodeFragment, roomId: String, v: View) {
            // When there is no user, profile id 0 is passed.
            val dialog = ProfileEditDialogFragment.newInstance(user?.profileId ?: 0)
            dialog.setEditListener { nickName, selectedIcon ->
                onProfileNicknameSelected(fragment, user, roomId, dialog, nickName, selectedIcon)
            }
            dialog.showDialog(fragment.parentFragmentManager)
        }

        private fun onProfileNicknameSelected(fragment: TVODLiveEpisodeFragment, user: WatchPartyUser?, roomId: String, dialog: ProfileEditDialogFragment, nickName: String, selectedIcon: ProfileIconItem) {
            fragment.watchPartyViewModel.updateUserProfile(user, roomId, nickName, selectedIcon) { dialog.dismiss() }
        }

        private fun onWatchPartyMessage2(fragment: TVODLiveEpisodeFragment, message: WatchPartyMessage) {
            fragment.showCommentSelect(message)
        }

        private fun onScrollToLatestComment(fragment: TVODLiveEpisodeFragment, v: View) {
            // Returns when there is no adapter. An empty adapter gives position -1.
            val position = fragment.commentListAdapter?.itemCount?.minus(1) ?: return
            fragment.mBinding.tvodWatchPartyPanel.commentList.u1(position)
        }

        private fun onWatchPartyTermClick(fragment: TVODLiveEpisodeFragment, user: WatchPartyUser?, roomId: String, v: View) {
            val termFragment = WatchPartyTermFragment.newInstance()
            termFragment.setListener { nickName -> onNickNameChanged(user, fragment, roomId, termFragment, nickName) }
            termFragment.showBottomSheet(fragment.parentFragmentManager)
        }
    }
}
