/*
 * Runs the control layer drawn over video playback: a header, a seek bar with scrubbing previews,
 * and two button rows, one for realtime or linear streams and one for on-demand titles. Arguments
 * from newInstance are read in onCreate, which also attaches the settings child. onCreateView then
 * runs setupOverlay, which binds the injected PlayerController, a new ScrubbingController and a
 * FadeAnimator, so setPlayerController has to come before the view is created. Remote-control keys
 * are routed in dispatchCurrentKey and dispatchKeyEvent, and the overlayVisible and hiding fields
 * gate showing and hiding. A Handler runnable hides the layer after three idle seconds, and state
 * changes are broadcast on EventBus.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.FadeAnimator;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBinding;
import jp.obnovio.android.event.DvrEnabilityChangedEvent;
import jp.obnovio.android.event.OnAirListVisibleChangeEvent;
import jp.obnovio.android.event.PlaybackOverlayVisibleChangeEvent;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.PlayerController;
import jp.obnovio.android.manager.ScrubbingController;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LanguageSupportType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.activity.EpgActivity;
import jp.obnovio.android.ui.activity.LiveScheduleActivity;
import jp.obnovio.android.ui.activity.PlaybackDetailActivity;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;
import jp.obnovio.android.youbora.HLYouboraPlugin;
import jp.melrovio.streaksplayer.model.STRFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as a key dispatcher and back-press delegate for its host and as the listener of the
 * settings child it creates in onCreate.
 */
public class PlaybackOverlayFragment extends BaseFragment
        implements FragmentKeyDispatcher, FragmentBackPressedDelegator, PlaybackSettingFragment.PlaybackSettingFragmentListener {
    private static final String logTag = PlaybackOverlayFragment.class.getSimpleName();
    /**
     * Works out to 3000 ms. It is the idle time after which fadeOutRunnable hides the overlay.
     */
    private static final long overlayHideDelayMillis = TimeUnit.SECONDS.toMillis(3);
    private EpisodeMeta episodeMeta;
    private jp.obnovio.android.model.Media media;
    /**
     * This instance is replaced in onCreate. It only queues fadeOutRunnable, so every
     * removeCallbacks and postDelayed must use the same instance.
     */
    private Handler handler = new Handler();
    /**
     * Holds the 250 ms hide-transition timers from scheduleHide. It is null until onCreate and is
     * cleared in both onPause and onDestroyView.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds the event-meta fetches from fetchEventMeta. It is cleared only in onDestroyView, so a
     * fetch survives onPause and lands while the view exists.
     */
    private final CompositeSubscription eventSubscriptions = new CompositeSubscription();
    private DetailHeaderViewModel detailHeaderViewModel;
    private RealtimeDetailHeaderViewModel realtimeHeaderViewModel;
    private TagListAdapter tagListAdapter;
    private FragmentPlaybackOverlayBinding binding;
    private PlaybackSkipFragment skipFragment;
    private PlaybackSettingFragment settingFragment;
    private PlaybackOverlayOnAirFragment onAirFragment;
    private PlaybackOverlayMultiViewFragment multiViewFragment;
    private SeasonEpisodeFragment seasonEpisodeFragment;
    private PlayerController playerController;
    private ScrubbingController scrubbingController;
    private FadeAnimator fadeAnimator;
    private SeriesMeta seriesMeta;
    private PlayAuth playAuth;
    /**
     * Holds the resume point taken from playAuth in onCreate, and stays -1 when no PlayAuth
     * argument was given.
     */
    private int playAuthCode = -1;

    /**
     * Starts true, and setInitialVisible may change it before attach. applyOverlayHide sets it
     * false and showForMeta sets it true again.
     */
    private boolean overlayVisible = true;
    /**
     * Changes only through DvrEnabilityChangedEvent. It stays false until the first such event, so
     * setupOverlay lays out buttons for the non-DVR case.
     */
    private boolean dvrEnabled;
    /**
     * Is true from the start of applyOverlayHide until the 250 ms timer fires. While it is set,
     * showForMeta ignores calls and onBackPressed reports the back press as consumed.
     */
    private boolean hiding = false;
    private int lastKeyCode;
    private int lastKeyAction;
    /**
     * Records the near-live-edge state last seen in onPlaybackProgress, so
     * onDvrPlaybackStateChanged runs only when that state flips and not on every tick.
     */
    private boolean lastPlaying;
    /**
     * Is true when the channel query in setChannelMetaId returned a total count above zero. It
     * decides whether the detail button is shown and whether it gets focus.
     */
    private boolean hasRelatedItems;

    /**
     * Posted by scheduleFadeOut. The pause check keeps the controls up while the viewer is paused,
     * and the hide is reported with fromUser true so listeners can tell an idle timeout from a
     * programmatic hide.
     */
    private final Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!playerController.isPaused()) {
                applyOverlayHide(true);
            }
        }
    };

    /**
     * Completion callback of the scheduleHide timer. It reopens showForMeta once the fade-out has
     * had its 250 ms.
     */
    private void onHideTransitionEnd(Long ignored) {
        hiding = false;
    }

    /**
     * Implemented by the parent fragment, which is looked up through getParentFragment each time.
     * When the parent does not implement it, notifications are silently dropped.
     */
    public interface PlaybackOverlayFragmentListener {
        void onOverlayVisibilityChanged(boolean visible);
        void onOverlayClosed();
        void onNextEpisode(EpisodeMeta meta);
        void onPrevEpisode(EpisodeMeta meta);
    }

    /**
     * Switches the overlay container and both button rows together, so one row is never left
     * visible alone. It then broadcasts the new state with fade false.
     */
    private void setPlaybackControlsVisible(boolean visible) {
        if (binding == null) return;
        binding.overlayContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.vodButtons.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.linearButtons.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        postVisibilityEvent(false);
    }

    private static void ignoreError(final Throwable e) {
    }

    /**
     * Given to ScrubbingController as its finish callback. The re-broadcast lets listeners see
     * isScrubbing turn false.
     */
    private void onScrubbingFinished() {
        postVisibilityEvent(false);
    }

    /**
     * Any focus move cancels the pending hide, and gaining focus starts a fresh three-second
     * countdown. The timer therefore measures idle time since the last focus change, not since the
     * overlay appeared.
     */
    private void onPlayerFocusChanged(View view, boolean hasFocus) {
        handler.removeCallbacks(fadeOutRunnable);

        if (hasFocus) {
            scheduleFadeOut();
        }
    }

    /**
     * Set as the FadeAnimator completion listener in setupOverlay, so the parent hears about the
     * visibility only after the fade animation ends.
     */
    private void notifyParentFade(boolean visible) {
        Fragment parent = getParentFragment();
        if (parent instanceof PlaybackOverlayFragmentListener) {
            ((PlaybackOverlayFragmentListener) parent).onOverlayVisibilityChanged(visible);
        }
    }

    private void onLiveClicked(View v) {
        returnToCurrent();
    }

    private void onSettingClicked(View v) {
        showSetting();
    }

    private void onPlayFromBeginningClicked(View v) {
        playFromBeginning();
    }

    private void onSeasonEpisodeClicked(View v) {
        showSeasonEpisode();
    }

    private void onCurrentClicked(View v) {
        returnToCurrent();
    }

    /**
     * Callers pass dvrEnabled as isLive. Realtime metas, and metas whose media flag is set, use
     * the linear row, and everything else uses the on-demand row. isSdvr needs both a seekable
     * stream and DVR. For example, with seekable true and dvrEnabled true, return-to-current is
     * shown while next and previous episode are hidden. Listeners are reassigned on every call,
     * and since setOnClickListener replaces the old one, repeated calls do not stack handlers.
     */
    private void updateButtons(boolean isLive) {
        final boolean isSdvr = playAuth.isSeekable() && isLive;
        final boolean isEpisodeVisible = isDvrAvailable();
        final LanguageSupportType type = getSeriesLanguageSupportType();
        // In the linear row the setting button is shown only when isDvrAvailable holds, that is,
        // when the speed preference is on and playAuth allows settings.
        if (episodeMeta.isRealtime() || isMediaFlagSet()) {
            binding.linearButtons.settingButton.setVisibility(isEpisodeVisible ? View.VISIBLE : View.GONE);
            binding.linearButtons.settingButton.setSelected(isEpisodeVisible);
            binding.linearButtons.settingButton.setOnClickListener(this::onSettingClicked);
            binding.linearButtons.playFromBeginningButton.setVisibility(playAuth.isSeekable() ? View.VISIBLE : View.GONE);
            binding.linearButtons.playFromBeginningButton.setSelected(playAuth.isSeekable());
            binding.linearButtons.playFromBeginningButton.setOnClickListener(this::onPlayFromBeginningClicked);
            // The language button reuses the season-episode button. It gets a label picked by
            // getLanguageLabelRes, and tapping it opens the season and episode list.
            if (shouldShowLanguageButton(type, episodeMeta)) {
                binding.linearButtons.seasonEpisodeButton.setVisibility(View.VISIBLE);
                binding.linearButtons.seasonEpisodeButton.setSelected(true);
                binding.linearButtons.seasonEpisodeButton.setText(getLanguageLabelRes(type));
                binding.linearButtons.seasonEpisodeButton.setOnClickListener(this::onSeasonEpisodeClicked);
            } else {
                binding.linearButtons.seasonEpisodeButton.setVisibility(View.GONE);
            }
            binding.linearButtons.returnToCurrentButton.setVisibility(isSdvr ? View.VISIBLE : View.GONE);
            binding.linearButtons.returnToCurrentButton.setSelected(isSdvr);
            binding.linearButtons.returnToCurrentButton.setOnClickListener(this::onCurrentClicked);
            binding.linearButtons.liveScheduleButton.setOnClickListener(this::onLiveScheduleClicked);
            binding.linearButtons.detailButton.setOnClickListener(this::onDetailClicked);
            binding.linearButtons.epgButton.setOnClickListener(this::onEpgClicked);
            binding.linearButtons.onAirListButton.setOnClickListener(this::onOnAirListClicked);
        } else {
            // In the on-demand row the setting button is always shown and opens the settings panel
            // through onDetailTapped.
            binding.vodButtons.settingButton.setVisibility(View.VISIBLE);
            binding.vodButtons.settingButton.setOnClickListener(this::onDetailTapped);
            binding.vodButtons.playFromBeginningButton.setVisibility(View.VISIBLE);
            binding.vodButtons.playFromBeginningButton.setOnClickListener(this::onPlayFromStartClicked);

            if (shouldShowLanguageButton(type, episodeMeta)) {
                binding.vodButtons.seasonEpisodeButton.setVisibility(View.VISIBLE);
                binding.vodButtons.seasonEpisodeButton.setText(getLanguageLabelRes(type));
                binding.vodButtons.seasonEpisodeButton.setOnClickListener(this::onSeasonClicked);
            } else {
                binding.vodButtons.seasonEpisodeButton.setVisibility(View.GONE);
            }

            // Next and previous episode are hidden exactly when return-to-current is shown, so the
            // two groups never appear together.
            binding.vodButtons.nextEpisodeButton.setVisibility(isSdvr ? View.GONE : View.VISIBLE);
            binding.vodButtons.nextEpisodeButton.setOnClickListener(this::onNextEpisodeClicked);
            binding.vodButtons.prevEpisodeButton.setVisibility(isSdvr ? View.GONE : View.VISIBLE);
            binding.vodButtons.prevEpisodeButton.setOnClickListener(this::onPrevEpisodeClicked);
            binding.vodButtons.returnToCurrentButton.setVisibility(isSdvr ? View.VISIBLE : View.GONE);
            binding.vodButtons.returnToCurrentButton.setOnClickListener(this::onLiveClicked);
        }
    }

    private void onLiveScheduleClicked(View v) {
        openLiveSchedule();
    }

    /**
     * One TagListAdapter is created lazily and shared, and it is attached only when the view has
     * none, so rebinding keeps the same adapter and only replaces its items.
     */
    private void bindTagList(TagListView view, Meta meta) {
        if (tagListAdapter == null) {
            tagListAdapter = new TagListAdapter(getContext());
        }
        if (view.getAdapter() == null) view.setAdapter(tagListAdapter);
        view.applyFlexLayoutManager();

        // TVOD live metas show live badge tags, and other metas show their regular meta tags.
        List tagList = meta.isTVODLive
                ? HuluUtils.getLiveBadgeTags(requireContext(), meta) : HuluUtils.getMetaTags(getContext(), meta);
        tagListAdapter.setItems(tagList);
    }

    private void onDetailClicked(View v) {
        openDetail();
    }

    /**
     * Realtime metas swap the on-demand header for the realtime header. Live events get the
     * live-schedule button instead of the EPG and on-air list buttons. Non-realtime metas hide all
     * three realtime-only buttons but leave the detail button unchanged.
     */
    private void updateLayoutForMeta() {
        if (episodeMeta.isRealtime()) {
            binding.detailHeader.getRoot().setVisibility(View.GONE);
            binding.realtimeHeader.getRoot().setVisibility(View.VISIBLE);
            if (episodeMeta.isLiveEvent) {
                binding.linearButtons.epgButton.setVisibility(View.GONE);
                binding.linearButtons.liveScheduleButton.setVisibility(View.VISIBLE);
                binding.linearButtons.liveScheduleButton.setSelected(true);
                binding.linearButtons.onAirListButton.setVisibility(View.GONE);
                binding.linearButtons.detailButton.setVisibility(View.GONE);
            } else {
                binding.linearButtons.epgButton.setVisibility(View.VISIBLE);
                binding.linearButtons.epgButton.setSelected(true);
                binding.linearButtons.liveScheduleButton.setVisibility(View.GONE);
                binding.linearButtons.onAirListButton.setVisibility(View.VISIBLE);
                binding.linearButtons.onAirListButton.setSelected(true);
            }
            // Checked after both branches, so a live event whose detail button was just hidden
            // gets it back when related items exist.
            if (hasRelatedItems) {
                binding.linearButtons.detailButton.setVisibility(View.VISIBLE);
                binding.linearButtons.detailButton.setSelected(true);
            }
        } else {
            binding.detailHeader.getRoot().setVisibility(View.VISIBLE);
            binding.realtimeHeader.getRoot().setVisibility(View.GONE);
            binding.linearButtons.epgButton.setVisibility(View.GONE);
            binding.linearButtons.liveScheduleButton.setVisibility(View.GONE);
            binding.linearButtons.onAirListButton.setVisibility(View.GONE);
        }
    }

    private void onEpgClicked(View v) {
        openEpg();
    }

    private void onOnAirListClicked(View v) {
        showOnAirList();
    }

    /**
     * Marks EPG as the selected tab before leaving, and passes the current meta under the
     * PLAY_META extra.
     */
    private void openEpg() {
        binding.linearButtons.onAirListButton.setSelected(false);
        binding.linearButtons.detailButton.setSelected(false);
        binding.linearButtons.epgButton.setSelected(true);
        Intent intent = new Intent(getActivity(), EpgActivity.class);
        intent.putExtra("PLAY_META", episodeMeta);
        startActivity(intent);
    }

    private void onDetailTapped(View v) {
        showSetting();
    }

    /**
     * This activity reads the meta under the extra key "meta", not PLAY_META.
     */
    private void openLiveSchedule() {
        Intent intent = new Intent(getActivity(), LiveScheduleActivity.class);
        intent.putExtra("meta", episodeMeta);
        startActivity(intent);
    }

    private void onPlayFromStartClicked(View v) {
        playFromBeginning();
    }

    /**
     * Works only for multi metas whose multi view is not already showing, and isMultiViewShowing
     * also requires the overlay to be visible. Focus-up from the child goes to the next button
     * when visible, then to the live-schedule button, and otherwise to NO_ID. focusIfNeeded is
     * passed through to the child, and hideSeasonEpisode and hideSetting pass false so focus stays
     * where they put it.
     */
    private void showMultiView(boolean focusIfNeeded) {
        if (!episodeMeta.isMulti || isMultiViewShowing()) return;

        if (binding.nextButton.getVisibility() == View.VISIBLE) {
            binding.vodButtons.setFocusUpId(binding.nextButton.getId());
            binding.linearButtons.setFocusUpId(binding.nextButton.getId());
        } else {
            binding.vodButtons.setFocusUpId(View.NO_ID);
            binding.linearButtons.setFocusUpId(View.NO_ID);
        }

        binding.linearButtons.onAirListButton.setSelected(false);
        binding.linearButtons.detailButton.setSelected(false);
        binding.linearButtons.epgButton.setSelected(false);

        if (episodeMeta == null) return;
        FragmentManager fm = getChildFragmentManager();
        int upId = binding.nextButton.getVisibility() == View.VISIBLE ? binding.nextButton.getId()
                : (binding.linearButtons.liveScheduleButton.getVisibility() == View.VISIBLE ? binding.linearButtons.liveScheduleButton.getId() : View.NO_ID);
        multiViewFragment = PlaybackOverlayMultiViewFragment.newInstance(episodeMeta, media, upId, focusIfNeeded);
        multiViewFragment.setListener(new PlaybackOverlayMultiViewFragment.OnListener() {
            @Override
            public void onRefreshRequested() {
                scheduleFadeOut();
            }
            // Reports the playback position in whole seconds when away from the live edge. For
            // example, a position of 125000 ms gives 125. At the live edge, or at position 0, it
            // reports 0.
            @Override
            public int getCurrentIndex() {
                if (!playerController.isNearLiveEdge()) {
                    long timestamp = playerController.getCurrentPosition();
                    if (timestamp != 0) {
                        return (int) (timestamp / 1000);
                    }
                }
                return 0;
            }
            @Override
            public void close() {
                hideOverlay();
            }
        });
        // Replaces whatever child sits in that container, so only one multi-view fragment is
        // attached at a time.
        fm.beginTransaction()
                .replace(R.id.E4, multiViewFragment)
                .commit();
    }

    private void onSeasonClicked(View v) {
        showSeasonEpisode();
    }

    /**
     * Cancels the idle hide so the list stays open. The visibility event posted at the end is also
     * received by OnOnAirListVisibleChangeEvent, which hides the header and linear buttons behind
     * the list. Dismissing the list hides the whole overlay.
     */
    private void showOnAirList() {
        GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getBroadcastListTitle(episodeMeta.name.getText())));
        handler.removeCallbacks(fadeOutRunnable);
        Log.error(logTag,"showOnAirList");
        FragmentManager fm = getChildFragmentManager();
        onAirFragment = PlaybackOverlayOnAirFragment.newInstance();
        onAirFragment.setMeta(episodeMeta);
        onAirFragment.setListener(this::onOnAirDismissed);
        fm.beginTransaction()
                .replace(R.id.F4, onAirFragment)
                .commit();

        EventBus.getDefault().post(new OnAirListVisibleChangeEvent(true));
    }

    private void onNextEpisodeClicked(View v) {
        notifyNextEpisode();
    }

    /**
     * Sends a page view, marks the detail tab as selected, and opens the detail screen with the
     * current meta under PLAY_META.
     */
    private void openDetail() {
        GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getMissedTitle(episodeMeta.name.getText())));
        binding.linearButtons.onAirListButton.setSelected(false);
        binding.linearButtons.detailButton.setSelected(true);
        binding.linearButtons.epgButton.setSelected(false);
        Intent intent = new Intent(getActivity(), PlaybackDetailActivity.class);
        intent.putExtra("PLAY_META", episodeMeta);
        startActivity(intent);
    }

    private void onPrevEpisodeClicked(View v) {
        notifyPrevEpisode();
    }

    private void onOnAirDismissed() {
        hideOverlay();
    }

    /**
     * Static accessor that returns the fragment's injected PlayerController.
     */
    static PlayerController getPlayerController(PlaybackOverlayFragment fragment) {
        return fragment.playerController;
    }

    /**
     * All four values must be Serializable. onCreate reads them back with the same keys, and any
     * that were not given stay null.
     */
    static PlaybackOverlayFragment newInstance(EpisodeMeta episodeMeta, jp.obnovio.android.model.Media media, PlayAuth playAuth, SeriesMeta seriesMeta) {
        PlaybackOverlayFragment fragment = new PlaybackOverlayFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_play_meta", episodeMeta);
        args.putSerializable("key_play_media", media);
        args.putSerializable("key_play_auth", playAuth);
        args.putSerializable("key_series_meta", seriesMeta);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Maps the series language support type to a button label. Any type without a case, such as
     * NONE, returns 0. Callers reach this only after shouldShowLanguageButton has ruled out NONE.
     */
    private static int getLanguageLabelRes(LanguageSupportType type) {
        int resId = 0;
        switch (type) {
            case SUB:
            case EN_CAPTION:
                resId = R.string.v7;
                break;
            case DUB:
                resId = R.string.u7;
                break;
            case SUB_DUB:
            case DUB_EN_CAPTION:
                resId = R.string.w7;
                break;
            case CLOSED_CAPTION:
                resId = R.string.t7;
                break;
        }
        return resId;
    }

    /**
     * Passes the flag on as applyOverlayHide's fromUser argument. The overlay is hidden whichever
     * value is given.
     */
    static void setOverlayHidden(PlaybackOverlayFragment fragment, boolean visible) {
        fragment.applyOverlayHide(visible);
    }

    /**
     * Sends one snapshot of visibility, settings, season list and scrubbing state, so subscribers
     * never combine fields from different moments. fade is true only for hides that came from the
     * idle timer.
     */
    private void postVisibilityEvent(boolean fade) {
        EventBus.getDefault().post(new PlaybackOverlayVisibleChangeEvent(
                overlayVisible,
                fade,
                isPlayerControlVisible(),
                isSettingShowing(),
                isSeasonEpisodeShowing(),
                isScrubbing()));
    }

    /**
     * Passes a result count on to setHasRelatedItems. It is used by the channel query callbacks in
     * setChannelMetaId.
     */
    static void setOnAirCount(PlaybackOverlayFragment fragment, int visible) {
        fragment.setHasRelatedItems(visible);
    }

    /**
     * isLive here means the player is near the live edge. There the settings panel is closed
     * without restoring focus, the linear setting button is disabled, and a non-1.0 playback speed
     * is reset to 1.0 in both the preference and the settings child. Away from the edge the button
     * follows playAuth.isSettingEnabled. bottomBar's activated state mirrors isLive.
     */
    private void onDvrPlaybackStateChanged(boolean isLive) {
        if (binding == null) return;
        Log.error(logTag, "onDvrPlaybackStateChanged : isLive=" + isLive);
        if (isLive) {
            if (isSettingShowing()) {
                hideSetting(true);
            }
            binding.linearButtons.settingButton.setEnabled(false);
            binding.linearButtons.settingButton.setFocusable(false);
            if (!"1.0".equals(PreferenceUtil.getPlaybackSpeed(getContext()))) {
                PreferenceUtil.setPlaybackSpeed(getContext(), "1.0");
                setSettingLanguage("1.0");
            }
        } else {
            binding.linearButtons.settingButton.setEnabled(playAuth.isSettingEnabled());
            binding.linearButtons.settingButton.setFocusable(playAuth.isSettingEnabled());
        }
        binding.bottomBar.setActivated(isLive);
    }

    /**
     * Runs only while focus is inside the top section or the on-demand row. If any on-demand
     * button holds focus, the whole row is marked selected so it highlights as a group and its
     * focus links are set. Otherwise the row is cleared.
     */
    private void updateFocusStates() {
        if (getContext() == null || binding == null) return;
        if (!hasFocusInControls()) {
            return;
        }
        if (binding.vodButtons.playFromBeginningButton.hasFocus() || binding.vodButtons.settingButton.hasFocus()
                || binding.vodButtons.nextEpisodeButton.hasFocus()
                || binding.vodButtons.prevEpisodeButton.hasFocus() || binding.vodButtons.returnToCurrentButton.hasFocus()
                || binding.vodButtons.seasonEpisodeButton.hasFocus()) {
            binding.vodButtons.nextEpisodeButton.setSelected(true);
            binding.vodButtons.prevEpisodeButton.setSelected(true);
            binding.vodButtons.playFromBeginningButton.setSelected(true);
            binding.vodButtons.seasonEpisodeButton.setSelected(true);
            binding.vodButtons.settingButton.setSelected(true);
            binding.vodButtons.returnToCurrentButton.setSelected(true);

            // Without seeking, left from the setting button goes to the previous-episode button
            // when related meta exists. Otherwise it points back at itself, which keeps focus from
            // leaving to the left.
            if (!playAuth.isSeekable()) {
                if (binding.vodButtons.getRelatedMeta() != null) {
                    binding.vodButtons.settingButton.setNextFocusLeftId(binding.vodButtons.prevEpisodeButton.getId());
                    binding.vodButtons.prevEpisodeButton.setNextFocusRightId(binding.vodButtons.settingButton.getId());
                } else  {
                    binding.vodButtons.settingButton.setNextFocusLeftId(binding.vodButtons.settingButton.getId());
                }
            }

            // Right from the setting button goes to next episode, then to return-to-current, and
            // falls back to NO_ID when neither is visible.
            int nextFocus = View.NO_ID;
            if (binding.vodButtons.nextEpisodeButton.getVisibility() == View.VISIBLE) {
                nextFocus = binding.vodButtons.nextEpisodeButton.getId();
            } else if (binding.vodButtons.returnToCurrentButton.getVisibility() == View.VISIBLE) {
                nextFocus = binding.vodButtons.returnToCurrentButton.getId();
            }
            binding.vodButtons.settingButton.setNextFocusRightId(nextFocus);
        } else {
            binding.vodButtons.nextEpisodeButton.setSelected(false);
            binding.vodButtons.prevEpisodeButton.setSelected(false);
            binding.vodButtons.playFromBeginningButton.setSelected(false);
            binding.vodButtons.seasonEpisodeButton.setSelected(false);
            binding.vodButtons.settingButton.setSelected(false);
            binding.vodButtons.returnToCurrentButton.setSelected(false);
        }

        // Evaluated on every call, so the title and subtitle highlight follows focus on the next
        // button or seek bar.
        if (binding.nextButton.hasFocus() || binding.seekBar.hasFocus()) {
            binding.nextButton.setSelected(true);
            binding.titleText.setSelected(true);
            binding.subtitleText.setSelected(true);
        } else {
            binding.nextButton.setSelected(false);
            binding.titleText.setSelected(false);
            binding.subtitleText.setSelected(false);
        }
    }

    /**
     * Replays the key that opened the overlay, which showForMeta stored in the binding state.
     * Nothing happens when no key has been stored.
     */
    private void dispatchCurrentKey() {
        if (binding == null || binding.getState() == null) return;
        handleKeyForScrubbing(binding.getState());
    }

    /**
     * Continues playback and hides progress only when the stream is seekable and pausable and
     * focus is in the controls. Left and right are ignored on multi metas, and up, down or
     * seek-bar focus are ignored too. For example, LEFT on a normal seekable title with focus on
     * the next button calls continuePause.
     */
    private void handleKeyForScrubbing(int keyCode) {
        if (!playAuth.isSeekable() || !playAuth.isPausable() || binding == null || !hasFocusInControls()) return;
        if (episodeMeta != null && episodeMeta.isMulti && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return;
        }
        if (binding.seekBar.hasFocus() || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) return;
        playerController.continuePause();
        hideProgress();
    }

    /**
     * Dismisses the multi-view child only when it exists and reports itself shown.
     */
    void dismissMultiView() {
        if (multiViewFragment != null && multiViewFragment.isShown()) {
            multiViewFragment.dismiss();
        }
    }

    /**
     * Any count above zero counts as having related items. For example, 0 gives false and 3 gives
     * true. The layout and focus are recomputed right away.
     */
    private void setHasRelatedItems(int visible) {
        hasRelatedItems = visible > 0;
        updateLayoutForMetaIfNeeded();
    }

    /**
     * Counts the top section and the on-demand row only. When focus is on a linear-row button,
     * updateFocusStates and handleKeyForScrubbing return early.
     */
    private boolean hasFocusInControls() {
        return binding.nextButton.hasFocus()
                || binding.seekBar.hasFocus()
                || binding.vodButtons.playFromBeginningButton.hasFocus()
                || binding.vodButtons.settingButton.hasFocus()
                || binding.vodButtons.nextEpisodeButton.hasFocus()
                || binding.vodButtons.prevEpisodeButton.hasFocus()
                || binding.vodButtons.seasonEpisodeButton.hasFocus();
    }

    /**
     * The next episode is the meta stored by bindEpisodeMeta. The skip button is hidden once a
     * listener exists, even when that meta is not an EpisodeMeta.
     */
    private void notifyNextEpisode() {
        PlaybackOverlayFragmentListener listener = getOverlayListener();
        if (listener == null) return;
        if (binding != null && binding.vodButtons.getMeta() instanceof EpisodeMeta) {
            listener.onNextEpisode((EpisodeMeta) binding.vodButtons.getMeta());
        }
        if (skipFragment != null) {
            skipFragment.hideSkipButton();
        }
    }

    /**
     * The request runs on the io scheduler and its result comes back on the main thread. Both
     * outcomes end in hideProgress, balancing the resetProgress call made first. The subscription
     * is held in eventSubscriptions so onDestroyView cancels it.
     */
    private void fetchEventMeta(String broadcastEventId) {
        resetProgress();

        eventSubscriptions.add(EventApi.fetchEvent(getContext(), broadcastEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventMetaLoaded, this::onEventMetaError));
    }

    /**
     * A missing series is treated as NONE, which hides the language button.
     */
    private LanguageSupportType getSeriesLanguageSupportType() {
        if (seriesMeta == null) return LanguageSupportType.NONE;
        return seriesMeta.getLanguageSupportType();
    }

    /**
     * The previous episode is the related meta stored by bindPlayerMeta, not the meta used for
     * next.
     */
    private void notifyPrevEpisode() {
        PlaybackOverlayFragmentListener listener = getOverlayListener();
        if (listener == null) return;
        if (binding != null && binding.vodButtons.getRelatedMeta() instanceof EpisodeMeta) {
            listener.onPrevEpisode((EpisodeMeta) binding.vodButtons.getRelatedMeta());
        }
        if (skipFragment != null) {
            skipFragment.hideSkipButton();
        }
    }

    /**
     * Returns the parent when it implements the listener interface, and null otherwise.
     */
    private PlaybackOverlayFragmentListener getOverlayListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof PlaybackOverlayFragmentListener) {
            return (PlaybackOverlayFragmentListener) parent;
        }
        return null;
    }

    /**
     * The multi view and on-air list are dismissed before the early return, so they close even
     * when the overlay is already hidden. The season list and settings are closed without
     * restoring focus, because hideSetting(false) skips its focus path. hiding blocks showForMeta
     * for 250 ms while the fade runs.
     */
    private void applyOverlayHide(boolean fromUser) {
        if (binding == null) return;
        dismissMultiView();
        if (onAirFragment != null && onAirFragment.isShowing()) {
            onAirFragment.dismiss();
        }

        if (!overlayVisible && !isSettingShowing() && !isSeasonEpisodeShowing()) return;
        // Runs before the hide so the selection highlight matches the focus that was current when
        // hiding began.
        updateFocusStates();
        hiding = true;
        scheduleHide(250);
        if (fadeAnimator != null) {
            fadeAnimator.cancelAnimations();
            fadeAnimator.fadeOut();
        }

        if (isSeasonEpisodeShowing()) {
            hideSeasonEpisode();
        }
        if (isSettingShowing()) {
            hideSetting(false);
        }

        overlayVisible = false;
        setTopVisible(overlayVisible);
        postVisibilityEvent(fromUser);
    }

    /**
     * Does nothing for streams that are not pausable or when no player controller is set.
     */
    private void pausePlayback() {
        if (playAuth != null && playAuth.isPausable() && playerController != null) {
            playerController.pause();
        }
    }

    /**
     * Asks the player controller to restart playback through firstPlay, when one is set.
     */
    private void playFromBeginning() {
        Log.error(logTag, "playFromBeginning");
        if (playerController != null) {
            playerController.firstPlay();
        }
    }

    /**
     * Does nothing before onCreate, when subscriptions is still null. The timer runs on a new
     * thread and delivers on the main thread, where onHideTransitionEnd touches fragment state.
     */
    private void scheduleHide(long delayMs) {
        if (subscriptions != null) {
            subscriptions.add(Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onHideTransitionEnd, PlaybackOverlayFragment::ignoreError));
        }
    }

    /**
     * Runs on every onCreateView. It sets the controls visible, starts the channel query for
     * realtime metas, lays out the header, buttons and seek bar, and then creates a
     * ScrubbingController and FadeAnimator for the current view.
     */
    private void setupOverlay() {
        if (getContext() == null) return;
        binding.vodButtons.setEnabled(playAuth.isSeekable());
        setPlaybackControlsVisible(true);
        if (episodeMeta != null && episodeMeta.isRealtime()) {
            setChannelMetaId(episodeMeta.channelMetaId);
        }

        // A seekable stream anchors the linear row to the root's start edge. Otherwise the row
        // gets a fixed left margin from resources.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.linearButtons.getRoot().getLayoutParams();
        if (playAuth.isSeekable()) {
            params.startToStart = binding.getRoot().getId();
        } else {
            params.leftMargin = (int) getContext().getResources().getDimension(R.dimen.u);
        }
        binding.linearButtons.getRoot().setLayoutParams(params);

        updateFocusStates();
        dispatchCurrentKey();

        if (episodeMeta != null) {
            if (episodeMeta.isRealtime()) {
                // The realtime header model is a plain object kept in this field. Its title is set
                // at once and the rest arrives through fetchEventMeta.
                if (realtimeHeaderViewModel == null) {
                    realtimeHeaderViewModel = new RealtimeDetailHeaderViewModel(getContext());
                }
                binding.realtimeHeader.getRoot().setVisibility(View.VISIBLE);
                binding.realtimeHeader.setViewModel(realtimeHeaderViewModel);
                binding.realtimeHeader.setLifecycleOwner(getViewLifecycleOwner());
                // Live events and other realtime streams get different status types, 3 and 2.
                realtimeHeaderViewModel.setStatusType(episodeMeta.isLiveEvent ? 3 : 2);
                realtimeHeaderViewModel.setTitle(episodeMeta.name.getText());
                fetchEventMeta(String.valueOf(episodeMeta.metaId));
            } else {
                if (detailHeaderViewModel == null) {
                    // The on-demand header model comes from ViewModelProvider scoped to this
                    // fragment, so it outlives view recreation. initEntity and refresh then load
                    // it for the current meta.
                    detailHeaderViewModel = new ViewModelProvider(this, new DetailHeaderViewModel.Factory(false)).get(DetailHeaderViewModel.class);
                }
                binding.detailHeader.getRoot().setVisibility(View.VISIBLE);
                binding.detailHeader.setViewModel(detailHeaderViewModel);
                binding.detailHeader.setLifecycleOwner(getViewLifecycleOwner());
                detailHeaderViewModel.initEntity(getContext(), episodeMeta);
                detailHeaderViewModel.refresh();
                bindTagList(binding.detailHeader.tagList, episodeMeta);
            }
        }

        // Seek-bar focus is allowed only for seekable streams, and the top section starts hidden
        // until showForMeta reveals it.
        setSeekBarFocusable(playAuth.isSeekable());
        setTopVisible(false);

        // Uses the current dvrEnabled value, which is false on the first view until a DVR event
        // arrives.
        updateButtons(dvrEnabled);

        // The new scrubbing controller is bound into the player. Without a controller set by then,
        // neither the controller nor the focus listener is attached.
        scrubbingController = new ScrubbingController(getContext(), binding, this::onScrubbingFinished);
        if (playerController != null) {
            playerController.bind(binding.getRoot(), scrubbingController);

            playerController.setOnFocusChangeListener(this::onPlayerFocusChanged);
        }

        fadeAnimator = new FadeAnimator(getContext());
        fadeAnimator.addView(binding.getRoot());
        fadeAnimator.setAnimationCompleteListener(this::notifyParentFade);
    }

    /**
     * Returns false for NONE or a null meta. Rental titles depend on HuluUtils.isPointsSupported,
     * and all other titles return true.
     */
    private static boolean shouldShowLanguageButton(LanguageSupportType type, Meta meta) {
        if (type == LanguageSupportType.NONE) return false;
        if (meta == null) return false;
        if (meta.isOnRental()) {
            return HuluUtils.isPointsSupported();
        }
        return true;
    }

    /**
     * Builds a query for metas of schema 3 on this channel. It asks for limit "0" with the total
     * count, so only the count is used. That count becomes hasRelatedItems through setOnAirCount.
     */
    private void setChannelMetaId(int channelMetaId) {
        JSONObject bodyParams = new JSONObject();
        JSONObject condition = new JSONObject();
        JSONObject sort = new JSONObject();

        try {
            condition.put("values.channel_meta", channelMetaId);
            condition.put("meta_schema_id", 3);
            bodyParams.put("condition", condition);
            sort.put("values.latest_asset_publish_start_at", "desc");
            sort.put("id_in_schema", "desc");
            bodyParams.put("sort", sort);
            bodyParams.put("limit", "0");
            bodyParams.put("with_total_count", true);
            bodyParams.put("expand_object_flag", Boolean.toString(false));
            bodyParams.put("datasource", "decorator");
        } catch (JSONException e) {
            // A JSON error is logged and no request is sent, so hasRelatedItems keeps its previous
            // value.
            Log.info(logTag, "request missed parse error : " + e.getMessage());
            return;
        }

        MetaApi.fetch(bodyParams, new Api.RequestMetaListener() {
            @Override
            public void response(Call call, Api.MetasResponse response, Response rawResponse, Api.MetasRequest request) {
                // A late response, after the fragment has left the STARTED state or after the call
                // was canceled, is recorded as zero related items instead of the real count.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) || call.isCanceled()) {
                    setOnAirCount(PlaybackOverlayFragment.this, 0);
                    return;
                }
                setOnAirCount(PlaybackOverlayFragment.this, response.getTotalCount());
            }

            @Override
            public void failed(Call call, Throwable t) {
                setOnAirCount(PlaybackOverlayFragment.this, 0);
            }
        },false);
    }

    /**
     * Takes the children of the linear row in layout order and focuses the first visible one.
     */
    private void focusFirstVisibleChild() {
        ViewGroup layout = (ViewGroup) binding.linearButtons.getRoot();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                layout.getChildAt(i).requestFocus();
                break;
            }
        }
    }

    /**
     * Asks the player controller to seek to the live position, when one is set.
     */
    private void returnToCurrent() {
        Log.error(logTag, "returnToCurrent");
        if (playerController != null) {
            playerController.seekToLive();
        }
    }

    /**
     * Reports whether any child of the linear row is visible, which decides whether
     * focusFirstVisibleChild has a target.
     */
    private boolean hasVisibleChild() {
        ViewGroup layout = (ViewGroup) binding.linearButtons.getRoot();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * When playAuth's media reports isOvpIdThree, updateButtons uses the linear row even for
     * non-realtime metas.
     */
    private boolean isMediaFlagSet() {
        return playAuth != null && playAuth.media.isOvpIdThree();
    }

    /**
     * The seek bar is also asked for focus. When focusable is false that request does not take
     * focus.
     */
    private void setSeekBarFocusable(boolean focusable) {
        if (binding != null) {
            binding.seekBar.setFocusable(focusable);
            binding.seekBar.setEnabled(focusable);
            binding.seekBar.requestFocus();
        }
    }

    /**
     * A null event only turns on the time display. Otherwise fillEpisodeMeta rebuilds episodeMeta
     * from the event and its current thumbnail, and the channelMetaId is copied back afterwards.
     * The header hides times when neither delivery date is set.
     */
    private void onEventMetaLoaded(EventMeta eventMeta) {
        if (eventMeta == null) {
            if (realtimeHeaderViewModel != null) {
                realtimeHeaderViewModel.setShowTime(true);
            }
        } else {
            if (episodeMeta instanceof EpisodeMeta) {
                ImageUrlSet primaryThumbnail = episodeMeta.getThumbnailUrlSet();
                int channelMetaId = episodeMeta.channelMetaId;
                episodeMeta = eventMeta.fillEpisodeMeta(episodeMeta, primaryThumbnail != null ? primaryThumbnail.getPrimaryUrlSet() : null);
                episodeMeta.channelMetaId = channelMetaId;
                boolean showTime = (episodeMeta.deliveryStartDate != null || episodeMeta.deliveryEndDate != null);
                if (realtimeHeaderViewModel != null) {
                    realtimeHeaderViewModel.bindEpisode(episodeMeta, !showTime);
                }
            }
        }
        // Forwards the event, which may be null, to the playback analytics plugin held by
        // Application.
        HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
        if (youboraPlugin != null) {
            youboraPlugin.updateEvent(eventMeta);
        }
        hideProgress();
    }

    /**
     * The error itself is dropped. Hiding the progress indicator balances the resetProgress call
     * made in fetchEventMeta.
     */
    private void onEventMetaError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Writes the value as the playback speed through saveSpeedSettingDirect.
     * onDvrPlaybackStateChanged uses it with "1.0". It does nothing before onCreate or for null.
     */
    void setSettingLanguage(String language) {
        if (settingFragment == null || language == null) return;
        settingFragment.saveSpeedSettingDirect(language);
    }

    public void setSkipFragment(PlaybackSkipFragment skip) {
        skipFragment = skip;
    }

    void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    void bindPlayerMeta(Meta meta) {
        binding.vodButtons.setRelatedMeta(meta);
    }

    /**
     * Requires onCreate to have run, because settingFragment is created there and this method has
     * no null check.
     */
    void setSettingAudioOn(boolean set) {
        settingFragment.updateSubtitleGuideItems(set);
    }

    void setSettingSubtitleOn(boolean set) {
        settingFragment.setEnglishSubtitleEnabled(set);
    }

    void setSettingCaptionOn(boolean set) {
        settingFragment.setJapaneseSubtitleEnabled(set);
    }

    /**
     * Shows or hides the next button and the seek bar container as one top section.
     */
    void setTopVisible(boolean visible) {
        if (binding != null) {
            binding.nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (playerController != null && playerController.getSeekBar() != null) {
            playerController.getSeekBar().setContainerVisible(visible);
        }
    }

    /**
     * Ignored while a hide is in progress. It cancels the idle timer, fades in, shows the top
     * section only for seekable streams, and stores the trigger key for dispatchCurrentKey. Only
     * up and down keys start the idle countdown here.
     */
    public void showForMeta(Meta meta, int triggerKeyCode) {
        if (hiding) return;
        handler.removeCallbacks(fadeOutRunnable);
        fadeAnimator.cancelAnimations();
        fadeAnimator.fadeIn();
        overlayVisible = true;
        setTopVisible(playAuth.isSeekable());
        binding.setState(triggerKeyCode);

        if (meta.isRealtime() || meta.isLiveEvent || meta.isMulti) {
            fetchEventMeta(String.valueOf(meta.metaId));
        }

        if (triggerKeyCode == KeyEvent.KEYCODE_DPAD_DOWN || triggerKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
            scheduleFadeOut();
        }
        // On a non-seekable linear channel, pressing RIGHT opens the on-air list directly. For
        // example, a live channel without DVR opened with DPAD_RIGHT goes to showOnAirList and
        // skips the relayout.
        if (meta.isRealtime() && !isOnAirListShowing() && !meta.isLiveEvent) {
            if (triggerKeyCode != KeyEvent.KEYCODE_DPAD_RIGHT || playAuth.isSeekable()) {
                updateLayoutForMetaIfNeeded();
            } else {
                showOnAirList();
            }
        } else {
            updateLayoutForMetaIfNeeded();
        }
        postVisibilityEvent(false);
    }

    /**
     * A true value hides the realtime header, using INVISIBLE so it keeps its space, along with
     * the linear buttons and the top section behind the on-air list. A false value rebuilds the
     * buttons and layout, focuses the on-air button and restarts the idle countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOnAirListVisibleChangeEvent(OnAirListVisibleChangeEvent event) {
        Log.error(logTag, "OnOnAirListVisibleChangeEvent : " + event.getOnAirListVisible());
        if (event.getOnAirListVisible()) {
            binding.realtimeHeader.getRoot().setVisibility(View.INVISIBLE);
            binding.linearButtons.onAirListButton.setVisibility(View.GONE);
            binding.linearButtons.detailButton.setVisibility(View.GONE);
            binding.linearButtons.epgButton.setVisibility(View.GONE);
            binding.linearButtons.playFromBeginningButton.setVisibility(View.GONE);
            binding.linearButtons.seasonEpisodeButton.setVisibility(View.GONE);
            binding.linearButtons.settingButton.setVisibility(View.GONE);
            binding.linearButtons.returnToCurrentButton.setVisibility(View.GONE);
            setTopVisible(false);
        } else {
            updateButtons(dvrEnabled);
            updateLayoutForMeta();
            binding.linearButtons.onAirListButton.requestFocus();
            setTopVisible(playAuth.isSeekable());
            scheduleFadeOut();
        }
    }

    /**
     * The non-null seasonEpisodeFragment field is what marks the list as open. While it is set,
     * dispatchKeyEvent sends every key to the list. Playback is paused and the controls hidden
     * until hideSeasonEpisode.
     */
    void showSeasonEpisode() {
        if (isSeasonEpisodeShowing()) return;
        Log.error(logTag, "showSeasonEpisode");
        handler.removeCallbacks(fadeOutRunnable);
        binding.detailHeader.getRoot().setVisibility(View.GONE);
        seasonEpisodeFragment = SeasonEpisodeFragment.newInstance(new SeasonEpisodeFragment.InstantiateParams.Builder(seriesMeta)
                .setEpisodeMeta(episodeMeta)
                .setBackgroundColor(R.color.n)
                .build());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.N5, seasonEpisodeFragment, "mSeasonEpisodeFragment");
        transaction.commit();

        dismissMultiView();
        setPlaybackControlsVisible(false);
        pausePlayback();
    }

    /**
     * The settings child lives for the whole fragment lifetime and is shown through setShowing,
     * not added here. Playback pauses and the controls hide while it is open.
     */
    void showSetting() {
        if (isSettingShowing()) return;
        GoogleAnalyticsApi.sendPage(new PageInfo("プレイヤー｜設定"));
        Log.error(logTag,"showSetting");
        handler.removeCallbacks(fadeOutRunnable);
        binding.infoContainer.setVisibility(View.VISIBLE);
        settingFragment.setShowing(true);
        settingFragment.requestOpenFocus();

        dismissMultiView();
        setPlaybackControlsVisible(false);
        pausePlayback();
    }

    /**
     * Hands the thumbnail sheet and its tile geometry to the scrubbing controller. It is ignored
     * before setupOverlay has created one.
     */
    void setScrubPreview(Bitmap bmp, int width, int height, int tilesPerRow, int tilesPerColumn, int gap, long width_ms, long width_tiles) {
        if (scrubbingController != null) {
            scrubbingController.loadThumbnails(bmp, width, height, tilesPerRow, tilesPerColumn, gap, width_ms, width_tiles);
        }
    }

    /**
     * Only the on-demand header is refreshed. Nothing happens for realtime metas, whose header
     * model is a different type.
     */
    void updateVodPlayMeta(Meta meta) {
        Log.error(logTag, "updateVodPlayMeta");
        if (getContext() == null) return;
        if (detailHeaderViewModel != null) {
            detailHeaderViewModel.initEntity(getContext(), meta);
            detailHeaderViewModel.refresh();
        }
    }

    void updateFocus() {
        settingFragment.requestOpenFocus();
    }

    /**
     * Removing first keeps at most one pending hide, so each call restarts the full three-second
     * wait.
     */
    void scheduleFadeOut() {
        Log.error(logTag, "fadeOut");
        handler.removeCallbacks(fadeOutRunnable);
        handler.postDelayed(fadeOutRunnable, overlayHideDelayMillis);
    }

    void dismissOverlay() {
        hideOverlay();
    }

    /**
     * On-demand titles drop the overlay once playback starts, unless settings or the season list
     * is open, and realtime streams keep it. The linear setting button is disabled at the live
     * edge when DVR is on. For example, with DVR enabled and the player near the edge it is
     * disabled, and with DVR off it is enabled.
     */
    void onPlayStarted(boolean isDvrEnabled) {
        Log.error(logTag, "onPlayStarted: isDvrEnabled=" + isDvrEnabled);
        if (episodeMeta != null && !episodeMeta.isRealtime() && !isSettingShowing() && !isSeasonEpisodeShowing()) {
            hideOverlay();
        }
        if (binding != null) {
            binding.vodButtons.settingButton.setEnabled(true);
            if (!playAuth.isSettingEnabled()) {
                binding.linearButtons.settingButton.setEnabled(false);
                binding.linearButtons.settingButton.setFocusable(false);
            } else {
                boolean isNearLive = isDvrEnabled && playerController.isNearLiveEdge();
                binding.linearButtons.settingButton.setEnabled(!isNearLive);
                binding.linearButtons.settingButton.setFocusable(!isNearLive);
            }
        }
    }

    /**
     * Routes keys in order: the season list takes all of them, then overlay-only handling, then
     * the seek bar, season button and setting button. Any branch that returns true consumes the
     * key. Returning false lets default focus handling move focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (binding == null) return false;
        lastKeyCode = event.getKeyCode();
        lastKeyAction = event.getAction();
        Log.debug("PlayOverlayKeyEvent", "code:" + lastKeyCode + " action:" + lastKeyAction);
        // A fresh set of direction flags for each key. Each branch turns on one direction before
        // passing the event to handleKeyEvent.
        SoundEffectEnable soundEffectEnable = new SoundEffectEnable();
        if (isSeasonEpisodeShowing()) {
            return seasonEpisodeFragment.dispatchKeyEvent(event);
        } else if (isOverlayVisible()) {
            updateFocusStates();

            // Back is handled on key-down only. Settings get the event first, and otherwise the
            // overlay hides with fromUser false.
            if (lastKeyAction == KeyEvent.ACTION_DOWN && lastKeyCode == KeyEvent.KEYCODE_BACK) {
                if (isSettingShowing()) {
                    return settingFragment.dispatchKeyEvent(event);
                } else {
                    applyOverlayHide(false);
                    return true;
                }
            }

            // The linear-row buttons are outside hasFocusInControls, so key presses on them are
            // what keep the overlay from timing out.
            if (lastKeyCode != KeyEvent.KEYCODE_BACK && (binding.linearButtons.epgButton.hasFocus() || binding.linearButtons.detailButton.hasFocus() || binding.linearButtons.onAirListButton.hasFocus() || binding.linearButtons.liveScheduleButton.hasFocus())) {
                scheduleFadeOut();
            }

            // Rewind and fast-forward jump focus to the seek bar and step it, but only for
            // seekable streams on key-down.
            if (playAuth != null && playAuth.isSeekable() && lastKeyAction == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    binding.seekBar.requestFocus();
                    if (playerController != null && playerController.getSeekBar() != null) {
                        playerController.getSeekBar().seekBackward(binding.seekBar, event);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    binding.seekBar.requestFocus();
                    if (playerController != null && playerController.getSeekBar() != null) {
                        playerController.getSeekBar().seekForward(binding.seekBar, event);
                    }
                    return true;
                }
            }

            if (binding.nextButton.hasFocus()) {
                int keyCode = event.getKeyCode();
                // LEFT and RIGHT only move focus here and fall through. The seek-bar block below
                // then sees the same key-down with the seek bar focused and plays its direction
                // sound.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    binding.seekBar.requestFocus();
                }
                // UP is consumed even when neither the skip button nor the multi view is present,
                // which keeps focus on the next button.
                if (lastKeyAction == KeyEvent.ACTION_DOWN && lastKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (skipFragment != null && skipFragment.isSkipButtonVisible()) {
                        skipFragment.requestButtonFocus();
                    } else if (multiViewFragment != null && multiViewFragment.isShown()) {
                        multiViewFragment.focusFirst();
                    }
                    return true;
                } else if (lastKeyAction == KeyEvent.ACTION_DOWN && lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    soundEffectEnable.setDownEnabled(true);
                    super.handleKeyEvent(event, soundEffectEnable);
                    playKeySoundEffect();

                    if (binding.vodButtons.seasonEpisodeButton.getVisibility() == View.VISIBLE) {
                        binding.vodButtons.seasonEpisodeButton.requestFocus();
                        return true;
                    } else if (binding.vodButtons.settingButton.getVisibility() == View.VISIBLE) {
                        binding.vodButtons.settingButton.requestFocus();
                        return true;
                    } else if (hasVisibleChild()) {
                        focusFirstVisibleChild();
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            // Moving down out of the multi-view list goes to the top section first, then to the
            // same bottom-row order as above.
            if (multiViewFragment != null && multiViewFragment.isListFocused() && lastKeyAction == KeyEvent.ACTION_DOWN && lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                soundEffectEnable.setDownEnabled(true);
                super.handleKeyEvent(event, soundEffectEnable);
                playKeySoundEffect();

                if (binding.nextButton.getVisibility() == View.VISIBLE) {
                    binding.nextButton.requestFocus();
                    return true;
                } else if (binding.vodButtons.seasonEpisodeButton.getVisibility() == View.VISIBLE) {
                    binding.vodButtons.seasonEpisodeButton.requestFocus();
                    return true;
                } else if (binding.vodButtons.settingButton.getVisibility() == View.VISIBLE) {
                    binding.vodButtons.settingButton.requestFocus();
                    return true;
                } else if (hasVisibleChild()) {
                    focusFirstVisibleChild();
                    return true;
                }
            }
        }

        // Runs whether or not the overlay is visible. Left and right only trigger sound feedback
        // and then fall through, so the seek bar still receives the key.
        if (binding.seekBar.hasFocus() && lastKeyAction == KeyEvent.ACTION_DOWN) {
            switch (lastKeyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    soundEffectEnable.setDownEnabled(true);
                    super.handleKeyEvent(event, soundEffectEnable);
                    playKeySoundEffect();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    soundEffectEnable.setLeftEnabled(true);
                    super.handleKeyEvent(event, soundEffectEnable);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    soundEffectEnable.setRightEnabled(true);
                    super.handleKeyEvent(event, soundEffectEnable);
                    break;
            }
            // UP goes to the skip button, then the multi view, and finally the on-demand setting
            // button.
            if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (skipFragment != null && skipFragment.isSkipButtonVisible()) {
                    skipFragment.requestButtonFocus();
                } else if (multiViewFragment != null && multiViewFragment.isShown()) {
                    multiViewFragment.focusFirst();
                } else {
                    binding.vodButtons.settingButton.requestFocus();
                }
                return true;
            } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // While scrubbing previews are visible, DOWN returns focus to the next button
                // instead of the bottom row.
                if (scrubbingController != null && scrubbingController.isVisible()) {
                    binding.nextButton.requestFocus();
                    return true;
                } else if (binding.vodButtons.seasonEpisodeButton.getVisibility() == View.VISIBLE) {
                    binding.vodButtons.seasonEpisodeButton.requestFocus();
                    return true;
                } else if (binding.vodButtons.settingButton.getVisibility() == View.VISIBLE) {
                    binding.vodButtons.settingButton.requestFocus();
                    return true;
                } else if (hasVisibleChild()) {
                    focusFirstVisibleChild();
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Focus on the season button keeps the idle timer running during playback. DOWN is
        // swallowed because nothing lies below, and UP goes to the next button when it is visible.
        if (binding.vodButtons.seasonEpisodeButton.hasFocus()) {
            if (playerController != null && !playerController.isPaused()) {
                scheduleFadeOut();
            }

            if (lastKeyAction == KeyEvent.ACTION_DOWN) {
                if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (binding.nextButton.getVisibility() != View.VISIBLE) {
                        return false;
                    }
                    binding.nextButton.requestFocus();
                    soundEffectEnable.setUpEnabled(true);
                    super.handleKeyEvent(event, soundEffectEnable);
                    playKeySoundEffect();
                    return true;
                }
            }
        }

        // Same rules as for the season button, applied to the setting button.
        if (binding.vodButtons.settingButton.hasFocus()) {
            if (playerController != null && !playerController.isPaused()) {
                scheduleFadeOut();
            }

            if (lastKeyAction == KeyEvent.ACTION_DOWN) {
                if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (binding.nextButton.getVisibility() != View.VISIBLE) {
                        return false;
                    }
                    binding.nextButton.requestFocus();
                    soundEffectEnable.setUpEnabled(true);
                    super.handleKeyEvent(event, soundEffectEnable);
                    playKeySoundEffect();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called per progress tick. During scrubbing each tick plays the key sound. The edge check
     * runs only with DVR enabled. For example, when lastPlaying is false and the player reaches
     * the live edge, lastPlaying becomes true and onDvrPlaybackStateChanged(true) runs once.
     */
    void onPlaybackProgress(int progress) {
        if (getContext() == null || binding == null) return;

        if (isScrubbing()) {
            playKeySoundEffect();
        }

        if (skipFragment != null) {
            skipFragment.updateSkipInfo(true, progress);
        }
        if (playerController == null || !dvrEnabled) return;
        if (lastPlaying != playerController.isNearLiveEdge()) {
            lastPlaying = playerController.isNearLiveEdge();
            onDvrPlaybackStateChanged(lastPlaying);
        }
    }

    /**
     * Programmatic hide, so the broadcast event carries fade false.
     */
    void hideOverlay() {
        applyOverlayHide(false);
    }

    /**
     * The clock text is shown only when Utils.isSize4K accepts the new frame size, and is hidden
     * otherwise.
     */
    public void onVideoFormatChanged(final STRFormat format) {
        Log.error(logTag, "onVideoInputFormatChanged : width=" + format.width + ", height=" + format.height);
        if (binding == null) return;
        if (Utils.isSize4K(new Point(format.width, format.height))) {
            binding.timeText.setVisibility(View.VISIBLE);
        } else {
            binding.timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the field is what marks the list as closed for isSeasonEpisodeShowing. The rest
     * runs even when no list was open. It restores the header, the multi view without forcing
     * focus, and the controls, returns focus to the season button and restarts the idle countdown.
     */
    void hideSeasonEpisode() {
        Log.error(logTag,"hideSeasonEpisode");
        if (isSeasonEpisodeShowing()) {
            seasonEpisodeFragment.dismiss();
            seasonEpisodeFragment = null;
        }
        binding.detailHeader.getRoot().setVisibility(View.VISIBLE);
        showMultiView(false);
        setPlaybackControlsVisible(true);
        binding.vodButtons.seasonEpisodeButton.setFocusable(true);
        binding.vodButtons.seasonEpisodeButton.requestFocus();
        scheduleFadeOut();
    }

    /**
     * restoreFocus false, used by applyOverlayHide and the live-edge path, only closes the panel.
     * true also brings back the multi view and controls, puts focus on the setting button and
     * restarts the countdown.
     */
    void hideSetting(boolean restoreFocus) {
        Log.error(logTag,"hideSetting");
        if (isSettingShowing()) {
            binding.infoContainer.setVisibility(View.GONE);
            settingFragment.setShowing(false);
            if (restoreFocus) {
                showMultiView(false);
                setPlaybackControlsVisible(true);
                binding.vodButtons.settingButton.requestFocus();
                scheduleFadeOut();
            }
        }
    }

    /**
     * Clears the linear-row tab selections, closes the multi view, and then hides the overlay.
     */
    void dismissAll() {
        binding.linearButtons.onAirListButton.setSelected(false);
        binding.linearButtons.detailButton.setSelected(false);
        binding.linearButtons.epgButton.setSelected(false);
        dismissMultiView();
        hideOverlay();
    }

    /**
     * Called by the settings child when it closes, and passed on to the parent as onOverlayClosed.
     */
    @Override
    public void onSettingClosed() {
        Fragment parent = getParentFragment();
        if (parent instanceof PlaybackOverlayFragmentListener) {
            ((PlaybackOverlayFragmentListener) parent).onOverlayClosed();
        }
    }

    /**
     * Dismisses the on-air list if it was created, provided the view still exists.
     */
    void dismissOnAirList() {
        if (binding == null) return;

        if (onAirFragment != null) {
            onAirFragment.dismiss();
        }
    }

    void resetSettings() {
        settingFragment.disableSubtitleItems();
    }

    /**
     * Relayouts, then gives focus to the first visible of: next button, season button, setting
     * button. Only the next-button path replays the trigger key. Realtime metas fall back to live
     * schedule, detail or EPG buttons, except multi live events, which are left for the multi view
     * to focus.
     */
    void updateLayoutForMetaIfNeeded() {
        if (episodeMeta == null) return;

        updateLayoutForMeta();

        if (binding.nextButton.getVisibility() == View.VISIBLE) {
            binding.nextButton.requestFocus();
            updateFocusStates();
            dispatchCurrentKey();
        } else if (binding.vodButtons.seasonEpisodeButton.getVisibility() == View.VISIBLE) {
            binding.vodButtons.seasonEpisodeButton.requestFocus();
            updateFocusStates();
        } else if (binding.vodButtons.settingButton.getVisibility() == View.VISIBLE) {
            binding.vodButtons.settingButton.requestFocus();
            updateFocusStates();
        } else if (episodeMeta.isRealtime()) {
            if (episodeMeta.isLiveEvent) {
                if (!episodeMeta.isMulti)
                    binding.linearButtons.liveScheduleButton.requestFocus();
            } else {
                if (hasRelatedItems) {
                    binding.linearButtons.detailButton.requestFocus();
                } else {
                    binding.linearButtons.epgButton.requestFocus();
                }
                // The countdown is not started while the on-air list is open, so the list is not
                // hidden out from under the viewer.
                if (onAirFragment == null || !onAirFragment.isShowing()) {
                    scheduleFadeOut();
                }
            }
        }
        // Runs last so its focus-up target reflects the final next-button visibility. It returns
        // early for non-multi metas.
        showMultiView(true);
    }

    /**
     * Reports whether the overlay container is visible, and false when there is no binding.
     */
    public boolean isControlsVisible() {
        return binding != null && binding.overlayContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Reports the multi view as showing only while the overlay itself is visible.
     */
    boolean isMultiViewShowing() {
        return overlayVisible && multiViewFragment != null && multiViewFragment.isShown();
    }

    public void requestTopFocus() {
        binding.nextButton.requestFocus();
    }

    boolean isOnAirListShowing() {
        return onAirFragment != null && onAirFragment.isShowing();
    }

    /**
     * Reads the arguments, creates the subscription set and handler, and commits the settings
     * child once. Because of this, isSettingShowing and the setSetting methods work from onCreate
     * onward.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            episodeMeta = (EpisodeMeta) getArguments().getSerializable("key_play_meta");
            media = (jp.obnovio.android.model.Media) getArguments().getSerializable("key_play_media");
            playAuth = (PlayAuth) getArguments().getSerializable("key_play_auth");
            seriesMeta = (SeriesMeta) getArguments().getSerializable("key_series_meta");
            if (playAuth != null) {
                playAuthCode = playAuth.getResumePoint();
            }
        }
        subscriptions = new CompositeSubscription();
        handler = new Handler();

        settingFragment = PlaybackSettingFragment.newInstance(episodeMeta, media, playAuth);
        settingFragment.setListener(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.d6, settingFragment, "PlaybackSettingFragment");
        transaction.commit();
    }

    /**
     * An existing binding is reused and not inflated again. setupOverlay runs on each call.
     * Registering with EventBus here pairs with the unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playback_overlay, container, false);
        }
        setupOverlay();
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    /**
     * Stops the idle timer, both subscription sets and the scrubbing previews, resets the seek
     * bar, and unregisters from EventBus, so no callback reaches the torn-down view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(fadeOutRunnable);
        eventSubscriptions.clear();
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (scrubbingController != null) {
            scrubbingController.clear();
        }
        if (playerController != null) {
            playerController.resetSeekBar();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the buttons only when the value actually changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrEnabilityChangedEvent(DvrEnabilityChangedEvent event) {
        Log.error(logTag, "onDvrEnabilityChangedEvent : " + event.getDvrEnabled());
        if (dvrEnabled != event.getDvrEnabled()) {
            dvrEnabled = event.getDvrEnabled();
            updateButtons(dvrEnabled);
        }
    }

    /**
     * Cancels pending hide timers but leaves event fetches running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * True only when the playback-speed preference is enabled and playAuth allows settings. A
     * missing playAuth gives false.
     */
    public boolean isDvrAvailable() {
        if (!PreferenceUtil.isPlaybackSpeedEnabled(getContext())) return false;
        if (playAuth != null) return playAuth.isSettingEnabled();
        return false;
    }

    /**
     * Prefers the season button when it is visible, and otherwise focuses the setting button.
     */
    public void focusBottomButton() {
        if (binding.vodButtons.seasonEpisodeButton.getVisibility() == View.VISIBLE) {
            binding.vodButtons.seasonEpisodeButton.requestFocus();
        } else {
            binding.vodButtons.settingButton.requestFocus();
        }
    }

    /**
     * Reports whether focus is on the next button or the seek bar.
     */
    boolean isTopFocused() {
        return binding != null && (binding.nextButton.hasFocus() || binding.seekBar.hasFocus());
    }

    /**
     * Forwards the value to saveSubtitleLanguage. It does nothing before onCreate or for null.
     */
    void setSettingValue(String language) {
        if (settingFragment == null || language == null) return;
        settingFragment.saveSubtitleLanguage(language);
    }

    /**
     * Forwards the flag to saveSubtitleGuide, once the settings child exists.
     */
    void setSettingFlag(boolean aBoolean) {
        if (settingFragment == null) return;
        settingFragment.saveSubtitleGuide(aBoolean);
    }

    /**
     * Scrubbing counts as active while the scrubbing controller reports itself visible.
     */
    boolean isScrubbing() {
        return scrubbingController != null && scrubbingController.isVisible();
    }

    /**
     * Forwards the flag to saveContinuousPlayback, once the settings child exists.
     */
    void setSettingOption(boolean aBoolean) {
        if (settingFragment == null) return;
        settingFragment.saveContinuousPlayback(aBoolean);
    }

    boolean isSeasonEpisodeShowing() {
        return seasonEpisodeFragment != null;
    }

    void setSettingEnabled(boolean enabled) {
        settingFragment.updateSubtitleItems(enabled);
    }

    /**
     * True only when the container is visible and the player's seek bar reports its container
     * visible.
     */
    boolean isPlayerControlVisible() {
        return binding.overlayContainer.getVisibility() == View.VISIBLE
                && playerController != null
                && playerController.getSeekBar() != null
                && playerController.getSeekBar().isContainerVisible();
    }

    /**
     * Puts placeholders back into the scrubbing previews, when a controller exists.
     */
    void stopScrubbing() {
        if (scrubbingController != null) {
            scrubbingController.addPlaceholders();
        }
    }

    boolean isSettingShowing() {
        return settingFragment != null && settingFragment.isShowing();
    }

    /**
     * Forwards the value to the scrubbing controller's setDuration, like setDuration below.
     */
    public void setScrubPosition(int position) {
        if (scrubbingController != null) {
            scrubbingController.setDuration(position);
        }
    }

    /**
     * Closes the season list, then settings, then lets the player reclaim focus. On-demand titles
     * also cancel the idle hide then. Otherwise it hides the overlay. The final result is the
     * hiding flag, so the back press that starts a hide, or one made during it, is reported as
     * consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (isOverlayVisible()) {
            if (isSeasonEpisodeShowing()) {
                hideSeasonEpisode();
                return true;
            }
            if (isSettingShowing()) {
                hideSetting(true);
                return true;
            }
            if (playerController != null && playerController.ensureFocus()) {
                if (!episodeMeta.isRealtime()) {
                    handler.removeCallbacks(fadeOutRunnable);
                    updateFocusStates();
                }
                return true;
            }
            hideOverlay();
        }
        if (episodeMeta == null) return false;
        return hiding;
    }

    boolean isOverlayVisible() {
        return overlayVisible;
    }

    void setDuration(int duration) {
        if (scrubbingController != null) {
            scrubbingController.setDuration(duration);
        }
    }

    void clearScrubPreviews() {
        if (scrubbingController != null) {
            scrubbingController.clear();
        }
    }

    /**
     * Set before the overlay is attached; the overlay starts shown unless told otherwise.
     */
    void setInitialVisible(boolean visible) {
        // Only sets the flag. No views change until the next show or hide call.
        overlayVisible = visible;
    }

    /**
     * Forwards the value to the scrubbing controller as the seek interval in seconds.
     */
    void setSeekInterval(int position) {
        if (scrubbingController != null) {
            scrubbingController.setSeekIntervalSeconds(position);
        }
    }

    /**
     * Stores the meta that notifyNextEpisode reads as the next episode.
     */
    void bindEpisodeMeta(Meta meta) {
        binding.vodButtons.setMeta(meta);
    }
}
