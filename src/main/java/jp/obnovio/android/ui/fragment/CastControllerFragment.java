/*
 * Drives an on-screen controller for media that is being cast to a remote receiver, pairing a Cast
 * SDK UIMediaController subclass with the views of one data-bound layout. onCreateView reads the
 * fragment arguments, inflates the binding, creates the media controller and wires the views;
 * updateControls then binds those views to the media session. The host pushes CastData into
 * onCastDataUpdated, which drops messages for another meta id, stores thumbnails, rules and the
 * live flag through applyMediaData, resizes the seek bars and rebuilds the controller whenever the
 * seek or pause flags change. Between onStart and onStop a 500 ms progress listener drives the
 * skip notice and EventBus handlers react to player-layer and safety-mode events, while the inner
 * controller's seek-bar callbacks drive the scrub preview from cached sprite sheets.
 */
package jp.obnovio.android.ui.fragment;

import com.google.gson.Gson;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.media.MediaRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentCastcontrollerBinding;
import jp.obnovio.android.enums.GestureType;
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent;
import jp.obnovio.android.eventbus.SafetyModeChangedEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitEvent;
import jp.obnovio.android.feature.episode.EpisodeFragmentBase;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.EventManagerListener;
import jp.obnovio.android.interfaces.IPlaybackRule;
import jp.obnovio.android.manager.EventManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.VideoSkip;
import jp.obnovio.android.model.castmessage.CastData;
import jp.obnovio.android.model.castmessage.MediaData;
import jp.obnovio.android.model.castmessage.Seekable;
import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.ui.drawable.ArcDrawable;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.PlayerControllerGestureDetector;
import jp.obnovio.android.ui.view.RewindForwardRippleAnimationController;
import jp.obnovio.android.ui.view.RewindForwardViewController;
import jp.obnovio.android.utils.ChromecastUtil;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SafetyModeUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.rewind_forward.RewindForwardButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view field is filled by initView, and several are cleared again in onDestroyView and
 * onDestroy, so a public method called outside that window returns early on its own null checks.
 */
public class CastControllerFragment extends BaseFragment implements FAEventListener {
    public static final String TAG = CastControllerFragment.class.getSimpleName();

    /**
     * 25 seconds in milliseconds, 25000; isNearEnd compares the seek bar's remaining range against
     * it.
     */
    private static final int NEAR_END_THRESHOLD_MS = (int) TimeUnit.SECONDS.toMillis(25);

    public @interface TRACK_PARSE_RESULT {
    }

    /**
     * The method reference is kept in one final field so that add and remove receive the same
     * object; evaluating this::onProgressUpdated again would produce a new instance that
     * removeProgressListener could not match.
     */
    private final RemoteMediaClient.ProgressListener progressListener = this::onProgressUpdated;

    /**
     * -1 means no meta id argument was given, and while it stays -1 onCastDataUpdated drops every
     * message.
     */
    private int metaId = -1;
    /**
     * Together with pauseEnabled, this holds the last flags applied to the controls;
     * onCastDataUpdated compares incoming media flags with them to decide whether to rebuild the
     * controller.
     */
    private boolean seekEnabled = false;
    private boolean pauseEnabled = false;

    /**
     * When false, seekBar is disabled and its thumb is drawn fully transparent by
     * updateSeekControls.
     */
    boolean seekTouchable = false;
    boolean startOverEnabled = false;

    /**
     * Raw map from thumbnail URL to bitmap, filled asynchronously by loadThumbnail and read
     * through getThumbnailBitmap; it is cleared whenever a new URL set arrives.
     */
    private final LinkedHashMap thumbnailCache = new LinkedHashMap<String, Bitmap>();
    /**
     * The position of a URL in this list is the sprite-sheet index that computeScrubFrame returns
     * in out[0].
     */
    private final ArrayList thumbnailUrls = new ArrayList<String>();

    /**
     * Seek bar maximum in milliseconds, also the upper clamp for seekRelative.
     */
    private int durationMs;
    private List videoSkips;
    /**
     * 0 until a non-empty thumbnail URL list has been accepted, then 2; applyMediaData only starts
     * loading while it is 0, so thumbnails are fetched once per fragment.
     */
    private int thumbnailLoadState = 0;
    /**
     * Last position reported by the progress listener, used to suppress repeated reports and to
     * find the skip segment when the skip notice is tapped.
     */
    private long progressMs;
    /**
     * True while progressMs lies inside a video skip; onSkipClick does nothing otherwise.
     */
    private boolean inSkipSegment = false;
    /**
     * True between start and stop of a seek-bar drag; in live mode without thumbnails it lets the
     * remaining-time label follow the drag.
     */
    private boolean scrubbing;


    private CastControllListener controlListener;
    private FragmentCastcontrollerBinding binding;
    /**
     * Replaced in onCreateView, in updateMediaInfo for a null meta and in onCastDataUpdated when
     * flags change; a replacement starts with no bound views.
     */
    private MyUIMediaController mediaController;
    private RelativeLayout rootLayout;
    private ConstraintLayout scrubPreviewLayout;
    private View topPanelView;
    private View scrubPreviewImage;
    private View scrubPreviewView;
    private TextView mediaTitleView;
    private RewindForwardButton rewindButton, forwardButton;
    private View rippleContainer;
    private RewindForwardRippleAnimationController rippleController;
    private ImageView artImageView;
    private ImageView nextButton, prevButton;
    private View skipNoticeView;
    private TextView primaryTitleView, secondaryTitleView, durationView, startOverView;

    private SeekBar progressSeekBar, seekBar, clickTargetSeekBar;
    private ImageView muteToggleView, fullscreenView;
    private ViewGroup nextContainer, prevContainer;
    private ImageView closeButton;

    private Drawable defaultArtDrawable;
    private Drawable artDrawable;
    private Drawable fallbackArtDrawable;
    private View overlayView;
    /**
     * The pending one-shot sizing listener, or null once it has run or been removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set at the end of onCreateView and toggled by PlayerLayerStateChangeEvent; while false the
     * sizing listener hides rootLayout and configuration changes skip resizing.
     */
    private boolean playerLayerReady = false;

    /**
     * Set by applyMediaData when start-over is enabled and the media data is live; it switches the
     * seek-bar layout and the title area.
     */
    private boolean liveMode;
    private boolean watchPartyEnabled, watchPartyVisible;
    private PlayerControllerGestureDetector gestureDetector;

    private boolean showCastIcon, showController;
    private RewindForwardViewController rewindForwardController;
    private SubtitleEnability subtitleEnability;
    private MediaRouteButtonWrapper mediaRouteButton;

    private IPlaybackRule playbackRule;

    /**
     * Sets the bottom margin of the remaining-time label from a dimension resource; the cast
     * assumes its parent is a RelativeLayout, and the call does nothing once the fragment is
     * detached or its view destroyed.
     */
    private void applyScrubPreviewMargin(int resId) {
        if (!isAdded() || binding == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.remainingTimeLayout.getLayoutParams();
        lp.bottomMargin = getResources().getDimensionPixelSize(resId);
        binding.remainingTimeLayout.setLayoutParams(lp);
    }

    /**
     * With seeking off, all three seek bars and the mute and fullscreen buttons are removed from
     * layout. With seeking on, seekBar is the visible bar, while clickTargetSeekBar stays
     * INVISIBLE rather than GONE so it keeps its size, and becomes both the clickable layout's
     * target and the bar bound to the media controller.
     */
    private void updateSeekControls(boolean seekEnabled, boolean seekTouchable) {

        if (binding == null) {
            return;
        }

        if (!seekEnabled) {
            progressSeekBar.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            clickTargetSeekBar.setVisibility(View.GONE);
            binding.clickableLayout.setVisibility(View.GONE);
            muteToggleView.setVisibility(View.GONE);
            fullscreenView.setVisibility(View.GONE);
            return;
        }

        progressSeekBar.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setEnabled(seekTouchable);
        // Alpha 255 shows the thumb and 0 hides it; mutate lets this drawable change its alpha
        // without altering the constant state it may share with other drawables loaded from the
        // same resource.
        seekBar.getThumb().mutate().setAlpha(seekTouchable ? 255 : 0);
        clickTargetSeekBar.setVisibility(View.INVISIBLE);
        muteToggleView.setVisibility(View.GONE);
        fullscreenView.setVisibility(View.VISIBLE);

        binding.clickableLayout.setVisibility(View.VISIBLE);
        binding.clickableLayout.setClickableTarget(clickTargetSeekBar);

        // Binding this bar routes the Cast SDK's seek-bar callbacks into MyUIMediaController,
        // whose onSeekBarProgressChanged copies each value onto the visible seekBar.
        mediaController.bindSeekBar(clickTargetSeekBar);

        if (seekTouchable) {
            binding.clickableLayout.setVisibility(View.VISIBLE);
            binding.clickableLayout.setClickableTarget(clickTargetSeekBar);
        }

        // The thumbnail frame and the remaining-time label get the same bottom margin, so both
        // scrub overlays sit at one height.
        setPanelBottomMargin(R.dimen.cast_controller_bottom_panel_additional_margin);

        applyScrubPreviewMargin(R.dimen.cast_controller_bottom_panel_additional_margin);

        // In live mode seekBar gets an end margin from a live-specific dimension, and the live
        // button is shown and wired to jump forward through onLiveSeekClick.
        if (liveMode) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            p.setMarginEnd((int) getResources().getDimension(R.dimen.cast_controller_live_progress_seek_bar_end_margin));
            seekBar.setLayoutParams(p);

            binding.liveButton.setVisibility(View.VISIBLE);
            binding.liveButton.setOnClickListener(this::onLiveSeekClick);
        }
    }

    /**
     * Same as applyScrubPreviewMargin but for the thumbnail frame, whose parent the cast assumes
     * is a FrameLayout.
     */
    private void setPanelBottomMargin(int resId) {
        if (!isAdded() || binding == null) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.scrubThumbnailLayout.getLayoutParams();
        lp.bottomMargin = getResources().getDimensionPixelSize(resId);
        binding.scrubThumbnailLayout.setLayoutParams(lp);
    }

    /**
     * time is the remaining viewing allowance in milliseconds. The countdown is shown only when
     * safety mode is enabled, its state is active and has expired; the icon and text colour come
     * from SafetyModeUtil for that remaining time.
     */
    private void updateViewLimitTime(long time) {
        if (getContext() == null || binding == null) {
            return;
        }

        if (isSafetyViewLimited()) {
            binding.countdownTimerBinding.getRoot().setVisibility(View.VISIBLE);
            int color = SafetyModeUtil.getSafetyModeColor(getContext(), time);
            binding.countdownTimerBinding.icon.setColorFilter(color);
            binding.countdownTimerBinding.timerText.setText(DateUtil.formatDuration(time));
            binding.countdownTimerBinding.timerText.setTextColor(color);
        } else {
            binding.countdownTimerBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Reads binding without its own check; it is reached from the EventBus handlers, which are
     * registered only between onStart and onStop.
     */
    private void updateSafetyMode() {

        SafetyModeController manager = SafetyModeController.getInstance();

        if (manager.isEnabled()) {
            binding.safetyProgressBar.setup(manager.getState());
        } else {
            binding.safetyProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list returns before touching any state, so thumbnailLoadState stays 0 and a later
     * message can try again. Otherwise the state is set to 2 before loading, so further messages
     * are ignored, and the URL list is copied in order so each index matches a sprite sheet.
     */
    private void setThumbnailUrls(List<String> urls) {
        if (urls.size() == 0) {
            return;
        }
        thumbnailLoadState = 2;
        if (thumbnailCache != null) {
            thumbnailCache.clear();
        }
        thumbnailUrls.clear();
        thumbnailUrls.addAll(urls);
        for (String url : urls) {
            // A null URL is not loaded but keeps its slot in thumbnailUrls, so later indices stay
            // aligned; getThumbnailBitmap then returns null for that slot.
            if (url == null) {
                continue;
            }
            loadThumbnail(url, 5);
        }
    }

    /**
     * Hands the playback rule and subtitle settings from the most recent applyMediaData to the
     * parent when it is an EpisodeFragmentBase; any other parent receives nothing.
     */
    private void notifyEpisodeFragment() {
        Fragment parent = getParentFragment();

        if (parent instanceof EpisodeFragmentBase) {
            ((EpisodeFragmentBase) parent).applyRuleSettings(true, playbackRule, subtitleEnability);
        }
    }

    /**
     * Seeks by diff from the approximate stream position, clamped to the range 0 to durationMs.
     * For example, with durationMs 600000, position 595000 and diff 10000, the target 605000 is
     * clamped and the seek goes to 600000. Nothing happens without a remote client or media
     * session.
     */
    private void seekRelative(long diff) {
        RemoteMediaClient remote = getRemoteClient();
        if (remote == null || !remote.hasMediaSession()) {
            return;
        }
        long position = remote.getApproximateStreamPosition() + diff;

        if (position < 0) {
            remote.seek(0);
        } else if (position > durationMs) {
            remote.seek(durationMs);
        } else {
            remote.seek(position);
        }
    }

    private void removeProgressListener() {
        RemoteMediaClient remote = getRemoteClient();
        if (remote != null) {
            remote.removeProgressListener(progressListener);
        }
    }

    /**
     * Places the remaining-time label above the thumb of whichever bar is visible. For example,
     * progress 30000 of max 120000 gives 25 percent; on an 800 px bar with a 100 px wide label the
     * offset is 800 / 100 * 25 - 50 = 150, added to the bar's x position. The label then reads
     * 90000 ms formatted with the "remain" string, or only the formatted value once nothing
     * remains.
     */
    private void updateScrubPreview(int progress) {
        if (getContext() == null) {
            return;
        }

        final SeekBar seekBar;
        if (binding.progressSeekBar.getVisibility() == View.VISIBLE) {
            seekBar = this.binding.progressSeekBar;
        } else {
            seekBar = this.seekBar;
        }

        int width = binding.remainingTimeLayout.getMeasuredWidth();

        // progress is multiplied by 100 before the float division, so percent runs from 0 to 100
        // rather than 0 to 1.
        final float percent = (float) (progress * 100) / seekBar.getMax();
        final RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) binding.progressSeekBar.getLayoutParams();

        final double margin = ((double) seekBar.getWidth() / 100 * percent) - ((double) width / 2);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.remainingTimeLayout.getLayoutParams();
        layoutParams.setMarginStart((int) (seekBar.getX() + margin));
        binding.remainingTimeLayout.setLayoutParams(layoutParams);

        binding.remainingTimeLayout.setVisibility(View.VISIBLE);
        int remaining = seekBar.getMax() - progress;

        final String countdownText = DateUtil.formatDuration(remaining);

        if (remaining > 0) {
            binding.remainingTimeText.setText(getContext().getString(R.string.cast_controller_time_remain, countdownText));
        } else {
            binding.remainingTimeText.setText(countdownText);
        }
    }

    /**
     * A null meta clears the artwork, swaps in a fresh unbound media controller and hides every
     * control. A linear channel prefers its current event's master art and falls back to the
     * channel thumbnail. In all cases the casting device name is then shown, or its view is hidden
     * when there is no name.
     */
    private void updateMediaInfo(EpisodeMeta meta, EpisodeMeta next, EpisodeMeta previous) {
        if (binding == null) {
            return;
        }
        if (meta == null) {
            binding.maskImageView.setImageBitmap(null);
            mediaController.dispose();
            // The new controller has no bound views until updateControls runs again, which
            // onCastDataUpdated does only when the seek or pause flags change.
            mediaController = new MyUIMediaController(getActivity());
            hideAllControls();
        } else if (meta.isLinearChannel()) {
            if (meta.currentEvent != null &&
                    !TextUtils.isEmpty(meta.currentEvent.getMasterArtUrl())) {

                Utils.loadImageWithOptions(binding.maskImageView, meta.currentEvent.getMasterArtUrl(), false);
            } else {
                Utils.loadImageWithOptions(binding.maskImageView, meta.getThumbnailUrl(), false);
            }
        } else {
            Utils.loadImageWithOptions(binding.maskImageView, meta.getThumbnailUrl(), false);
        }

        String deviceName = ChromecastUtil.getCastingDeviceName();

        if (TextUtils.isEmpty(deviceName)) {
            scrubPreviewView.setVisibility(View.INVISIBLE);
        } else {
            scrubPreviewView.setVisibility(View.VISIBLE);
            mediaTitleView.setText(deviceName);
        }
    }

    /**
     * Callers pass pauseEnabled as isReplayEnabled. rootLayout is always bound to be INVISIBLE
     * while there is no media session; everything else is set up only when the controller argument
     * was true.
     */
    private void updateControls(boolean isSeekEnabled, boolean isReplayEnabled, boolean isSeekTouchable) {
        if (mediaController == null || rewindButton == null) {
            return;
        }

        mediaController.bindViewVisibilityToMediaSession(rootLayout, View.INVISIBLE);

        if (showController) {
            // && binds tighter than ||, so gestures and the rewind and forward buttons are enabled
            // either when seeking is both allowed and touchable, or when replay is enabled.
            if (isSeekEnabled && isSeekTouchable || isReplayEnabled) {
                // This replaces the onTouchRoot listener that initView installed on the same root
                // view; the else branch removes touch handling completely.
                binding.getRoot().setOnTouchListener(this::onTouchPlayer);
                rewindButton.setOnClickListener(this::onRewindClick);
                forwardButton.setOnClickListener(this::onForwardClick);
                rewindButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
            } else {
                binding.getRoot().setOnTouchListener(null);
            }

            prevButton.setVisibility(isPrevLinearChannel() ? View.VISIBLE : View.INVISIBLE);
            nextButton.setVisibility(isNextLinearChannel() ? View.VISIBLE : View.INVISIBLE);

            if (isReplayEnabled) {
                // The art image becomes the play/pause toggle, with the overlay view and the three
                // art drawables handed to the SDK binding.
                mediaController.bindImageViewToPlayPauseToggle(artImageView, defaultArtDrawable, artDrawable, fallbackArtDrawable, overlayView, true);
                artImageView.setVisibility(View.VISIBLE);
            }

            if (isSeekEnabled) {
                // Live streams show the start-over text and mute toggle in place of position and
                // duration; on-demand media binds the two title views to the stream position and
                // duration instead.
                if (liveMode) {
                    startOverView.setVisibility(View.VISIBLE);
                    muteToggleView.setVisibility(View.VISIBLE);
                    primaryTitleView.setVisibility(View.GONE);
                    secondaryTitleView.setVisibility(View.GONE);
                    durationView.setVisibility(View.GONE);
                } else {
                    mediaController.bindTextViewToStreamPosition(primaryTitleView, false);
                    mediaController.bindTextViewToStreamDuration(secondaryTitleView);
                    startOverView.setVisibility(View.GONE);
                    muteToggleView.setVisibility(View.GONE);
                    primaryTitleView.setVisibility(View.VISIBLE);
                    secondaryTitleView.setVisibility(View.VISIBLE);
                    durationView.setVisibility(View.VISIBLE);
                }
            }

            updateSeekControls(isSeekEnabled, isSeekTouchable);

            setCastIconEnabled(showCastIcon);

            // This runs after setCastIconEnabled, so the next container ends up visible even when
            // a disabled cast icon has just hidden it.
            setNextContainerVisible(true);
        }
    }

    private void setNextContainerVisible(boolean isVisible) {
        if (nextContainer == null) {
            return;
        }
        nextContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * One-shot listener that, on the first layout pass after attachment, sizes the thumbnail,
     * overlay, controls and scrub-preview layers to the root width at 16:9, then unregisters
     * itself and clears layoutListener so removeLayoutListener will not remove it a second time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootLayout == null) {
                    return;
                }
                if(isAdded()) {
                    // Keep the 16:9 aspect ratio of the player area
                    int h = (int) (rootLayout.getWidth() * 0.5625f + 0.5f);
                    // Example: a 1080 px wide root gives 1080 * 0.5625 + 0.5 = 608.0, so each
                    // layer becomes 608 px high; the added 0.5 rounds to the nearest pixel.
                    final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                    rootLayout.findViewById(R.id.thumb).setLayoutParams(lp);
                    rootLayout.findViewById(R.id.overlay_layout).setLayoutParams(lp);
                    rootLayout.findViewById(R.id.controls_layout).setLayoutParams(lp);
                    rootLayout.findViewById(R.id.scrub_preview_layout).setLayoutParams(lp);
                    rootLayout.requestLayout();
                }
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutListener = null;

                // While the player layer is not ready, the root is hidden after sizing; this
                // listener does not make it visible again.
                if (!playerLayerReady) {
                    rootLayout.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Goes through a local copy of the field so the null check and the call use the same
     * controller even if the field is replaced in between.
     */
    private RemoteMediaClient getRemoteClient() {
        UIMediaController c = mediaController;
        if (c != null) {
            return c.getRemoteMediaClient();
        }
        return null;
    }

    /**
     * Returns the first skip whose range contains the position, in list order, or null when there
     * are no skips.
     */
    private VideoSkip findSkipAt(long progress) {
        if (videoSkips == null || videoSkips.isEmpty()) {
            return null;
        }

        for (VideoSkip skip : (List<VideoSkip>) videoSkips) {
            if (skip.containsPosition(progress)) {
                return skip;
            }
        }
        return null;
    }

    /**
     * Only artImageView is checked; the other views are looked up in the same initView pass, and
     * initView calls this only after all of them are assigned.
     */
    private void hideAllControls() {
        if (artImageView == null) {
            return;
        }
        artImageView.setVisibility(View.INVISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.INVISIBLE);
        primaryTitleView.setVisibility(View.INVISIBLE);
        secondaryTitleView.setVisibility(View.INVISIBLE);
        durationView.setVisibility(View.INVISIBLE);
        startOverView.setVisibility(View.INVISIBLE);
        muteToggleView.setVisibility(View.INVISIBLE);
        fullscreenView.setVisibility(View.INVISIBLE);
        progressSeekBar.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
    }

    private boolean hasCachedThumbnails() {
        return thumbnailCache != null && !thumbnailCache.isEmpty();
    }

    /**
     * Example: max 600000 and progress 580000 leave 20000 ms, which is within the 25000 ms
     * threshold, so the result is true.
     */
    private boolean isNearEnd(int max, int progress) {
        return max - progress <= NEAR_END_THRESHOLD_MS;
    }

    /**
     * Both neighbour checks read the metas held by Application; a missing meta counts as not
     * linear, which hides the button.
     */
    private boolean isNextLinearChannel() {
        final Meta meta = Application.getInstance().getNextMeta();
        return meta != null && meta.isLinearChannel();
    }

    private boolean isPrevLinearChannel() {
        final Meta meta = Application.getInstance().getPrevMeta();
        return meta != null && meta.isLinearChannel();
    }

    /**
     * True only when safety mode is enabled and its state is both active and expired.
     */
    private boolean isSafetyViewLimited() {

        SafetyModeController manager = SafetyModeController.getInstance();

        if (manager.isEnabled()) {
            SafetyModeState state = SafetyModeController.getInstance().getState();
            return state.isActive() && state.isExpired();
        }
        return false;
    }

    /**
     * Area code 2 selects the forward button and 1 the rewind button in handleRewindTap, matching
     * the codes the gesture detector reports.
     */
    private void onForwardClick(View view) {
        handleRewindTap(2, GestureType.SINGLE_TAP);
    }

    private boolean onTouchPlayer(View v, MotionEvent event) {
        return gestureDetector.handleTouch(v, event);
    }

    private void onRewindClick(View view) {
        handleRewindTap(1, GestureType.SINGLE_TAP);
    }

    /**
     * initView installs this on the binding root; updateControls later replaces it there with
     * onTouchPlayer or with null.
     */
    private boolean onTouchRoot(View v, MotionEvent event) {
        return gestureDetector.handleTouch(v, event);
    }

    /**
     * Sends event 317 with the notice's label text, then seeks to the end of the skip that
     * contains the last reported position; the text is cast to String, so the label must hold a
     * String.
     */
    private void onSkipClick(View view) {
        if (!inSkipSegment) {
            return;
        }

        TextView label = view.findViewById(R.id.label);
        dispatchEvent(317, (String) label.getText(), null);
        VideoSkip skip = findSkipAt(progressMs);

        if (skip != null) {
            seekTo(skip.getEndMillis());
        }
    }

    private void onCastIconClick(View view) {
        if (controlListener != null) {
            // Asks the listener for the opposite of the button's current selected state; the
            // selection itself is changed only through setCastIconSelected.
            controlListener.onCastIconToggled(!binding.watchPartyButton.isSelected());
        }
    }

    /**
     * Builds the gesture detector, looks up and configures every view, attaches the sizing
     * listener and cast button, wires the click handlers and finally hides all controls. It must
     * run after the arguments have been read, because the watch-party and cast settings it applies
     * come from those fields.
     */
    private void initView(View view) {
        if (getContext() == null) {
            return;
        }
        gestureDetector = new PlayerControllerGestureDetector(
                getContext(),
                new PlayerControllerGestureDetector.OnGestureListener() {
                    @Override
                    public void onDoubleTap(int tapAreaType) {
                        Log.i(TAG, "onDoubleTap : tapAreaType=" + tapAreaType);
                        handleRewindTap(tapAreaType, GestureType.DOUBLE_TAP);
                    }

                    // Single taps seek only while the rewind/forward controller is in double-tap
                    // mode; otherwise the tap is only logged.
                    @Override
                    public void onSingleTap(int tapAreaType) {
                        Log.i(TAG, "onSingleTap : tapAreaType=" + tapAreaType);
                        if (rewindForwardController == null) {
                            return;
                        }

                        if (rewindForwardController.isDoubleTapMode()) {
                            handleRewindTap(tapAreaType, GestureType.SINGLE_TAP);
                        }
                    }

                    @Override
                    public void onLongPress(int tapAreaType) {
                        Log.i(TAG, "onLongPress : tapAreaType=" + tapAreaType);
                        handleRewindTap(tapAreaType, GestureType.LONG_PRESS);
                    }
                });

        view.setOnTouchListener(this::onTouchRoot);

        rootLayout = view.findViewById(R.id.root_layout);
        scrubPreviewLayout = view.findViewById(R.id.scrub_preview_layout);
        topPanelView = view.findViewById(R.id.top_panel);
        scrubPreviewImage = view.findViewById(R.id.scrub_seekbar_preview_image);
        rewindButton = view.findViewById(R.id.rewind_button);
        forwardButton = view.findViewById(R.id.forward_button);
        rippleContainer = view.findViewById(R.id.controls_rewind_forward_ripple);

        final int arcColor = ContextCompat.getColor(getContext(), R.color.rewind_forward_ripple_arc);

        // Arc codes 1 and 2 match the rewind and forward tap areas, giving the left and right
        // ripple arcs.
        rippleContainer.findViewById(R.id.left_arcs).setBackground(new ArcDrawable(1, arcColor));
        rippleContainer.findViewById(R.id.right_arcs).setBackground(new ArcDrawable(2, arcColor));

        rippleController = new RewindForwardRippleAnimationController(rippleContainer);
        defaultArtDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_art_folder);
        artDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_art_upupdown_20);
        fallbackArtDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_art_upupdown_20);
        artImageView = view.findViewById(R.id.art);
        artImageView.setImageDrawable(defaultArtDrawable);
        overlayView = view.findViewById(R.id.overlay);
        skipNoticeView = view.findViewById(R.id.cast_controller_skip_notice_frame);
        skipNoticeView.setOnClickListener(this::onSkipClick);
        primaryTitleView = view.findViewById(R.id.media_title_text);
        secondaryTitleView = view.findViewById(R.id.episode_title_text);
        durationView = view.findViewById(R.id.duration_text);
        startOverView = view.findViewById(R.id.start_over_text);
        progressSeekBar = view.findViewById(R.id.progress_seek_bar);
        seekBar = view.findViewById(R.id.cast_controller_seek_bar);
        clickTargetSeekBar = view.findViewById(R.id.seek_bar_click_target);
        muteToggleView = view.findViewById(R.id.toggle_mute_button);
        fullscreenView = view.findViewById(R.id.cast_controller_fullscreen_button);
        // Needs rootLayout, which is assigned above; with a null root the listener is not
        // attached.
        attachLayoutListener();

        mediaRouteButton = view.findViewById(R.id.media_route_button);
        Utils.initCastButton(getContext(), mediaRouteButton, ContextCompat.getColor(getContext(), R.color.rewind_forward_ripple_arc), this);
        setCastButtonVisible(watchPartyEnabled);
        setCastIconSelected(watchPartyVisible);
        // The watch-party button's visibility and selection come from the argument flags read in
        // onCreateView.
        binding.watchPartyButton.setOnClickListener(this::onCastIconClick);
        nextContainer = view.findViewById(R.id.button_container_right);
        nextContainer.setOnClickListener(this::onNextClick);
        prevContainer = view.findViewById(R.id.button_container_left);
        scrubPreviewView = view.findViewById(R.id.scrub_preview);
        mediaTitleView = view.findViewById(R.id.media_title);
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this::onCloseClick);
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setVisibility(isNextLinearChannel() ? View.VISIBLE : View.INVISIBLE);
        nextButton.setOnClickListener(this::onNextEpisodeClick);
        prevButton = view.findViewById(R.id.prev_button);
        prevButton.setVisibility(isPrevLinearChannel() ? View.VISIBLE : View.INVISIBLE);
        prevButton.setOnClickListener(this::onPrevEpisodeClick);

        resetPlaybackUi();
        // Controls start hidden, and updateControls reveals the ones the current media allows.
        hideAllControls();
    }

    /**
     * Sends the event first, then pushes the stored rule settings to the parent episode fragment.
     */
    private void onNextClick(View view) {
        dispatchEvent(305, getString(R.string.events_button_next_cc), null);

        notifyEpisodeFragment();
    }

    private void onCloseClick(View view) {
        dispatchEvent(305, getString(R.string.events_button_stop), null);

        if (controlListener != null) {
            controlListener.onStopRequested();
        }
    }

    /**
     * Event 311 is sent even when no next meta exists, but the listener is only asked to advance
     * when both a listener and a meta are present.
     */
    private void onNextEpisodeClick(View view) {
        dispatchEvent(311, getString(R.string.label_cast_controller_next_episode), null);

        final EpisodeMeta meta = Application.getInstance().getNextMeta();

        if (controlListener != null && meta != null) {
            controlListener.onNextEpisodeRequested(meta);
        }
    }

    private void onPrevEpisodeClick(View view) {
        dispatchEvent(310, getString(R.string.label_cast_controller_prev_episode), null);

        final EpisodeMeta meta = Application.getInstance().getPrevMeta();

        if (controlListener != null && meta != null) {
            controlListener.onPrevEpisodeRequested(meta);
        }
    }

    /**
     * Called by the remote client about every 500 ms. A position equal to the last one returns at
     * once, and the duration argument is not used, since durationMs comes from cast data. The skip
     * notice is shown exactly while the position lies inside a video skip.
     */
    private void onProgressUpdated(long progressMs, long duration) {
        if (binding == null) {
            return;
        }
        if (this.progressMs == progressMs) {
            return;
        }
        Log.i(TAG, "onProgressUpdated : progress=" + progressMs);
        this.progressMs = progressMs;

        final boolean inSkipSegment = findSkipAt(progressMs) != null;
        this.inSkipSegment = inSkipSegment;

        if (inSkipSegment) {
            skipNoticeView.setVisibility(View.VISIBLE);
        } else {
            skipNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing durationMs as the offset always overshoots from any non-negative position, so the
     * clamp in seekRelative lands on durationMs; for example position 100000 with durationMs
     * 3600000 seeks to 3600000.
     */
    private void onLiveSeekClick(View v) {
        seekRelative(durationMs);
    }

    /**
     * Loads the URL as a bitmap with Glide and stores it in the cache under the URL. On failure it
     * calls itself with retryCount - 1 until the count drops below 1, so the value 5 used by
     * setThumbnailUrls gives up to six attempts. Each retry stops when the fragment has no
     * context.
     */
    private void loadThumbnail(final String url, final int retryCount) {
        if (getContext() == null) {
            return;
        }
        Log.i(TAG, "サムネイルスクラビング画像取得 url:" + url);
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        thumbnailCache.put(url, resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (retryCount < 1) {
                            Log.d(TAG, "サムネイルスクラビング画像取得失敗 url:" + url);
                            return;
                        } else {
                            loadThumbnail(url, retryCount - 1);
                        }
                    }
                });
    }

    /**
     * Packs the arguments under the keys that onCreateView reads; metaId must equal the meta id in
     * later CastData, or onCastDataUpdated ignores it.
     */
    public static CastControllerFragment newInstance(
            int metaId, boolean showCastIcon, boolean showController,
            boolean watchPartyEnabled, boolean watchPartyVisible) {

        CastControllerFragment instance = new CastControllerFragment();

        Bundle args = new Bundle();

        args.putInt("meta_id", metaId);
        args.putBoolean("is_use_cast_icon", showCastIcon);
        args.putBoolean("is_use_controller", showController);
        args.putBoolean("is_watch_party_enabled", watchPartyEnabled);
        args.putBoolean("is_watch_party_visible", watchPartyVisible);

        instance.setArguments(args);

        return instance;
    }

    /**
     * Area 1 targets the rewind button and 2 the forward button; any other code does nothing. The
     * ripple and button animations start together, and the rewind/forward controller holds
     * seekRelative as its listener from onCreateView.
     */
    private void handleRewindTap(int tapAreaType, GestureType gestureType) {
        final RewindForwardButton target;

        switch (tapAreaType) {
            case 1: {
                target = rewindButton;
                break;
            }
            case 2: {
                target = forwardButton;
                break;
            }
            default:
                target = null;
                break;
        }

        if (target != null) {
            rippleController.startAnimation(tapAreaType);
            rewindForwardController.startAnimation(target, gestureType);
        }
    }

    /**
     * Analytics events go only to a DetailFragment parent and are dropped while this fragment is
     * not added.
     */
    private void dispatchEvent(int eventId, String type, Object event) {
        if (!isAdded()) {
            return;
        }

        final Fragment fragment = getParentFragment();

        if (fragment instanceof DetailFragment) {
            ((DetailFragment) fragment).sendButtonEvent(eventId, type, event);
        }
    }

    /**
     * Registers with a 500 ms update period on the current controller's remote client; without a
     * client no listener is added.
     */
    private void addProgressListener() {
        RemoteMediaClient remote = getRemoteClient();
        if (remote != null) {
            remote.addProgressListener(progressListener, 500);
        }
    }

    private void removeLayoutListener() {
        if (layoutListener != null && rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    private void resetPlaybackUi() {
    }

    /**
     * Any pending listener is removed first, so at most one sizing listener is registered at a
     * time.
     */
    private void attachLayoutListener() {
        removeLayoutListener();
        if (rootLayout == null) {
            return;
        }
        layoutListener = createLayoutListener();
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Exactly one of the next and previous containers is visible afterwards.
     */
    public void setControlsAlternate(boolean alternated) {
        if (nextContainer == null || prevContainer == null) {
            return;
        }

        if (alternated) {
            nextContainer.setVisibility(View.GONE);
            prevContainer.setVisibility(View.VISIBLE);
        } else {
            prevContainer.setVisibility(View.GONE);
            nextContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Messages are ignored until a controller exists, a meta id argument is set and the message
     * carries that same id. After applyMediaData, the seek-bar maximum follows the media duration,
     * or in live mode the seekable window when the media reports no positive duration. For
     * example, a live message with duration 0 and a seekable window of 7200000 sets all three bars
     * to 7200000.
     */
    public void onCastDataUpdated(CastData data) {
        if (mediaController == null) {
            return;
        }

        final MediaData media = data.getMediaData();
        final int metaId = media.getMetaId();

        if (this.metaId == -1) {
            return;
        }

        if (this.metaId != metaId) {
            return;
        }

        applyMediaData(media);

        final int durationMs = (int) media.getDurationPositionMs();

        // liveMode was just refreshed by applyMediaData, so it reflects this message.
        if (this.liveMode) {
            final Seekable seekable = data.getSeekable();

            if (durationMs <= 0 && seekable != null) {
                final int seekableDurationMs = (int) seekable.getDurationMs();
                if (this.durationMs != seekableDurationMs) {
                    this.durationMs = seekableDurationMs;
                    progressSeekBar.setMax(seekableDurationMs);
                    seekBar.setMax(this.durationMs);
                    clickTargetSeekBar.setMax(this.durationMs);
                }
            }
        } else if (this.durationMs != durationMs) {
            this.durationMs = durationMs;
            progressSeekBar.setMax(durationMs);
            seekBar.setMax(this.durationMs);
            clickTargetSeekBar.setMax(this.durationMs);
        }

        // Only a change of the seek or pause flag rebuilds the controller; seekTouchable,
        // startOverEnabled and videoSkips are refreshed only on such a change. The old controller
        // is disposed and the controls hidden before the new one is bound by updateControls.
        if (seekEnabled != media.isSeekEnabled() || pauseEnabled != media.isPauseEnabled()) {
            mediaController.dispose();
            hideAllControls();

            seekEnabled = media.isSeekEnabled();
            pauseEnabled = media.isPauseEnabled();
            seekTouchable = media.isSeekTouchable();
            startOverEnabled = media.isStartOverEnabled();
            videoSkips = media.getVideoSkips();
            mediaController = new MyUIMediaController(getActivity());
            updateControls(seekEnabled, pauseEnabled, seekTouchable);
        }
    }

    /**
     * Before the view exists the call returns without storing the value, so watchPartyVisible
     * keeps its earlier value.
     */
    public void setCastIconSelected(boolean watchPartyVisible) {
        if (binding == null) {
            return;
        }
        this.watchPartyVisible = watchPartyVisible;
        this.binding.watchPartyButton.setSelected(watchPartyVisible);
    }

    /**
     * Refreshes the cast icon, then the media info from the metas held by Application. A linear
     * channel first loads its schedule through a new EventManager tied to this fragment's
     * lifecycle; other media update immediately. With no current meta the controls are reset
     * through updateMediaInfo(null, ...).
     */
    public void updateLayout() {
        if (Application.getInstance() == null) {
            return;
        }

        setCastIconEnabled(showCastIcon);

        EpisodeMeta current = Application.getInstance().getCurrentMeta();

        if (current == null) {
            updateMediaInfo(null, null, null);
            return;
        }

        final EpisodeMeta next = Application.getInstance().getNextMeta();
        final EpisodeMeta prev = Application.getInstance().getPrevMeta();

        Log.i(TAG, "[CAST] updateLayout : meta=" + current.name + ", next=" + (next != null ? next.name : null) + ", prev=" + (prev != null ? prev.name : null));

        if (current.isLinearChannel()) {
            EventManager eventManager = new EventManager(getLifecycle(), getContext());
            eventManager.setMeta(current);
            eventManager.setListener(new EventManagerListener() {
                @Override
                public void onEventsLoaded(List<EventMeta> events) {
                    final EpisodeMeta nowPlaying = Application.getInstance().getCurrentMeta();
                    final EpisodeMeta nextMeta = Application.getInstance().getNextMeta();
                    final EpisodeMeta prevMeta = Application.getInstance().getPrevMeta();
                    // A manager made for an earlier channel refreshes on every resume too; its
                    // schedule must not land on the channel now playing.
                    if (nowPlaying != null && nowPlaying.metaId != current.metaId) {
                        // Compares against the meta captured when this listener was created, so a
                        // schedule fetched for another channel changes nothing.
                        return;
                    }

                    if (events != null && !events.isEmpty() && nowPlaying != null) {
                        // Only the first event is used; it is converted from EventMeta to Event by
                        // writing it to a Gson JSON tree and reading that tree back.
                        nowPlaying.currentEvent = Event.fromJson(new Gson().toJsonTree(events.get(0)));
                    }

                    updateMediaInfo(nowPlaying, nextMeta, prevMeta);
                }
            });
            eventManager.refreshEvents();
        } else {
            updateMediaInfo(current, next, prev);
        }
    }

    /**
     * Records the flag, then shows the route button, initialises it again and shows the next
     * container, or hides the route button and both side containers. Nothing happens while the
     * fragment has no context.
     */
    public void setCastIconEnabled(boolean enabled) {
        if (getContext() == null) {
            return;
        }

        showCastIcon = enabled;

        if (enabled) {
            mediaRouteButton.setVisibilityWithRequest(View.VISIBLE);
            Utils.initCastButton(getContext(), mediaRouteButton, ContextCompat.getColor(getContext(), R.color.rewind_forward_ripple_arc), this);
            nextContainer.setVisibility(View.VISIBLE);
        } else {
            mediaRouteButton.setVisibilityWithRequest(View.GONE);
            nextContainer.setVisibility(View.GONE);
            prevContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a position to a thumbnail sprite: each sheet holds 100 frames in a 10 by 10 grid with
     * cells 160 by 90 units. With max 600000: count = ceil(1.2) = 2, interval = ceil(600000 /
     * 2000) = 300; progress 150000 gives frame floor(300 * 0.25) = 75, sheet 0, column 5, row 7,
     * so out is {0, 800, 630}. It returns false only when out has fewer than three slots.
     */
    public boolean computeScrubFrame(int progress, int max, int[] out) {
        if (out.length < 3) {
            return false;
        }

        final int count = (int) Math.ceil((double) max / 500_000d);
        final int interval = (int) Math.ceil((double) max / (count * 1000L));
        final int frame = (int) Math.floor((double) interval * progress / (double) max);
        final int imageId = (int) Math.max(0, Math.floor(frame / 100d));
        final int h = frame % 10;
        final int v = (int) Math.floor((frame - imageId * 100) / 10);

        out[0] = imageId;
        out[1] = (1600 * h) / 10;
        out[2] = (900 * v) / 10;
        return true;
    }

    /**
     * Returns null when the index is past the URL list or that sheet's bitmap has not arrived yet.
     */
    public Bitmap getThumbnailBitmap(int index) {
        if (thumbnailUrls.size() <= index) {
            return null;
        }

        String key = (String) thumbnailUrls.get(index);

        if (thumbnailCache.containsKey(key)) {
            return (Bitmap) thumbnailCache.get(key);
        } else {
            return null;
        }
    }

    /**
     * Cast-button analytics, which arrive because this fragment is passed to Utils.initCastButton,
     * are forwarded like every other button event.
     */
    @Override
    public void onButtonEvent(int buttonType, String category, Object eventRegistId) {
        dispatchEvent(buttonType, category, eventRegistId);
    }

    /**
     * The listener is set only when the parent fragment implements CastControllListener and is
     * cleared again in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Fragment parent = getParentFragment();

        if (parent instanceof CastControllListener) {
            controlListener = (CastControllListener) parent;
        }
    }

    /**
     * After a rotation the 16:9 sizing pass runs again, but only while the player layer is ready.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!playerLayerReady) {
            return;
        }

        attachLayoutListener();
    }

    /**
     * Any controller left from an earlier view is disposed before a new one is made. The binding
     * must be inflated before updateViewLimitTime and initView, and the arguments must be read
     * before initView applies them. updateControls(false, false, false) then binds session
     * visibility with every seek feature off, and playerLayerReady is set last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.trace(TAG);
        if (mediaController != null) {
            mediaController.dispose();
        }
        mediaController = new MyUIMediaController(getActivity());
        if (getArguments() != null && getArguments().containsKey("meta_id")) {
            metaId = getArguments().getInt("meta_id");
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_castcontroller, container, false);
        binding.maskImageView.setMask(true);

        final SafetyModeController manager = SafetyModeController.getInstance();
        final SafetyModeState state = manager.getState();

        // Only a limit that has not yet passed is shown here; a negative remaining time leaves the
        // countdown as inflated.
        if (state.getViewTimeLimit() != null) {
            long time = state.getViewTimeLimit().getTime() - System.currentTimeMillis();
            if (time >= 0) {
                updateViewLimitTime(time);
            }
        }

        if (getArguments() != null) {
            if (getArguments().containsKey("is_use_cast_icon")) {
                showCastIcon = getArguments().getBoolean("is_use_cast_icon");
            }
            if (getArguments().containsKey("is_use_controller")) {
                showController = getArguments().getBoolean("is_use_controller");
            }
            watchPartyEnabled = getArguments().getBoolean("is_watch_party_enabled");
            watchPartyVisible = getArguments().getBoolean("is_watch_party_visible");
        }

        rewindForwardController = new RewindForwardViewController();
        // Gesture and button animations reach the receiver through this listener, which seeks by
        // the offset it is given.
        rewindForwardController.setListener(this::seekRelative);
        initView(binding.getRoot());
        updateControls(false, false, false);

        if (!showController) {
            setCastIconEnabled(false);
        }

        playerLayerReady = true;

        return binding.getRoot();
    }


    /**
     * Disposes the controller and drops the thumbnail data and drawables; the view itself was
     * already released in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaController != null) {
            mediaController.dispose();
            mediaController = null;
        }
        thumbnailCache.clear();
        thumbnailUrls.clear();
        artImageView.setImageDrawable(null);
        defaultArtDrawable = null;
        artDrawable = null;
        fallbackArtDrawable = null;
        subtitleEnability = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sizing listener is removed before rootLayout is cleared, because removal needs the
        // root's view tree observer.
        removeLayoutListener();

        if (mediaRouteButton != null) {
            Utils.clearCastButtonListener(mediaRouteButton);
        }

        binding.maskImageView.setImageBitmap(null);

        binding = null;
        rootLayout = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.controlListener = null;
    }

    /**
     * State 1 hides the player layer and marks it not ready; state 3 shows it and runs the 16:9
     * sizing again. Any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLayerStateChanged(PlayerLayerStateChangeEvent event) {

        switch (event.state) {
            case 1: {
                playerLayerReady = false;
                this.binding.playerLayerContainer.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                playerLayerReady = true;
                this.binding.playerLayerContainer.setVisibility(View.VISIBLE);
                attachLayoutListener();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        updateSafetyMode();
    }

    /**
     * Refreshes the safety progress bar and then the countdown with the remaining time carried by
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
        updateSafetyMode();
        updateViewLimitTime(event.getRemainingTimeMs());
    }

    /**
     * As a sticky subscriber this also receives an event posted before registration in onStart.
     * When a non-default route is selected it is unselected with the disconnected reason, which
     * ends casting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSafetyModeViewLimitEvent(SafetyModeViewLimitEvent event) {
        if (getContext() == null)
            return;
        MediaRouter mr = MediaRouter.getInstance(getContext());
        if (!mr.getSelectedRoute().isDefault())
            mr.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
    }

    /**
     * Subscriptions and the progress listener are active only while started; onStop removes both
     * in the same order.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        addProgressListener();
        updateLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        removeProgressListener();
    }

    /**
     * Thumbnail URLs are accepted only while none have been taken, and subtitle settings only from
     * the first message that supplies them. The playback rule and the live flag are replaced by
     * every message.
     */
    public void applyMediaData(MediaData media) {
        final List<String> thumbnailUrls = media.getThumbnailScrubbingImageUrls();

        if (thumbnailLoadState == 0 && thumbnailUrls != null && thumbnailUrls.size() != 0) {
            setThumbnailUrls(thumbnailUrls);
        }

        if (subtitleEnability == null) {
            subtitleEnability = media.getSubtitleEnability();
        }

        this.playbackRule = media.getPlaybackRule();

        this.liveMode = media.isStartOverEnabled() && media.data.isLive();
    }

    /**
     * Seeks to an absolute position with no clamping; nothing happens without a remote client.
     */
    public void seekTo(long positionMS) {
        final RemoteMediaClient remote = getRemoteClient();
        if (remote != null) {
            remote.seek(positionMS);
        }
    }

    /**
     * Before the view exists the call does nothing.
     */
    public void setCastButtonVisible(boolean visible) {
        if (binding == null) {
            return;
        }
        binding.watchPartyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the parent fragment and picked up in onAttach; each request is made only from
     * a click handler.
     */
    public interface CastControllListener {
        void onCastIconToggled(boolean enabled);

        void onStopRequested();

        void onNextEpisodeRequested(EpisodeMeta meta);

        void onPrevEpisodeRequested(EpisodeMeta meta);
    }

    /**
     * Adds analytics and the scrub preview to the SDK controller's callbacks. The fragment creates
     * and disposes instances, so a replacement starts with lastScrubIndex reset.
     */
    class MyUIMediaController extends UIMediaController {

        /**
         * Sprite-sheet index whose bitmap is currently shown in the preview image, or -1 before
         * any has been shown.
         */
        private int lastScrubIndex = -1;

        public MyUIMediaController(Activity activity) {
            super(activity);
        }

        @Override
        protected void onForwardClicked(View view, long pbPos) {
            dispatchEvent(308, getString(R.string.events_button_forward), null);
            super.onForwardClicked(view, pbPos);
        }

        @Override
        protected void onPlayPauseToggleClicked(ImageView playPause) {
            final EpisodeFragmentBase episodeFragment;

            if (getParentFragment() instanceof EpisodeFragmentBase) {
                episodeFragment = (EpisodeFragmentBase) getParentFragment();
            } else {
                episodeFragment = null;
            }

            if (episodeFragment != null) {
                RemoteMediaClient remote = getRemoteMediaClient();
                if (remote != null && remote.hasMediaSession()) {
                    int state = remote.getPlayerState();
                    // In the Cast SDK's MediaStatus, 2 is PLAYING and 4 is BUFFERING; any other
                    // state counts as not playing, so the tap is logged as play.
                    boolean notPlaying = state != 4 && state != 2;

                    if (notPlaying) {
                        dispatchEvent(312, getString(R.string.events_button_play), null);
                    } else {
                        dispatchEvent(313, getString(R.string.events_button_pause), null);
                    }
                    // The parent learns the state after the toggle: true when the tap is about to
                    // pause, false when it is about to play.
                    episodeFragment.setEpisodeSelected(!notPlaying, 1);
                }
            }
            super.onPlayPauseToggleClicked(playPause);
        }

        @Override
        protected void onRewindClicked(View view, long pbPos) {
            dispatchEvent(308, getString(R.string.events_button_rewind), null);
            super.onRewindClicked(view, pbPos);
        }

        /**
         * Mirrors the bound bar's progress onto the visible seekBar, resets a non-default playback
         * rate to 1.0 within 25 seconds of the end, and marks the live button or the mute toggle
         * as selected near the end. It then positions the thumbnail frame and shifts the sprite to
         * the frame for this position.
         */
        @Override
        protected void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            super.onSeekBarProgressChanged(seekBar, progress, fromUser);

            final Context context = getContext();

            if (context == null || binding == null) {
                return;
            }
            if (CastControllerFragment.this.seekBar != null) {
                CastControllerFragment.this.seekBar.setProgress(progress);
            }

            float playbackRate = PreferenceUtil.getPlaybackRate(getContext());
            final boolean nearEnd = isNearEnd(seekBar.getMax(), progress);

            // Reset the playback speed near the end of the stream
            if (nearEnd && playbackRate != 1.0f) {
                PreferenceUtil.setPlaybackRate(getContext(), 1.0f);
            }

            if (binding.liveButton.getVisibility() == View.VISIBLE) {
                binding.liveButton.setSelected(nearEnd);
            } else if (muteToggleView.getVisibility() == View.VISIBLE) {
                muteToggleView.setSelected(nearEnd);
            }

            // Without any cached thumbnail, only the live-mode remaining-time label can follow a
            // drag.
            if (!hasCachedThumbnails()) {
                if (liveMode && scrubbing) {
                    updateScrubPreview(progress);
                }
                return;
            }

            // An invisible frame that already shows an image is left alone; with no image yet, the
            // code goes on so a first sheet can be set.
            if (binding.scrubThumbnailLayout.getVisibility() != View.VISIBLE && binding.scrubThumbnailImage.getDrawable() != null) {
                return;
            }

            binding.scrubTimeText.setText(DateUtil.formatDuration(progress));

            final float percent = (float) progress / seekBar.getMax();

            final ViewGroup.MarginLayoutParams flame = (ViewGroup.MarginLayoutParams) binding.scrubThumbnailLayout.getLayoutParams();

            final int h = Utils.getOrientation(getContext());

            final int marginLeftDP;
            if (h != Configuration.ORIENTATION_PORTRAIT) {
                marginLeftDP = 72;
            } else {
                marginLeftDP = 20;
            }
            // Portrait example at density 3: 20 dp is 60 px and the 200 dp term is 600 px, so on a
            // 1080 px mask at 50 percent the left margin is 60 + (1080 - 600) * 0.5 = 300 px.
            flame.leftMargin = (int) (Utils.dpToPx(context, marginLeftDP) + (binding.maskImageView.getWidth() - Utils.dpToPx(context, marginLeftDP * 2 + 160)) * percent);
            flame.setMarginStart(flame.leftMargin);
            binding.scrubThumbnailLayout.setLayoutParams(flame);

            final int[] out = new int[3];

            if (!computeScrubFrame(progress, seekBar.getMax(), out)) {
                return;
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.scrubThumbnailImage.getLayoutParams();

            // A bitmap is fetched only when the sheet index changes. If it is not loaded yet, the
            // image is cleared but the index is not recorded, so the next progress change tries
            // again.
            if (lastScrubIndex != out[0]) {
                final Bitmap b = getThumbnailBitmap(out[0]);
                if (b != null) {
                    lastScrubIndex = out[0];
                    Log.i(TAG, "[SCRUBBING] ページ変更");
                }
                binding.scrubThumbnailImage.setImageBitmap(b);
            }

            // Shift the tiled sprite so that the current frame is visible
            params.leftMargin = (int) Utils.dpToPx(context, -out[1]);
            // With out {0, 800, 630}, the image is moved by -800 dp and -630 dp, which brings
            // column 5, row 7 into the visible window.
            params.topMargin = (int) Utils.dpToPx(context, -out[2]);
            params.setMarginStart(params.leftMargin);
            binding.scrubThumbnailImage.setLayoutParams(params);
        }

        /**
         * Sends event 315, marks the drag as started, hides the device-name view and shows the
         * thumbnail frame only when at least one thumbnail has been cached.
         */
        @Override
        protected void onSeekBarStartTrackingTouch(SeekBar seekBar) {
            dispatchEvent(315, getString(R.string.events_button_seek), null);
            super.onSeekBarStartTrackingTouch(seekBar);

            if (binding == null) {
                return;
            }
            scrubbing = true;

            if (scrubPreviewView != null) {
                scrubPreviewView.setVisibility(View.INVISIBLE);
            }

            binding.scrubThumbnailLayout.setVisibility(hasCachedThumbnails() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Ends the drag, restores the device-name view, hides both scrub overlays and copies the
         * bound bar's final progress onto the visible seekBar.
         */
        @Override
        protected void onSeekBarStopTrackingTouch(SeekBar seekBar) {
            super.onSeekBarStopTrackingTouch(seekBar);

            if (binding == null) {
                return;
            }

            scrubbing = false;

            if (scrubPreviewView != null) {
                scrubPreviewView.setVisibility(View.VISIBLE);
            }
            binding.scrubThumbnailLayout.setVisibility(View.INVISIBLE);
            binding.remainingTimeLayout.setVisibility(View.INVISIBLE);
            if (CastControllerFragment.this.seekBar != null) {
                CastControllerFragment.this.seekBar.setProgress(seekBar.getProgress());
            }
        }
    }
}
