package jp.obnovio.android.feature.episode.tvodlive

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.watch_party.WatchPartyApi
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.eventbus.MiniPlayerBottomAreaVisibleEvent
import jp.obnovio.android.feature.detail.header.DetailHeader
import jp.obnovio.android.feature.detail.header.DetailHeaderDialogFragment
import jp.obnovio.android.feature.detail.header.DetailHeaderTabType
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.manager.SafetyModeController
import jp.obnovio.android.model.DownloadContents
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyTermFragment
import jp.obnovio.android.utils.DateUtil
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.utils.HLReproEventUtils
import jp.obnovio.android.utils.HLReproUserProfileUtils
import jp.obnovio.android.utils.LayoutUtils
import jp.obnovio.android.utils.PlayerUtil
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyManager
import jp.obnovio.android.watchparty.WatchPartyMessage
import jp.obnovio.android.watchparty.WatchPartyUser
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener,
                                CastControllerFragment.CastControllListener,
                                EpisodeListDialogFragment.EpisodeListDialogListener,
                                FragmentBackPressedDelegator, NextEpisodeListener, PlayerListener,
                                LayoutUpdateInterface, ProductsDialogFragment.EventListener {
    private lateinit var binding: FragmentEpisodeTvodLiveBinding
    private var layoutManager: EpisodeLayoutManager? = null
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var castControllerFragment: CastControllerFragment? = null
    // Bit flags: 1 = by user, 2 = other, 4 = share
    private var castFlags = 0

    /**
     * Holds the ending position from resolveEndingPosition, or -1 while it is unknown.
     */
    private var retryCount: Int = 0

    private var isAttached = false

    private var episodeMeta: EpisodeMeta? = null
    private var duration = 0
    private var isEndingAtStart = false
    private var isNearEnding = false

    private var isCommentEnabled = false
    private var continuousPlayState = -1
    private var hasInitialized = false
    private var hasLoginResult = false

    private var castActive = false
    private var castPlayPending = false
    private var productAdapter: TVODLiveProductItemAdapter? = null
    private var isLoading: Boolean = false
    private var lastSecond: Int = 0
    private var authInProgress: Boolean = false
    private var isNeedReload: Boolean = false
    private var authRequested: Boolean = false
    private var isExerciseFlag = false
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * True as soon as either a reload is needed or the ending position was passed.
     */
    private val isEndingOrNear: Boolean
        get() = isNeedReload || isNearEnding

    /**
     * Each call inverts the full-screen lock and reports the new state through
     * onFullscreenChanged.
     */
    private fun resetPlayerFragment() {
        if (viewModel.type == 0) {
            updateIfAdded(true)
        }
        val containerId = getChildFragmentManager().findFragmentById(R.id.tvode_video_view) ?: return
        if (containerId.isAdded && containerId is StreaksPlayerFragment) {
            containerId.onScreenModeChanged(false)
            val player = streaksPlayerFragment
            if (player != null) {
                player.setFullScreenLockFlag(!player.isFullScreenLock())
                onFullscreenChanged(player.isFullScreenLock(), false)
            }
        }
    }

    private fun trackHLReproEvents() {
        val meta = this.episodeMeta ?: return
        if (getContext() != null) {
            HLReproEventUtils.trackShare(getContext(), meta.name)
            if (viewModel.isExistsFavorite()) {
                HLReproEventUtils.trackDownload(getContext(), meta.name)
            }
        }
    }

    /**
     * Requires episodeMeta to be non-null. media_id is sent only for i > 0, and user_id is left
     * out when the stored id is -1.
     */
    @Throws(JSONException::class)
    private fun buildPlaybackRequestJson(i: Int): JSONObject {
        val schemaType = this.episodeMeta!!.schemaType
        val json = if (this.episodeMeta!!.isStore()) Api.getStoreParams() else JSONObject()
        if (this.episodeMeta!!.service.isNotEmpty()) {
            json.put("service", this.episodeMeta!!.service)
        }
        json.put("meta_id", this.episodeMeta!!.modelId)
        if (i > 0) {
            json.put("media_id", i)
        }
        json.put("device_code", Utils.getDeviceCode())
        json.put("vuid", Utils.getOrCreateViewingUid(getContext()))
        // A negative cached resume point means none is known locally, so the server is asked to
        // return one.
        if (viewModel.getResumePointCache(false).resumePoint < 0) {
            json.put("with_resume_point", true)
        }
        if (this.isExerciseFlag) {
            json.put("exercise", true)
        }
        val userId: Int = DataManager.peekInstance().userId
        if (userId != -1) {
            json.put("user_id", userId)
        }
        return json
    }

    /**
     * False whenever prevMeta, playAuth or its mediaMeta is missing.
     */
    private val isNotRealTimeStream: Boolean
        get() {
            if (viewModel.prevMeta != null && viewModel.playAuth != null) {
                val mediaMeta = viewModel.playAuth!!.mediaMeta
                return mediaMeta != null && !mediaMeta.isRealTime()
            }
            return false
        }

    private fun trackEpisodeViewEvents() {
        val context = getContext()
        if (context != null && this.episodeMeta != null && !this.authInProgress) {
            if (viewModel.type == 0) {
                HLReproEventUtils.trackEpisodeView(context, this.episodeMeta, viewModel.parentMeta)
            } else {
                HLReproEventUtils.trackHomeView(context)
            }
            if (viewModel.isExistsFavorite()) {
                HLReproEventUtils.trackContentView(context, episodeMeta!!.name)
            }
            HLReproUserProfileUtils.reportToday(context)
            HLReproUserProfileUtils.reportHourOfDay(context)
            if (PreferenceUtil.isFirstWatch(context)) {
                HLReproUserProfileUtils.reportLaunchCount(context)
                HLReproUserProfileUtils.reportSearchHistory(context, episodeMeta!!.name)
                if (viewModel.parentMeta != null) {
                    HLReproUserProfileUtils.reportFavoriteNames(context, viewModel.parentMeta!!.genres)
                }
            }
        }
    }

    /**
     * Without a user, a default icon and placeholder name are shown and the info container is
     * hidden.
     */
    private fun bindWatchPartyUser(watchPartyUser: WatchPartyUser?) {
        if (watchPartyUser != null) {
            Utils.loadImage(binding.tvodWatchPartyPanel.userIcon, watchPartyUser.iconUrl)
            binding.tvodWatchPartyPanel.userNameText.text = watchPartyUser.name
            binding.tvodWatchPartyPanel.userInfoContainer.visibility = View.VISIBLE
            return
        }
        Utils.loadImage(
            binding.tvodWatchPartyPanel.userIcon,
            "https://images.example/common/icon-face_png/icon-face01.png?size=150x150&w=150&h=150"
        )
        binding.tvodWatchPartyPanel.userNameText.text = getString(R.string.set_name)
        binding.tvodWatchPartyPanel.userInfoContainer.visibility = View.GONE
    }

    /**
     * Enlarges only the date inside the formatted period text by 1.5x. For a 10-character date at
     * index 5, the span covers 5 to 15. Returns null while detached from a context.
     */
    private fun buildDeliveryDateText(date: Date): CharSequence? {
        val context = getContext() ?: return null
        val deliveryStartDateStr = DateUtil.getPeriodDateString(context, date, true)
        val formattedDeliveryDate = getString(R.string.episode_streaming_period, deliveryStartDateStr)
        val indexOf = formattedDeliveryDate.indexOf(deliveryStartDateStr, 0, false)
        val indexOfFormatPart = indexOf + deliveryStartDateStr.length
        val span = SpannableStringBuilder()
        span.append(formattedDeliveryDate)
        span.setSpan(RelativeSizeSpan(1.5f), indexOf, indexOfFormatPart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * authInProgress is set before the tracking call, so every later call returns early and
     * logView runs at most once while the flag stays true.
     */
    private fun trackEpisodeOnce() {
        if (getContext() == null || this.episodeMeta == null || this.authInProgress) {
            return
        }
        this.authInProgress = true
        trackEpisodeViewEvents()
        viewModel.faHelper.logView(this.episodeMeta!!, screenName())
    }

    /**
     * On success exceptionOrNull() is null, so only the success branch runs. A join error retries,
     * while a user-limit error leaves the room before the message is shown.
     */
    private fun handleJoinResult(result: Result<WatchPartyRoomResponse.Room>) {
        if (result.isSuccess) {
            showWatchPartyStartFragment(result.getOrThrow())
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            if (exception is WatchPartyApi.WatchPartyJoinException) {
                retryWatchPartyJoin()
            } else if (exception is WatchPartyApi.WatchPartyUserLimitException) {
                leaveWatchParty()
                showErrorMessage(exception.message)
            } else {
                handleThrowable(exception)
            }
        }
    }

    /**
     * Returns null when there is no meta, no runtime, no matching download, or offline play is
     * disabled. The last case also applies z to casting.
     */
    private fun createOfflinePlayAuth(z: Boolean): PlayAuth? {
        val contents: DownloadContents
        val meta = this.episodeMeta
        if (meta != null) {
            if (meta.episode_runtime > 0) {
                val assetId = meta.assetId
                val type = Utils.toVodType(meta.isStore())
                val foundContents = DownloadUtil.findDownloadContentsByAsset(assetId, type) ?: return null
                contents = foundContents
            } else {
                return null
            }
        } else {
            return null
        }
        // The resume point is adjusted before the play auth is built from the contents.
        adjustDownloadedResumePoint(contents)
        val createPlayAuth = Utils.createDownloadPlayAuth(contents)
        if (!createPlayAuth.playBackRule.enable_offline_play_flag) {
            setCastEnabled(z)
            return null
        }
        viewModel.playAuth = null
        // In a watch party room, pause and seek are turned off so playback stays in step with the
        // room.
        if (watchPartyViewModel.isInRoom()) {
            createPlayAuth.setPauseEnabled(false)
            createPlayAuth.setSeekTouchable(false)
        }
        // On these two paths the auth is handed back to the caller and is not stored in viewModel.
        if (this.hasLoginResult) {
            return createPlayAuth
        }
        if (Utils.requestBatteryPermission(this, REQUEST_CODE)) {
            return createPlayAuth
        }
        // On this path playback is started here from viewModel.playAuth. The caller gets null, so
        // it must not start playback a second time.
        viewModel.playAuth = createPlayAuth
        val resumePoint = viewModel.getResumePointCache(true).resumePoint
        // Only a positive cached resume point replaces the one taken from the download.
        if (resumePoint > 0) {
            viewModel.playAuth!!.resumePoint = resumePoint.toLong()
        }
        refreshPlayer()
        resetState()
        return null
    }

    private val isSafetyModeBlocked: Boolean
        get() {
            val instance = SafetyModeController.getInstance()
            // Blocked only when safety mode is on and the current status is not viewable.
            return instance.isSafetyModeOn && !instance.getStatus().isViewable
        }

    private fun setSubtitleText(str: String) {
        binding.tvodWatchPartyPanel.subtitleText.text = str
    }

    private fun createTrackingParams(): EventTrackingParams {
        val eventTrackingParams = EventTrackingParams()
        val meta = this.episodeMeta
        if (meta != null) {
            eventTrackingParams.navigation = meta.series_name
        }
        return eventTrackingParams
    }

    private val isOverlayVisible: Boolean
        get() = binding.tvodWatchPartyPanel.root.visibility == View.VISIBLE

    /**
     * Local play permission from the watch party overrides z. The full-screen flag, the cast
     * button and the cast container all follow the combined value.
     */
    private fun updatePlayerVisibility(z: Boolean) {
        val z2 = z && watchPartyViewModel.isLocalPlayAllowed
        if (streaksPlayerFragment != null) {
            streaksPlayerFragment!!.setFullScreenFlag(z2)
        }
        if (castControllerFragment != null) {
            castControllerFragment!!.setCastButtonVisible(z2)
        }
        binding.tvodControllerTop.castContainer.visibility = if (z2) View.VISIBLE else View.GONE
    }

    private fun setWatchPartyUserCount(i: Int) {
        binding.tvodWatchPartyPanel.userCountText.text = getString(
            R.string.watchparty_member_on_screen,
            i.toInt(),
            WatchPartyManager.getRoomAttendLimit()
        )
    }

    /**
     * For castFlags = 5 this gives "BY_USER:true, OTHER:false, SHARE:true".
     */
    private fun describeShareFlags(): String {
        return "BY_USER:" + (this.castFlags and 1 != 0) + ", OTHER:" + (this.castFlags and 2 != 0) + ", SHARE:" + (this.castFlags and 4 != 0)
    }

    /**
     * The delete request runs on the io scheduler and the result on the main thread. The local
     * kick only happens after the server call succeeds.
     */
    private fun kickWatchPartyUser(message: WatchPartyMessage) {
        WatchPartyApi.deleteUser2(message.roomId, message.sender.id, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action { kickUserFromRoom(this, message) }, Consumer { throwable -> handleThrowable(throwable) })
    }

    // Returns 1 and stores the ending position when it is known, otherwise -1
    private fun resolveEndingPosition(auth: PlayAuth?, i: Int): Int {
        // The first value picks the mode: 1 sets isEndingAtStart, 2 clears it, and anything else
        // or a null half counts as unknown. The second value is stored in retryCount as the ending
        // position.
        val endingPositionPair = PlayerUtil.getEndingStartPosition(auth, i)
        val first = endingPositionPair.first
        val second = endingPositionPair.second
        if (first == null || second == null) {
            this.retryCount = -1
            return -1
        }
        val intValue: Int = first
        val intValue2: Int = second
        if (intValue != 1) {
            if (intValue != 2) {
                this.retryCount = -1
                return -1
            }
            this.isEndingAtStart = false
            this.retryCount = intValue2
            return 1
        }
        this.isEndingAtStart = true
        this.retryCount = intValue2
        return 1
    }

    /**
     * The term dialog is dismissed only after a successful join. On failure it stays open.
     */
    private class NickNameUpdateListener(
        private val fragment: TVODLiveEpisodeFragment,
        private val termFragment: WatchPartyTermFragment
    ) : WatchPartyManager.GetRoomListener {
        override fun onSuccess(entity: WatchPartyRoomResponse.Room, token: String?) {
            fragment.joinRoom(entity, token)
            this.termFragment.dismiss()
        }

        override fun onFailure(t: Throwable) {
            this.fragment.handleThrowable(t)
        }
    }

    /**
     * Without a next episode this is never true.
     */
    private val isEndingCondition: Boolean
        get() {
            if (viewModel.nextMeta == null) {
                return false
            }
            if (this.hasInitialized && isEndingSoon) {
                return true
            }
            return this.isNeedReload && !isEndingSoon
        }

    /**
     * Does nothing while loading. Otherwise removes the stored download for this asset and its VOD
     * type.
     */
    private fun startDownload() {
        if (isLoading) {
            return
        }
        Application.getDownloadDataManager().deleteDownloadData(this.episodeMeta!!.assetId, Utils.toVodType(this.episodeMeta!!.isStore()))
    }

    /**
     * The view's tag records the selection state for later reads. Kids mode labels the same button
     * as download instead of favorite.
     */
    private fun updateHeaderView(isSelected: Boolean) {
        val headerView = myListButtonView
        val textView = headerView.findViewById<TextView>(R.id.header_select_text)
        textView.setText(
            if (PreferenceUtil.isKids(Application.getAppContext()))
                R.string.header_download
            else
                R.string.header_favorite
        )
        val iconView = headerView.findViewById<ImageView>(R.id.header_select_image)
        val activeView = headerView.findViewById<View>(R.id.header_select_background)
        LayoutUtils.applySelectionStyleOne(isSelected, activeView, iconView, textView, context)
        headerView.tag = isSelected
    }

    private fun showDetailHeaderDialog(type: DetailHeaderTabType) {
        val header = DetailHeader(this.episodeMeta!!)
        DetailHeaderDialogFragment.newInstance(type, header, binding.tvodPlayerContainer.bottom)
            .showBottomSheet(getChildFragmentManager())
    }

    /**
     * INVISIBLE keeps the container's layout space, so anything measured from its bounds stays
     * valid.
     */
    private fun hideDetailArea() {
        this.authRequested = true
        binding.tvodPlayerContainer.visibility = View.INVISIBLE
        binding.tvodBackground.isEnabled = false
    }

    /**
     * The event is posted so the bottom area's visibility is shared with other listeners.
     */
    private fun setMiniPlayerBottomVisible(z: Boolean) {
        binding.tvodMiniPlayer.bottomArea.visibility = if (z) View.VISIBLE else View.GONE
        EventBus.getDefault().post(MiniPlayerBottomAreaVisibleEvent(z))
    }

    private fun updateEndingState(i: Int) {
        // While retryCount is -1, resolution is tried again on every call. If it still fails,
        // isNearEnding keeps its previous value.
        if (this.retryCount == -1 && resolveEndingPosition(viewModel.playAuth, this.duration) < 0) {
            return
        }
        // The near-ending state flips once the position passes the stored one. With retryCount
        // 1200, i = 1201 sets isNearEnding and i = 1200 clears it.
        if (this.retryCount < i) {
            this.isNearEnding = true
            if (this.isEndingAtStart) {
                initializeOnce()
            }
        } else {
            this.isNearEnding = false
            if (this.isEndingAtStart) {
                resetPendingHide()
            }
        }
    }

    companion object {
        private val REQUEST_CODE = 100

        /**
         * The user is updated only when it exists and the nickname really differs. Otherwise the
         * panel switches straight to the joined state.
         */
        private fun onNickNameChanged(user: WatchPartyUser?, fragment: TVODLiveEpisodeFragment, roomId: String, termFragment: WatchPartyTermFragment, nickName: String) {
            if (user != null && !TextUtils.equals(user.name, nickName)) {
                fragment.watchPartyViewModel.updateUser(user, roomId, nickName, null, NickNameUpdateListener(fragment, termFragment))
                return
            }
            fragment.binding.tvodWatchPartyPanel.startContainer.visibility = View.GONE
            fragment.binding.tvodWatchPartyPanel.joinedContainer.visibility = View.VISIBLE
            termFragment.dismiss()
        }

        /**
         * Returns without kicking when the view model has no manager.
         */
        private fun kickUserFromRoom(fragment: TVODLiveEpisodeFragment, message: WatchPartyMessage) {
            val manager = fragment.watchPartyViewModel.watchPartyManager ?: return
            manager.kickUser(message.sender.id, null)
        }
    }
}
