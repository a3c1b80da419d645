package jp.obnovio.android.feature.episode.tvodlive

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.lang.ref.WeakReference
import java.util.TimerTask
import jp.obnovio.android.Application
import jp.obnovio.android.R
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent
import jp.obnovio.android.feature.episode.CheckEntitlementListener
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.IPlaybackRule
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.subtitle.SubtitleEnability
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity
import jp.obnovio.android.ui.activity.TopActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.CastMiniPlayerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.HomeFragment
import jp.obnovio.android.ui.fragment.PlayerSettingDialogModel
import jp.obnovio.android.utils.DownloadUtil
import jp.obnovio.android.utils.LayoutUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener, CastControllerFragment.CastControllListener, EpisodeListDialogFragment.EpisodeListDialogListener, FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener, ProductsDialogFragment.EventListener {

    private lateinit var instantiateParams: EpisodeInstantiateParams
    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private var layoutManager: EpisodeLayoutManager? = null

    private var episodeMeta: EpisodeMeta? = null
    private var castControllerFragment: CastControllerFragment? = null
    private var episodeListDialog: EpisodeListDialogFragment? = null
    private var remoteMediaCallback: RemoteMediaClient.Callback? = null

    private var duration: Int = 0
    private var selectedIndex: Int = 0

    private var isNeedReload = false
    private var authInProgress = false
    private var castActive = false
    private var retryCount = 0

    private var lastSecond = 0
    private var isAutoPlay2: Boolean = false
    private var isLoading = false

    override fun setAutoPlay(autoPlay: Boolean) {
        Log.d(TAG, "showPlayer")
        if (!isAdded) return
        if (castActive) return
        if (episodeMeta == null) return
        if (getPlayerStatus() == 1) return
        logStep("auth")
        // Every guard above returns silently, so nothing is loaded when the fragment is detached,
        // casting is active, there is no episode, or the player status is 1.
        if (isSafetyModeBlocked()) return
        val context = context
        val activity = activity
        // Only when developer settings are on and the app preference is off. The player is reset
        // right after the dialog is shown, not when it is answered, and autoPlay is handed on to
        // the confirm handler.
        if (Utils.isDevelopmentSettingsEnabled(context) && activity != null && !PreferenceUtil.isDeveloperOptionEnabled(context)) {
            val fragment = this
            AlertDialog.Builder(activity)
                    .h(getString(2131822110))
                    .d(false)
                    .n(android.R.string.ok) { di, i ->
                        onPreferenceDialogConfirm(context, fragment, autoPlay, di, i) }
                    .j(getString(2131822029)) { di, i -> openDeveloperSettings(fragment, di, i) }
                    .t()
            refreshPlayer()
            setLoading(false)
            return
        }
        val isRoaming = Utils.isRoaming(context)
        if (isRoaming) {
            showErrorDialog("", getString(2131820898), null)
            refreshPlayer()
            setLoading(false)
            return
        }
        // Non-null here because a null episodeMeta already returned above.
        var content: Meta = episodeMeta!!
        val assetId = content.getAssetId()
        val contentsInfo = DownloadUtil.findDownloadContentsByAsset(assetId, Utils.toVodType(content.isStore()))
        if (contentsInfo != null) {
            // A download in progress only shows a dialog and falls through to playback; only an
            // expired download stops here.
            if (contentsInfo.isDownloading()) {
                if (activity is TopActivity) {
                    activity.showStorageDialog()
                }
            }
            if (contentsInfo.isExpired()) {
                if (activity is TopActivity) {
                    activity.showRentalDialog()
                }
                return
            }
        }
        // Local video info takes the offline path and returns before setCastEnabled is reached,
        // even when no auth can be built.
        if (hasVideoInfo()) {
            Log.d(TAG, "play offline")
            val auth = createOfflinePlayAuth(autoPlay)
            if (auth != null) {
                applyPlayAuth(auth, true)
            }
            return
        }
        setCastEnabled(autoPlay)
    }

    override fun onEpisodeListDialogDismissed() {
        if (!isAdded) {
            return
        }
        // Cleared first so onControlsHidden may create a new dialog.
        episodeListDialog = null
        refreshLayoutState()
        resumePlayer()
    }

    override fun onControlsShown() {
        if (isDetached) return
        if (viewModel.type == 0) {
            startContinuousPlay()
        }
    }

    override fun onPlaybackFinished() {
        mBinding.root.visibility = View.VISIBLE
        mBinding.tvodFrameE.visibility = View.VISIBLE
        mBinding.tvodMiniPlayer.root.visibility = View.GONE
        val fragment = childFragmentManager.l0(R.id.player_container)
        // A mini player already attached is kept, so repeated calls never stack a second one.
        if (fragment is CastMiniPlayerFragment && fragment.isAdded) {
            return
        }
        val miniPlayer = CastMiniPlayerFragment.newInstance()
                ?: return
        miniPlayer.setListener(object : CastMiniPlayerFragment.CastMiniPlayerListener {
            override fun onStatusChangeRequested() {
                if (isDetached) return
                callSetStatusIndex(1)
            }

            override fun onPauseRequested() {
                if (isDetached) return
                requestPause(1)
            }

            override fun onMiniPlayerClicked() {
                if (isCastConnected() && parentFragment is HomeFragment) {
                    (parentFragment as HomeFragment).showCastController()
                } else {
                    val next = Application.getInstance().getCastMeta() ?: return
                    // Only published content is opened, and always without auto play.
                    if (next.isInPublish()) {
                        val params = EpisodeInstantiateParams(next.metaId, next.isTVODLive)
                        params.autoPlay = false
                        params.isContinuousPlayOnline = viewModel.isContinuousPlayOnline
                        openEpisode(params)
                    }
                }
            }
        })
        childFragmentManager.n()
                .r(R.id.player_container, miniPlayer)
                .j()
    }

    override fun applyRuleSettings(isCastEnabled: Boolean, playbackRule: IPlaybackRule?, enability: SubtitleEnability) {
        val activity = activity
        // Settings can only be shown by a ChromeCastBaseActivity; any other host makes this a
        // no-op.
        if (activity !is ChromeCastBaseActivity) return
        // A null playAuth turns start-over and the realtime flag off rather than failing.
        val model = PlayerSettingDialogModel.Builder(viewModel.playAuth, playbackRule, enability)
                .setCast(isCastEnabled)
                .setOffline(hasVideoInfo())
                .setStartOverEnabled(viewModel.playAuth?.isStartOverEnabled == true)
                .setWatchPartyRoomJoined(watchPartyViewModel.isRoomJoined())
                .setAkamai(viewModel.playAuth?.mediaMeta?.isRealTime == true)
                .build()
        activity.showPlayerSetting(model, playerSettingsListener, playerSettingButtonListener, mBinding.tvodPlayerContainer.bottom)
    }

    override fun setWatchPartyLeaveListener(listener: WatchPartyManager.WatchPartyLeaveListener) {
        showWatchPartyLeaveDialog(0, listener)
    }

    override fun onProgressUpdate(position: Int, isPlaying: Boolean) {
        if (!isAdded) return
        viewModel.currentPosition = position
        updateProgress(position, duration)
        // Position is in milliseconds, e.g. 2500 gives second 2. currentPosition and progress
        // update on every call, but the work below runs once per change of whole second.
        val second = position / 1000
        if (second == lastSecond) {
            return
        }
        lastSecond = second
        if (viewModel.type == 0) {
            updateEndingState(second)
            updateVideoVisibility(position)
            // The resume point is kept in seconds, not milliseconds.
            viewModel.cachedResumePoint = second
        }
    }

    override fun onControlsHidden() {
        if (isDetached) {
            return
        }
        if (viewModel.type == 0 || viewModel.type == 3) {
            if (viewModel.type == 0) {
                // Only type 0 pauses; type 3 shows the list while playback continues.
                pausePlayer()
            }
            val childFragmentManager = childFragmentManager
            // At most one dialog at a time; onEpisodeListDialogDismissed clears the field so a
            // later hide can open another.
            if (episodeListDialog == null) {
                // Throws if no episode has been set by the time the controls hide.
                episodeListDialog = EpisodeListDialogFragment.newInstance(episodeMeta!!, playerSettingLinearListener)
                episodeListDialog!!.showDialog(childFragmentManager)
            }
        }
    }

    override fun onEpisodePreview(episodeMeta: EpisodeMeta) {
        if (!isAdded) return
        checkSameAsset(episodeMeta)
        startDownload()
        playNextEpisode(episodeMeta, true, true, false)
    }

    override fun setWatchPartyMode(watchPartyMode: Boolean) {
        viewModel.isSkip = watchPartyMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDefaultCaptionChanged(event: DefaultCaptionChangEvent?) {}

    /**
     * This retryCount is separate from the fragment's field. It drops after every run, including
     * runs that dispose the timer, so a start value of 3 gives three checks and the fourth run
     * disposes.
     */
    private inner class CheckEntitlementTimerTask(private val meta: Meta, private var retryCount: Int) : TimerTask() {
        override fun run() {
            if (retryCount <= 0) {
                callDisposeTimer()
            } else {
                forwardCheckEntitlement(meta, object : CheckEntitlementListener {
                    override fun onEntitlementChecked(meta: Meta) {
                        Log.i(CheckEntitlementTimerTask::class.java.simpleName, "onFinish : retryCount=$retryCount")
                        val entitlement = meta.entitlement
                        // A missing entitlement or an invalid one stops the timer; a valid one
                        // leaves it running for the next retry.
                        if (entitlement == null) {
                            callDisposeTimer()
                            return
                        }
                        if (!isEntitlementValid(entitlement)) {
                            triggerFragmentUpdate()
                            callDisposeTimer()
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
                val context = requireContext()
                val screenSize = LayoutUtils.getRealScreenMinSize(context)
                // Width is 80% of the shorter screen side, e.g. 1200 px gives 960 px; height is 0.
                val layoutParams = ConstraintLayout.LayoutParams((0.8 * screenSize.toDouble()).toInt(), 0)
                binding.tvodFrameB.setLayoutParams(layoutParams)

                val constraintSet = ConstraintSet()
                constraintSet.o(binding.tvodConstraintBottom)
                constraintSet.r(binding.tvodFrameB.getId(), 6, 0, 6)
                constraintSet.r(binding.tvodFrameB.getId(), 7, 0, 7)
                constraintSet.r(binding.tvodFrameB.getId(), 3, 0, 3)
                constraintSet.r(binding.tvodFrameB.getId(), 4, 0, 4)
                constraintSet.i(binding.tvodConstraintBottom)
            }

            // Fullscreen
            if (viewModel.isFullScreen) {
                binding.tvodFrame.setVisibility(View.VISIBLE)
            }

            // Cast mode takes priority over the expanded-on-start state.
            if (viewModel.isToCast) {
                binding.tvodConstraintBottom.visibility = View.INVISIBLE
                binding.tvodOfflineFrame.visibility = View.VISIBLE
            } else if (!viewModel.isExpandedOnStart) {
                triggerLoadingUpdate(false)
                binding.tvodPlayerContainer.visibility = View.INVISIBLE
                binding.tvodOfflineFrame.visibility = View.VISIBLE
                binding.tvodConstraintRoot.visibility = View.VISIBLE
            } else {
                binding.tvodConstraintBottom.visibility = View.VISIBLE
                binding.tvodOfflineFrame.visibility = View.GONE
            }
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    private annotation class ReCreateMode

    class RemoteMediaCallback(fragment: TVODLiveEpisodeFragment?) : RemoteMediaClient.Callback() {
        /**
         * Held weakly so the cast client's callback never keeps a destroyed fragment alive; a null
         * or collected fragment makes the callback do nothing.
         */
        private var fragmentRef: WeakReference<TVODLiveEpisodeFragment?>? = null

        init {
            if (fragment != null) {
                fragmentRef = WeakReference(fragment)
            }
        }

        override fun g() {
            if (fragmentRef != null) {
                val ref = fragmentRef!!.get()
                ref?.refreshFragment()
            }
        }
    }

    companion object {
        private val TAG: String = TVODLiveEpisodeFragment::class.java.simpleName

        fun newInstance(instantiateParams: EpisodeInstantiateParams): TVODLiveEpisodeFragment {
            val args = Bundle()
            // The parameters travel in the arguments Bundle under this key, so they survive the
            // fragment being recreated.
            args.putSerializable("instantiate_params", instantiateParams)
            val fragment = TVODLiveEpisodeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
