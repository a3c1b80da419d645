/*
 * Plays a TVOD live episode and hosts its watch party. Play authorization comes from the server
 * through requestAuth, or from a downloaded copy through createOfflinePlayAuth. The result starts
 * an embedded StreaksPlayerFragment, while a connected cast receiver is driven through
 * UIMediaController and a CastControllerFragment. Two fragment-scoped view models send events:
 * TVODLiveEpisodeViewModel for metas, favorites, resume points and angles, and WatchPartyViewModel
 * for rooms, users and errors; each event is handled and then consumed. The main shared state is
 * castFlags, a bit mask of pause requirements; castActive, which stops setAutoPlay from starting a
 * second auth while one is running; and commentCount, an action that finishLeavingWatchParty runs
 * after a party is left. Lifecycle callbacks start download and token checks and collection on
 * start, and stop timers, drop cast callbacks and release view references when the view is
 * destroyed.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.feature.episode.WatchPartyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Timer
import jp.obnovio.android.R
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter
import jp.obnovio.android.adapter.MyListAdapter
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.feature.detail.DetailDownloadHelper
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter
import jp.obnovio.android.interfaces.DownloadClickListener
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.InformationClickListener
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.LoginClickListener
import jp.obnovio.android.interfaces.MyListClickListener
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.PlayerSettingLinearListener
import jp.obnovio.android.interfaces.PlayerSettingsListener
import jp.obnovio.android.interfaces.ReloginClickListener
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener
import jp.obnovio.android.interfaces.ShareClickListener
import jp.obnovio.android.interfaces.SignClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.interfaces.ViewingConfirmClickListener
import jp.obnovio.android.interfaces.WatchPartyClickListener
import jp.obnovio.android.model.BaseModel
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeasonMeta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.service.DisplayConnectionReceiver
import jp.obnovio.android.ui.activity.TopActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.PlayerSettingDialogFragment
import jp.obnovio.android.ui.fragment.SimpleMessageDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.ui.fragment.WatchPartyStartFragment
import jp.obnovio.android.ui.view.DownloadSnackViewController
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.common.Log
import jp.obnovio.android.common.HuluUtils
import jp.obnovio.android.ui.fragment.StoreDownloadParentListFragment
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter
import jp.obnovio.android.watchparty.WatchPartyManager
import jp.obnovio.android.watchparty.WatchPartyPlayParams
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.watch_party.WatchPartyApi
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse
import jp.obnovio.android.eventbus.MiniPlayerBottomAreaVisibleEvent
import jp.obnovio.android.feature.detail.header.DetailHeader
import jp.obnovio.android.feature.detail.header.DetailHeaderDialogFragment
import jp.obnovio.android.feature.detail.header.DetailHeaderTabType
import jp.obnovio.android.manager.SafetyModeController
import jp.obnovio.android.model.DownloadContents
import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.ui.fragment.WatchPartyTermFragment
import jp.obnovio.android.utils.DateUtil
import jp.obnovio.android.utils.HLReproEventUtils
import jp.obnovio.android.utils.HLReproUserProfileUtils
import jp.obnovio.android.utils.LayoutUtils
import jp.obnovio.android.utils.PlayerUtil
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.watchparty.WatchPartyMessage
import jp.obnovio.android.watchparty.WatchPartyUser
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.content.pm.ActivityInfo
import androidx.fragment.app.Fragment
import jp.obnovio.android.download.entity.VideoInfo
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent
import jp.obnovio.android.feature.detail.EventResult
import jp.obnovio.android.feature.detail.exception.RequireLoginException
import jp.obnovio.android.feature.episode.CheckEntitlementListener
import jp.obnovio.android.model.Media
import jp.obnovio.android.model.ResumePointRule
import jp.obnovio.android.model.VideoSkip
import jp.obnovio.android.ui.fragment.GeneralDialogFragment
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeTimeoutFragment
import android.content.Context
import com.google.android.gms.cast.MediaStatus
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task
import java.util.concurrent.TimeUnit
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse
import jp.obnovio.android.eventbus.SleepTimerEvent
import jp.obnovio.android.manager.TokenCheckManager
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.PlayerNextEpisodeFragment
import jp.obnovio.android.ui.fragment.WatchPartyUserKickDialogFragment
import jp.obnovio.android.ui.fragment.WatchPartyUserListDialogFragment
import jp.obnovio.android.utils.ChromecastUtil
import jp.obnovio.android.utils.HLCrashlyticsUtil
import jp.obnovio.android.watchparty.WatchPartySender
import kotlin.Lazy
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.TimerTask
import jp.obnovio.android.api.playback.PlaybackApi
import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.LinearChannel
import jp.obnovio.android.ui.fragment.ProfileSelectMode
import jp.obnovio.android.ui.fragment.WatchPartyCommentSelectFragment
import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback
import retrofit2.HttpException
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.obnovio.android.adapter.PagerItemPagerAdapter
import jp.obnovio.android.adjust.AdjustManager
import jp.obnovio.android.download.DownloadContentsHelper
import jp.obnovio.android.model.Event
import jp.obnovio.android.model.VODType
import jp.obnovio.android.utils.RotateManager
import jp.obnovio.android.utils.SafetyModeUtil
import jp.obnovio.android.utils.storage.StorageId
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import jp.obnovio.android.enums.UnplayableDisplayType
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager
import jp.obnovio.android.model.UserProfile
import java.util.Locale
import java.util.TimeZone
import jp.obnovio.android.manager.PlayerSettingsManager
import jp.callevex.watchparty.sdk.domain.message.JoinMessageResponse
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import jp.obnovio.android.utils.ViewUtils
import jp.obnovio.android.adjust.AdjustEventType
import jp.obnovio.android.firebaseanalytics.FAEventManager
import jp.obnovio.android.firebaseanalytics.FAScreenManager
import jp.obnovio.android.model.EntitlementEntity
import jp.obnovio.android.model.UserToken
import jp.obnovio.android.ui.fragment.ProfileEditDialogFragment
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem
import jp.obnovio.android.utils.HLAnalyticsUtil
import jp.obnovio.android.utils.billing.BillingDataSource
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference
import jp.obnovio.android.ui.fragment.CastMiniPlayerFragment
import android.content.Intent
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import jp.obnovio.android.eventbus.PlaySettingChangeEvent
import jp.obnovio.android.eventbus.PlaybackRateChangeEvent
import jp.obnovio.android.model.castmessage.CastData
import jp.obnovio.android.ui.fragment.PagerItemFragment
import jp.obnovio.android.utils.ClickableValues
import jp.obnovio.android.youbora.HLYouboraPlugin
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent
import jp.obnovio.android.eventbus.SafetyModeChangedEvent
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent
import jp.obnovio.android.interfaces.IPlaybackRule
import jp.obnovio.android.subtitle.SubtitleEnability
import jp.obnovio.android.ui.fragment.PlayerSettingDialogModel
import androidx.appcompat.app.AlertDialog
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent

/**
 * The class implements the listener interfaces of its header, cast controller, episode list,
 * products dialog, back-press delegation and player, so those parts call back into this page. Most
 * of those callbacks only forward to a few page methods, such as onNextEpisode, changeEpisode,
 * setAutoPlay and setFullscreenMode.
 */
@StabilityInferred(parameters = 0)
class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener, CastControllerFragment.CastControllListener, EpisodeListDialogFragment.EpisodeListDialogListener, ProductsDialogFragment.EventListener, FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener {
    // tvodlive (tvA): page members that lines 1-2620 (and some of tvB's) call and no file holds, written from their callers.
    /** Clears the in-flight auth flag that requestAuth sets, after an auth attempt ends without playback. */
    private fun resetState() {
        // Clearing castActive lets setAutoPlay start a new authorization, because setAutoPlay
        // returns at once while the flag is set. Every path that ends an auth attempt without
        // starting the player must come through here, or later play taps do nothing.
        castActive = false
    }

    /** Enables the sub controller's two video buttons, which setUpViews starts disabled. */
    private fun setPlayerState(enabled: Boolean) {
        // The two buttons are re-enabled from the state: handleUiState uses whether a next meta
        // exists, finishLeavingWatchParty uses hasVodMedia(), and onPlayStart uses hasVodMedia()
        // while no party room exists.
        mBinding.subController.primaryButton.isEnabled = enabled
        mBinding.subController.secondaryButton.isEnabled = enabled
    }

    /** Leaves the watch party through its manager; the page is restored once the leave is done. */
    private fun leaveWatchParty() {
        // With no manager there is nothing to leave, so the page is restored at once. Otherwise
        // success and failure both run onWatchPartyLeft, so a failed leave never leaves the page
        // stuck in party mode.
        val manager = watchPartyViewModel.getWatchPartyManager() ?: return onWatchPartyLeft()
        manager.leave(object : WatchPartyCallback<MessageResponse> {
            override fun onSuccess(response: MessageResponse?) = onWatchPartyLeft()
            override fun onError(e: Exception) = onWatchPartyLeft()
        })
    }

    private fun onWatchPartyLeft() {
        // The room is cleared first, so the manager reset, the pending action and the layout in
        // the next two calls all run as solo play.
        watchPartyViewModel.setRoom(null)
        finishLeavingWatchParty()
        updateWatchPartyLayout(false)
    }

    private fun onWatchPartyError() {
        // The cannot-start text is wrapped as an exception so that showWatchPartyErrorDialog can
        // use it as the dialog message.
        showWatchPartyErrorDialog(IllegalStateException(getString(R.string.wp_err_dt_cant_start)))
    }

    /** Counterpart of requestPause: clears the pause requirement and resumes the cast. */
    private fun requestPlay(requirement: Int) {
        setEpisodeSelected(false, requirement)
        // playCast runs whatever other bits remain. If the receiver then reports playing while any
        // bit is still set, onCastStatusUpdated pauses it again, so the remaining requirements
        // still take effect.
        Log.i(TAG, "[PLAY] wantPlay requirement:$requirement, dump ${describeShareFlags()}")
        playCast()
    }

    private fun updateWatchPartyLayout(visible: Boolean = watchPartyViewModel.hasActiveRoom()) {
        // The default argument reads the room state when the call is made. A caller that passes
        // nothing gets the side panel only while a room is active, and in portrait the panel gets
        // the 60/40 split in applyPlayerLayout.
        applyPlayerLayout(visible, resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    private fun setHeaderBackground(transparent: Boolean) {
        // Alpha 0 leaves the header fully see-through over the video. Alpha 1 shows the solid
        // black colour that setUpViews sets on the same view.
        mBinding.topController.headerBackground.alpha = if (transparent) 0f else 1f
    }

    private fun updateIfAdded(muted: Boolean) {
        // setStreaksPlayerMode reaches into the child player fragment, so nothing is done once
        // this page is no longer attached.
        if (isAdded) setStreaksPlayerMode(muted)
    }

    /** Keeps the page's record of the playing position (ms) in step with the player or cast. */
    private fun syncPlayerPosition(position: Int) {
        // Two copies are kept. The view model's copy feeds the chat time stamps, the
        // sendInitPlayer positions, skip lookups and the offline resume point.
        currentPosition = position
        viewModel.currentPosition = position
    }

    private fun isFullScreenLocked(): Boolean = viewModel.fullScreenLock

    /** Hides the host's action bar while the player is touched or fills the screen. */
    private fun updateHomeChrome(hidden: Boolean) {
        // Nothing happens when the host is not an AppCompatActivity or has no support action bar,
        // so this is safe to call from any touch listener.
        val actionBar = (activity as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar ?: return
        if (hidden) actionBar.hide() else actionBar.show()
    }

    /** Seeks whichever player plays the episode, the cast controller first. */
    private fun seekFromCast(positionMs: Long) {
        // An attached cast controller takes the seek, so party commands move the receiver while
        // casting. Without one, the local player is seeked if it exists.
        val cast = castControllerFragment
        if (cast != null && cast.isAdded) cast.seekTo(positionMs) else streaksPlayerFragment?.seekTo(positionMs)
    }

    /** Starts the embedded player in the page's video frame with the auth the server granted. */
    private fun handlePlayAuthCallback(playAuth: PlayAuth, isOffline: Boolean) {
        // Without a meta the new player could not be built, so the auth is dropped.
        val meta = episodeMeta ?: return
        Log.i(TAG, "handlePlayAuthCallback : isOffline=$isOffline")
        // Each call builds a new player fragment and replaces whatever the video frame holds.
        // commitAllowingStateLoss lets this run from the async auth callback even after the state
        // has been saved.
        val fragment = StreaksPlayerFragment.newInstance(StreaksPlayerFragment.InstantiateParams(playAuth, meta))
        streaksPlayerFragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.tvode_video_view, fragment).commitAllowingStateLoss()
        // The mini player's seek bar and play button follow the seek and pause permissions of the
        // new auth.
        setupMiniPlayer(playAuth)
        // trackEpisodeOnce reports the episode at most once per authorization, because only
        // requestAuth resets the authInProgress flag it sets.
        trackEpisodeOnce()
    }

    private fun showErrorDialog(
        message: String?,
        onRetry: android.content.DialogInterface.OnClickListener,
        onCancel: android.content.DialogInterface.OnClickListener,
        onDismiss: android.content.DialogInterface.OnDismissListener
    ) {
        // With no activity no dialog is shown, and none of the three callbacks will ever run.
        val activity = activity ?: return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.retry, onRetry)
            .setNegativeButton(R.string.cancel, onCancel)
            .setOnDismissListener(onDismiss)
            .show()
    }

    // tvodlive (tvA): EpisodeFragmentBase's abstract members that the page held under no name, as the phone page implements them.
    override fun getEpisodeMeta(): EpisodeMeta? = episodeMeta

    /**
     * Throws until setupMeta has stored a meta, so callers in the base class must not use it
     * before the Initialize event has been handled.
     */
    override fun getMeta(): Meta = episodeMeta!!

    /**
     * Throws until fetchParentMeta has delivered the parent meta to the view model.
     */
    override fun getSeriesMeta(): Meta = viewModel.parentMeta!!

    override fun setLoading(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    override fun onLoadStart() = setLoading(true)

    override fun hideContent() {
        // INVISIBLE keeps the container's size, so the layout does not jump when showContent shows
        // it again.
        mBinding.tvodConstraintRoot.visibility = View.INVISIBLE
    }

    override fun showEmptyState() = hideContent()

    override fun hideEmptyState() = showContent()

    override fun showApiError(error: APIError) = showApiError(error, null)

    /** A pause requirement sets its bit in castFlags (BY_USER 1, OTHER 2, SHARE 4); a play clears it. */
    override fun setEpisodeSelected(episodeSelected: Boolean, id: Int) {
        // Example: castFlags 0b101 holds the user and share pauses; a play with id 4 gives 0b101
        // and 0b011, which is 0b001, so only the user pause remains.
        castFlags = if (episodeSelected) castFlags or id else castFlags and id.inv()
    }

    /** Starts the player again from the held play auth, or takes it down when there is none. */
    override fun refreshPlayer() {
        // This is the common fallback after an auth fails or is put off. With a stored auth the
        // player is built again from it; with none, any attached player fragment is removed.
        val playAuth = viewModel.playAuth
        if (playAuth != null) handlePlayAuthCallback(playAuth, true) else removeStreaksPlayer()
    }

    override fun isPipAllowed(): Boolean = isStreaksFragmentPlaying()

    /**
     * Both checks need a neighbour meta that reports itself playable; a neighbour not yet fetched
     * turns the control off.
     */
    override fun backAllowed(): Boolean = viewModel.prevMeta?.isPlayable() == true

    override fun nextAllowed(): Boolean = viewModel.nextMeta?.isPlayable() == true

    override fun back() {
        viewModel.prevMeta?.let { onPrevEpisodeRequested(it) }
    }

    override fun next() {
        // onNextEpisodeRequested first clears the reload flag and resets the player's controller
        // mode through setMuted(false). Then the fetched next meta, if any, is opened.
        onNextEpisodeRequested()
        viewModel.nextMeta?.let { onPlayNextEpisode(it) }
    }

    override fun startCasting() = playCast()

    override fun showCastDialog() {
        castControllerFragment?.setCastButtonVisible(true)
    }

    override fun isCastConnected(): Boolean = Application.isChromeCastConnected()

    override fun stopCasting() = pauseCast()

    // cast: what the activity asks of the page's own player and cast controller.
    override fun isLocalPlaying(): Boolean = isStreaksFragmentPlaying()

    override fun isCastPlayerVisible(): Boolean = castControllerFragment?.isAdded == true

    override fun showCastPlayer() = showCastMiniPlayer()

    override fun resetCastPlayerView() = hideCastController()

    override fun resetCastControllerView() = hideCastController()

    override fun onCastAuthError(error: APIError) = showApiError(error)

    override fun isWatchPartyActive(): Boolean = watchPartyViewModel.hasActiveRoom()

    override fun isMuted(): Boolean {
        // STREAM_MUSIC is the stream that ordinary media playback uses, so its mute state is taken
        // as the page's mute state.
        val audio = requireContext().getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        return audio.isStreamMute(android.media.AudioManager.STREAM_MUSIC)
    }

    override fun mute(mute: Boolean) {
        val audio = requireContext().getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        // Flag 0 changes the stream without showing the system volume panel.
        audio.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, if (mute) android.media.AudioManager.ADJUST_MUTE else android.media.AudioManager.ADJUST_UNMUTE, 0)
    }

    override fun pause() = pausePlayer()

    override fun resume() = resumePlayer()

    /** PlayerLayoutGlobalListener calls this once the view has its size, to lay the player out again. */
    internal fun triggerPlayerStateRefresh() = resetPlayerLayoutParams()

    /**
     * Called inside repeatOnLifecycle, so both collectors start each time the view lifecycle
     * reaches the chosen state and are cancelled when it falls below it.
     */
    private fun CoroutineScope.viewModelBind() {
        launch {
            viewModel.readOnlyUiStateFlow.collect {
                // Only the first queued event is handled for each state that is emitted, and then
                // consumed. Later events wait for the next emission, so they run one at a time in
                // order.
                it.eventList.firstOrNull()?.let { event ->
                    handleUiEvent(event, it)
                    viewModel.consumeEvent(event)
                }
            }
        }
        launch {
            watchPartyViewModel.uiEvents.collect { events ->
                val consumedEvents = mutableListOf<WatchPartyViewModel.UiEvent>()
                // Every event in the batch is handled before the whole batch is consumed in one
                // call, so a batch is never consumed only in part.
                events.forEach { event ->
                    handleWatchPartyUiEvent(event)
                    consumedEvents += event
                }
                watchPartyViewModel.consumeUiEvents(consumedEvents)
            }
        }
    }

    /**
     * viewModels() scopes both view models to this fragment. They survive configuration changes
     * but are cleared when the page is finally removed.
     */
    private val viewModel: TVODLiveEpisodeViewModel by viewModels()

    private val watchPartyViewModel: WatchPartyViewModel by viewModels()

    /**
     * changeEpisode sets this before it leaves a party. finishLeavingWatchParty opens these params
     * when the pending action is 2, so that path never reads the field unset.
     */
    private lateinit var instantiateParams: EpisodeInstantiateParams

    /**
     * binding and mBinding refer to the same inflated layout. onCreateView sets both before any
     * view code runs.
     */
    private lateinit var binding: FragmentEpisodeTvodLiveBinding

    private var headerViewHolder: TVODLiveEpisodeHeaderViewHolder? = null

    /**
     * Built in onCreateView from the binding. onViewCreated runs it, and updateLayout calls it
     * again.
     */
    private lateinit var layoutManager: EpisodeLayoutManager

    private var productItemAdapter: TVODLiveProductItemAdapter? = null

    /**
     * Only handlePlayAuthCallback sets this and only releaseViews clears it. The reference can
     * outlive the fragment's attachment after removeStreaksPlayer, so most checks also test
     * isAdded.
     */
    private var streaksPlayerFragment: StreaksPlayerFragment? = null

    /**
     * showContent creates it; hideCastController finds it again by its tag after it has been lost.
     */
    private var castControllerFragment: CastControllerFragment? = null

    private var remoteMediaClientCallback: RemoteMediaClient.Callback? = null

    private var uiMediaController: UIMediaController? = null

    /**
     * Bit mask of pause requirements still open: 1 from the user, 2 from sheets such as
     * information and settings, and 4 from sharing. setEpisodeSelected sets and clears the bits,
     * and hasPendingStopFlags reads them.
     */
    private var castFlags = 0

    /**
     * onConfigurationChanged compares against this, so on phones the layout is rebuilt only when
     * the orientation really changes.
     */
    private var currentOrientation = Configuration.ORIENTATION_UNDEFINED

    private var selectedIndex = 0

    private var selectedPosition = -1

    private var currentPosition = -1

    private var lastProgressRate = -1

    private var castProgress = 0

    private var castDuration = 0

    private var commentCount = 0

    /**
     * Set once the player controls or the detail area have been shown. Until then, cast callbacks
     * leave the thumbnail area and the mini player alone.
     */
    private var authRequested: Boolean = false

    /**
     * Set once the episode view has been reported for the current authorization; requestAuth
     * clears it for the next one.
     */
    private var authInProgress: Boolean = false

    /**
     * Set by layer state 6 and cleared by states 3 and 4. While it is set, resetPlayerLayoutParams
     * keeps the normal sizing even when the layer is collapsed, and a repeated state 6 is ignored.
     */
    private var isAuthPending: Boolean = false

    /**
     * Sent to each new party member with sendInitPlayer. The first pause sets it, and so does a
     * background session that resumes with status 2.
     */
    private var canSkipOpening: Boolean = false

    /**
     * Stops layer state 7 from running twice until state 3 or 4 clears it. This field is separate
     * from the isCastConnected() method, which asks the application.
     */
    private var isCastConnected: Boolean = false

    /**
     * updateEndingState sets this once the playing second passes the stored ending position and
     * clears it below that. isEndingOrNear and isEndingCondition read it.
     */
    private var isNearEnding: Boolean = false

    /**
     * When set, crossing the ending position also shows or hides the mini player's bottom area.
     */
    private var isEndingAtStart: Boolean = false

    /**
     * Adds "exercise": true to the auth request and is handed to the cast manager. It is cleared
     * when the auth completes or fails and when a cast session starts.
     */
    private var isExerciseFlag: Boolean = false

    /**
     * Follows the paused state the player reports, and is set when a background session resumes
     * with status 2; onPlayStart clears it.
     */
    private var castPlayPending: Boolean = false

    private var hasInitialized: Boolean = false

    /**
     * Set when playback completes; cleared when play starts and by setMuted. Together with
     * isNearEnding it forms isEndingOrNear.
     */
    private var isNeedReload: Boolean = false

    /**
     * Records that the information sheet paused the local player, so that updateCastState resumes
     * it exactly once.
     */
    private var isAttached: Boolean = false

    private var isPlayerPrepared: Boolean = false

    private var isPaused: Boolean = false

    private var isLandscape: Boolean = false

    private var isRestarted: Boolean = false

    private var isInPictureInPicture: Boolean = false

    /**
     * True while the comment list is scrolled to its end. New messages then scroll into view
     * instead of lighting the jump button.
     */
    private var isStarted: Boolean = false

    private var isSeeking: Boolean = false

    private var isGlobalLayoutRegistered: Boolean = false

    private var isCommentVisible: Boolean = false

    private var playbackTimer: Timer? = null

    private var castProgressTimer: Timer? = null

    private var episodeListDialogFragment: EpisodeListDialogFragment? = null

    /**
     * Holds the subscriptions for auth requests, entitlement checks and purchase lookups. It is
     * cleared on stop and on destroy, except while the player fragment still reports a play
     * status.
     */
    private val disposables = CompositeDisposable()

    /**
     * The state used by viewModelBind for collection: STARTED normally, CREATED when the page
     * starts in the background, so events still arrive while it is not shown.
     */
    private var lifecycleState = Lifecycle.State.STARTED

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * setupMeta sets this. mEpisodeMeta is an alias of the same field, and releaseViews and
     * clearDisposables set it back to null.
     */
    private var episodeMeta: EpisodeMeta? = null

    private lateinit var downloadHelper: DetailDownloadHelper

    private var downloadSnackViewController: DownloadSnackViewController? = null

    private var watchPartyPlayParams: WatchPartyPlayParams? = null

    private var watchPartyCommentListAdapter: WatchPartyCommentListAdapter? = null

    private var dateFormat: SimpleDateFormat? = null

    private var animator: ObjectAnimator? = null

    private var watchPartyStartFragment: WatchPartyStartFragment? = null

    private var watchPartyLeaveListener: WatchPartyManager.WatchPartyLeaveListener? = null

    /**
     * Registered by registerDisplayConnectionListener. An external display being connected or
     * removed is passed to onExternalDisplayConnection.
     */
    private val displayConnectionListener = object : DisplayConnectionReceiver.DisplayConnectionListener {
        override fun onDisplayConnectionChanged() {
            onExternalDisplayConnection()
        }
    }

    private val downloadClickListener = object : DownloadClickListener {
        override fun onDownloadPaused(meta: Meta) = onDownloadProgressClicked(meta)

        override fun onDownloadRequested(meta: Meta) = showDownloadConfirmDialog(meta)

        fun onDownloadProgressClicked(meta: Meta) {
            val activity = activity as? TopActivity ?: return
            activity.showDeleteDialog(meta) { headerViewHolder?.updateDownloadButton() }
        }

        fun onDownloadedError(meta: Meta) {
            val activity = activity as? TopActivity ?: return
            activity.showMetaDownloadError(meta) { headerViewHolder?.updateDownloadButton() }
        }

        override fun onDownloadCancelled(meta: Meta) {
            // The tap is recorded first. If showNetworkWarningDialog returns true the flow stops
            // there, and the dialog's button only refreshes the download button.
            viewModel.faEventListener.onModelSelected(meta)
            if (Utils.showNetworkWarningDialog(activity) { dialog, _ ->
                dialog.dismiss()
                headerViewHolder?.updateDownloadButton()
            }) return

            val assetId = meta.assetId
            val isStore = meta.isStore

            // A download still running opens the delete dialog; anything else opens the
            // confirmation for a new download.
            if (isDownloading(assetId, isStore)) {
                onDownloadProgressClicked(meta)
            } else {
                showDownloadConfirmDialog(meta)
            }
        }

        override fun onDownloadDeleted(meta: Meta) {
            // no-op
        }

        private fun isDownloading(assetId: String, isStore: Boolean): Boolean {
            // No stored contents for the asset means it is not downloading.
            val downloadContentsByAsset = DownloadUtil.findDownloadContentsByAsset(
                assetId,
                Utils.toVodType(isStore)
            ) ?: return false
            return downloadContentsByAsset.isDownloading
        }

        private fun showDownloadConfirmDialog(meta: Meta) {
            val activity = activity as? TopActivity ?: return
            // The dialog reads the parent's description and sentence from the episode, so they are
            // copied in only once the parent meta has arrived.
            if (meta is EpisodeMeta && viewModel.parentMeta != null) {
                meta.setParentDescription(viewModel.parentMeta!!.description)
                meta.setParentSentence(viewModel.parentMeta!!.sentence)
            }
            activity.showPlaybackDialog(meta) { headerViewHolder?.updateDownloadButton() }
        }
    }

    private val informationClickListener = object : InformationClickListener {

        override fun onInformationClick(message: String) {
            // Only the type-0 page pauses for the information sheet. A cast gets pause requirement
            // 2, and a local player is paused with isAttached set, so updateCastState can undo the
            // right one.
            if (viewModel.type == 0) {
                val controlFragment = castControllerFragment
                val castActive = controlFragment != null && controlFragment.isAdded
                if (castActive) {
                    requestPause(2)
                } else if (isStreaksFragmentReady()) {
                    pausePlayer()
                    isAttached = true
                }
            }
            val dialog = SimpleMessageDialogFragment.newInstance(message)
            // Closing the sheet is passed to onInformationClose.
            dialog.setOnSimpleMessageDialogListener { onInformationClose() }
            dialog.show(childFragmentManager, SimpleMessageDialogFragment::class.java.simpleName)
        }
    }

    /**
     * ログインボタン
     */
    private val loginClickListener = object : LoginClickListener {
        override fun onLoginClick() {
            startLogin()
        }
    }

    private val myListClickListener = object : MyListClickListener {
        // The button's tag holds the favorite state written by updateHeaderView. A click asks the
        // view model to flip it; a tag not yet set ignores the click. Logged-out users get the
        // login prompt instead.
        override fun onMyListItemClick(meta: Meta, eventTrackingParams: EventTrackingParams) {
            val myListImage = getMyListButton()
            viewModel.faHelper.trackNavigation(eventTrackingParams)
            if (Utils.isLoggedIn()) {
                val myListFlag = myListImage.tag as Boolean? ?: return
                val metaId = meta.myListMetaId
                viewModel.toggleFavorite(!myListFlag, metaId)
            } else {
                showLoginRequired()
            }
        }
    }

    private val myListItemSelectedListener: MyListAdapter.OnItemSelectedListener = object : MyListAdapter.OnItemSelectedListener {
        override fun onMetaSelectionChanged(checked: Boolean, model: Meta) {
            Log.d(TAG, "onCheckedChanged")
        }

        override fun onItemClicked(model: BaseModel, eventTrackingParams: EventTrackingParams) {
            // Episodes switch the player through onEpisodeClick, series and season items are shown
            // by the pager parent, and any other model is ignored.
            when {
                model is EpisodeMeta -> onEpisodeClick(model, null)
                model is SeriesMeta || model is SeasonMeta -> (parentFragment as? PagerItemFragment)?.fetchMetaAndShow(model as Meta)
            }
        }
    }

    private val metaCheckListener = object : EpisodeRecyclerAdapter.MetaCheckListener {
        fun getMetaCheckId(): Int {
            // Gives -1 when no meta is loaded, so no list row matches.
            return (getCurrentMeta()?.id_in_schema ?: -1)
        }
    }

    private val titleViewListStateChangeListener = TitleViewListStateChangeListener()

    /**
     * setupCastController registers this cast progress callback at a 3000 ms interval. It stops
     * writing positions once the page has no activity.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, _ ->
        if (activity == null) {
            return@ProgressListener
        }
        syncPlayerPosition(progressMs.toInt())
    }

    private val playerSettingsListener = object : PlayerSettingsListener {
        // Runs after the settings sheet closes. A change that needs a new player leaves full
        // screen and starts auth again with false.
        override fun onSettingToggled(isNeedResetPlayer: Boolean) {
            if (!isAdded) return
            Log.i(TAG, "onSettingClose : isNeedResetPlayer=$isNeedResetPlayer")

            if (isNeedResetPlayer) {
                setFullscreen(false)
                setAutoPlay(false)
                return
            }

            val controleFragment = castControllerFragment
            val castActive = controleFragment != null && controleFragment.isAdded
            // While casting, the type-0 page clears pause requirement 2; the local path below is
            // skipped.
            if (castActive) {
                if (viewModel.type == 0) {
                    requestPlay(2)
                }
                return
            }

            // Without a cast, a local player paused for the information sheet resumes, and type 0
            // refreshes the header.
            updateCastState()

            if (viewModel.type == 0) {
                updateHeader()
            }
        }
    }

    private val playerSettingButtonListener = object : PlayerSettingDialogFragment.PlayerSettingButtonListener {
        override fun onDialogVisibilityChanged(visible: Boolean) {
            // The player's controller stays disabled while the settings dialog is on screen, so
            // touches do not reach both.
            streaksPlayerFragment?.setControllerDisabled(visible)
        }
    }

    private val playerSettingLinearListener = object : PlayerSettingLinearListener {
        override fun onLinearSettingChanged() {
            streaksPlayerFragment?.hideController()
        }
    }

    /**
     * 再契約ボタン
     */
    private val restartSubscriptionClickListener = object : RestartSubscriptionClickListener {
        override fun onRestartSubscriptionClick(meta: Meta?) {
            Log.i(TAG, "onRestartSubscriptionClicked")
            // Forwarded only when the host activity implements the listener; otherwise the click
            // is dropped.
            val listener: RestartSubscriptionClickListener? = activity as? RestartSubscriptionClickListener
            listener?.onRestartSubscriptionClick(meta)
        }
    }

    /**
     * 再ログインボタン
     */
    private val reLoginClickListener = object : ReloginClickListener {
        override fun onReloginClick() {
            Log.i(TAG, "onReloginClicked")
            // Same forwarding: an activity that does not implement ReloginClickListener drops the
            // click.
            val listener: ReloginClickListener? = activity as? ReloginClickListener
            listener?.onReloginClick()
        }
    }

    private val shareClickListener = object : ShareClickListener {
        override fun onShareClick(meta: Meta) {
            val activity = activity
            if (activity != null) {
                // During a party the room's invitation text is shared in place of the episode, and
                // the episode share event is not recorded.
                if (watchPartyViewModel.getRoom() != null) {
                    Utils.shareText(activity, watchPartyViewModel.getRoom()!!.getShareText(activity))
                } else {
                    viewModel.faEventListener.onModelEvent(meta)
                    Utils.shareMeta(activity, meta)
                }
            }
            // Only the type-0 page adds sharing's pause requirement 4, and only while a cast
            // controller is attached.
            if (viewModel.type != 0) return
            val controleFragment = castControllerFragment
            val castActive = controleFragment != null && controleFragment.isAdded
            if (castActive) {
                requestPause(4)
            }
        }
    }

    private val signClickListener = object : SignClickListener {
        override fun onSignStateClick(isEnabled: Boolean, meta: Meta?) {
            // Forwarded to the activity when it implements SignClickListener; otherwise the click
            // has no effect.
            val listener: SignClickListener? = activity as? SignClickListener
            listener?.onSignStateClick(isEnabled, meta)
        }
    }

    private val viewingConfirmClickListener = object : ViewingConfirmClickListener {
        override fun onViewingConfirm(event: Int) {
            handleViewingConfirm(event)
        }
    }

    private val downloadProcessListener = object : DetailDownloadHelper.ProcessListener {
        override fun isCancelable(): Boolean {
            // A download can be cancelled only while the page is not loading.
            return !isLoading
        }
    }

    private val watchPartyClickListener = object : WatchPartyClickListener {
        override fun onWatchPartyClick() {
            // An existing room reopens its start sheet. With no room, a party starts only when the
            // view model reports it active and isPlayingOnCast() is false, which here reports the
            // player's full-screen state. Otherwise a cannot-start alert is shown.
            if (watchPartyViewModel.hasRoom()) {
                showWatchPartyStartFragment(watchPartyViewModel.getRoom()!!)
            } else if (watchPartyViewModel.isActive() && !isPlayingOnCast()) {
                startWatchParty()
            } else {
                showAlertDialog(getString(R.string.wp_dt_start_subtitle), getString(
                    R.string.wp_err_dt_cant_start
                ), null)
            }
        }
    }

    /**
     * Holds the ending position in seconds that resolveEndingPosition found, or -1 when it is not
     * known, which makes updateEndingState look it up again.
     */
    private var retryCount: Int = 0

    /**
     * onVolumeChanged writes this value. It is the mini player's progress maximum and the duration
     * used for the ending position.
     */
    private var duration = 0

    private var isCommentEnabled = false

    /**
     * 1 after an episode switch, 2 after a channel switch, -1 when idle. setPlayerVisibility
     * resets the player fragment only at -1, and checkEntitlementError turns 2 back to -1 in full
     * screen.
     */
    private var continuousPlayState = -1

    private var hasLoginResult = false

    /**
     * Stops setAutoPlay from overlapping auths. requestAuth and startCastSession set it;
     * resetState, onPlayStart, checkEntitlementError and resetPlayStartFlag clear it, and
     * setLocked writes it directly.
     */
    private var castActive = false

    private var productAdapter: TVODLiveProductItemAdapter? = null

    private var isLoading: Boolean = false

    /**
     * The last whole second that onProgressUpdate handled. Updates within the same second skip the
     * ending and resume work.
     */
    private var lastSecond: Int = 0

    private val isEndingOrNear: Boolean
        get() = isNeedReload || isNearEnding

    private fun resetPlayerFragment() {
        if (viewModel.type == 0) {
            // Type 0 first passes true to setStreaksPlayerMode, which turns the player's
            // controller on.
            updateIfAdded(true)
        }
        // Returns when the video frame is empty; only an attached StreaksPlayerFragment leaves
        // full-screen mode.
        val containerId = getChildFragmentManager().findFragmentById(R.id.tvode_video_view) ?: return
        if (containerId.isAdded && containerId is StreaksPlayerFragment) {
            containerId.screenModeChange(false)
            val player = streaksPlayerFragment
            if (player != null) {
                // The lock is flipped and the new value passed to onFullscreenChanged, which saves
                // it as full screen and applies portrait orientation again.
                player.setFullScreenLock(!player.isFullScreenLock())
                onFullscreenChanged(player.isFullScreenLock(), false)
            }
        }
    }

    private fun trackHLReproEvents() {
        // Called when playback completes. The download event is sent only when the view model
        // reports an existing favorite.
        val meta = this.episodeMeta ?: return
        if (getContext() != null) {
            HLReproEventUtils.trackShare(getContext(), meta.name.text)
            if (viewModel.isExistsFavorite()) {
                HLReproEventUtils.trackDownload(getContext(), meta.name.text)
            }
        }
    }

    /**
     * Requires episodeMeta to be non-null. media_id is sent only for mediaId > 0, and user_id is left
     * out when the stored id is -1.
     */
    @Throws(JSONException::class)
    private fun buildPlaybackRequestJson(mediaId: Int): JSONObject {
        val schemaType = this.episodeMeta!!.schemaType
        // Store content starts from Api.getStoreParams(), so the request carries the store fields
        // in the same object; other content starts empty.
        val json = if (this.episodeMeta!!.isStore()) Api.getStoreParams() else JSONObject()
        if (this.episodeMeta!!.service.isNotEmpty()) {
            json.put("service", this.episodeMeta!!.service)
        }
        json.put("meta_id", this.episodeMeta!!.modelId)
        if (mediaId > 0) {
            json.put("media_id", mediaId)
        }
        json.put("device_code", Api.getDeviceCode())
        json.put("vuid", Utils.getOrCreateViewingUid(getContext()))
        // A negative cached position means none is held on the device, so the server is asked to
        // send back its own resume point.
        if (viewModel.getResumePointCache(false).getPosition() < 0) {
            json.put("with_resume_point", true)
        }
        if (this.isExerciseFlag) {
            json.put("exercise", true)
        }
        // For example, a user id of 123 is sent, and the stored -1 sends no user_id field at all.
        val userId: Int = DataManager.peekInstance().userId
        if (userId != -1) {
            json.put("user_id", userId)
        }
        return json
    }

    private val isNotRealTimeStream: Boolean
        get() {
            // False unless a previous meta and an auth both exist; then true only when the auth's
            // media meta is not real time. The result is passed to setStreaksPlayerMode.
            if (viewModel.prevMeta != null && viewModel.playAuth != null) {
                val mediaMeta = viewModel.playAuth!!.mediaMeta
                return mediaMeta != null && !mediaMeta.isRealTime()
            }
            return false
        }

    private fun trackEpisodeViewEvents() {
        val context = getContext()
        if (context != null && this.episodeMeta != null && !this.authInProgress) {
            // Type 0 reports an episode view with its parent meta, and other types report a home
            // view.
            if (viewModel.type == 0) {
                HLReproEventUtils.trackEpisodeView(context, this.episodeMeta, viewModel.parentMeta)
            } else {
                HLReproEventUtils.trackHomeView(context)
            }
            if (viewModel.isExistsFavorite()) {
                HLReproEventUtils.trackContentView(context, episodeMeta!!.name.text)
            }
            HLReproUserProfileUtils.reportToday(context)
            HLReproUserProfileUtils.reportHourOfDay(context)
            // Launch, search and genre profile data are sent only when the preference marks this
            // as the first watch; genres need the parent meta.
            if (PreferenceUtil.isFirstWatch(context)) {
                HLReproUserProfileUtils.reportLaunchCount(context)
                HLReproUserProfileUtils.reportSearchHistory(context, episodeMeta!!.name.text)
                if (viewModel.parentMeta != null) {
                    HLReproUserProfileUtils.reportFavoriteNames(context, viewModel.parentMeta!!.genres)
                }
            }
        }
    }

    private fun bindWatchPartyUser(watchPartyUser: WatchPartyUser?) {
        // A known user shows their icon and name with the info row visible. Null shows a default
        // face icon and the set-name text, and hides the row.
        if (watchPartyUser != null) {
            Utils.loadImage(binding.includeWatchParty.iconView, watchPartyUser.iconUrl)
            binding.includeWatchParty.nameText.text = watchPartyUser.name
            binding.includeWatchParty.userInfoContainer.visibility = View.VISIBLE
            return
        }
        Utils.loadImage(
            binding.includeWatchParty.iconView,
            "https://images.example/common/icon-face_png/icon-face01.png?size=150x150&w=150&h=150"
        )
        binding.includeWatchParty.nameText.text = getString(R.string.set_name)
        binding.includeWatchParty.userInfoContainer.visibility = View.GONE
    }

    /**
     * Enlarges only the date inside the localized sentence. Example: in "Starts 5/1 20:00" the
     * date "5/1 20:00" is found at index 7, so the 1.5x span covers indexes 7 to 16.
     */
    private fun buildDeliveryDateText(date: Date): CharSequence? {
        val context = getContext() ?: return null
        val deliveryStartDateStr = DateUtil.formatDate(context, date, true)
        val formattedDeliveryDate = getString(R.string.episode_streaming_period, deliveryStartDateStr)
        val indexOf = formattedDeliveryDate.indexOf(deliveryStartDateStr, 0, false)
        val indexOfFormatPart = indexOf + deliveryStartDateStr.length
        val span = SpannableStringBuilder()
        span.append(formattedDeliveryDate)
        span.setSpan(RelativeSizeSpan(1.5f), indexOf, indexOfFormatPart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    private fun trackEpisodeOnce() {
        if (getContext() == null || this.episodeMeta == null || this.authInProgress) {
            return
        }
        // The flag is set before reporting, so further calls during the same authorization do
        // nothing. The watch start is sent with this page's screen name.
        this.authInProgress = true
        trackEpisodeViewEvents()
        viewModel.faHelper.sendWatchStart(this.episodeMeta!!, screenName)
    }

    private fun handleJoinResult(result: Result<WatchPartyRoomResponse.Room>) {
        // A room shows the start sheet. A join exception asks the view model to join again, a
        // user-limit exception leaves the party and shows its message, and any other error is
        // shown.
        if (result.isSuccess) {
            showWatchPartyStartFragment(result.getOrThrow())
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            if (exception is WatchPartyApi.WatchPartyJoinException) {
                watchPartyViewModel.joinWatchParty()
            } else if (exception is WatchPartyApi.WatchPartyUserLimitException) {
                leaveWatchParty()
                showMessage(exception.message)
            } else {
                showError(exception)
            }
        }
    }

    /**
     * Returns null when there is no meta, no runtime, no matching download, or offline play is
     * disabled. The last case also applies autoPlay to casting.
     */
    private fun createOfflinePlayAuth(autoPlay: Boolean): PlayAuth? {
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
        // A stored resume point past the ending start is reset to 0 first, so a download watched
        // to the end starts over.
        adjustDownloadedResumePoint(contents)
        val createPlayAuth = Utils.createPlayAuth(contents)
        if (!createPlayAuth.playBackRule.enable_offline_play_flag) {
            setCastEnabled(autoPlay)
            return null
        }
        // The online auth is dropped first, so only the offline auth below can end up stored.
        viewModel.playAuth = null
        // During a party, pause and seek are turned off so the local copy cannot drift from the
        // room.
        if (watchPartyViewModel.hasRoom()) {
            createPlayAuth.playBackRule.enable_pause_flag = false
            createPlayAuth.playBackRule.enable_seek_flag = false
        }
        // After the result of request code 100, the auth goes straight back and setAutoPlay starts
        // the player with it.
        if (this.hasLoginResult) {
            return createPlayAuth
        }
        // The auth is also returned directly when requestBatteryPermission returns true.
        if (Utils.requestBatteryPermission(this, REQUEST_CODE)) {
            return createPlayAuth
        }
        // Otherwise the auth is kept with the cached resume point and refreshPlayer starts it.
        // Returning null stops setAutoPlay from starting the player a second time.
        viewModel.playAuth = createPlayAuth
        val resumePoint = viewModel.getResumePointCache(true).getPosition()
        if (resumePoint > 0) {
            viewModel.playAuth!!.resumePoint = resumePoint
        }
        refreshPlayer()
        resetState()
        return null
    }

    private val isSafetyModeBlocked: Boolean
        get() {
            // Playback is blocked while safety mode is active and its time has not run out.
            val instance = SafetyModeController.getInstance()
            return instance.getState().isActive() && !instance.getState().isExpired()
        }

    private fun setSubtitleText(text: String) {
        binding.includeWatchParty.subtitleText.text = text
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
        get() = binding.includeWatchParty.root.visibility == View.VISIBLE

    /**
     * Local play permission from the watch party overrides the visible argument. The full-screen flag, the cast
     * button and the cast container all follow the combined value.
     */
    private fun updatePlayerVisibility(visible: Boolean) {
        val shown = visible && !watchPartyViewModel.hasActiveRoom()
        if (streaksPlayerFragment != null) {
            streaksPlayerFragment!!.screenModeChange(shown)
        }
        if (castControllerFragment != null) {
            castControllerFragment!!.setCastButtonVisible(shown)
        }
        // The media route button is shown and hidden together with the cast button.
        binding.topController.buttonMediaRoute.visibility = if (shown) View.VISIBLE else View.GONE
    }

    private fun setWatchPartyUserCount(count: Int) {
        // The text is filled with the member count and the room's attendance limit from
        // WatchPartyManager.
        binding.includeWatchParty.countText.text = getString(
            R.string.watchparty_member_on_screen,
            count,
            WatchPartyManager.getRoomAttendLimit()
        )
    }

    private fun describeShareFlags(): String {
        // Example: castFlags 5 gives "BY_USER:true, OTHER:false, SHARE:true".
        return "BY_USER:" + (this.castFlags and 1 != 0) + ", OTHER:" + (this.castFlags and 2 != 0) + ", SHARE:" + (this.castFlags and 4 != 0)
    }

    private fun kickWatchPartyUser(message: WatchPartyMessage) {
        // Removes the sender from the room on the server, then kicks them through the manager on
        // the main thread. Failures go to showError.
        WatchPartyApi.deleteUser2(message.roomId, message.sender.id, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action { kickUserFromRoom(this, message) }, Consumer { throwable -> showError(throwable) })
    }

    // Returns 1 and stores the ending position when it is known, otherwise -1
    private fun resolveEndingPosition(auth: PlayAuth?, duration: Int): Int {
        @Suppress("UNCHECKED_CAST")
        val endingPositionPair = PlayerUtil.getEndingPositionPair(auth, duration) as androidx.core.util.Pair<Int?, Int?>
        val first = endingPositionPair.first
        val second = endingPositionPair.second
        if (first == null || second == null) {
            this.retryCount = -1
            return -1
        }
        // Example: the pair (1, 1320) stores 1320, sets isEndingAtStart and returns 1; (2, 1320)
        // stores 1320 and clears it; (3, 1320) stores -1 and returns -1.
        if (first != 1) {
            if (first != 2) {
                this.retryCount = -1
                return -1
            }
            this.isEndingAtStart = false
            this.retryCount = second
            return 1
        }
        this.isEndingAtStart = true
        this.retryCount = second
        return 1
    }

    /**
     * Swaps the start view for the joined view and closes the terms sheet when the user update
     * succeeds; a failure leaves both as they are.
     */
    private class NickNameUpdateListener(
        private val fragment: TVODLiveEpisodeFragment,
        private val termFragment: WatchPartyTermFragment
    ) : WatchPartyViewModel.WatchPartyUserUpdateListener {
        override fun onUserUpdated() {
            fragment.binding.includeWatchParty.startContainer.visibility = View.GONE
            fragment.binding.includeWatchParty.joinedContainer.visibility = View.VISIBLE
            this.termFragment.dismiss()
        }

        override fun onError() {
        }
    }

    private val isEndingCondition: Boolean
        get() {
            // Needs a next meta. Then it is true when hasInitialized is set and the position is
            // near the ending, or when a reload is needed while the position is not near the
            // ending.
            if (viewModel.nextMeta == null) {
                return false
            }
            if (this.hasInitialized && isNearEnding) {
                return true
            }
            return this.isNeedReload && !isNearEnding
        }

    private fun startDownload() {
        // Deletes the stored download of the current asset. It is skipped while the page is
        // loading and is used when auto-delete is on.
        if (isLoading) {
            return
        }
        Application.getDownloadDataManager().deleteDownloadData(this.episodeMeta!!.assetId, Utils.toVodType(this.episodeMeta!!.isStore()))
    }

    private fun updateHeaderView(isSelected: Boolean) {
        val headerView = getMyListButton()
        val textView = headerView.findViewById<TextView>(R.id.header_select_text)!!
        // Kids profiles label the button as download and others as favorite.
        textView.setText(
            if (PreferenceUtil.isKids(Application.getAppContext()))
                R.string.header_download
            else
                R.string.header_favorite
        )
        val iconView = headerView.findViewById<ImageView>(R.id.header_select_image)
        val activeView = headerView.findViewById<View>(R.id.header_select_background)
        LayoutUtils.applySelectionStyleOne(isSelected, activeView, iconView, textView, context)
        // The tag stores the state so that the my-list click can read it back and send the
        // opposite value.
        headerView.tag = isSelected
    }

    private fun showDetailHeaderDialog(type: DetailHeaderTabType) {
        val header = DetailHeader(this.episodeMeta!!)
        // The sheet opens from the player's bottom edge, so the video stays visible above it.
        DetailHeaderDialogFragment.newInstance(type, header, binding.playerLayout.bottom)
            .showBottomSheet(getChildFragmentManager())
    }

    private fun hideDetailArea() {
        // Also marks the controls as shown, so cast callbacks start to act.
        this.authRequested = true
        binding.playerLayout.visibility = View.INVISIBLE
        binding.backgroundImage.isEnabled = false
    }

    private fun setMiniPlayerBottomVisible(visible: Boolean) {
        binding.miniPlayerPanel.bottomArea.visibility = if (visible) View.VISIBLE else View.GONE
        // The bus event tells other screens whether the bottom area is showing, so they can move
        // their own views.
        EventBus.getDefault().post(MiniPlayerBottomAreaVisibleEvent(visible))
    }

    private fun updateEndingState(second: Int) {
        // When the ending position is not known, one lookup is tried for this second; if that
        // fails too, the check is skipped.
        if (this.retryCount == -1 && resolveEndingPosition(viewModel.playAuth, this.duration) < 0) {
            return
        }
        // The near-ending state flips once the position passes the stored one. With retryCount
        // 1200, second = 1201 sets isNearEnding and second = 1200 clears it.
        if (this.retryCount < second) {
            this.isNearEnding = true
            if (this.isEndingAtStart) {
                setMiniPlayerBottomVisible(true)
            }
        } else {
            this.isNearEnding = false
            if (this.isEndingAtStart) {
                setMiniPlayerBottomVisible(false)
            }
        }
    }

    /**
     * Set when a requested next meta has the same asset as the current one.
     */
    private var isTargetMetaUpdated = false

    /**
     * Set to 1 when the retry dialog is shown.
     */
    private var retryDialogState = 0

    private var isPurchased = false

    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding

    private var remoteMediaCallback: RemoteMediaClient.Callback? = null

    private var pendingLayoutUpdate = false

    private var isDialogShown = false

    /**
     * Counts pending cast data updates; updateCastData calls refreshPlayer when it drops from 1 to
     * 0.
     */
    private var castDepth = 0

    private fun getDownloadedVideoInfo(meta: EpisodeMeta?): VideoInfo? {
        // Only the type-0 page looks up offline video info, and it needs a meta.
        if (viewModel.type != 0) {
            return null
        }
        return DownloadUtil.getOfflineVideoInfo(meta!!.assetId, Utils.toVodType(meta.isStore))
    }

    private fun applyPendingLayoutUpdate() {
        // Runs a layout update that was put off and clears the flag in every case, so the update
        // runs at most once.
        if (pendingLayoutUpdate) {
            updateLayout()
        }
        pendingLayoutUpdate = false
    }

    private fun markTargetMetaUpdated(meta: Meta?) {
        val current = episodeMeta
        if (current != null && meta != null) {
            // Compares assets rather than meta ids, so another meta with the same asset counts as
            // the target.
            if (current.assetId == meta.assetId) {
                isTargetMetaUpdated = true
            }
        }
    }

    private fun showWatchPartyErrorDialog(e: Throwable) {
        // Retry reconnects to the party. Cancel and dismiss both turn the comment panel off, so
        // the panel never stays open after an error.
        showErrorDialog(
            e.message,
            { _, _ -> watchPartyViewModel.connectWatchParty() },
            { _, _ -> setFullscreenMode(false) },
            { setFullscreenMode(false) }
        )
    }

    private fun getMyListButton(): View {
        // The favorite button in the static panel; its tag holds the favorite state.
        return mBinding.staticMainPanel.favoriteIcon.root
    }

    private fun onPlayButtonClick() {
        // Safety mode blocks the play tap and shows its timeout sheet.
        if (isSafetyModeBlocked) {
            SafetyModeTimeoutFragment.newInstance().show(childFragmentManager)
            return
        }
        // Both tap targets are disabled so a second tap cannot start a second auth.
        mBinding.tvodThumbnail.isEnabled = false
        mBinding.backgroundImage.isEnabled = false
        if (viewModel.type != 0) {
            setAutoPlay(true)
        } else if (isPlayingOnCast()) {
            onNextEpisode(episodeMeta, false, false, false)
        } else {
            setAutoPlay(true)
        }
    }

    private fun setFullscreenMode(enabled: Boolean) {
        // The panel and its button are on only when enabled and the party view model is active.
        // Logged-in users also connect or leave, and the player and cast controller are told the
        // new state.
        mBinding.topController.watchPartyButton.isSelected = enabled && watchPartyViewModel.isActive()
        mBinding.includeWatchParty.root.visibility =
            if (!enabled || !watchPartyViewModel.isActive()) View.GONE else View.VISIBLE

        if (Utils.isLoggedIn()) {
            if (enabled) {
                watchPartyViewModel.connectWatchParty()
            } else {
                watchPartyViewModel.leaveWatchParty()
            }
        }
        // applyPlayerLayout receives the full-screen state as showWatchParty and the enabled value
        // as isVertical.
        applyPlayerLayout(isPlayingOnCast(), enabled)
        streaksPlayerFragment?.setWatchPartyJoined(enabled)
        castControllerFragment?.setCastIconSelected(enabled)
    }

    private fun findOpeningSkip(position: Int): VideoSkip? {
        // Returns the first skip range that contains the position, or null with no auth or no
        // ranges. Example: a skip from 60000 to 90000 ms matches position 75000.
        if (viewModel.playAuth != null) {
            if (!viewModel.playAuth!!.getVideoSkips().isEmpty()) {
                for (skip in viewModel.playAuth!!.getVideoSkips() as List<VideoSkip>) {
                    if (skip.containsPosition(position.toLong())) {
                        return skip
                    }
                }
            }
        }
        return null
    }

    private fun updateCastState() {
        // Type 0 only. An attached cast controller clears pause requirement 2; otherwise a local
        // player paused for the information sheet resumes once.
        if (viewModel.type == 0) {
            val fragment: Fragment? = castControllerFragment
            if (fragment != null && fragment.isAdded) {
                requestPlay(2)
            } else if (isAttached) {
                resumePlayer()
                isAttached = false
            }
        }
    }

    private fun setWatchPartyHeaderVisible(visible: Boolean) {
        val isVisible = mBinding.includeWatchParty.headerLayout.visibility == View.VISIBLE
        // Returns when the header is already in the requested state, so repeated calls start no
        // animation.
        if (isVisible == visible) {
            return
        }
        val height = mBinding.includeWatchParty.headerLayout.height
        if (height == 0) {
            // Not laid out yet, so switch visibility without animating
            mBinding.includeWatchParty.headerLayout.visibility =
                if (!visible) View.INVISIBLE else View.VISIBLE
            return
        }
        // A running animation is cancelled before the new one starts.
        animator?.cancel()
        // Showing slides from -height to 0; hiding slides from 0 to -height and becomes INVISIBLE
        // only at the end. Example: a 120 px header hides by moving to -120.
        animator = ObjectAnimator.ofFloat(
            mBinding.includeWatchParty.headerLayout,
            "translationY",
            if (visible) -height.toFloat() else 0f,
            if (!visible) -height.toFloat() else 0f
        )
        animator!!.duration = 70L
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mBinding.includeWatchParty.headerLayout.visibility =
                    if (visible) View.VISIBLE else View.INVISIBLE
            }
        })
        animator!!.start()
    }

    private fun playMedia(media: Media, params: EventTrackingParams) {
        // Switching angle: the old player is removed and the auth guard cleared. The new media id
        // is then used by the next auth, and the header marks its index.
        removeStreaksPlayer()
        resetState()
        viewModel.multiAngleMediaId = media.mediaId
        headerViewHolder?.setPosition(viewModel.getMultiAngleIndex())
        setAutoPlay(true)
    }

    private fun onNextEpisode(
        meta: EpisodeMeta?,
        isContinuousPlay: Boolean,
        isOpeningSkip: Boolean,
        interruptPlay: Boolean
    ) {
        // Returns unless the page is attached and the meta is playable.
        if (!isAdded) {
            return
        }
        if (meta == null) {
            return
        }
        if (!meta.isPlayable()) {
            return
        }
        val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
        if (!params.isContinue && interruptPlay) {
            viewModel.continueFlag = true
        }
        // Opening skip is asked for only when canStartPlayback allows it, and the resume rule is
        // built from that result.
        val openingSkip = isOpeningSkip && canStartPlayback()
        val rule: ResumePointRule = viewModel.createResumePointRule(openingSkip)
        Log.i(TAG, "onNextEpisode : isOpeningSkip=$openingSkip")
        // Marks an episode switch, so setPlayerVisibility will not reset the player fragment
        // during it.
        continuousPlayState = 1
        params.isContinuousPlay = isContinuousPlay
        params.isContinuousPlayOnline = viewModel.continuousPlayOnline
        params.resumePointRule = rule
        // The new page takes over full screen, lock, expanded state, background playback and the
        // skip and continue flags.
        params.fullScreen = isPlayingOnCast()
        params.fullScreenLock = isFullScreenLocked()
        params.isExpanded = viewModel.expanded
        params.isStartBackground = isStreaksFragmentPlaying()
        params.isSkip = viewModel.skip
        params.isContinue = viewModel.continueFlag
        params.isTVODLive = true
        openEpisode(params)
    }

    private fun onFavoriteUpdated(isFavorite: Boolean) {
        updateHeaderView(isFavorite)
        // Throws when no meta is loaded. The bus event is posted with false, which this page's own
        // subscriber ignores, so the favorite state is not fetched again.
        val meta = episodeMeta ?: throw IllegalStateException("target meta is null")
        notifyFavoriteChanged(meta, isFavorite)
        EventBus.getDefault().post(FavoriteStateChangeEvent(false))
    }

    private fun showRetryDialog(requestCode: Int = 11) {
        // Request code 11 is handled in onGeneralDialogNegativeClick as stopPlayback; an ended
        // room passes its own code.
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

    private fun onConfigurationUpdated(configuration: Configuration) {
        // Layout, header and player sizing run again, the cast controller too for type 0, and the
        // party split is applied again for the new orientation.
        updateLayout()
        updateHeader()
        resetPlayerLayoutParams()
        if (viewModel.type == 0) {
            castControllerFragment?.updateLayout()
        }
        updateWatchPartyLayout()
    }

    private fun setupMeta(meta: EpisodeMeta) {
        Log.d(TAG, "setupMeta " + hashCode())
        // Returns when the page has no context.
        if (context == null) {
            return
        }
        this.episodeMeta = meta
        watchPartyViewModel.setEpisodeMeta(meta)
        // Opened from an invitation: the room it names is fetched, and its key sheet shows.
        watchPartyViewModel.getNickName()?.let { watchPartyViewModel.fetchWatchPartyRoom(it) }
        // An active party keeps the skip flag on through setWatchPartyMode.
        if (isWatchPartyActive()) {
            setWatchPartyMode(true)
        }
        updateHeader()
        updateThumbnail(null)
        setUpViews()
        // Store content checks its entitlement; the favorite button shows only when the response
        // carries an entitlement.
        if (meta.isStore) {
            checkEntitlement(meta, object : CheckEntitlementListener {
                override fun onEntitlementChecked(responseMeta: Meta?) {
                    if (responseMeta?.entitlement != null) {
                        headerViewHolder?.setFavoriteVisible(true)
                    } else {
                        headerViewHolder?.setFavoriteVisible(false)
                    }
                }
            })
        }
        // Parent, next, previous, favorite status and, for multi-angle content, angles are
        // fetched; each result comes back as a UI event.
        viewModel.fetchParentMeta()
        // The video buttons stay disabled until the next meta arrives and handleUiState enables
        // them.
        setPlayerState(false)
        viewModel.fetchNextMeta()
        viewModel.fetchPrevMeta()
        viewModel.checkFavoriteStatus()
        if (meta.isMulti) {
            viewModel.fetchMultiAngle()
        }
    }

    private fun handleUiEvent(
        event: TVODLiveEpisodeViewModel.UiEvent,
        state: TVODLiveEpisodeViewModel.UiState
    ) {
        when (event) {
            TVODLiveEpisodeViewModel.UiEvent.Initialize -> {
                // Initialize fetches the meta when the state holds none. A meta already present,
                // for example after recreation, is set up at once.
                val meta = state.episodeMeta
                if (meta == null) {
                    viewModel.fetchEpisodeMeta()
                } else {
                    setupMeta(meta)
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateEpisodeMeta -> {
                event.result.onSuccess { meta -> setupMeta(meta) }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateParentMeta -> {
                // Only a series parent sends the Adjust event and refreshes the header.
                event.result.onSuccess { meta ->
                    if (meta is SeriesMeta) {
                        sendAdjustSeriesEvent(meta)
                        updateHeader()
                    }
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateNextMeta -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    handleUiState(state)
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdatePrevMeta -> {
                onEventResult(event.result, state)
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdatePurchasedItem -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    updateProductList(state)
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
                    updateHeaderView(isFavorite)
                }
                // A failure that needs login shows the login prompt.
                if (result.exceptionOrNull() is RequireLoginException) {
                    showLoginRequired()
                }
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateEpisodeFavorite -> {
                val result = event.result
                if (result is EventResult.Error) {
                    TODO("通知するなり")
                }
                if (result == EventResult.Success) {
                    onFavoriteUpdated(event.needAdd)
                }
            }

            TVODLiveEpisodeViewModel.UiEvent.UpdateResumePoint -> {
                updateProgressBar(state)
            }

            is TVODLiveEpisodeViewModel.UiEvent.UpdateMultiAngle -> {
                handleEventResult(event.result, state)
            }

            TVODLiveEpisodeViewModel.UiEvent.ChangeLoading -> {
                // The loading indicator follows the state's isLoading flag.
                if (state.isLoading) {
                    showProgress()
                } else {
                    hideProgress()
                }
            }

            else -> {}
        }
    }

    private fun clearPurchaseState() {
        // Clears the purchase, disables the video buttons and hides the favorite button until a
        // new entitlement is found.
        isPurchased = false
        setPlayerState(false)
        headerViewHolder?.setFavoriteVisible(false)
    }

    private fun setupMiniPlayer(playAuth: PlayAuth?) {
        mBinding.tvodMiniPlayerFrame.setOnClickListener { restorePlayerView() }
        // The seek bar and play button follow the auth's seek and pause permissions; no auth hides
        // both.
        mBinding.miniPlayerPanel.progress.visibility =
            if (playAuth != null && playAuth.isSeekEnabled) View.VISIBLE else View.GONE
        mBinding.miniPlayerPanel.playButton.visibility =
            if (playAuth != null && playAuth.isPauseEnabled) View.VISIBLE else View.GONE
        mBinding.miniPlayerPanel.playButton.setOnClickListener { view -> onPlayButtonClick(view) }
        // Rewind goes back 10 seconds and stops at 0: at 6000 ms it seeks to 0, and at 25000 ms to
        // 15000.
        mBinding.miniPlayerPanel.rewindButton.setOnClickListener { streaksPlayerFragment?.let { it.seekTo(maxOf(0L, it.getCurrentPosition() - 10000L)) } }
        mBinding.miniPlayerPanel.forwardButton.setOnClickListener { view -> onSkipButtonClick(view) }
        mBinding.miniPlayerPanel.closeButton.setOnClickListener { view -> onCloseClick(view) }
    }

    /**
     * Alias of episodeMeta: reading or writing either one changes the same field.
     */
    private var mEpisodeMeta: EpisodeMeta?
        get() = episodeMeta
        set(value) { episodeMeta = value }

    private var isAutoPlay2: Boolean = false

    private var commentListAdapter: WatchPartyCommentListAdapter? = null

    private var entitlementTimer: Timer? = null

    private fun onReviewInfoRequested(reviewManager: ReviewManager, context: Context, task: Task<ReviewInfo>) {
        val activity = activity
        // Needs a successful task and an attached activity; otherwise the post-playback flow goes
        // on without a review.
        if (task.isSuccessful && activity != null) {
            Log.d(
                "GooglePlayレビュー機能調査", "Reviewリクエスト成功"
            )
            // 成功すれば、ReviewInfoオブジェクトを使ってレビューフローを起動する
            reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener { _ ->
                // 投稿終了後フロー
                Log.d(
                    "GooglePlayレビュー機能調査", "Reviewフロー完了"
                )
                // 状態をリセット
                PreferenceUtil.setPlayCount(context, 0)
                captureReviewFlow()
            }
        } else {
            Log.d(
                "GooglePlayレビュー機能調査", "Reviewリクエスト失敗"
            )
            captureReviewFlow()
        }
    }

    // Finishes for the sleep timer, or starts continuous play of the next episode.
    private fun captureReviewFlow() {
        // With autoplay off or a party room present, the sleep timer gets event 6 and the player
        // layer is released.
        if (!isAutoPlayAvailable()) {
            EventBus.getDefault().post(SleepTimerEvent(6))
            releasePlayer()
            return
        }

        // Continuous play needs the flag and a fetched next meta. The timer is told the next meta
        // id, and the local switch is skipped while casting is playable.
        if (viewModel.continuousPlay && viewModel.nextMeta != null) {
            HLCrashlyticsUtil.logKeyValue(
                "", "連続再生"
            )
            EventBus.getDefault().post(
                SleepTimerEvent(2, viewModel.nextMeta!!.metaId)
            )
            if (!ChromecastUtil.isCastingPlayable()) {
                onNextEpisode(viewModel.nextMeta, true, true, true)
            }
        } else {
            EventBus.getDefault().post(SleepTimerEvent(6))
        }
    }

    private fun onCloseClick(v: View) {
        sendButtonEvent(
            301, getString(R.string.tp_stop), null
        )
        onPlayerCreated()
    }

    private fun onSkipButtonClick(v: View) {
        // Button event 317 records the skip.
        sendButtonEvent(
            317, getString(R.string.tp_skip_begin), null
        )
        // Hides the bottom area and jumps to the end of the skip range that holds the current
        // position; nothing happens outside a range.
        setMiniPlayerBottomVisible(false)
        val skipInfo: VideoSkip? = findOpeningSkip(viewModel.currentPosition)
        skipInfo?.let {
            val skipTo: Int = it.getEndMillis()
            streaksPlayerFragment?.seekTo(skipTo.toLong())
        }
    }

    private fun onPlayButtonClick(v: View) {
        if (isSafetyModeBlocked) {
            (SafetyModeTimeoutFragment.newInstance().showIn(
                childFragmentManager
            ))
            return
        }

        // While the dialog flag is set the tap reloads playback from the start.
        if (isDialogShown) {
            sendButtonEvent(
                314, getString(R.string.tp_episode_p), null
            )
            onPlayReload()
            return
        }

        val fragment = streaksPlayerFragment
        // An attached player toggles play and pause, logging 313 while it reloads and 312
        // otherwise.
        if (fragment?.isAdded == true) {
            if (fragment.isReloading()) {
                sendButtonEvent(
                    313, getString(R.string.tp_LoadS), null
                )
            } else {
                sendButtonEvent(
                    312, getString(R.string.tp_pause), null
                )
            }
            fragment.togglePlayPause(1)
        }
    }

    private fun onRetryButtonClick(v: View) {
        sendButtonEvent(
            318, getString(R.string.tp_play_again), null
        )
        // Hides the bottom area and plays the next meta again as continuous play with opening
        // skip.
        setMiniPlayerBottomVisible(false)
        onNextEpisode(viewModel.nextMeta, true, true, false)
    }

    private fun showPlayerControls() {
        // Used after a delivery-start error. The background image becomes the tap target, the
        // player layout shows only when expanded, and the sub controller is hidden.
        authRequested = true

        val isExpanded: Boolean = viewModel.expanded
        if (isExpanded) {
            mBinding.playerLayout.setVisibility(View.VISIBLE)
        }

        mBinding.backgroundImage.setVisibility(View.VISIBLE)
        mBinding.backgroundImage.setEnabled(true)
        mBinding.subController.root.setVisibility(View.INVISIBLE)
    }

    private fun updateNextEpisodeView(isMovie: Boolean) {
        // Does nothing below STARTED.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        // A movie hides the header's next button, and an open next-episode panel is closed with
        // its frame hidden.
        if (isMovie) {
            headerViewHolder?.hideNextEpisodeButton()
        }

        val f = childFragmentManager.findFragmentById(R.id.tvod_frame_c)
        if (f is PlayerNextEpisodeFragment) {
            f.close()
            mBinding.tvodFrameC.setVisibility(View.INVISIBLE)
        }

    }

    private fun updateNextEpisodeViewIfAdded(isMovie: Boolean) {
        if (!isAdded) {
            return
        }
        updateNextEpisodeView(isMovie)
    }

    // Reloads the current meta as a continuous play while it is still in publication.
    private fun restartEpisode() {
        val meta: Meta = viewModel.getEpisodeMeta() ?: return
        if (!meta.isPlayable()) {
            return
        }
        continuousPlayState = 1
        val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
        params.isContinuousPlay = true
        // The resume rule is built without opening skip, and the new page keeps full screen, lock
        // and background playback.
        params.resumePointRule = viewModel.createResumePointRule(false)
        params.fullScreen = isFullScreen
        params.fullScreenLock = isFullScreenLocked()
        params.isStartBackground = isStreaksFragmentPlaying()
        openEpisode(params)
    }

    private fun handleWatchPartyUiEvent(event: WatchPartyViewModel.UiEvent) {
        // Each party event maps to one page action: retry messages are shown like errors, and
        // DisposeWatchParty leaves the party.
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
            is WatchPartyViewModel.UiEvent.ShowBaseSimpleMessage -> showMessage(event.message)
            is WatchPartyViewModel.UiEvent.ShowBaseErrorMessage -> showError(event.throwable)
            is WatchPartyViewModel.UiEvent.WatchPartyRoomEndedMessage -> showRetryDialog(event.requestCode)
            is WatchPartyViewModel.UiEvent.ShowBaseRetryMessage ->
                showError(event.throwable)

            WatchPartyViewModel.UiEvent.DismissBaseLoading -> hideProgress()
            WatchPartyViewModel.UiEvent.ShowBaseLoading -> showProgress()
            WatchPartyViewModel.UiEvent.DisposeWatchParty -> leaveWatchParty()
            is WatchPartyViewModel.UiEvent.UpdateUser -> bindWatchPartyUser(event.user)
            else -> {}
        }
    }

    private fun showWatchPartyUserList(watchPartyData: WatchPartyUsersResponse?) {
        // Shown through the parent fragment manager.
        WatchPartyUserListDialogFragment.newInstance(watchPartyData).showIn(parentFragmentManager)
    }

    private fun onBackToHomeClick(v: View) {
        val parentFragment: Fragment? = parentFragment
        if (parentFragment is HomeFragment) {
            parentFragment.collapsePlayerLayer()
        }
    }

    private fun onCastStatusUpdated() {
        // Updates without a remote client, or after the page is detached, are ignored.
        if (uiMediaController?.remoteMediaClient == null) return
        if (!isAdded) return
        val status: Int? = uiMediaController!!.remoteMediaClient?.playerState
        if (status == null || status != MediaStatus.PLAYER_STATE_BUFFERING) {
            // When the receiver plays during a party, the video buttons and cast controls are
            // turned off; any pause bit still set pauses it again.
            if (status != null && status == MediaStatus.PLAYER_STATE_PLAYING) {
                if (watchPartyViewModel.hasRoom()) {
                    setPlayerState(false)
                    updatePlayerVisibility(false)
                    updateCastStatus()
                }
                if (hasPendingStopFlags()) {
                    Log.d(
                        TAG, "[PLAY] onStatusUpdated 一時停止要望が出ていたので、再生停止する"
                    )
                    pauseCast()
                }
            }
        } else {
            // Buffering tells the party that this member has resumed.
            watchPartyViewModel.getWatchPartyManager()?.sendResumed(null)
        }
    }

    private fun updateCastState2() {
        // Needs cast support, a cast-capable activity and a cast context.
        if (!Application.isCastEnabled()) return
        if (activity !is ChromeCastBaseActivity) return
        if (Application.getCastContext() == null) return

        // Connected: the content is rebuilt and the local player resumed. Otherwise the header is
        // refreshed and loading is shown.
        if (isCastConnected()) {
            hideContent()
            showContent()
            this.resumePlayer()
        } else {
            this.updateHeader()
            this.onLoadStart()
        }
    }

    private fun startCheckEntitlementTimer(entitlementMeta: Meta?) {
        Log.i(
            TAG, "startCheckEntitlementTimer"
        )
        // Any earlier timer is stopped first, so only one check runs at a time.
        stopCheckEntitlementTimer()
        entitlementTimer = Timer()
        // checks every 10 seconds
        entitlementTimer!!.schedule(
            CheckEntitlementTimerTask(entitlementMeta!!, 6),
            TimeUnit.SECONDS.toMillis(10L),
            TimeUnit.SECONDS.toMillis(10L)
        )
    }

    private fun adjustDownloadedResumePoint(contents: DownloadContents) {
        // The stored position is in seconds and is turned into milliseconds. Example: if the
        // ending starts at 1740000 ms and the stored point is 1750 s, or 1750000 ms, it is reset
        // to 0.
        val msEndingStartPosition: Float =
            PlayerUtil.calcEndingStartPosition(mEpisodeMeta!!.episode_runtime * 1000).toFloat()
        val resumePoint: Float = (contents.getPosition() * 1000).toFloat() // ダウンロードコンテンツからレジューム値を取得
        Log.d(
            TAG, "adjustDownloadedResumePoint : resumePoint = " + resumePoint + " ms"
        )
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

        // Token checks start here and onStop stops them.
        TokenCheckManager.getInstance().startPeriodicCheck()

        viewModel.userId = DataManager.peekInstance().getUserId()

        viewModel.loadLocalResumePoint()

        // The player is sized now and once more when the root has been laid out.
        resetPlayerLayoutParams()
        mBinding.root.viewTreeObserver.addOnGlobalLayoutListener(PlayerLayoutGlobalListener(mBinding.root, this))

        viewModel.initialize()

        // A connected cast with no pause bit set is resumed.
        if (!hasPendingStopFlags() && isCastConnected()) {
            playCast()
        }
    }

    private fun hasPendingStopFlags(): Boolean {
        // True when any of the three pause bits is set. Example: castFlags 2 returns true; 0
        // returns false.
        return (castFlags and CAST_FLAG_STOP) != 0
               || (castFlags and CAST_FLAG_STOP_RELEASE) != 0
               || (castFlags and CAST_FLAG_RELEASE) != 0
    }

    private fun hideWatchPartyComment(msg: WatchPartyMessage) {
        // Marks the message as NG on the server; success needs no action here, and errors are
        // shown.
        WatchPartyApi.updateNGMessageState2(msg.roomId, msg.id, true).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({ }) { throwable: Throwable ->
                showError(throwable)
            }
    }

    private fun showWatchPartyStartFragment(roomData: WatchPartyRoomResponse.Room?) {
        // Requires a meta. onRoomReady stores the room and fetches its token.
        watchPartyStartFragment = WatchPartyStartFragment.newInstance(episodeMeta!!.metaId, roomData).apply {
            setListener(object : WatchPartyStartFragment.WatchPartyStartListener {
                override fun onRoomReady(room: WatchPartyRoomResponse.Room, nickName: String) {
                    watchPartyViewModel.setRoom(room)
                    watchPartyViewModel.fetchRoomToken(room.id, nickName)
                }

                override fun onStartParty(room: WatchPartyRoomResponse.Room) {
                    val currentRoom = watchPartyViewModel.getRoom()
                    // Keeps the newer room by updatedAt. Example: stored 100 and sheet 120 use the
                    // sheet's room; stored 130 keeps the stored one.
                    if (currentRoom == null || room.updatedAt > currentRoom.updatedAt) {
                        watchPartyViewModel.updateWatchPartyRoom(room)
                    } else {
                        watchPartyViewModel.updateWatchPartyRoom(currentRoom)
                    }
                    updateWatchPartyLayout(true)
                    updatePlayerVisibility(true)
                }

                override fun onDismissed(started: Boolean) {
                    this@TVODLiveEpisodeFragment.setWatchPartyStartFragment(null)
                    // Closing the sheet without starting leaves the party.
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
                // Confirming the dialog deletes the sender and kicks them.
                setListener {
                    kickWatchPartyUser(msg)
                }
            }
            userKickDialogFragment.showDialog(parentFragmentManager)
        }
    }

    private var reAuthTimer: Timer? = null

    private fun updateVideoVisibility(position: Int) {
        // A skip range at the position shows the linear skip panel; otherwise the ending condition
        // shows the overlay panel. With neither, the bottom area is hidden.
        val videoSkipItem = findOpeningSkip(position)
        val isMiniPlayerVisible = isEndingCondition
        if (videoSkipItem != null || isMiniPlayerVisible) {
            if (videoSkipItem != null) {
                mBinding.miniPlayerPanel.miniLinearPanel.visibility = View.VISIBLE
                mBinding.miniPlayerPanel.miniOverlayFrame.visibility = View.GONE
            } else {
                mBinding.miniPlayerPanel.miniLinearPanel.visibility = View.GONE
                mBinding.miniPlayerPanel.miniOverlayFrame.visibility = View.VISIBLE
            }
            setMiniPlayerBottomVisible(true)
        } else {
            setMiniPlayerBottomVisible(false)
        }
    }

    private fun playChannel(channel: LinearChannel) {
        // Marks a channel switch, turns autoplay on, clears the auth guard and the thumbnails,
        // then leaves any party before fetching the channel's meta.
        continuousPlayState = 2
        viewModel.autoPlay = true
        castActive = false
        mBinding.backgroundImage.setImageBitmap(null)
        mBinding.miniPlayerPanel.miniImageView.setImageBitmap(null)

        if (watchPartyViewModel.getWatchPartyManager() != null) {
            val watchPartyManager = watchPartyViewModel.getWatchPartyManager()
            // Success and failure of the leave both fetch the channel's meta, so the switch never
            // stalls on the party.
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
        val playerStatus = streaksPlayerFragment?.getBackgroundPlayStatus() ?: 0
        // Status 1, playing in the background, and a reloading player both keep the running
        // player.
        if (playerStatus == 1) {
            Log.debug(TAG, "onStart バックグラウンドで再生中なので何もしない")
            return
        } else if (isStreaksFragmentLoading()) {
            Log.debug(TAG, "onStart リロード状態なので何もしない")
            return
        }
        Log.debug(TAG, "onStart ロードへ進む")
        // Otherwise the resume point is saved and the player removed; status 2 marks opening skip
        // and a pending play for the next start.
        pausePlayback()
        removeStreaksPlayer()
        if (playerStatus == 2) {
            canSkipOpening = true
            castPlayPending = true
        }
        // updateOfflineButton then starts online setup when the network or a download allows it.
        updateOfflineButton()
    }

    private fun showCommentSelect(data: WatchPartyMessage) {
        val fragment = WatchPartyCommentSelectFragment.newInstance(data)
        fragment.setOnClickListener(object : WatchPartyCommentSelectFragment.OnClickListener {
            // Report asks to kick the sender; reply seeks to the message's time and tells the
            // party to seek in seconds; selecting a message hides it.
            override fun onReportRequested(message: WatchPartyMessage) {
                showWatchPartyUserKickDialog(message)
            }

            override fun onReplyRequested(message: WatchPartyMessage) {
                seekFromCast(message.getCurrentTimeMillis())
                val watchPartyManager = watchPartyViewModel.getWatchPartyManager()
                watchPartyManager?.sendCommand("seek", message.getCurrentTimeSeconds().toLong(), null)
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
        // When the result succeeds and angles exist, the header marks the current angle index.
        if (result == EventResult.Success) {
            uiState.multiAngles?.let { angles ->
                if (angles.isNotEmpty()) {
                    val multiAngleIndex = viewModel.getMultiAngleIndex()
                    headerViewHolder?.setPosition(multiAngleIndex)
                    syncPlayerPosition(multiAngleIndex)
                }
            }
        }
    }

    private fun startReAuthTimer(delay: Long, isReAuth: Boolean) {
        Log.i(TAG, "startReAuthTimer : delay=$delay")
        // The old timer is cancelled so only one retry waits at a time.
        stopReAuthTimer()
        reAuthTimer = Timer()
        // The task runs on the Timer's own thread, so the auth request and the cast toggle are
        // posted to the main thread.
        reAuthTimer!!.schedule(object : TimerTask() {
            override fun run() {
                mBinding.root.post {
                    requestAuth(viewModel.multiAngleMediaId, isReAuth)
                    setCastEnabled(isReAuth)
                }
            }
        }, delay)
    }

    private fun requestAuth(authMode: Int, isReAuth: Boolean) {
        // Sets the guard and resets the tracking flag before the body is built.
        castActive = true
        authInProgress = false
        if (this.activity == null) return
        val requestParams = try {
            buildPlaybackRequestJson(authMode)
        } catch (e: JSONException) {
            refreshPlayer()
            resetState()
            return
        }
        // consecutiveLoad goes with the body; each response is wrapped as a PlayAuth and handled
        // on the main thread.
        PlaybackApi.requestPlayAuth(viewModel.consecutiveLoad, requestParams)
            .flatMap { Observable.just(PlayAuth(it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PlayAuth> {
                // Shows the scheduled start and retries auth once delivery begins
                private fun handleDeliveryError(date: Date?) {
                    Log.i(TAG, "[配信前エラー] onError : deliveryStartDate=$date")
                    if (date != null) {
                        val now = Calendar.getInstance().time
                        // Example: a start at 20:00:00 with now at 19:59:30 gives 30000 ms; a
                        // start already past gives 0 and retries at once.
                        val delay = date.time - now.time
                        startReAuthTimer(maxOf(0L, delay), isReAuth)
                        // The scheduled start text replaces the play button until delivery begins.
                        mBinding.beforeDeliveryLayout.visibility = View.VISIBLE
                        mBinding.deliveryStartText.text = buildDeliveryDateText(date)
                        mBinding.subController.playButton.visibility = View.INVISIBLE
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(playAuth: PlayAuth) {
                    Log.debug(TAG, "requestAuth-onNext")
                    viewModel.playAuth = null
                    // A stored invitation nick name turns off pause and seek.
                    if (watchPartyViewModel.hasNickName()) {
                        playAuth.playBackRule.enable_pause_flag = false
                        playAuth.playBackRule.enable_seek_flag = false
                    }
                    // Unsupported content and a blocked external monitor each show an alert and
                    // fall back.
                    if (!playAuth.isSupported) {
                        showAlertDialog("", getString(R.string.description_auth_error), null)
                        refreshPlayer()
                        resetState()
                        return
                    }
                    if (Utils.isExternalMonitorBlocked(activity, playAuth.playBackRule)) {
                        showAlertDialog("", getString(R.string.description_external_monitor_error), null)
                        refreshPlayer()
                        resetState()
                        return
                    }
                    // With no ready player and a false battery request result, the auth is stored
                    // and refreshPlayer starts it.
                    if (!isStreaksFragmentReady() && !Utils.requestBatteryPermission(this@TVODLiveEpisodeFragment, 100)) {
                        viewModel.playAuth = playAuth
                        refreshPlayer()
                        resetState()
                        return
                    }
                    // Otherwise the player starts directly with this online auth.
                    handlePlayAuthCallback(playAuth, false)
                }

                override fun onError(throwable: Throwable) {
                    Log.d(TAG, "requestAuth-onError e:$throwable")
                    // Only HTTP errors with a response are parsed.
                    if (throwable is HttpException && throwable.response() != null) {
                        try {
                            val apiError = APIError.parseFromJson(throwable.response()!!.errorBody()!!.string())
                            // Entitlement errors go to checkEntitlementError, which handles
                            // purchase and login notices.
                            if (apiError.isCode2041OrTwo()) {
                                checkEntitlementError(apiError, isReAuth)
                                return
                            } else if (apiError.errorCode == 2050) {
                                // While isPlayerReady schedules a retry, at most three, the error
                                // is swallowed; after that the DRM message is shown.
                                if (isPlayerReady()) return
                                apiError.message = getString(R.string.description_drm_error)
                            } else if (apiError.errorCode == 2057) {
                                apiError.message = getString(R.string.description_ng_geo_error_2)
                            } else if (apiError.errorCode == 10005) {
                                (activity as? TopActivity)?.showProfileMode(ProfileSelectMode.SWITCH)
                                return
                            } else if (apiError.errorCode == 2058) {
                                // 2058 and 2070 mean delivery has not started. The start time from
                                // the meta or the entitlement schedules a retry.
                                val meta = apiError.meta_delivery_start_at
                                if (meta != null) {
                                    handleDeliveryError(HuluUtils.parseDateTime(meta))
                                }
                                showPlayerControls()
                                resetState()
                                return
                            } else if (apiError.errorCode == 2070) {
                                val entitlement = apiError.entitlement_delivery_start_at
                                if (entitlement != null) {
                                    handleDeliveryError(HuluUtils.parseDateTime(entitlement))
                                }
                                showPlayerControls()
                                resetState()
                                return
                            } else if (apiError.errorCode == 2069) {
                                // 2069 checks entitlement: with one, auth runs again with false;
                                // without one, the exercise flag is cleared.
                                checkEntitlement(episodeMeta!!, object : CheckEntitlementListener {
                                    override fun onEntitlementChecked(meta: Meta?) {
                                        if (meta?.entitlement != null) setCastEnabled(false) else isExerciseFlag = false
                                    }
                                })
                                refreshPlayer()
                                resetState()
                                return
                            }
                            isExerciseFlag = false
                            showApiError(apiError)
                        } catch (ignored: Exception) {
                            Log.d(TAG, "認証リクエストのエラー解析に失敗しました。")
                        }
                        refreshPlayer()
                        resetState()
                    }
                    isExerciseFlag = false
                }

                override fun onComplete() {
                    Log.debug(TAG, "requestAuth-onComplete")
                    isExerciseFlag = false
                }
            })
    }

    private fun startWatchParty() {
        setSubtitleText("")
        // When a party is available, any old session is left and the start sheet opens. Otherwise
        // the panel is built without a user or room.
        if (watchPartyViewModel.isWatchPartyAvailable(episodeMeta)) {
            leaveWatchParty()
            showWatchPartyStartFragment(null)
        } else {
            updatePlayerVisibility(true)
            setupWatchPartyLayout(null, "")
        }
    }

    private fun handleUiState(uiState: TVODLiveEpisodeViewModel.UiState) {
        // The header refreshes only when a next meta exists, and the video buttons follow the same
        // flag.
        if (uiState.existsNextMeta) {
            updateHeader()
        }
        setPlayerState(uiState.existsNextMeta)
    }

    private fun stopCheckEntitlementTimer() {
        Log.i(TAG, "stopCheckEntitlementTimer")
        // cancel stops further runs and purge removes the cancelled tasks.
        entitlementTimer?.run {
            cancel()
            purge()
        }
        entitlementTimer = null
    }

    private fun setUpViews() {
        // Returns without a context.
        val context = context ?: return
        val type = viewModel.type
        // Only type 0 gets the download snack bar, whose click opens the download page.
        if (type == 0) {
            downloadSnackViewController = DownloadSnackViewController(
                mBinding.snackBarLayout.root,
                lifecycle
            )
            downloadSnackViewController?.setClickListener { openDownloadPage() }
        }
        // Pressing the player area shows the action bar. The event layout, the party panel and the
        // comment list hide it during a touch and show it on release. None of them consume the
        // event.
        mBinding.touchLayoutSecondary.setOnInterceptTouchEventListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                updateHomeChrome(false)
            }
            false
        }
        mBinding.touchEventCallbackLayout.setOnInterceptTouchEventListener { event ->
            updateHomeChrome(event.action != MotionEvent.ACTION_UP)
            false
        }
        mBinding.includeWatchParty.touchLayout.setOnInterceptTouchEventListener { event ->
            updateHomeChrome(event.action != MotionEvent.ACTION_UP)
            false
        }
        mBinding.includeWatchParty.commentList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                updateHomeChrome(e.action != MotionEvent.ACTION_UP)
                return false
            }
        })
        mBinding.tvodThumbnail.setOnClickListener {
            setAutoPlay(true)
        }
        mBinding.backgroundImage.setOnClickListener { onPlayButtonClick() }
        setupMiniPlayer(viewModel.playAuth)
        // Type 0 uses the sub controller; other types use the linear cast controller.
        if (viewModel.type == 0) {
            mBinding.subController.root.visibility = View.VISIBLE
            mBinding.castControllerLinear.root.visibility = View.INVISIBLE
        } else {
            mBinding.subController.root.visibility = View.INVISIBLE
            mBinding.castControllerLinear.root.visibility = View.VISIBLE
        }
        mBinding.subController.primaryButton.isEnabled = false
        mBinding.subController.secondaryButton.isEnabled = false
        mBinding.topController.optionButton.visibility = View.GONE
        // The comment toggle flips the party panel from its current visibility.
        mBinding.topController.commentToggleButton.setOnClickListener { setFullscreenMode(!isOverlayVisible) }
        mBinding.topController.watchPartyButton.setOnClickListener { watchPartyClickListener.onWatchPartyClick() }
        // Close leaves the party and turns the panel off once the leave has finished.
        mBinding.includeWatchParty.closeButton.setOnClickListener { setWatchPartyLeaveListener { setFullscreenMode(false) } }
        mBinding.topController.buttonClose.setOnClickListener { onCloseClicked() }
        mBinding.topController.moreButton.visibility = View.GONE
        mBinding.castControllerLinear.statusText.visibility = View.INVISIBLE
        mBinding.castControllerLinear.statusIcon.visibility = View.INVISIBLE
        mBinding.topController.headerBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.obnovio_black))
        setHeaderBackground(viewModel.fullScreen)
        // The page starts with the panel off.
        setFullscreenMode(false)
        updateSafetyMode()
    }

    private fun finishLeavingWatchParty() {
        val watchPartyManager = watchPartyViewModel.getWatchPartyManager()
        watchPartyManager?.reset()
        watchPartyViewModel.setWatchPartyManager(null)
        // Carry out the action that was pending while the watch party was active
        when (commentCount) {
            1 -> isPlayerReady()
            2 -> openEpisode(instantiateParams)
            3 -> {
                releasePlayer()
                EventBus.getDefault().post(SleepTimerEvent(6))
            }
        }
        // The code is reset so a later leave runs no old action.
        commentCount = 0
        // The header, video buttons and player mode are restored for solo play.
        headerViewHolder?.setFavoriteState(false)
        setPlayerState(hasVodMedia())
        setStreaksPlayerMode(isNotRealTimeStream)
        updateCastStatus()
        watchPartyLeaveListener?.onLeft()
    }

    private fun onEventResult(
        eventResult: EventResult,
        episodeViewModel: TVODLiveEpisodeViewModel.UiState?
    ) {
        if (eventResult == EventResult.Success) {
            // Success sets player mode from isNotRealTimeStream; an error passes false.
            setStreaksPlayerMode(isNotRealTimeStream)
        } else if (eventResult is EventResult.Error) {
            setStreaksPlayerMode(false)
        }
    }

    private fun stopReAuthTimer() {
        Log.i(TAG, "stopReAuthTimer")
        if (reAuthTimer != null) {
            reAuthTimer?.cancel()
            reAuthTimer?.purge()
            reAuthTimer = null
        }
    }

    private fun updateHeader() {
        // Passes the current meta, the next meta and tracking params; the favorite state shows
        // whether a party room is active.
        headerViewHolder?.let {
            it.setEpisodes(episodeMeta, viewModel.nextMeta, createTrackingParams())
            it.setFavoriteState(watchPartyViewModel.hasActiveRoom())
        }
    }

    private fun pausePlayer() {
        // Only when the auth allows pausing. Requirement 32 is the one that resumePlayer releases.
        if (viewModel.playAuth != null && viewModel.playAuth?.isPauseEnabled == true) {
            if (streaksPlayerFragment != null && streaksPlayerFragment?.isAdded == true) {
                streaksPlayerFragment?.pauseByRequirement(32)
            }
        }
    }

    private fun updateProductList(episodeViewModel: TVODLiveEpisodeViewModel.UiState) {
        // Requires setupProductList to have run in onViewCreated.
        productAdapter!!.submitList(episodeViewModel.purchasedItemList as List<jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem>?)
    }

    private fun storeResumePoint(assetId: String, vodType: VODType, resumePoint: Float) {
        Log.debug(TAG, "storeResumePoint : resumePoint = $resumePoint sec")
        // Writes to the download record on the selected storage; the helper is closed right after.
        val storageId: StorageId = Application.getInstance().storageStateManager.selectedStorageId
        val downloadContentsHelper = DownloadContentsHelper()
        downloadContentsHelper.storeResumePoint(assetId, storageId, vodType, resumePoint)
        downloadContentsHelper.close()
    }

    private fun getOrientation(): RotateManager.Orientation? {
        if (streaksPlayerFragment == null || streaksPlayerFragment?.isAdded != true) {
            return null
        }
        return streaksPlayerFragment?.getOrientation()
    }

    private fun suspendPlayback() {
        // Type 0 only: sets requirement 1 and pauses either the cast or the local player with it.
        if (viewModel.type != 0) {
            return
        }
        setEpisodeSelected(true, 1)
        when {
            castControllerFragment?.isAdded == true -> requestPause(1)
            streaksPlayerFragment?.isAdded == true -> streaksPlayerFragment?.pauseByRequirement(1)
        }
    }

    private fun updateProgressBar(episodeViewModel: TVODLiveEpisodeViewModel.UiState) {
        // Example: resume 600 and runtime 2400 give 25, so the line gets weight 25. A zero resume
        // point or runtime hides it.
        if (episodeViewModel.resumePoint != 0) {
            val meta = episodeViewModel.episodeMeta
            if (meta != null && meta.episode_runtime != 0) {
                mBinding.bottomLine.visibility = View.VISIBLE
                val resumeRate = episodeViewModel.resumePoint.toFloat() /
                        episodeViewModel.episodeMeta!!.episode_runtime * 100
                val layoutParams = mBinding.bottomLine.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = resumeRate.toInt().toFloat()
                mBinding.bottomLine.layoutParams = layoutParams
                return
            }
        }
        mBinding.bottomLine.visibility = View.GONE
    }

    private fun sendAdjustSeriesEvent(meta: SeriesMeta) {
        AdjustManager.getInstance().trackDynamicAdsEvent(meta)
    }

    private fun canPlayOffline(assetId: String, isTvod: Boolean): Boolean {
        val downloadContents = DownloadUtil.findDownloadContentsByAsset(assetId, Utils.toVodType(isTvod)) ?: return false
        return downloadContents.canPlayOffline()
    }

    private fun resumePlayer() {
        // Does nothing while any pause bit is set; otherwise releases requirement 32 of an active
        // player.
        if (hasPendingStopFlags()) {
            return
        }
        if (streaksPlayerFragment != null && streaksPlayerFragment?.isPlaybackActive() == true) {
            streaksPlayerFragment?.releaseForRequirement(32)
        }
    }

    private fun updateSafetyMode() {
        val context = context ?: return
        val safetyModeController = SafetyModeController.getInstance()
        // With safety mode disabled, the bar and the badge are hidden.
        if (!safetyModeController.isEnabled()) {
            mBinding.progressBar.visibility = View.GONE
            mBinding.topController.safetyModeBadge.root.visibility = View.GONE
            return
        }
        val safetyModeState = safetyModeController.state
        mBinding.progressBar.setup(safetyModeState)
        mBinding.topController.safetyModeBadge.root.visibility = if (safetyModeState.isActive) View.VISIBLE else View.GONE
        // With a time limit still ahead, the badge shows the remaining time in a colour that
        // depends on how much is left.
        if (safetyModeState.viewTimeLimit != null) {
            val time = safetyModeState.viewTimeLimit!!.time - System.currentTimeMillis()
            if (time >= 0) {
                val color = SafetyModeUtil.getSafetyModeColor(context, time)
                mBinding.topController.safetyModeBadge.icon.setColorFilter(color)
                mBinding.topController.safetyModeBadge.title.text = DateUtil.formatDuration(time)
                mBinding.topController.safetyModeBadge.title.setTextColor(color)
            }
        }
    }

    private fun openDownloadPage() {
        // The player layer is closed before the pager's child is replaced with the store download
        // list.
        releasePlayer()
        (parentFragment as? PagerItemFragment)?.replaceChildFragment(StoreDownloadParentListFragment.newInstance(true))
    }

    private fun pauseCast() {
        Log.debug(TAG, "[PLAY] pause")
        val uIMediaController = uiMediaController ?: return
        val remoteMediaClient = uIMediaController.getRemoteMediaClient() ?: return
        // Pauses only in player states 2 and 4, which MediaStatus defines as playing and
        // buffering.
        if (remoteMediaClient.getPlayerState() == 4 || remoteMediaClient.getPlayerState() == 2) {
            remoteMediaClient.pause()
        }
    }

    private fun stopPlayback() {
        // Type 0 only: clears requirement 1, then resumes the cast or releases the local player's
        // requirement 1.
        if (viewModel.type != 0) return
        setEpisodeSelected(false, 1)
        if (castControllerFragment?.isAdded == true) {
            requestPlay(1)
        } else if (streaksPlayerFragment != null && streaksPlayerFragment?.isPlaybackActive() == true) {
            streaksPlayerFragment?.releaseForRequirement(1)
        }
    }

    private fun updateThumbnail(event: Event?) {
        // Type 0 uses the meta's thumbnail; other types use a delivering event's own thumbnail
        // when it has one.
        if (viewModel.type == 0) {
            Utils.loadThumbnail(mBinding.backgroundImage, episodeMeta)
            Utils.loadThumbnail(mBinding.miniPlayerPanel.miniImageView, episodeMeta)
        } else {
            val thumbnail: String? = if (event != null && event.isDelivery && !TextUtils.isEmpty(event.thumbnail)) {
                event.thumbnail
            } else {
                episodeMeta!!.getThumbnailUrl()
            }
            Utils.loadImage(mBinding.backgroundImage, thumbnail)
            Utils.loadImage(mBinding.miniPlayerPanel.miniImageView, thumbnail)
        }
        // Small screens dim the image with a 0.6 overlay.
        if (!Utils.isLargeScreen(context)) {
            mBinding.overlayFrame.visibility = View.VISIBLE
            mBinding.overlayFrame.alpha = 0.6f
            return
        }
        mBinding.overlayFrame.visibility = View.GONE
    }

    private fun initCastController() {
        // Any old controller is disposed before a new one is created.
        uiMediaController?.dispose()
        uiMediaController = UIMediaController(requireActivity())
    }

    private fun playCast() {
        Log.debug(TAG, "[PLAY] play")
        // Does nothing without a controller or a remote client.
        val uIMediaController = uiMediaController ?: return
        val remoteMediaClient = uIMediaController.getRemoteMediaClient()
        remoteMediaClient?.play()
    }

    private fun checkEntitlement(meta: Meta, listener: CheckEntitlementListener?) {
        val disposable = PlaybackApi
            .checkEntitlement(meta)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { response: Meta ->
                    if (response.entitlement != null) {
                        PreferenceUtil.setUseStore(context, true)
                        FAUserPropertyManager.getInstance().setSubscriptionProperties(context)
                    }
                    listener?.onEntitlementChecked(response)
                },
                Consumer { listener?.onEntitlementChecked(meta) }
            )
        disposables.add(disposable)
    }

    private val frameFLayoutListener = View.OnLayoutChangeListener { v, _, _, _, _, oldLeft, _, oldRight, _ ->
        if (v.width != oldRight - oldLeft) {
            syncPlayerPosition(viewModel.getMultiAngleIndex())
        }
    }

    private fun applyPlayerLayout(showWatchParty: Boolean, isVertical: Boolean) {
        val frameG = mBinding.includeWatchParty.root
        val frameGParent = frameG.parent as ViewGroup

        val constraintSet = ConstraintSet()
        constraintSet.clone(mBinding.tvodConstraintRoot)

        // The panel moves between two hosts: tvodFrameF beside the video and tvodFrameG otherwise.
        if (showWatchParty) {
            if (isVertical) {
                // 動画 60%、パネル 40%
                constraintSet.constrainPercentWidth(mBinding.touchLayoutSecondary.id, 0.6f)
                constraintSet.constrainPercentWidth(mBinding.tvodFrameF.id, 0.4f)
            } else {
                // 動画 100%、パネル幅0
                constraintSet.constrainPercentWidth(mBinding.touchLayoutSecondary.id, 1f)
                constraintSet.constrainPercentWidth(mBinding.tvodFrameF.id, 0f)
            }
            constraintSet.applyTo(mBinding.tvodConstraintRoot)

            // The panel is moved only while tvodFrameF is empty, so repeated calls never re-parent
            // it twice, and the layout listener is removed before it is added so it is never
            // stacked.
            if (mBinding.tvodFrameF.childCount == 0) {
                frameGParent.removeView(frameG)
                mBinding.tvodFrameF.addView(frameG)

                val items = viewModel.multiAngles
                if (items != null && items.isNotEmpty()) {
                    // 幅が変わったときに位置を合わせ直す
                    mBinding.tvodFrameF.removeOnLayoutChangeListener(frameFLayoutListener)
                    mBinding.tvodFrameF.addOnLayoutChangeListener(frameFLayoutListener)
                }
            }
        } else {
            // 動画 100%
            constraintSet.constrainPercentWidth(mBinding.touchLayoutSecondary.id, 1f)
            constraintSet.constrainPercentWidth(mBinding.tvodFrameF.id, 0f)
            constraintSet.applyTo(mBinding.tvodConstraintRoot)
            // The same guard works on the way back: the panel moves only while frameG is empty.
            if (mBinding.tvodFrameG.childCount == 0) {
                frameGParent.removeView(frameG)
                mBinding.tvodFrameG.addView(frameG)
            }
        }
    }

    private fun updateSubtitleSetting() {
        // Updates the local player and, while casting, sends the subtitle setting to the receiver.
        streaksPlayerFragment?.takeIf { it.isAdded }?.updateSubtitle()
        if (Application.getInstance().isCastEnabled(context) && isCastConnected()) {
            val activity = activity as? ChromeCastBaseActivity
            activity?.sendSubtitleSetting()
        }
    }

    private fun handleProfileUnplayable(profile: UserProfile?) {
        // Classic profiles see the classic notice; all others, including no profile, see the
        // sign-up notice.
        if (profile != null && profile.isClassic) {
            headerViewHolder?.showUnplayable(UnplayableDisplayType.CLASSIC)
        } else {
            headerViewHolder?.showUnplayable(UnplayableDisplayType.SIGN_UP)
        }
    }

    private fun registerDisplayConnectionListener() {
        // Registers only when the app's own Application class is in use.
        if (activity?.application is Application) {
            DisplayConnectionReceiver.getInstance(Application.getInstance()).addListener(displayConnectionListener)
        }
    }

    private var watchPartyTimeLimitFormat: SimpleDateFormat? = null

    private fun setupWatchParty(episode: EpisodeMeta, roomId: String, userId: String?, watchPartyDomain: String?, user: WatchPartyUser?) {
        // Builds the manager for the room and stores it in the view model, then joins.
        watchPartyViewModel.setWatchPartyManager(WatchPartyManager(
            context,
            userId,
            roomId,
            watchPartyDomain,
            user?.id,
            episode.isWatchPartyOpened
        ))
        // HH:mm:ss in GMT formats a length of time in ms as a clock: 5400000 ms gives 01:30:00.
        watchPartyTimeLimitFormat = SimpleDateFormat("HH:mm:ss", Locale.JAPAN)
        watchPartyTimeLimitFormat!!.timeZone = TimeZone.getTimeZone("GMT")
        // An available party shows the room's time limit; otherwise the party's controller and
        // loading views are hidden.
        if (watchPartyViewModel.isWatchPartyAvailable(episode)) {
            setSubtitleText(watchPartyTimeLimitFormat!!.format(WatchPartyManager.getRoomTimeLimitMs()))
        } else {
            mBinding.includeWatchParty.tvodControllerLinear.visibility = View.GONE
            mBinding.includeWatchParty.tvodLoadingView.visibility = View.GONE
        }
        isCommentEnabled = true
        watchPartyViewModel.getWatchPartyManager()!!.join(object : WatchPartyCallback<JoinMessageResponse> {
            // On join the panel is built and opened unless the start sheet is showing; then speed
            // returns to 1.0, auth runs again with false and the player resets.
            override fun onSuccess(joinMessageResponse: JoinMessageResponse) {
                setupWatchPartyLayout(user, roomId)
                if (getWatchPartyStartFragment() == null) {
                    val shouldOpen = episode.isWatchPartyOpened || watchPartyViewModel.isWatchPartyAvailable(episode)
                    setFullscreenMode(shouldOpen)
                }
                updatePlayerVisibility(true)
                streaksPlayerFragment?.takeIf { it.isAdded }?.setPlaybackSpeed(1.0f)
                headerViewHolder?.setFavoriteState(true)
                setAutoPlay(false)
                setStreaksPlayerMode(false)
                streaksPlayerFragment?.takeIf { it.isAdded }?.playerReset()
            }

            override fun onError(error: Exception) {
                onWatchPartyError()
                // Authentication failures still build the panel without a user; other errors offer
                // a token retry.
                if (error is WatchPartyManager.WatchPartyAuthenticationException) {
                    setupWatchPartyLayout(null, roomId)
                    if (getWatchPartyStartFragment() == null) {
                        val shouldOpen = episode.isWatchPartyOpened || watchPartyViewModel.isWatchPartyAvailable(episode)
                        setFullscreenMode(shouldOpen)
                        updatePlayerVisibility(true)
                    }
                    return
                }

                showErrorDialog(error.message,
                    { dialog, which ->
                        watchPartyViewModel.fetchRoomToken(roomId)
                    },
                    { dialog, which ->
                        setFullscreenMode(false)
                    },
                    { dialog ->
                        setFullscreenMode(false)
                    })
            }
        })
        watchPartyViewModel.getWatchPartyManager()!!.setListener(object : WatchPartyManager.WatchPartyListener {
            override fun onMessage(message: WatchPartyMessage, isNotification: Boolean) {
                // Messages are ignored until the panel's adapter exists.
                if (commentListAdapter == null) {
                    return
                }
                commentListAdapter!!.addMessage(message)
                val index: Int = commentListAdapter!!.indexOfMessage(message)
                commentListAdapter!!.notifyItemInserted(index)
                // A notification sets following mode, so the list scrolls to the message;
                // otherwise a message with an id lights the jump button.
                if (isNotification) isStarted = true
                if (isStarted) {
                    mBinding.includeWatchParty.commentList.smoothScrollToPosition(index)
                } else if (!message.hasNoId()) {
                    setNewCommentVisible(true)
                }
            }

            override fun onMessageUpdated(message: WatchPartyMessage) {
                commentListAdapter?.takeIf { message.isNGMessage }?.removeMessage(message)
            }

            override fun onCountDownTick(remainingTimeMs: Long) {
                // Updates the remaining time on each tick.
                setSubtitleText(watchPartyTimeLimitFormat!!.format(remainingTimeMs))
            }

            override fun onJoin(joinMessage: WatchPartyMessage) {
                // Refreshes the member count. A non-master join closes the start sheet and opens
                // the panel; a master join shows the sheet's second content.
                watchPartyViewModel.refreshRoomUserCount(joinMessage.roomId)
                if (getWatchPartyStartFragment() != null) {
                    if (!joinMessage.isSenderMaster()) {
                        getWatchPartyStartFragment()!!.dismissWithResult(true)
                        val shouldOpen = episode.isWatchPartyOpened || watchPartyViewModel.isWatchPartyAvailable(episode)
                        setFullscreenMode(shouldOpen)
                    } else if (joinMessage.isSenderMaster() && watchPartyViewModel.getRoom() != null) {
                        getWatchPartyStartFragment()!!.showSecondContent(watchPartyViewModel.getRoom()!!)
                    }
                }
                if (joinMessage.isSenderMaster() && getWatchPartyStartFragment() != null
                    && watchPartyViewModel.getRoom() != null) {
                    getWatchPartyStartFragment()!!.showSecondContent(watchPartyViewModel.getRoom()!!)
                }
                // The master sends its position in seconds to each non-master who joins. Example:
                // 125400 ms gives 125.
                if (!joinMessage.isSenderMaster()) {
                    val manager = watchPartyViewModel.getWatchPartyManager()
                    if (manager != null && manager.isMaster) {
                        val senderId = joinMessage.sender.id
                        val currentMsec = viewModel.currentPosition.toLong()
                        watchPartyViewModel.getWatchPartyManager()!!.sendInitPlayer(senderId, currentMsec / 1000, canSkipOpening, object : WatchPartyCallback<MessageResponse> {
                            override fun onSuccess(response: MessageResponse?) {
                            }

                            override fun onError(error: Exception) {
                            }
                        })
                    }
                }
            }

            override fun onJoinTimeout() {
                commentListAdapter?.notifyDataSetChanged()
            }

            override fun onLeave(leaveMessage: WatchPartyMessage) {
                // The master leaving ends the party on this device.
                watchPartyViewModel.syncRoomUsers(leaveMessage.roomId)
                if (leaveMessage.isSenderMaster()) finishLeavingWatchParty()
            }

            override fun onCountDownFinished() {
                finishLeavingWatchParty()
            }

            override fun onCommand(command: String, msec: Long) {
                // play seeks and runs the pending layout, pause saves the resume point, and seek
                // seeks. msec is a position in ms.
                if (TextUtils.equals("play", command)) {
                    seekFromCast(msec)
                    applyPendingLayoutUpdate()
                } else if (TextUtils.equals("pause", command)) {
                    pausePlayback()
                } else if (TextUtils.equals("seek", command)) {
                    seekFromCast(msec)
                }
            }

            override fun onPlaybackSync(playId: Int, positionMsec: Long, isPaused: Boolean) {
                viewModel.currentPosition = positionMsec.toInt()
                seekFromCast(positionMsec)
                // With no player yet the sync is kept and auth starts; otherwise the player pauses
                // or carries on.
                if (castControllerFragment == null && streaksPlayerFragment == null) {
                    this@TVODLiveEpisodeFragment.isPaused = isPaused
                    watchPartyPlayParams = WatchPartyPlayParams(playId)
                    setAutoPlay(false)
                } else if (isPaused) {
                    pausePlayback()
                } else {
                    applyPendingLayoutUpdate()
                }
            }

            override fun onUserRemoved(userId: String) {
                val currentMsec = viewModel.currentPosition.toLong()
                // Sends the current second to the given user id.
                watchPartyViewModel.getWatchPartyManager()!!.sendInitPlayer(userId, currentMsec / 1000, canSkipOpening, null)
            }

            override fun onRoomUpdated(startTime: Long, endTime: Long, status: Int) {
                // A positive start time starts the countdown to endTime; status is shown as the
                // member count.
                watchPartyViewModel.getWatchPartyManager()?.takeIf { startTime > 0L }?.startCountDown(endTime)
                setWatchPartyUserCount(status)
            }

            override fun onSessionEnded() {
                // Dialog code 12: stop and restart the episode.
                onDialogAction(12)
            }

            override fun onError(error: Exception) {
                showError(error)
                // A missing message is treated as empty.
                val message = error.message ?: ""
                if (message.contains("WebSocketException")) {
                    onWatchPartyError()
                }
            }
        })
    }

    private fun setPlaybackProgress(playbackDuration: Int, totalDuration: Int) {
        mBinding.miniPlayerPanel.progress.setMax(totalDuration)
        mBinding.miniPlayerPanel.progress.setProgress(playbackDuration)
    }

    private fun isAutoPlayAvailable(): Boolean {
        // Needs the autoplay setting on and no party room.
        return PlayerSettingsManager.getInstance().isAutoPlayEnabled() && !watchPartyViewModel.hasRoom()
    }

    private fun removeStreaksPlayer() {
        // Only an attached player is removed; the reference stays set.
        streaksPlayerFragment?.takeIf { it.isAdded }?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    private var isFullScreen = false

    private var commentScrollListener: RecyclerView.OnScrollListener? = null

    private var commentTextWatcher: TextWatcher? = null

    private fun setupWatchPartyLayout(user: WatchPartyUser?, roomId: String) {
        // The title is the room's name when active; otherwise the current event's name or the
        // episode's, with room info and join hidden.
        val isRoomActive = watchPartyViewModel.hasActiveRoom()
        if (isRoomActive) {
            if (watchPartyViewModel.getWatchPartyManager()?.room != null) {
                mBinding.includeWatchParty.titleText.text = watchPartyViewModel.getWatchPartyManager()!!.room!!.name
            }
        } else {
            episodeMeta?.let {
                if (it.currentEvent != null) {
                    mBinding.includeWatchParty.titleText.text = it.currentEvent.name
                } else {
                    mBinding.includeWatchParty.titleText.text = it.name.value
                }
                mBinding.includeWatchParty.roomInfoLayout.visibility = View.GONE
                mBinding.includeWatchParty.joinRoomButton.visibility = View.GONE
            }
        }

        bindWatchPartyUser(user)
        mBinding.includeWatchParty.joinRoomButton.setOnClickListener { onJoinRoomClick(this, roomId, it) }

        var isShareButtonVisible = false
        if (watchPartyViewModel.hasActiveRoom()) {
            // Show share button only if the current user is the master
            if (watchPartyViewModel.getWatchPartyManager()?.isMaster == true) {
                isShareButtonVisible = true
            }
        } else if (episodeMeta!!.url?.isNotEmpty() == true && !PreferenceUtil.isKids(context)) {
            // Show share button if room is not active, the URL exists and not kids mode
            isShareButtonVisible = true
        }

        ViewUtils.setInvisible(
            mBinding.includeWatchParty.shareButton,
            isShareButtonVisible
        )

        mBinding.includeWatchParty.shareButton.setOnClickListener { onShareClick(this, it) }
        mBinding.includeWatchParty.profileEditButton.setOnClickListener {
            onProfileEditClick(
                user,
                this,
                roomId,
                it
            )
        }

        // A new adapter is made on each call; only the master can tap messages to open the select
        // sheet.
        commentListAdapter = WatchPartyCommentListAdapter(episodeMeta!!.isWatchPartyOpened())
        if (watchPartyViewModel.getWatchPartyManager()?.isMaster == true) {
            commentListAdapter!!.setCommentListener { onWatchPartyMessage2(this@TVODLiveEpisodeFragment, it) }
        }
        mBinding.includeWatchParty.commentList.adapter = commentListAdapter
        mBinding.includeWatchParty.scrollToLatestButton.visibility = View.INVISIBLE
        mBinding.includeWatchParty.scrollToLatestButton.setOnClickListener {
            onScrollToLatestComment(this, it)
        }
        val layoutManager = mBinding.includeWatchParty.commentList.layoutManager as LinearLayoutManager
        // The previous scroll listener is removed so repeated setup does not stack listeners.
        commentScrollListener?.let { mBinding.includeWatchParty.commentList.removeOnScrollListener(it) }
        val scrollListener = WatchPartyCommentScrollListener(layoutManager, this)
        commentScrollListener = scrollListener
        mBinding.includeWatchParty.commentList.addOnScrollListener(scrollListener)
        // Logged in: the input shows in an active room, and the terms button otherwise. Logged
        // out: the login prompt shows.
        if (Utils.isLoggedIn()) {
            mBinding.includeWatchParty.loginPromptLayout.visibility = View.GONE
            if (watchPartyViewModel.hasActiveRoom()) {
                mBinding.includeWatchParty.termButton.visibility = View.GONE
                mBinding.includeWatchParty.inputLayout.visibility = View.VISIBLE
            } else {
                mBinding.includeWatchParty.termButton.visibility = View.VISIBLE
                mBinding.includeWatchParty.termButton.setOnClickListener {
                    onWatchPartyTermClick(
                        this,
                        user,
                        roomId,
                        it
                    )
                }
            }
            mBinding.includeWatchParty.commentInput.setOnEditorActionListener { view, actionId, event -> onCommentEditorAction(this, view, actionId, event) }
            // The old watcher is removed before the new one is added. The counter shows the length
            // against 100, for example 42/100.
            commentTextWatcher?.let { mBinding.includeWatchParty.commentInput.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    mBinding.includeWatchParty.commentCountText.text =
                        String.format(Locale.getDefault(), "%d/100", editable.length)
                }
            }
            commentTextWatcher = watcher
            mBinding.includeWatchParty.commentInput.addTextChangedListener(watcher)
        } else {
            mBinding.includeWatchParty.termButton.visibility = View.GONE
            mBinding.includeWatchParty.loginPromptLayout.visibility = View.VISIBLE
            mBinding.includeWatchParty.signupButton.visibility =
                if (Utils.isSvodSignupEnabled()) View.VISIBLE else View.GONE
            mBinding.includeWatchParty.signupButton.setOnClickListener { onSignButtonClicked(this, it) }
            mBinding.includeWatchParty.loginButton.setOnClickListener { onLoginClick(this, it) }
        }
    }

    private fun stopStreaksPlayer() {
        // Calls updateRendition on an attached player.
        streaksPlayerFragment?.takeIf { it.isAdded }?.updateRendition()
    }

    /**
     * 画面回転した場合の処理
     *
     * @param isLandscape ランドスケープか
     */
    private fun applyOrientation(isLandscape: Boolean) {
        // Landscape takes the player's own orientation; large screens in portrait pass null, and
        // phones pass PORTRAIT.
        val orientation = if (isLandscape) {
            getOrientation()
        } else if (Utils.isLargeScreen(activity)) {
            null
        } else {
            RotateManager.Orientation.PORTRAIT
        }
        onOrientationChanged(orientation, isLandscape)
    }

    /**
     * コメント入力欄で送信アクションが押された時にコメントを送る
     */
    private fun onCommentEditorAction(
        fragment: TVODLiveEpisodeFragment,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Other IME actions go to the system.
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            return false
        }
        fragment.hideSoftwareKeyboard(v)
        // The comment is sent with the position in seconds, for example 61500 ms as 61.
        if (fragment.watchPartyViewModel.getWatchPartyManager() != null) {
            fragment.watchPartyViewModel.getWatchPartyManager()!!.sendChatMessage(
                v.text.toString(),
                (fragment.viewModel.currentPosition / 1000).toLong(),
                WatchPartyCommentCallback(fragment, v)
            )
        }
        return true
    }

    private fun viewModelBind() {
        Log.d(TAG, "viewModelBind: repeatLifecycleState:$lifecycleState")
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed.
        // Inside, this is the repeatOnLifecycle scope, so the CoroutineScope extension is called.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(lifecycleState) {
                this.viewModelBind()
            }
        }
    }

    private val isStreaksPlayerReady: Boolean
        get() = streaksPlayerFragment?.isLive ?: false

    private fun resetPlayerLayoutParams() {
        val context = this.context ?: return
        val view = view ?: return
        val rightViewMargin =
            context.resources.getDimensionPixelOffset(R.dimen.spacing_base) / 2 //　マージン

        val params: ConstraintLayout.LayoutParams
        val tvodPlayerContainerParams: LinearLayout.LayoutParams
        // Full screen when the player is full screen, or when the layer is collapsed and nothing
        // is pending.
        if (isPlayingOnCast() || (!viewModel.expanded && !isAuthPending)) { // フルスクリーン再生
            Log.d(TAG, "resetPlayerLayoutParams フルスクリーン")
            params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            tvodPlayerContainerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        } else {
            if (view.width == 0) { // viewのサイズが確定してからやり直す
                Log.d(TAG, "resetPlayerLayoutParams viewサイズ確定前 リトライ")
                view.viewTreeObserver.addOnGlobalLayoutListener(PlayerLayoutGlobalListener(view, this))
                return
            }
            if (Utils.getScreenType(context) != Configuration.SCREENLAYOUT_SIZE_SMALL && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 通常再生（横）
                val videoWidth = mBinding.tvodFrameB.width
                // 16:9 from the frame's width: 1280 px gives 720. The root adds half the base
                // spacing below.
                val videoHeight = videoWidth * 9 / 16
                Log.d(TAG, "resetPlayerLayoutParams 通常（横）[$videoWidth:$videoHeight]")
                params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    videoHeight + rightViewMargin
                )
                tvodPlayerContainerParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    videoHeight
                )
            } else { // 通常再生（縦）
                Log.d(TAG, "resetPlayerLayoutParams 通常（縦）")
                params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT)
                tvodPlayerContainerParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // The root is tied to frameB's start, end and top.
        mBinding.tvodConstraintRoot.layoutParams = params
        val cs = ConstraintSet()
        cs.clone(mBinding.tvodConstraintBottom)
        cs.connect(mBinding.tvodConstraintRoot.id, ConstraintSet.START, mBinding.tvodFrameB.id, ConstraintSet.START)
        cs.connect(mBinding.tvodConstraintRoot.id, ConstraintSet.END, mBinding.tvodFrameB.id, ConstraintSet.END)
        cs.connect(mBinding.tvodConstraintRoot.id, ConstraintSet.TOP, mBinding.tvodFrameB.id, ConstraintSet.TOP)
        cs.applyTo(mBinding.tvodConstraintBottom)
        mBinding.playerLayout.layoutParams = tvodPlayerContainerParams
        mBinding.tvodFrameA.requestLayout()
    }

    private fun onSignButtonClicked(fragment: TVODLiveEpisodeFragment, view: View) {
        fragment.signClickListener.onSignStateClick(false, fragment.episodeMeta)
    }

    private var isAutoPlay = false

    private var purchaseShown = false

    private var episodeListDialog: EpisodeListDialogFragment? = null

    private fun dismissEpisodeListDialog() {
        episodeListDialog?.dismiss()
        episodeListDialog = null
    }

    private var castSessionStarted = false

    private fun checkEntitlementError(e: APIError, force: Boolean) {
        // Stops loading and clears the guard. A channel switch made in full screen is reset to
        // idle.
        if (continuousPlayState == 2 && isPlayingOnCast()) {
            continuousPlayState = -1
        }
        setLoading(false)
        castActive = false
        // Non-store content: login or entitlement errors show the unplayable notice, or the API
        // error for 2066. When billing is supported, purchases are fetched first.
        if (!mEpisodeMeta!!.isStore) {
            if (e.isNotLogin || e.isCode2041OrTwo) {
                val mainProfile = UserToken.getInstance(context).mainProfile
                if (Utils.isBillingUnsupported()) {
                    if (e.isCode2066) {
                        showApiError(e)
                    } else {
                        handleProfileUnplayable(mainProfile)
                    }
                } else {
                    // ストアの購入状況を確認してから案内を出す
                    val disposable = BillingDataSource.getInstance().fetchPurchasesSingle()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                if (e.isCode2066) {
                                    showApiError(e)
                                } else {
                                    handleProfileUnplayable(mainProfile)
                                }
                            }, {
                                handleProfileUnplayable(mainProfile)
                            })
                    disposables.add(disposable)
                }
            }
        } else {
            // Store content: 2041 and 2056 clear the purchase and open products, once unless force
            // is set; 2069 shows the error. The player then stops.
            when (e.errorCode) {
                2041, 2056 -> {
                    clearPurchaseState()
                    updateWatchPartyLayout(false)
                    if (force || !purchaseShown) {
                        showPurchaseDialog(mEpisodeMeta!!)
                    }
                }
                2069 -> showApiError(e)
            }
            stopPlayer()
        }
        resetState()
    }

    private fun wantPlay(requirement: Int) {
        // Blocked by safety mode. The requirement is cleared, and the cast plays unless
        // isPlayerPrepared is set.
        if (isSafetyModeBlocked) {
            return
        }
        setEpisodeSelected(false, requirement)
        Log.i(TAG, "[PLAY] wantPlay requirement:" + requirement + ", dump " + describeShareFlags())
        if (!isPlayerPrepared) {
            playCast()
        }
    }

    private fun updatePlayerSession(isDeleteBookmark: Boolean) {
        // Only for a logged-in type-0 page with isAutoPlay. The playback log is sent only for
        // players that are not live; the bookmark is sent in every such case.
        if (viewModel.userId != -1 && viewModel.type == 0 && isAutoPlay) {
            if (!isStreaksPlayerReady) {
                viewModel.sendPlaybackLog(isDeleteBookmark)
            }
            viewModel.sendBookmark(isDeleteBookmark)
        }
    }

    private fun clearDisposables() {
        disposables.clear()
        mEpisodeMeta = null
    }

    private fun hasVideoInfo(): Boolean {
        // Offline play is used only when not casting and type-0 video info exists.
        return !Application.isChromeCastConnected() && getDownloadedVideoInfo(mEpisodeMeta) != null
    }

    private fun canStartPlayback(): Boolean {
        // Opening skip at the next episode needs: not kids, autoplay available, not a trailer, the
        // ending reached, and the view model's skip flag.
        if (PreferenceUtil.isKids(Application.getInstance()) == true) {
            return false
        }

        if (!isAutoPlayAvailable()) {
            return false
        }

        if (mEpisodeMeta!!.isTrailer) {
            return false
        }

        if (!isEndingOrNear) {
            return false
        }

        return viewModel.skip
    }

    // ダウンロード済みでオフライン再生可能なら再生位置を保存する
    private fun playOfflineIfDownloaded() {
        val episode = mEpisodeMeta
        if (episode != null) {
            if (isAutoPlay) {
                val item = DownloadUtil.findDownloadContentsByAsset(episode.assetId, Utils.toVodType(episode.isStore))
                if (item != null && item.canPlayOffline()) {
                    // Ending or completed stores 0; otherwise the position in seconds, for example
                    // 95400 ms as 95.0.
                    val position = if (isEndingOrNear) 0f else (viewModel.currentPosition / 1000).toFloat()
                    storeResumePoint(episode.assetId, episode.vodType, position)
                }
            }
        }
    }

    private fun hasVodMedia(): Boolean {
        // True with a next meta and an auth whose media is not real time.
        return viewModel.nextMeta != null &&
                viewModel.playAuth != null &&
                viewModel.playAuth!!.mediaMeta != null &&
                !viewModel.playAuth!!.mediaMeta!!.isRealTime
    }

    private fun isNotExercisedYet(entity: EntitlementEntity): Boolean {
        // True when the entitlement can be exercised but has not been.
        return entity.exercisableEndAt != null && entity.exercisedAt == null
    }

    // Cast 再生中なら Cast 側、そうでなければ StreaksPlayer をシークする
    private fun seekTo(position: Long) {
        val castController = castControllerFragment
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
        // Sends a select-content event with the screen name from service and the button name from
        // name.
        val item = Bundle()
        item.putString("screen_name", service)
        item.putString("service_name", "Hulu")
        item.putString("button_name", name)
        FAEventManager.sendSelectContent(item)
    }

    fun updateOfflineButton() {
        // Offline means no network and no playable download for this meta; then the player frame
        // is hidden.
        val contents = DownloadUtil.findDownloadContentsByMetaId(viewModel.metaId, Utils.getAllVodTypes() as List<VODType>)
        val isDownloaded = contents != null && contents.canPlayOffline()
        val isOffline = !Utils.isNetworkConnected(context) && !isDownloaded
        mBinding.tvodFrameA.visibility = if (isOffline) {
            View.GONE
        } else {
            View.VISIBLE
        }
        setupOfflineLayout(!isOffline, mBinding.offlinePanel.root)
        // Online setup runs only when the page is not offline.
        if (!isOffline) {
            onStartWhenOnline()
        }
    }

    override fun onNextEpisodeRequested() {
        // Clears the reload flag and turns the player's controller off through setMuted(false).
        if (!isAdded) return
        setMuted(false)
    }

    private fun refreshLayoutState() {
        // The player's screen mode follows isPlayingOnCast(), which is its full-screen state.
        streaksPlayerFragment?.screenModeChange(isPlayingOnCast())
    }

    // 全画面表示中かチェック
    private fun isPlayingOnCast(): Boolean {
        val fragment = streaksPlayerFragment
        // An attached player answers; otherwise the view model's saved value is used.
        return (if (fragment != null && fragment.isAdded) fragment.isFullScreen else viewModel.fullScreen)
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
        return fragment != null && fragment.isAdded && fragment.isPlaybackActive
    }

    // StreaksPlayer再生状態チェック
    private fun isStreaksFragmentPlaying(): Boolean {
        val fragment = streaksPlayerFragment
        return fragment != null && fragment.isAdded && fragment.backgroundPlayStatus != -1
    }

    fun setStreaksPlayerMode(isMute: Boolean) {
        val fragment = streaksPlayerFragment
        if (fragment != null && fragment.isAdded) {
            // true turns the controller on, false turns it off.
            fragment.setControllerDisabled(!isMute)
        }
    }
    //endregion

    //region setup+teardown処理
    private fun releaseViews() {
        // Drops view references, unregisters cast callbacks, disposes the controller and clears
        // listeners, so nothing points at the destroyed view.
        headerViewHolder = null
        mEpisodeMeta = null
        streaksPlayerFragment = null
        castControllerFragment = null
        episodeListDialog = null
        if (uiMediaController != null && remoteMediaCallback != null) {
            val client = uiMediaController!!.remoteMediaClient
            if (client != null) {
                client.unregisterCallback(remoteMediaCallback!!)
                client.removeProgressListener(progressListener)
            }
        }
        remoteMediaCallback = null
        uiMediaController?.dispose()
        uiMediaController = null
        Utils.clearCastButtonListener(mBinding.topController.buttonMediaRoute)
        mBinding.tvodThumbnail.setOnClickListener(null)
        mBinding.backgroundImage.setOnClickListener(null)
        mBinding.topController.buttonClose.setOnClickListener(null)
        mBinding.includeWatchParty.commentList.setAdapter(null)
        mBinding.miniPlayerPanel.miniImageView.setImageDrawable(null)
        mBinding.miniPlayerPanel.miniImageView.setOnClickListener(null)
        mBinding.miniPlayerPanel.closeButton.setOnClickListener(null)
        mBinding.miniPlayerPanel.playButton.setOnClickListener(null)
        mBinding.miniPlayerPanel.expandButton.setOnClickListener(null)
        if (downloadSnackViewController != null) {
            downloadSnackViewController!!.release()
        }
        downloadSnackViewController = null
        globalLayoutListener = null
        commentListAdapter = null
    }

    private fun startCastSession() {
        // Casting takes over from local playback: the guard is set, the layer released and the
        // player removed.
        castActive = true
        castSessionStarted = true
        releasePlayer()
        removeStreaksPlayer()
        val manager = Application.getChromeCastManager()
        // Start from the beginning follows continuous play outside a room; both flags are then
        // cleared and availability is checked.
        manager.setStartFromBeginning(viewModel.continuousPlay && !watchPartyViewModel.hasRoom())
        manager.setExerciseRequired(isExerciseFlag)
        viewModel.continuousPlay = false
        isExerciseFlag = false
        manager.checkAvailability(context, true)
        updatePlayerVisibility(false)
    }

    private fun sendScreenAnalytics() {
        // Returns without a context. Type 0 and other types send different screen events.
        if (context == null) return

        HLReproEventUtils.trackPlayStart(context)
        if (viewModel.type == 0) {
            HLAnalyticsUtil.trackScreen740(activity, null, mEpisodeMeta!!.series_name, null, mEpisodeMeta!!.name.value, mEpisodeMeta!!.refNumberId)
        } else {
            HLAnalyticsUtil.trackScreen721(activity, null, null, null, mEpisodeMeta!!.name.value, mEpisodeMeta!!.refNumberId)
            HLAnalyticsUtil.trackEventWithAction7(context, mEpisodeMeta!!.name.value, mEpisodeMeta!!.name.value)
        }

        FAScreenManager.trackScreen(activity, getScreenName())
    }

    override fun showContent() {
        // Shows the root when expanded and adds a new cast controller to the background frame with
        // the party state.
        mBinding.tvodConstraintRoot.visibility = if (viewModel.expanded) View.VISIBLE else View.INVISIBLE
        castControllerFragment = CastControllerFragment.newInstance(mEpisodeMeta!!.metaId, true, true, watchPartyViewModel.hasRoom(), isOverlayVisible)

        childFragmentManager.beginTransaction().replace(R.id.tvod_background, castControllerFragment!!, CastControllerFragment.TAG).commit()
    }
    // endregion

    // analytics
    private fun trackPlayStart() {
        val manager = AdjustManager.getInstance()
        // Logged-in users send the series event with the parent meta.
        if (Utils.isLoggedIn()) {
            manager.trackSeriesEvent(AdjustEventType.PLAY_START_LOGIN, viewModel.parentMeta)
        } else {
            manager.trackEvent(AdjustEventType.PLAY_START)
        }
    }

    private fun trackPlayEnd() {
        val manager = AdjustManager.getInstance()
        if (Utils.isLoggedIn()) {
            manager.trackSeriesEvent(AdjustEventType.PLAY_END_LOGIN, viewModel.parentMeta)
        } else {
            manager.trackEvent(AdjustEventType.PLAY_END)
        }
    }

    //region PlayerCallbackInterface
    override fun onPlayStarted() {
        // Full screen is left when play starts, and a HomeFragment parent is told.
        if (isPlayingOnCast()) {
            setFullscreen(false)
        }
        (parentFragment as? HomeFragment)?.onEpisodePlayStarted()
    }

    override fun onMediaSelected(media: Media, params: EventTrackingParams?) {
        // Full screen and lock are saved before the angle switch.
        viewModel.fullScreen = isPlayingOnCast()
        viewModel.fullScreenLock = isStreaksFragmentActive()
        playMedia(media, params ?: createTrackingParams())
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

    private var isPlayerStarted = false

    private var sCastingDepth: Int = 0

    /**
     * Bits set and cleared by updateCastControllFlag.
     */
    private var castControllFlag = 0x0

    private var mWatchPartyPlayParams: WatchPartyPlayParams? = null

    private var isPrepared = false

    private var isRestored = false

    private var pendingPosition = 0

    private var continuePlayback = false

    private var isPlaying = false

    private var isExercisePlayRequested = false

    private var isInterrupted = false

    /**
     * 視聴パーティ起動中か
     */
    fun isInWatchParty(): Boolean {
        return watchPartyViewModel.hasRoom()
    }

    fun onScreenLockChanged(isLocked: Boolean) {
        setLocked(isLocked)
    }

    /** Does what the answer to the page's dialog of this request code does (12: the session ended, the episode starts again). */
    private fun onDialogAction(requestCode: Int) {
        onGeneralDialogNegativeClick(GeneralDialogFragment.Builder().setRequestCode(requestCode).build())
    }

    override fun onGeneralDialogNegativeClick(dialog: GeneralDialogFragment) {
        // Ignored after detach. 2 ends the sleep timer, 11 stops, 12 stops and restarts the
        // episode, and any other code goes to the base class.
        if (isDetached) {
            return
        }
        when (dialog.requestCode) {
            2 -> EventBus.getDefault().post(SleepTimerEvent(6))
            11 -> stopPlayback()
            12 -> {
                stopPlayback()
                restartEpisode()
            }
            else -> super.onGeneralDialogNegativeClick(dialog)
        }
    }

    override fun onGeneralDialogPositiveClick(dialog: GeneralDialogFragment) {
        if (isDetached) {
            return
        }
        // 2 starts auth when autoplay is on and the player has not started; 9 deletes the party
        // room; 10 stops.
        when (dialog.requestCode) {
            2 -> {
                if (isSafetyModeBlocked) {
                    return
                }
                if (viewModel.autoPlay && !isPlayerStarted) {
                    setAutoPlay(true)
                }
            }
            // 8 is the exercise confirmation: it logs the tap, marks the exercise request and
            // starts auth.
            8 -> {
                val string = getString(2131821177)
                sendButtonEvent("再生する", string)
                if (isSafetyModeBlocked) {
                    return
                }
                if (viewModel.autoPlay && !isPlayerStarted) {
                    isExercisePlayRequested = true
                    setAutoPlay(true)
                }
            }
            9 -> {
                if (watchPartyViewModel.getWatchPartyManager()?.room != null) {
                    val model = watchPartyViewModel
                    val id = watchPartyViewModel.getWatchPartyManager()!!.room!!.id
                    model.deleteRoom(id)
                }
            }
            10 -> stopPlayback()
            else -> super.onGeneralDialogPositiveClick(dialog)
        }
    }

    override fun onSeekPosition(position: Int) {
        // Tells the party the position in seconds, then seeks: 90500 ms sends 90.
        hideControls()
        watchPartyViewModel.getWatchPartyManager()?.sendCommand("seek", (position / 1000).toLong(), null)
        seekTo(position.toLong())
    }

    fun hidePlayerOverlay(isOnAir: Boolean) {
        // Acts only while the overlay shows. Off air, it leaves full screen and resets
        // orientation.
        if (binding.playerOverlay.visibility != View.VISIBLE) {
            return
        }
        if (!isOnAir) {
            resetPlayerFragment()
            updatePlayerVisibility(false)
            viewModel.fullScreen = false
            viewModel.fullScreenLock = false
            onOrientationChanged(null, false)
        }
        binding.playerOverlay.visibility = View.GONE
    }

    fun onMinimizeClicked() {
        minimizeToHome()
    }

    override fun onPlayerResumed() {}

    fun onPlayReload() {
        Log.d(TAG, "onPlayReload")

        context ?: return
        // The player and the position are reset to 0 before auth starts again.
        setMuted(true)
        streaksPlayerFragment?.takeIf { it.isAdded }?.playerReset()

        viewModel.currentPosition = 0

        setAutoPlay(true)
    }

    fun changeEpisode(instantiateParams: EpisodeInstantiateParams) {
        this@TVODLiveEpisodeFragment.instantiateParams = instantiateParams
        // In a party the switch waits for the leave: code 2 makes finishLeavingWatchParty open the
        // stored params.
        if (isInWatchParty()) {
            commentCount = 2
            leaveWatchParty()
        } else {
            openEpisode(instantiateParams)
        }
    }

    // tag のビットを立てる/落とす
    fun updateCastControllFlag(isSelected: Boolean, tag: Int) {
        // Example: flags 0b011 with tag 2 cleared gives 0b001.
        if (isSelected) {
            castControllFlag = castControllFlag or tag
        } else {
            castControllFlag = castControllFlag and tag.inv()
        }
    }

    fun hideCastController() {
        // Found by tag when not held; removing it hides the container, and the cast status is
        // checked again.
        if (castControllerFragment == null) {
            castControllerFragment =
                childFragmentManager.findFragmentByTag(CastControllerFragment.TAG) as CastControllerFragment?
        }
        if (castControllerFragment != null) {
            childFragmentManager.beginTransaction().remove(castControllerFragment!!).commit()
            binding.castControllerContainer.visibility = View.GONE
        }
        if (uiMediaController != null) {
            onCastStatusUpdated()
        }
    }

    override fun onGeneralDialogCanceled(fragment: GeneralDialogFragment) {
        super.onGeneralDialogCanceled(fragment)
    }

    fun onPlayStart() {
        Log.d(TAG, "onPlayStart")

        // Returns without a context.
        context ?: return
        watchPartyViewModel.getWatchPartyManager()?.takeIf { continuePlayback }?.pause(null)
        if (continuePlayback) {
            continuePlayback = false
            watchPartyViewModel.getWatchPartyManager()?.takeIf { castPlayPending }?.let { wpManager ->
                val seconds = viewModel.currentPosition / 1000
                wpManager.sendCommand("play", seconds.toLong(), null)
            }
        }
        // Resets the reload, dialog, guard and pending flags.
        isNeedReload = false
        isDialogShown = false
        castActive = false
        castPlayPending = false
        isPlaying = true
        hidePlayerOverlay(true)
        refreshLayoutState()
        binding.miniPlayerPanel.playButton.setImageResource(2131231592)
        // Party members get no video buttons and no controller.
        setPlayerState(hasVodMedia() && !watchPartyViewModel.hasRoom())
        setStreaksPlayerMode(isNotRealTimeStream && !watchPartyViewModel.hasRoom())

        binding.onAirBadge.visibility = View.INVISIBLE
        binding.miniPlayerPanel.progress.visibility = View.INVISIBLE
        binding.miniPlayerPanel.durationText.visibility = View.INVISIBLE

        // Starts the sleep timer with event 1, or event 6 while safety mode blocks.
        val event: SleepTimerEvent =
            if (!isSafetyModeBlocked) {
                SleepTimerEvent(1, episodeMeta!!.metaId)
            } else {
                SleepTimerEvent(6)
            }

        EventBus.getDefault().post(event)

        trackEpisodeOnce()

    }

    fun restorePlayerControls() {
        // Shows the play and detail buttons with the thumbnail; the on-air badge shows only while
        // an event is delivering.
        authRequested = true
        if ((viewModel.getEpisodeMeta()?.currentEvent?.isDelivery == true)) {
            binding.onAirBadge.visibility = View.VISIBLE
        }
        binding.playButton.visibility = View.VISIBLE
        binding.playButton.isEnabled = true
        binding.topController.buttonClose.visibility = View.VISIBLE
        binding.detailButton.visibility = View.VISIBLE
        binding.detailButton.isEnabled = true
        binding.thumbnailView.visibility = View.VISIBLE
        binding.progressView.visibility = View.INVISIBLE
    }

    fun isDownloadedContent(): Boolean {
        return false
    }

    override fun onPlayerCompleted() {
        Log.d(TAG, "onPlayFinished")

        if (!isAdded)
            return
        val context = context ?: return
        // Marks a reload and deletes the bookmark.
        isNeedReload = true

        updatePlayerSession(true)
        updateNextEpisodeViewIfAdded(viewModel.nextMeta == null)

        trackHLReproEvents()
        trackPlayEnd()
        viewModel.faHelper.sendWatchComplete(episodeMeta, getTrackingSource())

        // Counts plays outside Fire TV builds. The fifth and later completions ask for a review: a
        // count of 4 becomes 5 and requests one.
        if (!Utils.isFireTvBuild()) {
            val newLaunchCount: Int = PreferenceUtil.getPlayCount(context) + 1
            PreferenceUtil.setPlayCount(context, newLaunchCount)
            // 視聴完了が5回以上ならアプリ内レビューを依頼する
            if (newLaunchCount >= 5) {
                val manager = ReviewManagerFactory.create(context)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    onReviewInfoRequested(manager, context, task)
                }
            } else {
                Log.d("GooglePlayレビュー機能調査", "視聴回数が5回未満:$newLaunchCount")
                captureReviewFlow()
            }
        } else {
            captureReviewFlow()
        }
    }

    fun onApiError(apiError: APIError) {
        // Unlocks, resets cast display and handles the error as an entitlement error.
        setLocked(false)
        onCastDisconnected()
        checkEntitlementError(apiError, false)
    }

    fun onPlayerFragmentOnPause() {}

    fun getCurrentEpisode(): EpisodeMeta? {
        return viewModel.getEpisodeMeta()
    }

    fun getNextEpisode(): EpisodeMeta? {
        return viewModel.nextMeta
    }

    fun setWatchPartyStartFragment(watchPartyStartFragment: WatchPartyStartFragment?) {
        this.watchPartyStartFragment = watchPartyStartFragment
    }

    fun getWatchPartyStartFragment(): WatchPartyStartFragment? {
        return watchPartyStartFragment
    }

    fun onEpisodeClick(videoMeta: EpisodeMeta, eventTrackingParams: EventTrackingParams?) {
        // Records navigation when given, then switches only to a playable episode.
        if (eventTrackingParams != null) {
            HLAnalyticsUtil.trackNavigationEvent(context, eventTrackingParams.navigation, eventTrackingParams.itemName)
        }
        if (!videoMeta.isPlayable) {
            return
        }
        changeEpisode(
            EpisodeInstantiateParams(
                videoMeta.metaId,
                videoMeta.isTVODLive
            ))
    }

    fun getCurrentMeta(): Meta? {
        return viewModel.getEpisodeMeta()
    }

    fun hideCastMiniPlayer() {
        // Hides the container and removes the mini player fragment.
        binding.castMiniPlayerContainer.visibility = View.GONE
        val transaction = childFragmentManager
        val miniPlayerFragment = transaction.findFragmentByTag(CastMiniPlayerFragment.TAG)
        if (miniPlayerFragment is CastMiniPlayerFragment) {
            transaction.beginTransaction().apply {
                remove(miniPlayerFragment)
                commit()
            }
        }

    }

    fun onPlayerFragmentOnStart() {
        Log.d(TAG, "onPlayerFragmentOnStart")

        context ?: return
        // Marks the player started once it is ready; with an auth, the position is set to the
        // computed resume point.
        if (!isPlayerStarted) {
            isPlayerStarted = isStreaksFragmentReady()
        }

        if (viewModel.playAuth != null) {
            syncPlayerPosition(viewModel.calculateResumePoint())
        }

    }

    fun restorePlayerView() {
        // Brings the full player back and removes the mini player; off air, the layer is released.
        binding.castMiniPlayerLayout.visibility = View.GONE
        binding.playerLayout.visibility = View.VISIBLE
        val miniPlayerContainer = childFragmentManager.findFragmentById(R.id.miniPlayerFragmentContainer)
        if (miniPlayerContainer is CastMiniPlayerFragment) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(miniPlayerContainer).commit()
        }
        if (isNotOnAir()) {
            releasePlayer()
        }
    }

    fun onContinuousPlayEpisode(videoMeta: EpisodeMeta) {
        if (!videoMeta.isPlayable) {
            return
        }

        // Clears the application's playing meta and opens the episode as continuous play.
        Application.getInstance().setPlayingMeta(null)
        val instantiateParams = EpisodeInstantiateParams(videoMeta.metaId, videoMeta.isTVODLive).apply {
            isContinuousPlay = true
            isContinuousPlayOnline = viewModel.continuousPlayOnline
            fullScreen = isFullScreen
            fullScreenLock = isFullScreenLocked()
        }
        changeEpisode(instantiateParams)
    }

    fun isNotOnAir(): Boolean {
        return !(viewModel.getEpisodeMeta()?.currentEvent?.isDelivery == true)
    }

    fun onPlayerFragmentOnStop() {}

    fun isPlayerPlaying(): Boolean {
        val fragment = streaksPlayerFragment
        if (fragment == null) {
            return false
        }
        return if (fragment.isAdded) {
            fragment.isPlayingOrBuffering
        } else {
            false
        }
    }

    fun isPlayingCurrentMeta(): Boolean {
        // True when the application's playing meta has the same id.
        val currentEpisodeMeta = Application.getInstance().getPlayingMeta()

        if (currentEpisodeMeta != null && episodeMeta != null) {
            if (currentEpisodeMeta.metaId == episodeMeta?.metaId) {
                return true
            }
        }
        return false
    }

    fun showPlaybackControls() {
        authRequested = true
        if ((viewModel.getEpisodeMeta()?.currentEvent?.isDelivery == true)) {
            binding.onAirBadge.visibility = View.VISIBLE
        }
        binding.playButton.visibility = View.VISIBLE
        binding.playButton.isEnabled = true
        binding.topController.buttonClose.visibility = View.VISIBLE
        binding.detailButton.visibility = View.VISIBLE
        // Same as restorePlayerControls except that the detail button stays disabled.
        binding.detailButton.isEnabled = false
        binding.thumbnailView.visibility = View.VISIBLE
        binding.progressView.visibility = View.INVISIBLE
    }

    override fun onCloseClicked() {
        if (this.isDetached) {
            return
        }
        // In a party, close waits for the leave with code 3.
        if (isInWatchParty()) {
            commentCount = 3
            leaveWatchParty()
        } else {
            releasePlayer()
            EventBus.getDefault().post(SleepTimerEvent(6))
        }
    }

    fun onPlayNextEpisode(currentEpisodeMeta: EpisodeMeta) {
        if (!isAdded)
            return
        // Records the asset match, then plays the episode as continuous play with opening skip.
        markTargetMetaUpdated(currentEpisodeMeta)
        onNextEpisode(currentEpisodeMeta, true, true, false)
    }

    fun finishPlayback() {
        onPlayerCompleted()
    }

    fun releaseCastController() {
        if (!isAdded)
            return
        // Unregisters the callback and the progress listener only when both exist; the controller
        // is cleared without being disposed.
        uiMediaController?.remoteMediaClient?.let {
            remoteMediaCallback?.let { callback ->
                it.unregisterCallback(callback)
                it.removeProgressListener(progressListener)
            }
        }
        remoteMediaCallback = null
        uiMediaController = null
    }

    override fun onBufferingStart() {
        Log.d(TAG, "onBuffering")
    }

    fun setupCastController() {
        if (!isAdded)
            return
        val activity = activity ?: return
        // A previous controller is torn down first, released while it still holds its remote client
        // (dispose drops it), then disposed. releaseCastController also nulls
        // remoteMediaCallback, so the check below always builds a fresh callback after a teardown.
        uiMediaController?.run {
            releaseCastController()
            dispose()
        }
        if (remoteMediaCallback == null) {
            remoteMediaCallback = RemoteMediaCallback(this@TVODLiveEpisodeFragment)
        }
        // The progress listener fires every 3000 ms.
        UIMediaController(activity).also {
            it.remoteMediaClient?.let { client ->
                client.registerCallback(remoteMediaCallback!!)
                client.addProgressListener(progressListener, 3000L)
            }
            uiMediaController = it
        }
        // The pending position is reset and the sleep timer gets event 6.
        pendingPosition = -1
        EventBus.getDefault().post(SleepTimerEvent(6))
    }

    fun minimizeToHome() {
        val parentFragment = parentFragment
        val homeFragment: HomeFragment? = if (parentFragment is HomeFragment) parentFragment else null
        homeFragment?.collapsePlayerLayer()
    }

    fun getTrackingSource(): String {
        return getScreenName()
    }

    override fun onFullscreenChanged(isFullScreen: Boolean, isFullScreenLocked: Boolean) {
        // Stores the flag and applies orientation.
        viewModel.fullScreen = isFullScreen
        applyOrientation(isFullScreenLocked)
    }

    override fun onCastDisconnected() {
        // Before the controls are set up, cast changes leave the thumbnail area alone.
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
        // A connection sets the casting depth and shows the playback controls.
        sCastingDepth = 5
        showPlaybackControls()
    }

    /**
     * フラグメントを弱参照で保持し、キャストの状態変化を通知する
     */
    class RemoteMediaCallback(fragment: TVODLiveEpisodeFragment?) : RemoteMediaClient.Callback() {
        private val fragmentRef: WeakReference<TVODLiveEpisodeFragment>? =
            fragment?.let { WeakReference(it) }

        override fun onStatusUpdated() {
            fragmentRef?.get()?.refreshFragment()
        }
    }

    fun startEpisode(episodeMeta: EpisodeMeta) {
        // Only playable episodes switch, keeping full screen and lock.
        if (!episodeMeta.isPlayable) {
            return
        }
        continuousPlayState = 1
        val params = EpisodeInstantiateParams(episodeMeta.metaId, episodeMeta.isTVODLive)
        params.isContinuousPlayOnline = viewModel.continuousPlayOnline
        params.fullScreen = isPlayingOnCast()
        params.fullScreenLock = isStreaksFragmentActive()
        changeEpisode(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 is the battery request used by the auth paths; its result lets offline auth
        // come back directly and runs auth again.
        if (requestCode == 100) {
            hasLoginResult = true
            setAutoPlay(false)
        }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        // Passes the player's full-screen state as the metadata flag.
        setPlayerVisibility(fullscreen, isPlayingOnCast(), true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Tablets update on every change; phones only when the orientation changed.
        if (Utils.isTablet() || currentOrientation != newConfig.orientation) {
            onConfigurationUpdated(newConfig)
        }
        currentOrientation = newConfig.orientation
    }

    override fun onGeneralDialogDismiss(dialog: GeneralDialogFragment) {
        if (isDetached) return
        val requestCode = dialog.requestCode
        if (requestCode != 2) {
            super.onGeneralDialogDismiss(dialog)
        }
        if (requestCode == 8) {
            val string = getString(R.string.firebase_analytics_screen_exercise_modal)
            sendButtonEvent("キャンセル", string)
        }
    }

    override fun setCastEnabled(enabled: Boolean) {

        // When casting is playable a cast session starts; otherwise auth runs with the angle media
        // id.
        if (ChromecastUtil.isCastingPlayable()) {
            Log.i(TAG,"playAuth: CAST再生中 -> chromeCastAuth")
            startCastSession()
            return
        } else {
            Log.i(TAG,"playAuth: 通常再生 -> auth")
            val mediaId = viewModel.multiAngleMediaId
            requestAuth(mediaId, enabled)
        }
        return
    }

    fun isPlayerReady(): Boolean {
        // 3回までリトライする
        selectedIndex++
        return if (selectedIndex > 3) {
            selectedIndex = 0
            false
        } else {
            HLCrashlyticsUtil.logKeyValue("retry", "auth")
            binding.playerLayout.postDelayed({ resetPlayStartFlag(this) }, 2000L)
            return true
        }
    }

    override fun onPlayerRelease() {
        updatePlayerSession(isEndingOrNear)
    }

    fun pausePlayback() {
        // Saves the resume point locally.
        viewModel.saveResumePointLocal(isAutoPlay, isEndingOrNear)
    }

    fun setMuted(muted: Boolean) {
        // Clears the reload flag and updates the player mode.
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
        miniPlayerFragment?.refresh()
    }

    override fun showControls() {
        setFullscreen(false)
        refreshPlayer()
    }

    override fun onValuesClick(clickableValues: ClickableValues) {
        if (activity == null) {
            return
        }
        // Values with a ref id open meta detail; channels and other values go to the pager or home
        // parent.
        if (clickableValues.kind == ClickableValues.TYPE.OTHER && clickableValues.values?.ref_id?.isNotEmpty() == true) {
            showMetaDetail(clickableValues.values?.ref_id)
            return
        }
        val fragment = parentFragment
        if (fragment is PagerItemFragment) {
            if (clickableValues.kind == ClickableValues.TYPE.CHANNEL) {
                fragment.showChannelDetail(clickableValues)
                return
            }
            fragment.showFilteredList(clickableValues, null)
            return
        }
        if (fragment is HomeFragment) {
            fragment.handleClickableValues(clickableValues)
        }
    }

    override fun updateCastData(castData: CastData) {
        // Resets the position. In a party, pause and seek are turned off; a missing controller is
        // created.
        viewModel.currentPosition = -1
        if (castDepth > 0) {
            castDepth -= 1
            if (castDepth == 0) {
                refreshPlayer()
            }
        }

        val controllerFragment = childFragmentManager.findFragmentByTag(CastControllerFragment.TAG)
        if (controllerFragment is CastControllerFragment) {
            if (binding.tvodConstraintRoot.visibility != View.VISIBLE) {
                binding.tvodConstraintRoot.visibility = if (viewModel.expanded) View.VISIBLE else View.INVISIBLE
            }
            if (watchPartyViewModel.hasRoom()) {
                castData.mediaData.isPauseEnabled = false
                castData.mediaData.isSeekTouchable = false
            }
            controllerFragment.onCastDataUpdated(castData)
        } else {
            showContent()
        }
    }

    override fun sendCastData(castData: CastData) {
        // Before the controls are set up, the mini player is left alone.
        if (!authRequested) {
            Log.i(TAG,"[CAST] セットアップ前なのでミニプレイヤーの操作はしない")
            return
        }
        val miniPlayerFragment =
            childFragmentManager.findFragmentByTag(CastMiniPlayerFragment.TAG)
        if (miniPlayerFragment != null && miniPlayerFragment.isAdded) {
            val direction = (miniPlayerFragment as? CastMiniPlayerFragment)
            direction?.setVisibilityByMediaData(castData.mediaData)
        } else {
            showCastMiniPlayer()
        }

    }

    override fun loadCastData(castData: CastData) {
        val fragment =
            childFragmentManager.findFragmentById(R.id.tvod_mini_player) as? CastMiniPlayerFragment
        fragment?.setVisibilityByMediaData(castData.mediaData)
    }

    override fun onPipModeChanged(isInPipMode: Boolean) {
        // not implemented
    }

    override fun onOrientationChanged(
        orientation: RotateManager.Orientation?,
        isDeviceLandscape: Boolean
    ) {
        Log.debug(TAG, "changeViewOrientationLayout fullscreen:$isDeviceLandscape")
        // Switches the player's screen mode, saves it and sizes the layout again.
        if (isDeviceLandscape) {
            streaksPlayerFragment?.screenModeChange(true)
        } else {
            streaksPlayerFragment?.screenModeChange(false)
        }
        viewModel.fullScreen = isDeviceLandscape
        isLandscape = isDeviceLandscape
        resetPlayerLayoutParams()
        refreshLayoutState()
        if (viewModel.type == 0) {
            updateNextEpisodeViewIfAdded(viewModel.nextMeta == null)
        }
        updateHomeChrome(isDeviceLandscape)
        setFullscreenMode(false)
    }

    override fun releasePlayer() {
        val fragment = parentFragment
        // A page that another replaces (restart, next episode) leaves the layer to its successor.
        if (fragment is HomeFragment && !isRemoving) {
            fragment.removePlayerLayer()
        }
    }

    fun setPlayerVisibility(isPlaying: Boolean, showMetadata: Boolean, showPlayer: Boolean) {
        // The player fragment is reset only when no switch is running.
        if (showMetadata && continuousPlayState == -1) {
            resetPlayerFragment()
        }
        val childFragmentManager = childFragmentManager
        // A full-screen player on the back stack is popped.
        if (childFragmentManager.findFragmentById(R.id.fullscreenFrame) is StreaksPlayerFragment && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        }
        // A running player stays when not playing.
        if (!isPlaying && streaksPlayerFragment != null && isStreaksFragmentPlaying()) {
            return
        }

        if (viewModel.type == 0) {
            headerViewHolder?.hideNextEpisodeButton()
        }
        stopStreaksPlayer()
        unregisterDisplayConnectionReceiver()
        continuePlayback = false
        viewModel.continuousPlay = false
        binding.tvodConstraintRoot.visibility = View.GONE
        if (showPlayer) {
            binding.playerLayout.visibility = View.VISIBLE
            binding.miniPlayerPanel.miniPlayerContainer.visibility = View.VISIBLE
        } else {
            binding.playerLayout.visibility = View.INVISIBLE
            binding.miniPlayerPanel.miniPlayerContainer.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.debug(TAG, "onCreate" + hashCode())
        super.onCreate(savedInstanceState)
        // The arguments are required. The background and continuous flags are written back as
        // false.
        val context = requireContext()
        val arguments = requireArguments()
        val params = arguments.getSerializable("instantiate_params") as? EpisodeInstantiateParams
            ?: throw IllegalArgumentException("初期化パラメータは必須！")
        Log.debug(TAG, "初期化パラメータ $params")
        viewModel.type = params.type
        viewModel.applyInstantiateParams(params)
        watchPartyViewModel.setNickName(params.watchPartyRoomId)
        params.isStartBackground = false
        params.isContinuousPlay =
            false // ここではfalseにして渡して状態をクリアする
        arguments.putSerializable("instantiate_params", params)
        val helper = DetailDownloadHelper(context)
        helper.setProcessListener(downloadProcessListener)
        downloadHelper = helper
        viewModel.userId = DataManager.peekInstance().userId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.debug(TAG, "onCreateView" + hashCode())
        // Both binding fields are set before any view use.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_episode_tvod_live,
            container,
            false
        ) as FragmentEpisodeTvodLiveBinding
        binding.setLifecycleOwner(viewLifecycleOwner)
        layoutManager = EpisodeLayoutManager(binding)
        this.binding = binding
        mBinding = binding
        return binding.root
    }

    override fun onDestroy() {
        // Detaches the party listener; disposables are cleared unless the player is playing.
        super.onDestroy()
        watchPartyViewModel.getWatchPartyManager()?.setListener(null)
        if (!isStreaksFragmentPlaying()) {
            clearDisposables()
        }
    }

    override fun getToolbarView(): View? = null

    override fun onDestroyView() {
        Log.debug(TAG, "onDestroyView " + hashCode())
        // Saves the offline resume point, deletes a finished download when set to, stops timers
        // and releases views.
        super.onDestroyView()
        initCastController()
        playOfflineIfDownloaded()
        if (viewModel.type == 0 && context != null) {
            if (isEndingOrNear && PreferenceUtil.isDownloadAutoDelete(context)) {
                startDownload()
            }
        }
        stopReAuthTimer()
        stopCheckEntitlementTimer()
        releaseViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaySettingChanged(event: PlaySettingChangeEvent) {
        // Rendition, caption, compression and autoplay changes each update the player or the cast.
        if (!isAdded) {
            return
        }
        if (event.renditionChanged) {
            stopStreaksPlayer()
        }
        if (viewModel.type == 0 && event.captionChanged) {
            updateSubtitleSetting()
        }
        if (event.compressModeChanged && streaksPlayerFragment != null) {
            setFullscreen(false)
            setAutoPlay(false)
        }
        if (event.autoPlay) {
            updateCastStatus()
            val plugin: HLYouboraPlugin = Application.getInstance().getYouboraPlugin() ?: return
            plugin.reloadOptions(context, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackRateChanged(event: PlaybackRateChangeEvent) {
        // Sets the speed on the local player and, when connected, on the cast.
        if (!isAdded) {
            return
        }
        if (streaksPlayerFragment != null) {
            val fragment = streaksPlayerFragment?.takeIf { it.isAdded }
            fragment?.apply {
                setPlaybackSpeed(event.rate)
                updatePlaybackRateLabel()
            }
        }
        val context: Context? = context
        val application = Application.getInstance()
        if (application.isCastEnabled(context)) {
            if (isCastConnected()) {
                val activity = getActivity()
                (activity as? ChromeCastBaseActivity)?.sendPlaybackRateSetting()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteStateChanged(event: FavoriteStateChangeEvent) {
        // Checks the favorite status again only for a true event.
        if (event.favorite) {
            viewModel.checkFavoriteStatus()
        }
    }

    override fun onPause() {
        Log.debug(TAG, "onPause()")
        // Requirements 2 and 4 are cleared; phones close the episode list and the party connection
        // is left.
        super.onPause()
        setEpisodeSelected(false, 2)
        setEpisodeSelected(false, 4)
        if (!Utils.isTablet()) {
            dismissEpisodeListDialog()
        }

        watchPartyViewModel.leaveWatchParty()
    }

    private lateinit var linearSettingListener: PlayerSettingLinearListener

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerLayerStateChanged(event: PlayerLayerStateChangeEvent) {
        // expanded is set back to false first; only state 3 sets it true.
        if (isDetached) return
        Log.i(TAG, "onPlayerLayerStateChanged : event=$event")
        val containerParams = binding.playerLayout.layoutParams
        val rootParams = binding.tvodConstraintRoot.layoutParams
        viewModel.expanded = false
        when (event.state) {
            // 3: expanded, the player shows and the guards clear.
            3 -> {
                viewModel.expanded = true
                isCastConnected = false
                isAuthPending = false
                rootParams.width = containerParams.width
                rootParams.height = containerParams.height
                binding.tvodConstraintRoot.layoutParams = rootParams
                setHeaderBackground(true)
                binding.offlineContainer.visibility = View.GONE
                binding.playerLayout.visibility = View.VISIBLE
                binding.tvodConstraintRoot.visibility = View.VISIBLE

                resetPlayerLayoutParams()
            }

            // 6: pending, the player is hidden and the sizing kept.
            6 -> {
                if (isAuthPending) return
                isAuthPending = true
                rootParams.width = containerParams.width
                rootParams.height = containerParams.height
                binding.tvodConstraintRoot.layoutParams = rootParams
                setHeaderBackground(true)
                binding.playerLayout.visibility = View.INVISIBLE
                binding.tvodConstraintRoot.visibility = View.INVISIBLE
                binding.offlineContainer.visibility = View.GONE
                resetPlayerLayoutParams()
            }

            // 7: cast, once, with the offline container shown.
            7 -> {
                if (isCastConnected) return
                isCastConnected = true
                if (isPlayingOnCast()) {
                    applyOrientation(false)
                }
                setHeaderBackground(true)
                binding.playerLayout.visibility = View.INVISIBLE
                binding.tvodConstraintRoot.visibility = View.INVISIBLE
                binding.offlineContainer.visibility = View.VISIBLE
            }

            8 -> {
                binding.playerLayout.visibility = View.INVISIBLE
                binding.tvodConstraintRoot.visibility = View.INVISIBLE
            }

            // 4: collapsed, download or release decides what shows.
            4 -> {
                isCastConnected = false
                isAuthPending = false
                setHeaderBackground(false)
                if (binding.offlineContainer.visibility == View.GONE) {
                    binding.offlineContainer.visibility = View.VISIBLE
                }
                val shouldRelease = childFragmentManager.findFragmentById(R.id.tvod_live_player_container) != null
                var showRoot = true
                if (episodeMeta?.canDownload(context) == true) {
                    mBinding.root.viewTreeObserver.addOnGlobalLayoutListener(PlayerLayoutGlobalListener(mBinding.root, this))
                    binding.miniPlayerPanel.name.visibility = View.INVISIBLE
                    binding.miniPlayerPanel.miniImageView.visibility = View.INVISIBLE
                } else if (shouldRelease) {
                    showRoot = false
                } else {
                    if (isOverlayVisible) return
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
        if (!SafetyModeController.getInstance().isEnabled()) return
        val safetyMode = event.getSafetyModeEnabled()
        if (!safetyMode) {
            setAutoPlay(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSafetyModeViewLimitCountDownEvent(event: SafetyModeViewLimitCountDownEvent) {
        updateSafetyMode()
    }

    override fun onStart() {
        Log.d(TAG, "onStart")
        // Registers the download helper and loads or keeps the player.
        super.onStart()
        downloadHelper.register()
        continuousPlayState = currentPosition
        viewModel.startBackground = false
        loadOnStart()
        watchPartyViewModel.setActive(true)
    }

    override fun onStop() {
        Log.d(TAG, "onStop")
        // Unregisters and stops token checks. Unless the player is playing, playback is stopped
        // and released and the orientation reset.
        super.onStop()
        downloadHelper.unregister()
        TokenCheckManager.getInstance().stopPeriodicCheck()
        if (!isStreaksFragmentPlaying()) {
            stopPlayback()
        }
        if (!isStreaksFragmentPlaying()) {
            releasePlayer()
            unregisterDisplayConnectionReceiver()
            continuePlayback = false
            viewModel.continuousPlay = false
            disposables.clear()

            viewModel.fullScreen = false
            viewModel.fullScreenLock = false

            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
                val activity: Activity? = getActivity()
                val config = Utils.isTablet()

                activity?.requestedOrientation = if (config) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                setFullscreenMode(false)
            }
        }
        pausePlayback()
        stopReAuthTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated " + hashCode())
        super.onViewCreated(view, savedInstanceState)
        // Playback rate resets to 1.0 unless continuing; a background start collects at CREATED.
        viewModel.userId = DataManager.peekInstance().userId
        layoutManager.update()
        headerViewHolder = TVODLiveEpisodeHeaderViewHolder(view.context, binding.staticMainPanel, signClickListener, loginClickListener,
            shareClickListener, myListClickListener, informationClickListener, this, downloadClickListener, watchPartyClickListener,
            restartSubscriptionClickListener, reLoginClickListener, null, null)
        if (!viewModel.continuousPlay) PreferenceUtil.setPlaybackRate(context, 1.0f)
        if (viewModel.startBackground) lifecycleState = Lifecycle.State.CREATED
        viewModelBind()
        setupProductList()
        if (viewModel.startBackground) updateOfflineButton()
    }

    override fun getTitleText(): String? = null

    override fun setLocked(locked: Boolean) {
        castActive = locked
    }

    override fun onProductsDialogEvent(event: ProductsDialogFragment.Event) {
        // A purchase opens the episode; closing the dialog sets isAutoPlay2.
        when (event) {
            is ProductsDialogFragment.ProductPurchased -> {
                val meta = event.meta
                val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
                if (this.activity is TopActivity) openEpisode(params)
            }

            is ProductsDialogFragment.Closed -> {
                isAutoPlay2 = true
            }
        }
    }

    override fun setPipMode(fullScreen: Boolean) {
        isFullScreen = fullScreen
        streaksPlayerFragment?.screenModeChange(fullScreen)
    }

    fun onPlayerPaused(paused: Boolean) {
        Log.d(TAG, "onPlayPause")
        if (context == null) return
        // Only the first pause sets opening skip and tells the party, in seconds.
        if (!canSkipOpening) {
            canSkipOpening = true
            val manager: WatchPartyManager? = watchPartyViewModel.getWatchPartyManager()
            if (paused) {
                manager?.sendCommand("pause", (viewModel.currentPosition / 1000).toLong(), null)
            }
        }
        castPlayPending = paused
        binding.miniPlayerPanel.playButton.setImageResource(2131231469)
        pausePlayback()
    }

    fun saveCastResumeInfo() {
        // Passes the meta, angle id and cached position to the cast manager.
        Application.getChromeCastManager().setEpisodeData(episodeMeta, viewModel.multiAngleMediaId, viewModel.getResumePointCache(false).getPosition())
    }

    fun requestPause(requirement: Int) {
        // Sets the requirement and pauses the cast.
        setEpisodeSelected(true, requirement)
        Log.i(TAG, "[PLAY] wantPause requirement:$requirement, dump ${describeShareFlags()}")
        pauseCast()
    }

    override fun onItemClicked(common: Any, params: EventTrackingParams?) {
        // Media switches angle; events, seasons, series and episodes are opened.
        if (common is Media) playMedia(common, params ?: createTrackingParams())
        else {
            viewModel.faHelper.trackNavigation(params)
            if (common is Event) (activity as? TopActivity)?.pushContent(jp.obnovio.android.ui.fragment.EventFragment.newInstance(common.unique_id), jp.obnovio.android.ui.fragment.EventFragment.TAG)
            else if (common is SeasonMeta || common is SeriesMeta) (parentFragment as? PagerItemFragment)?.fetchMetaAndShow(common as Meta)
            else if (common is EpisodeMeta) {
                val meta = common
                if (meta.isPlayable) openEpisode(EpisodeInstantiateParams(meta.metaId, meta.isTVODLive))
            }
        }
    }

    override fun onVolumeChanged(volume: Int) {
        if (isDetached) return
        // Stores the value as the duration and looks up the ending position.
        duration = volume
        resolveEndingPosition(viewModel.playAuth, duration)
    }

    fun showCastMiniPlayer() {
        // Before the controls are set up, nothing is done.
        if (!authRequested) {
            Log.i(TAG, "[CAST] セットアップ前なのでミニプレイヤーの操作はしない")
            return
        }
        binding.tvodFrameD.visibility = View.VISIBLE
        val manager = childFragmentManager
        val tag: String = CastMiniPlayerFragment.TAG
        val existing = manager.findFragmentByTag(tag)
        // An existing mini player is refreshed instead of being added again.
        if ((existing != null) && existing.isAdded()) {
            (existing as? CastMiniPlayerFragment)?.refresh()
            return
        }
        val miniPlayer = CastMiniPlayerFragment.newInstance() ?: return
        miniPlayer.setOnCLickListener(object : CastMiniPlayerFragment.CastMiniPlayerListener {
            override fun onPlayClick() {
                if (isDetached) return
                requestPlay(1)
            }

            override fun onPauseClick() {
                if (isDetached) return
                requestPause(1)
            }

            override fun onLayoutClick() {
                val meta = Application.getChromeCastManager().getCurrentMeta()
                if ((meta != null) && meta.isPlayable) {
                    val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
                    params.autoPlay = false
                    params.isContinuousPlayOnline = viewModel.continuousPlayOnline
                    openEpisode(params)
                }
            }
        })
        childFragmentManager.beginTransaction().replace(R.id.tvod_frameD, miniPlayer, tag).commit()
    }

    fun onContinuousPlayRequested() {
        if (isDetached) return
        // Type 0 with a next meta plays it as continuous play.
        if (viewModel.type == 0 && viewModel.nextMeta != null) onNextEpisode(
            viewModel.nextMeta,
            true,
            true,
            false
        )
    }

    override fun onBackPressed(): Boolean {
        val manager = childFragmentManager
        // Full screen: pop the player or leave full screen.
        if (isPlayingOnCast()) {
            if (manager.findFragmentById(R.id.streaks_player_container) is StreaksPlayerFragment && manager.backStackEntryCount > 0) {
                manager.popBackStack()
                return true
            }
            resetPlayerFragment()
            updatePlayerVisibility(false)
            viewModel.fullScreenLock = false
            onOrientationChanged(null, false)
            return true
        }
        val fragments = manager.fragments
        // Visible children go first: their back stack, then their own handler, then this page's
        // back stack.
        for (fragment in fragments) {
            if (fragment == null) break
            if (!fragment.isVisible) continue
            val child = fragment.childFragmentManager
            if (child.backStackEntryCount > 0) {
                child.popBackStack()
                return true
            }
            if (fragment is FragmentBackPressedDelegator && fragment.onBackPressed()) {
                return true
            }
        }
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
            return true
        }
        return false
    }

    override fun applyPlaybackSettings(isPlaying: Boolean, rule: IPlaybackRule, enability: SubtitleEnability, id: Int) {
        val act: ChromeCastBaseActivity?
        if (getActivity() is ChromeCastBaseActivity) {
            act = getActivity() as ChromeCastBaseActivity?
            act!!.showLinearPlayerSetting(PlayerSettingDialogModel.Builder(viewModel.playAuth, rule, enability)
                    .setCast(isPlaying).setOffline(hasVideoInfo()).setStartOverEnabled(viewModel.playAuth?.isStartOverEnabled() == true)
                    .setWatchPartyRoomJoined(watchPartyViewModel.hasRoom())
                    .setAkamai(viewModel.playAuth?.mediaMeta?.isRealTime() == true)
                    .build(), playerSettingsListener, linearSettingListener, id)
        }
    }

    override fun applySubtitleSettings(isPlaying: Boolean, rule: IPlaybackRule, enability: SubtitleEnability) {
        // Opens multi-angle settings.
        if (getActivity() is ChromeCastBaseActivity) {
            val model = PlayerSettingDialogModel.Builder(viewModel.playAuth, rule, enability)
                    .setCast(isPlaying).setOffline(hasVideoInfo()).setStartOverEnabled(viewModel.playAuth?.isStartOverEnabled() == true)
                    .setWatchPartyRoomJoined(watchPartyViewModel.hasRoom())
                    .setAkamai(viewModel.playAuth?.mediaMeta?.isRealTime() == true)
                    .build()
            val act = getActivity() as ChromeCastBaseActivity
            act.showMultiPlayerSetting(model, playerSettingsListener)
        }
    }

    override fun onPrevEpisodeRequested(meta: EpisodeMeta) {
        // Playable previous episodes open as continuous play.
        if (!meta.isPlayable) return
        Application.getInstance().setPlayingMeta(null)
        val params = EpisodeInstantiateParams(meta.metaId, meta.isTVODLive)
        params.isContinuousPlay = true
        params.isContinuousPlayOnline = viewModel.continuousPlayOnline
        params.fullScreen = isPlayingOnCast()
        params.fullScreenLock = isStreaksFragmentActive()
        openEpisode(params)
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        Log.d(TAG, "showPlayer")
        // The guards run in order: detached, auth running, no meta, background play or safety mode
        // stop.
        if (!isAdded) return
        if (castActive) return
        if (episodeMeta == null) return
        if ((streaksPlayerFragment?.getBackgroundPlayStatus() ?: 0) == 1) return
        Log.d(TAG, "auth")
        if (isSafetyModeBlocked) return
        val context = context
        val activity = activity
        // With developer settings on and the app's option off, a warning shows and playback stops
        // until it is answered.
        if (Utils.isDevelopmentSettingsEnabled(context) && activity != null && !PreferenceUtil.isDeveloperOptionEnabled(context)) {
            val fragment = this
            AlertDialog.Builder(activity)
                    .setMessage(getString(2131822110))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { di, i ->
                        onPreferenceDialogConfirm(context, fragment, autoPlay, di, i) }
                    .setNegativeButton(getString(2131822029)) { di, i -> openDeveloperSettings(fragment, di, i) }
                    .show()
            refreshPlayer()
            setLoading(false)
            return
        }
        val isRoaming = Utils.isRoaming(context)
        // Roaming shows an alert and stops.
        if (isRoaming) {
            showAlertDialog("", getString(2131820898), null)
            refreshPlayer()
            setLoading(false)
            return
        }
        var content: Meta = episodeMeta!!
        val assetId = content.getAssetId()
        val contentsInfo = DownloadUtil.findDownloadContentsByAsset(assetId, Utils.toVodType(content.isStore()))
        if (contentsInfo != null) {
            // A download still running shows a notice but goes on; an expired license stops.
            if (contentsInfo.isDownloading()) {
                if (activity is TopActivity) {
                    activity.showDownloadNotCompletedDialog()
                }
            }
            if (contentsInfo.isExpired()) {
                if (activity is TopActivity) {
                    activity.showLicenseExpiredDialog()
                }
                return
            }
        }
        // The offline path starts the player only when an auth comes back.
        if (hasVideoInfo()) {
            Log.d(TAG, "play offline")
            val auth = createOfflinePlayAuth(autoPlay)
            if (auth != null) {
                handlePlayAuthCallback(auth, true)
            }
            return
        }
        // Otherwise online auth or a cast session runs.
        setCastEnabled(autoPlay)
    }

    override fun onEpisodeListCloseClick() {
        if (!isAdded) {
            return
        }
        episodeListDialog = null
        // Clears the dialog and resumes.
        refreshLayoutState()
        resumePlayer()
    }

    override fun onControlsShown() {
        if (isDetached) return
        // Type 0 requests continuous play.
        if (viewModel.type == 0) {
            onContinuousPlayRequested()
        }
    }

    override fun onPlaybackFinished() {
        // Shows frame E and adds a mini player once.
        mBinding.root.visibility = View.VISIBLE
        mBinding.tvodFrameE.visibility = View.VISIBLE
        mBinding.miniPlayerPanel.root.visibility = View.GONE
        val fragment = childFragmentManager.findFragmentById(R.id.player_container)
        if (fragment is CastMiniPlayerFragment && fragment.isAdded) {
            return
        }
        val miniPlayer = CastMiniPlayerFragment.newInstance()
                ?: return
        miniPlayer.setOnCLickListener(object : CastMiniPlayerFragment.CastMiniPlayerListener {
            override fun onPlayClick() {
                if (isDetached) return
                requestPlay(1)
            }

            override fun onPauseClick() {
                if (isDetached) return
                requestPause(1)
            }

            override fun onLayoutClick() {
                if (isCastConnected() && parentFragment is HomeFragment) {
                    showContent()
                } else {
                    val next = Application.getChromeCastManager().getNextEpisode() ?: return
                    if (next.isPlayable()) {
                        val params = EpisodeInstantiateParams(next.metaId, next.isTVODLive)
                        params.autoPlay = false
                        params.isContinuousPlayOnline = viewModel.continuousPlayOnline
                        openEpisode(params)
                    }
                }
            }
        })
        childFragmentManager.beginTransaction()
                .replace(R.id.player_container, miniPlayer)
                .commit()
    }

    override fun applyRuleSettings(isCastEnabled: Boolean, playbackRule: IPlaybackRule, enability: SubtitleEnability) {
        val activity = activity
        if (activity !is ChromeCastBaseActivity) return
        // Opens player settings below the player layout.
        val model = PlayerSettingDialogModel.Builder(viewModel.playAuth, playbackRule, enability)
                .setCast(isCastEnabled)
                .setOffline(hasVideoInfo())
                .setStartOverEnabled(viewModel.playAuth?.isStartOverEnabled == true)
                .setWatchPartyRoomJoined(watchPartyViewModel.hasRoom())
                .setAkamai(viewModel.playAuth?.mediaMeta?.isRealTime == true)
                .build()
        activity.showPlayerSetting(model, playerSettingsListener, playerSettingButtonListener, mBinding.playerLayout.bottom)
    }

    override fun setWatchPartyLeaveListener(listener: WatchPartyManager.WatchPartyLeaveListener) {
        // Stores the listener, then leaves; onLeft runs after the leave.
        watchPartyLeaveListener = listener
        leaveWatchParty()
    }

    override fun onProgressUpdate(position: Int, isPlaying: Boolean) {
        if (!isAdded) return
        viewModel.currentPosition = position
        setPlaybackProgress(position, duration)
        // Example: 12999 and 12001 both give second 12; only the first one runs the checks.
        val second = position / 1000
        if (second == lastSecond) {
            return
        }
        lastSecond = second
        if (viewModel.type == 0) {
            updateEndingState(second)
            updateVideoVisibility(position)
            viewModel.setCachedResumePoint(second)
        }
    }

    override fun onControlsHidden() {
        if (isDetached) {
            return
        }
        // Types 0 and 3 open the episode list once; type 0 pauses first.
        if (viewModel.type == 0 || viewModel.type == 3) {
            if (viewModel.type == 0) {
                pausePlayer()
            }
            val childFragmentManager = childFragmentManager
            if (episodeListDialog == null) {
                episodeListDialog = EpisodeListDialogFragment.newInstance(episodeMeta!!, getCurrentNavId())
                episodeListDialog!!.showDialog(childFragmentManager)
            }
        }
    }

    override fun onEpisodePreview(episodeMeta: EpisodeMeta) {
        if (!isAdded) return
        markTargetMetaUpdated(episodeMeta)
        // Auto-delete removes the download, then the episode plays as continuous play.
        if (PreferenceUtil.isDownloadAutoDelete(context)) {
            startDownload()
        }
        onNextEpisode(episodeMeta, true, true, false)
    }

    override fun setWatchPartyMode(watchPartyMode: Boolean) {
        // Sets the skip flag.
        viewModel.skip = watchPartyMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDefaultCaptionChanged(event: DefaultCaptionChangEvent?) {}

    /**
     * Runs on the timer's thread; checkEntitlement delivers results on the main thread.
     */
    private inner class CheckEntitlementTimerTask(private val meta: Meta, private var retryCount: Int) : TimerTask() {
        override fun run() {
            if (retryCount <= 0) {
                stopCheckEntitlementTimer()
            } else {
                checkEntitlement(meta, object : CheckEntitlementListener {
                    override fun onEntitlementChecked(meta: Meta?) {
                        Log.i(CheckEntitlementTimerTask::class.java.simpleName, "onFinish : retryCount=$retryCount")
                        val entitlement = meta?.entitlement
                        // No entitlement stops; once exercised, the page refreshes and stops.
                        if (entitlement == null) {
                            stopCheckEntitlementTimer()
                            return
                        }
                        if (!isNotExercisedYet(entitlement.toEntity())) {
                            refreshFragment()
                            stopCheckEntitlementTimer()
                        }
                    }
                })
            }
            retryCount--
        }
    }

    private inner class EpisodeLayoutManager(private val binding: FragmentEpisodeTvodLiveBinding) {

        fun update() {
            // Tablet
            if (Utils.isTablet()) {
                // Tablets size frameB to 80% of the shorter screen side: 1200 px gives 960.
                val context = requireContext()
                val screenSize = LayoutUtils.getRealScreenMinSize(context)
                val layoutParams = ConstraintLayout.LayoutParams((0.8 * screenSize.toDouble()).toInt(), 0)
                binding.tvodFrameB.setLayoutParams(layoutParams)

                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.tvodConstraintBottom)
                constraintSet.connect(binding.tvodFrameB.getId(), 6, 0, 6)
                constraintSet.connect(binding.tvodFrameB.getId(), 7, 0, 7)
                constraintSet.connect(binding.tvodFrameB.getId(), 3, 0, 3)
                constraintSet.connect(binding.tvodFrameB.getId(), 4, 0, 4)
                constraintSet.applyTo(binding.tvodConstraintBottom)
            }

            // Fullscreen
            if (viewModel.fullScreen) {
                binding.tvodFrame.setVisibility(View.VISIBLE)
            }

            // Cast start hides the bottom; collapsed start hides the player; otherwise the bottom
            // shows.
            if (viewModel.toCast) {
                binding.tvodConstraintBottom.visibility = View.INVISIBLE
                binding.offlineContainer.visibility = View.VISIBLE
            } else if (!viewModel.expandedOnStart) {
                setLoading(false)
                binding.playerLayout.visibility = View.INVISIBLE
                binding.offlineContainer.visibility = View.VISIBLE
                binding.tvodConstraintRoot.visibility = View.VISIBLE
            } else {
                binding.tvodConstraintBottom.visibility = View.VISIBLE
                binding.offlineContainer.visibility = View.GONE
            }
        }
    }

    // tvodlive (tvB): members that lines 2621- call and no file holds, written from their callers.
    /** Shows or hides the button that jumps to the newest comment. */
    private fun setNewCommentVisible(visible: Boolean) {
        mBinding.includeWatchParty.scrollToLatestButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Opens the products dialog for an episode that needs a purchase; its events come back to onProductsDialogEvent. */
    private fun showPurchaseDialog(meta: Meta) {
        purchaseShown = true
        ProductsDialogFragment.newInstance(meta).showNow(childFragmentManager, ProductsDialogFragment.TAG)
    }

    /**
     * Creates the adapter that updateProductList fills with the purchased items, before any UI state arrives; a product's
     * button opens its purchase. The page's layouts hold no list for it, so the items are kept but not shown.
     */
    private fun setupProductList() {
        productAdapter = TVODLiveProductItemAdapter({ meta -> showPurchaseDialog(meta) }, TVODLiveProductItemAdapter.LAYOUT_TYPE_PURCHASED_LIVE)
    }

    /** OK on the developer-settings warning: the app's developer option is turned on and playback goes on. */
    private fun onPreferenceDialogConfirm(context: Context?, fragment: TVODLiveEpisodeFragment, autoPlay: Boolean, dialog: android.content.DialogInterface, which: Int) {
        PreferenceUtil.setDeveloperOptionEnable(context, true)
        dialog.dismiss()
        fragment.setAutoPlay(autoPlay)
    }

    /** The warning's other button opens the system's developer settings. */
    private fun openDeveloperSettings(fragment: TVODLiveEpisodeFragment, dialog: android.content.DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
    }

    // tvodlive (tvB): abstract members of the page's listeners that no method of the page stood for, each handed to
    // the page's own method of that job.
    override fun updateLayout() = layoutManager.update()

    override fun onEpisodeInformationClicked(episodeMeta: EpisodeMeta, eventParams: EventTrackingParams?) {
        onInformationClick(episodeMeta.description?.value)
    }

    override fun onPlayerStopped() = pausePlayback()

    override fun onPlayerSkip() {}

    override fun onBufferingEnd() {}

    override fun onPlayerError() = setLoading(false)

    override fun onPlayerCreated() {}

    override fun onCastStateChanged(isStarted: Boolean) {
        if (isStarted) onCastConnected() else onCastDisconnected()
    }

    override fun onNextEpisodeSelected(episodeMeta: EpisodeMeta) = onPlayNextEpisode(episodeMeta)

    override fun onNextEpisodePlayClick(nextEpisodeMeta: EpisodeMeta) = onContinuousPlayEpisode(nextEpisodeMeta)

    override fun onNextEpisodePlayAfterDeleteDownloadClick(nextEpisodeMeta: EpisodeMeta) = onContinuousPlayEpisode(nextEpisodeMeta)

    override fun onNextEpisodeCloseClick() = updateNextEpisodeViewIfAdded(false)

    override fun onCastIconToggled(enabled: Boolean) = setFullscreenMode(enabled)

    override fun onStopRequested() = onCloseClicked()

    override fun onNextEpisodeRequested(meta: EpisodeMeta) = onPlayNextEpisode(meta)

    override fun onEpisodeClick(episodeMeta: EpisodeMeta) = onEpisodeClick(episodeMeta, null)

    /** Back on the page from a detail it opened: the product list binds again. */
    override fun onDetailBack() {
        productItemAdapter?.notifyDataSetChanged()
    }

    @Retention(AnnotationRetention.RUNTIME)
    private annotation class ReCreateMode

    companion object {
        private val TAG = TVODLiveEpisodeFragment::class.java.simpleName

        /**
         * onCreate requires this argument.
         */
        fun newInstance(params: EpisodeInstantiateParams): TVODLiveEpisodeFragment {
            val args = Bundle()
            args.putSerializable("instantiate_params", params)
            val fragment = TVODLiveEpisodeFragment()
            fragment.arguments = args
            return fragment
        }

        private val REQUEST_CODE = 100

        private fun onNickNameChanged(user: WatchPartyUser?, fragment: TVODLiveEpisodeFragment, roomId: String, termFragment: WatchPartyTermFragment, nickName: String) {
            // A new name is saved first; an unchanged name swaps the views now.
            if (user != null && !TextUtils.equals(user.name, nickName)) {
                fragment.watchPartyViewModel.updateUser(user, roomId, nickName, null, WatchPartyTermUpdateListener(fragment, termFragment))
                return
            }
            fragment.binding.includeWatchParty.startContainer.visibility = View.GONE
            fragment.binding.includeWatchParty.joinedContainer.visibility = View.VISIBLE
            termFragment.dismiss()
        }

        private fun kickUserFromRoom(fragment: TVODLiveEpisodeFragment, message: WatchPartyMessage) {
            // Kicks the sender when a manager exists.
            val manager = fragment.watchPartyViewModel.getWatchPartyManager() ?: return
            manager.kick(message.sender.id, null)
        }

        /**
         * These are the same bits as setEpisodeSelected; hasPendingStopFlags checks all three.
         */
        private const val CAST_FLAG_STOP: Int = 0x1

        private const val CAST_FLAG_STOP_RELEASE: Int = 0x2

        private const val CAST_FLAG_RELEASE: Int = 0x4

        private fun resetPlayStartFlag(fragment: TVODLiveEpisodeFragment) {
            // Clears the guard and runs auth again; isPlayerReady schedules it.
            fragment.castActive = false
            fragment.setAutoPlay(false)
        }

        private fun onLoginClick(fragment: TVODLiveEpisodeFragment, v: View) {
            fragment.loginClickListener.onLoginClick()
        }

        private fun onJoinRoomClick(fragment: TVODLiveEpisodeFragment, roomId: String, v: View) {
            fragment.watchPartyViewModel.fetchRoomToken(roomId)
        }

        private fun onShareClick(fragment: TVODLiveEpisodeFragment, v: View) {
            fragment.shareClickListener.onShareClick(fragment.mEpisodeMeta!!)
        }

        private fun onProfileEditClick(user: WatchPartyUser?, fragment: TVODLiveEpisodeFragment, roomId: String, v: View) {
            // Profile 0 is used when there is no user.
            val dialog = ProfileEditDialogFragment.newInstance(user?.profileId ?: 0)
            dialog.setEditListener { nickName, selectedIcon ->
                onProfileNicknameSelected(fragment, user, roomId, dialog, nickName, selectedIcon)
            }
            dialog.showDialog(fragment.parentFragmentManager)
        }

        private fun onProfileNicknameSelected(fragment: TVODLiveEpisodeFragment, user: WatchPartyUser?, roomId: String, dialog: ProfileEditDialogFragment, nickName: String, selectedIcon: ProfileIconItem) {
            fragment.watchPartyViewModel.updateUser(user, roomId, nickName, selectedIcon, WatchPartyProfileEditUpdateListener(dialog))
        }

        private fun onWatchPartyMessage2(fragment: TVODLiveEpisodeFragment, message: WatchPartyMessage) {
            fragment.showCommentSelect(message)
        }

        private fun onScrollToLatestComment(fragment: TVODLiveEpisodeFragment, v: View) {
            // Scrolls to the last item.
            val position = fragment.commentListAdapter?.itemCount?.minus(1) ?: return
            fragment.mBinding.includeWatchParty.commentList.smoothScrollToPosition(position)
        }

        // tvodlive (tvB): the page's handlers (comment scroll, term update, entitlement listener, auth loggers) reach it through these.
        val logTag: String = TAG

        fun getCommentListAdapter(fragment: TVODLiveEpisodeFragment) = fragment.commentListAdapter

        fun getBinding(fragment: TVODLiveEpisodeFragment) = fragment.binding

        fun onMetaUpdated(fragment: TVODLiveEpisodeFragment, meta: Meta?) = fragment.markTargetMetaUpdated(meta)

        /** The list shows its newest comment: new comments scroll into view instead of lighting the jump button. */
        fun setTabSelected(fragment: TVODLiveEpisodeFragment, selected: Boolean) {
            fragment.isStarted = selected
        }

        fun setHasUnreadComments(fragment: TVODLiveEpisodeFragment, unread: Boolean) = fragment.setNewCommentVisible(unread)

        private fun onWatchPartyTermClick(fragment: TVODLiveEpisodeFragment, user: WatchPartyUser?, roomId: String, v: View) {
            // Opens the terms sheet; a name goes to onNickNameChanged.
            val termFragment = WatchPartyTermFragment.newInstance()
            termFragment.setListener { nickName -> onNickNameChanged(user, fragment, roomId, termFragment, nickName) }
            termFragment.showBottomSheet(fragment.parentFragmentManager)
        }
    }
}
