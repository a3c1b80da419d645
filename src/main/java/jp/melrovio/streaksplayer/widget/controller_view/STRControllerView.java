/*
 * Implements a media playback control bar that inflates its own layout and turns clicks, seek-bar
 * drags, D-pad keys and media keys into requests on an event dispatcher, passing along the current
 * playback controller. Player callbacks arrive through the listener methods, refresh a shared
 * settings object from the controller, and then redraw button visibility, icons, duration and
 * progress from that object. Redrawing happens only while the view is attached to a window. Two
 * timers run through posted runnables: one hides the bar after a show timeout, and one refreshes
 * progress about once per media second while playing. A scrub opened by touch or D-pad ends with
 * one seek at the seek bar's whole-second position.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.util.UiUtil;

public class STRControllerView extends RelativeLayout implements STRPlayerListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "STRControllerView";
    /**
     * Longest gap between progress refreshes, measured in media time.
     */
    private static final int MAX_UPDATE_INTERVAL_MS = 1000;
    /**
     * How long after the last D-pad step that moved the seek bar a pending D-pad scrub is
     * committed.
     */
    private static final long STOP_SCRUBBING_TIMEOUT_MS = 1000L;

    /**
     * Shared state that listener callbacks write and invalidateView reads, exposed to callers
     * through getCurrentSettings.
     */
    private final STRControllerViewSettings settings;
    private STRPlayBackController playBackController;
    private STRControllerViewEventDispatcher eventDispatcher;
    private STRScrubListener scrubListener;
    /**
     * Mirrors window attachment; most actions and redraws do nothing while it is false.
     */
    private boolean attachedToWindow = false;
    /**
     * True from startScrub until stopScrub, for both touch and D-pad scrubs; while set,
     * updateProgress leaves the seek bar position alone.
     */
    private boolean isScrubbing = false;
    /**
     * Gives the step size for each D-pad press; a held key steps further each time until the scrub
     * ends and the step is reset.
     */
    private final IncrementCalculator incrementCalculator;
    private final Runnable hideAction;
    private final Runnable submitSeekAction;
    private final Runnable updateProgressAction;
    /**
     * Absolute uptimeMillis deadline for hiding, or TIME_UNSET when no auto-hide is pending, so a
     * reattached view can resume the remaining wait.
     */
    private long hideAtMs = C.TIME_UNSET;
    /**
     * Set and cleared together with isScrubbing; while set, updateScrub forwards only moves marked
     * as coming from the user.
     */
    private boolean isSeeking = false;

    private String playButtonDescriptionStr;
    private String pauseButtonDescriptionStr;
    private String reloadButtonDescriptionStr;

    private SeekBar seekBar;
    private TextView progressView;
    private TextView durationView;
    private ImageView previousButton;
    private ImageView rewindButton;
    private ImageView playButton;
    private ImageView fastforwardButton;
    private ImageView nextButton;
    private ImageView settingsButton;
    private ImageView closeButton;
    private ImageView fullScreenButton;
    private Drawable playIcon;
    private Drawable pauseIcon;
    private Drawable reloadIcon;
    private Drawable defaultToFullscreenIcon;
    private Drawable fullscreenToDefaultIcon;
    private int unableTintColor;

    public STRControllerView(Context context) {
        this(context, null, 0);
    }

    public STRControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public STRControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater =
                LayoutInflater.from(context);

        // Inflation attaches the layout to this view, so the findViewById calls below search its
        // children; init depends on these lookups being non-null.
        View playerControllerRoot = inflater.inflate(R.layout.str_controller_view, this, true);

        seekBar = playerControllerRoot.findViewById(R.id.seek_bar);
        progressView = playerControllerRoot.findViewById(R.id.progress_text);
        durationView = playerControllerRoot.findViewById(R.id.duration_text);
        previousButton = playerControllerRoot.findViewById(R.id.previous_button);
        rewindButton = playerControllerRoot.findViewById(R.id.rewind_button);
        playButton = playerControllerRoot.findViewById(R.id.play_button);
        fastforwardButton = playerControllerRoot.findViewById(R.id.fastforward_button);
        nextButton = playerControllerRoot.findViewById(R.id.next_button);
        closeButton = playerControllerRoot.findViewById(R.id.close_button);
        settingsButton = playerControllerRoot.findViewById(R.id.settings_button);
        fullScreenButton = playerControllerRoot.findViewById(R.id.full_screen_button);

        loadResources(context);

        settings = new STRControllerViewSettings();
        // Each runnable is created once and kept, because removeCallbacks matches the same
        // instance that postDelayed received.
        hideAction = this::hide;
        // Commits a D-pad scrub as a real seek once the keys have paused for
        // STOP_SCRUBBING_TIMEOUT_MS.
        submitSeekAction = () -> stopScrubForDPAD(false, true);
        updateProgressAction = this::updateProgress;

        incrementCalculator = new IncrementCalculator();

        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        if (playBackController != null) {
            setPlayBackController(playBackController);
        }

        // Resumes the hide countdown that was pending before detachment: an expired deadline hides
        // at once, otherwise only the time left is posted.
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        } else if (isVisible()) {
            hideAfterTimeout();
        }

        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Scrub cleanup runs before attachedToWindow is cleared, because stopScrubForDPAD does
        // nothing while the view is detached; the scrub is canceled, so no seek is sent.
        removeCallbacks(submitSeekAction);
        stopScrubForDPAD(true, false);
        attachedToWindow = false;
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Holding a finger on the bar keeps it visible, and lifting restarts the full timeout; the
        // event then reaches the children as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // to keep visibility.
            removeCallbacks(hideAction);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hide after timeout which already settle in show()
            hideAfterTimeout();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the view in the middle of a scrub cancels it, so the seek bar position is not
        // committed.
        if (isScrubbing) {
            if (!enabled) {
                stopScrubForDPAD(true, false);
            }
        }
    }

    public void setEventDispatcher(
            STRControllerViewEventDispatcher dispatcher) {
        this.eventDispatcher = dispatcher;
    }

    public void setPlayBackController(STRPlayBackController playBackController) {
        this.playBackController = playBackController;
    }

    public void setScrubListener(STRScrubListener scrubListener) {
        this.scrubListener = scrubListener;
    }

    @NonNull
    public STRControllerViewSettings getCurrentSettings() {
        return settings;
    }

    /**
     * Redraws only the control views; duration and progress text are left as they are.
     */
    public void updateView() {
        invalidateView();
    }

    @SuppressLint("InlinedApi")
    private static boolean isHandledMediaKey(int keyCode) {
        // Set of media keys this controller consumes; any other key is left to the caller.
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    /**
     * Does nothing if the bar is already hidden; otherwise it uses GONE, tells the dispatcher,
     * stops both timers and clears the pending deadline.
     */
    public void hide() {
        if (!isVisible()) {
            return;
        }
        setVisibility(GONE);
        if (eventDispatcher != null) {
            eventDispatcher.onControllerVisibilityChange(false);
        }
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
        hideAtMs = C.TIME_UNSET;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Only a hidden-to-visible change notifies the dispatcher, refreshes every view and moves
     * focus to the play button; every call restarts the hide timeout.
     */
    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (eventDispatcher != null) {
                eventDispatcher.onControllerVisibilityChange(true);
            }
            updateAll();
            if (playButton != null) {
                playButton.requestFocus();
            }
        }
        hideAfterTimeout();
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returns true for every handled media key on both down and up, so the up event is
        // consumed too even though only down acts.
        if (playBackController == null || !isHandledMediaKey(keyCode)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fast forward and rewind act on every auto-repeat of a held key; the other keys act
            // only on the first press, so holding play/pause does not toggle again and again.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind();
            } else if (event.getRepeatCount() == 0) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

                    playOrPause();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    play();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    pause();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    next();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    previous();
                }
            }
        }
        return true;
    }

    @Override
    public void onTracksChanged(STRTrackGroupArray trackGroupArray) {
        updateSettings();
        invalidateView();
    }

    @Override
    public void onPlayerError(StreaksPlaybackException error) {
        // The error flag stays set until updateSettings sees the player ready with playWhenReady.
        settings.setErrorOccurred(true);
        updateSettings();
        invalidateView();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Stores the raw player state before handlePlayerStateChanged derives the rest of the
        // settings from it.
        settings.setPlaybackState(state);
        handlePlayerStateChanged();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
        settings.setPlayWhenReady(playWhenReady);
        handlePlayerStateChanged();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        updateSettings();
        updateDurationView();
        invalidateView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The seek bar counts whole seconds, so its progress is multiplied by 1000 to get
        // milliseconds.
        startScrub(seekBar.getProgress() * 1000, true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also called for programmatic setProgress calls from updateProgressView, which arrive
        // with fromUser false.
        updateScrub(progress * 1000, fromUser);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        stopScrub(false, true);
    }

    @Override
    public void onAdModeChanged(boolean playingAd, int currentWindowIndex, int currentPeriodIndex) {
        updateSettings();
        // Progress is read again at once because the position and timeline change when an ad
        // starts or ends.
        updateProgress();
        invalidateView();
    }

    @Override
    public void onAdPlayWhenReadyChanged(boolean adPlayWhenReady, int adPlaybackState) {
        updateSettings();
        invalidateView();
    }

    @Override
    public void onAdPlaybackStateChanged(int adPlaybackState) {
        updateSettings();
        invalidateView();
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
        // Only the flag is stored; nothing is redrawn until the next update.
        if (event == LifecycleEvent.ALL_COMPLETE) {
            settings.setAllComplete(true);
        }
    }

    /**
     * A hidden view becomes INVISIBLE and keeps its layout space, so the remaining controls do not
     * shift. The enabled state applies only when the view is shown; image views get a tint rather
     * than a disabled state.
     */
    private void changeViewVisibilityVisibleOrInvisible(final View view, boolean show, boolean enabled) {
        if (view == null) {
            return;
        }
        if (!show) {
            view.setVisibility(INVISIBLE);
        } else {
            view.setVisibility(VISIBLE);
            if (view instanceof ImageView) {
                UiUtil.changeIconEnability((ImageView) view, enabled, unableTintColor);
            } else {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * Same as the method above, but hidden views become GONE and give up their space.
     */
    private void changeViewVisibilityVisibleOrGone(final View view, boolean show, boolean enabled) {
        if (view == null) {
            return;
        }
        if (!show) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            if (view instanceof ImageView) {
                UiUtil.changeIconEnability((ImageView) view, enabled, unableTintColor);
            } else {
                view.setEnabled(enabled);
            }
        }
    }

    private void fastForward() {
        if (playBackController != null && attachedToWindow) {
            long positionMs = playBackController.getCurrentMsPosition();
            // The target is the controller's live position plus the configured step, and it goes
            // through seek, which needs a dispatcher, a controller and window attachment.
            seek(positionMs + settings.getFastForwardMillis());
        }
    }

    private void handlePlayerStateChanged() {
        if (playBackController == null) {
            return;
        }
        updateSettings();
        // When the player becomes ready with playWhenReady set, the bar is shown, which also
        // restarts its hide timeout.
        if (settings.getPlaybackState() == Player.STATE_READY && settings.isPlayWhenReady()) {
            show();
        }
        invalidateView();
        updateDurationView();
        updateProgress();
    }

    /**
     * Any pending hide is canceled first, so repeated calls push the deadline back instead of
     * stacking timers.
     */
    private void hideAfterTimeout() {
        removeCallbacks(hideAction);

        long hideMillis = settings.getShowTimeoutMillis();

        // When the settings ask to keep the controller shown, no timer is posted and the deadline
        // is cleared. While detached, only the deadline is recorded, and onAttachedToWindow posts
        // it later.
        if (!settings.needKeepShowController()) {
            hideAtMs = SystemClock.uptimeMillis() + hideMillis;
            if (attachedToWindow) {
                postDelayed(hideAction, hideMillis);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    private void iconEnability(ImageView imageView, boolean show) {
        if (imageView == null) {
            return;
        }
        UiUtil.changeIconEnability(imageView, show, unableTintColor);
    }

    private void init() {
        seekBar.setOnSeekBarChangeListener(this);
        // D-pad handling for the focused seek bar; each press that moves the bar opens or extends
        // a scrub, and the seek is sent only when the scrub is committed.
        seekBar.setOnKeyListener((v, keyCode, event) -> {
            if (!isEnabled()) {
                return false;
            }
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // getValue advances the shared counter on every ACTION_DOWN that reaches here,
                    // including confirm keys and keys that fall through to the default branch.
                    long increment = incrementCalculator.getValue();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Falls through on purpose, so left runs the right-key logic with a
                            // negative step.
                            increment = -increment;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (scrubIncrementally(increment)) {
                                removeCallbacks(submitSeekAction);
                                // Each step that moves the bar re-arms the commit timer, so quick
                                // presses gather into one seek.
                                postDelayed(submitSeekAction, STOP_SCRUBBING_TIMEOUT_MS);
                                return true;
                            }
                            // Not moved: finish a running scrub like the confirm keys do.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // If no scrub is running, the counter is reset and the key is not
                            // consumed, so the seek bar's normal handling still runs.
                            if (isScrubbing) {
                                stopScrubForDPAD(false, true);
                                return true;
                            }
                            incrementCalculator.reset();
                            break;
                        default:
                            // During a scrub, other keys leave the step counter alone so the step
                            // size is kept.
                            if (!isScrubbing) {
                                incrementCalculator.reset();
                            }
                            return false;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    // Releasing left or right commits any scrub at once and always consumes the
                    // release.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (isScrubbing) {
                            stopScrubForDPAD(false, true);
                        }
                        return true;
                    }
                    break;
            }

            return false;
        });

        previousButton.setOnClickListener(v -> previous());
        rewindButton.setOnClickListener(v -> rewind());
        playButton.setOnClickListener(v -> playOrPause());
        fastforwardButton.setOnClickListener(v -> fastForward());
        nextButton.setOnClickListener(v -> next());
        closeButton.setOnClickListener(v -> {
            if (eventDispatcher == null) {
                return;
            } else {
                eventDispatcher.onClickClose();
            }
        });
        settingsButton.setOnClickListener(v -> {
            if (eventDispatcher == null) {
                return;
            } else {
                eventDispatcher.onClickSettings();
            }
        });
        fullScreenButton.setOnClickListener(v -> {
            if (eventDispatcher == null) {
                return;
            } else {
                // Value 0 asks for full screen and 1 asks to return to the default size, matching
                // the icon that sizeChangeIcon picks; any other value does nothing.
                switch (settings.getShowFullScreenIcon()) {
                    case 0:
                        eventDispatcher.onClickSizeChange(true);
                    break;
                    case 1:
                        eventDispatcher.onClickSizeChange(false);
                    break;
                    default:
                    break;
                }
            }
        });
    }

    private void invalidateView() {
        // Settings may change while detached; onAttachedToWindow calls updateAll so the views
        // catch up.
        if (!attachedToWindow) {
            return;
        }

        // Seek-related views show only when their use flag is set, seeking is enabled and no ad is
        // playing; for live content seeking starts disabled unless it was set by the user.
        changeViewVisibilityVisibleOrInvisible(seekBar,
                settings.isUseSeekBar() && settings.isEnableSeek() && !settings.isPlayingAd(), true);

        changeViewVisibilityVisibleOrInvisible(progressView,
                settings.isUseProgressText() && settings.isEnableSeek() && !settings.isPlayingAd(), true);

        changeViewVisibilityVisibleOrInvisible(durationView,
                settings.isUseDurationText() && settings.isEnableSeek() && !settings.isPlayingAd(), true);

        // Previous and next stay visible when there is no neighbour, but they are drawn with the
        // disabled tint.
        changeViewVisibilityVisibleOrInvisible(previousButton,
                settings.isUsePreviousButton() && !settings.isPlayingAd(), settings.hasPrev());

        changeViewVisibilityVisibleOrInvisible(rewindButton,
                settings.isUseRewindButton() && settings.isEnableSeek() && !settings.isPlayingAd(), true);

        // The play button is hidden while loading but not during ads, and its icon and description
        // follow the same three-way button state.
        changeViewVisibilityVisibleOrInvisible(playButton,
                settings.isUsePlayButton() && !settings.isLoading(), true);
        playIcon(playButton, settings.getPlayButtonState());
        playContentDescription(playButton, settings.getPlayButtonState());

        changeViewVisibilityVisibleOrInvisible(fastforwardButton,
                settings.isUseFastForwardButton() && settings.isEnableSeek() && !settings.isPlayingAd(), true);

        changeViewVisibilityVisibleOrInvisible(nextButton,
                settings.isUseNextButton() && !settings.isPlayingAd(), settings.hasNext());

        changeViewVisibilityVisibleOrGone(fullScreenButton, settings.isUseSizeChangeButton(), true);
        sizeChangeIcon(fullScreenButton, settings.getShowFullScreenIcon() == 0);

        changeViewVisibilityVisibleOrGone(settingsButton,
                settings.isUseSettingsButton() && !settings.isPlayingAd(), settings.isEnableSettings() && settings.isPlayerIsValid());

        changeViewVisibilityVisibleOrGone(closeButton, settings.isUseCloseButton(), true);
    }

    private boolean isPlayingAd() {
        return playBackController == null ? false : playBackController.isPlayingAd();
    }

    private void loadResources(Context context) {
        // Strings, icons and the disabled tint are read once here; the play button swaps between
        // these same drawable instances instead of loading new ones.
        playButtonDescriptionStr = context.getString(R.string.play_button_description);
        pauseButtonDescriptionStr =  context.getString(R.string.pause_button_description);
        reloadButtonDescriptionStr = context.getString(R.string.reload_button_description);
        playIcon = ContextCompat.getDrawable(context, R.drawable.ic_play);
        pauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_pause);
        reloadIcon = ContextCompat.getDrawable(context, R.drawable.ic_reload);
        defaultToFullscreenIcon = ContextCompat.getDrawable(context, R.drawable.ic_default_to_fullscreen);
        fullscreenToDefaultIcon = ContextCompat.getDrawable(context, R.drawable.ic_fullscreen_to_default);
        unableTintColor = ContextCompat.getColor(context, R.color.unable_tint_color);
    }

    private void next() {
        if (eventDispatcher != null && attachedToWindow) {
            eventDispatcher.dispatchSkipNext();
        }
    }

    private void pause() {
        if (eventDispatcher != null && playBackController != null && attachedToWindow) {
            eventDispatcher.dispatchPause(playBackController);
        }
    }

    private void play() {
        if (eventDispatcher != null && playBackController != null && attachedToWindow) {
            eventDispatcher.dispatchPlay(playBackController);
        }
    }

    private void playContentDescription(
            ImageView imageView, @STRControllerViewSettings.PLAY_BUTTON_STATE int state) {
        if (imageView == null) {
            return;
        }
        switch (state) {
            case STRControllerViewSettings.PAUSE:
                imageView.setContentDescription(pauseButtonDescriptionStr);
                break;
            case STRControllerViewSettings.RELOAD:
                imageView.setContentDescription(reloadButtonDescriptionStr);
                break;
            default:
                imageView.setContentDescription(playButtonDescriptionStr);
                break;
        }
    }

    private void playIcon(
            ImageView imageView, @STRControllerViewSettings.PLAY_BUTTON_STATE int state) {
        if (imageView == null) {
            return;
        }
        switch (state) {
            case STRControllerViewSettings.PAUSE:
                imageView.setImageDrawable(pauseIcon);
                break;
            case STRControllerViewSettings.RELOAD:
                imageView.setImageDrawable(reloadIcon);
                break;
            default:
                imageView.setImageDrawable(playIcon);
                break;
        }
    }

    private void playOrPause() {
        if (!attachedToWindow) {
            return;
        }
        // The button state decides the action, so the same tap pauses, reloads or plays depending
        // on what the icon currently shows.
        switch (settings.getPlayButtonState()) {
            case STRControllerViewSettings.PAUSE:
                pause();
                break;
            case STRControllerViewSettings.RELOAD:
                reload();
                break;
            default:
                play();
                break;
        }
    }

    private void previous() {
        if (eventDispatcher != null && attachedToWindow) {
            eventDispatcher.dispatchSkipPrevious();
        }
    }

    private void reload() {
        if (eventDispatcher != null && playBackController != null && attachedToWindow) {
            eventDispatcher.dispatchReload(playBackController);
        }
    }

    private void rewind() {
        if (playBackController != null && attachedToWindow) {
            long positionMs = playBackController.getCurrentMsPosition();
            // The target is not clamped, so a position near the start yields a negative value that
            // is passed to the dispatcher.
            seek(positionMs - settings.getRewindMillis());
        }
    }

    private boolean scrubIncrementally(long time) {
        // Returns whether the bar actually moved; the key listener relies on false to treat the
        // press as a confirm key.
        if (!attachedToWindow || seekBar == null) {
            return false;
        }
        long durationMs = settings.getDurationMillis();
        // A live or not-yet-known duration of zero or less disables D-pad scrubbing.
        if (durationMs <= 0) {
            return false;
        }
        // During a scrub the start point is the seek bar in whole seconds. Example: progress
        // 55000, step +10000, duration 60000 gives min(65000, 60000) = 60000; a second press then
        // computes 60000 again, returns false, and the scrub is committed.
        long progressMs = isScrubbing ? seekBar.getProgress() * 1000 : settings.getProgressMillis();
        long newPosition = Math.max(0, Math.min(progressMs + time, durationMs));
        if (progressMs == newPosition) {
            return false;
        }
        if (isScrubbing) {
            updateScrubForDPAD(newPosition, true);
        } else {
            startScrubForDPAD(newPosition, true);
        }
        return true;
    }

    private boolean seek(long positionMs) {
        if (eventDispatcher != null && playBackController != null && attachedToWindow) {
            // The dispatcher's answer is returned so stopScrub can resync progress when no seek
            // happened.
            return eventDispatcher.dispatchSeekTo(playBackController, positionMs);
        }
        return false;
    }

    private void setDurationSettings() {
        if (playBackController == null) {
            return;
        }
        long lastDurationMillis = settings.getDurationMillis();
        long durationMillis = playBackController.getMsDuration();
        // When a new duration is seen and no scrub is running, the call below only resets the
        // D-pad step counter, because stopScrubForDPAD does nothing more without a scrub.
        if (lastDurationMillis != durationMillis) {
            settings.setDurationMillis(durationMillis);
            if (!isScrubbing) {
                stopScrubForDPAD(true, false);
            }
        }
    }

    /**
     * true shows the icon for entering full screen; false shows the icon for going back to the
     * default size.
     */
    private void sizeChangeIcon(ImageView imageView, boolean doSet) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = doSet ? defaultToFullscreenIcon : fullscreenToDefaultIcon;
        imageView.setImageDrawable(drawable);
    }

    private void startScrub(long positionMs, boolean fromUser) {
        isScrubbing = true;
        isSeeking = true;
        if (scrubListener != null) {
            scrubListener.onScrubStart(positionMs, fromUser);
        }
    }

    /**
     * Ignored if a scrub is already running. The parent is told not to intercept touches, the new
     * position is drawn at once, and then the listener is told the scrub started.
     */
    private void startScrubForDPAD(long positionMs, boolean fromUser) {
        if (!isScrubbing && attachedToWindow) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            settings.setProgressMillis(positionMs);
            updateProgressView();
            startScrub(positionMs, fromUser);
        }
    }

    /**
     * A committed scrub writes the seek bar position into settings and seeks there; if the seek is
     * not dispatched, updateProgress redraws from the player. A canceled scrub sends no seek, and
     * the flags are cleared and the listener told in both cases.
     */
    private void stopScrub(boolean canceled, boolean fromUser) {
        if (seekBar == null) {
            return;
        }
        long positionMs = seekBar.getProgress() * 1000;
        if (!canceled) {
            settings.setProgressMillis(positionMs);
            if (!seek(positionMs)) {
                updateProgress();
            }
        }
        isScrubbing = false;
        isSeeking = false;
        if (scrubListener != null) {
            scrubListener.onScrubStop(canceled, fromUser);
        }
    }

    /**
     * The step counter is reset on every call, even with no scrub, so the next D-pad press starts
     * again from the smallest step.
     */
    private void stopScrubForDPAD(boolean canceled, boolean fromUser) {
        incrementCalculator.reset();
        if (isScrubbing && attachedToWindow) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            stopScrub(canceled, fromUser);
        }
    }

    private void updateAll() {
        invalidateView();
        updateDurationView();
        updateProgress();
    }

    private void updateDurationView() {
        if (!attachedToWindow) {
            return;
        }

        if (seekBar != null) {
            // The seek bar maximum is the duration in whole seconds, matching the seconds-based
            // progress the scrub code reads back.
            seekBar.setMax(((int)settings.getDurationMillis() / 1000));
        }
        if (durationView != null) {
            durationView.setText(settings.getDurationText());
        }
    }

    private void updateProgress() {
        // While hidden or detached, nothing is refreshed and no new tick is scheduled; show and
        // onAttachedToWindow restart the cycle through updateAll.
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        STRPlayBackController playBackController = this.playBackController;
        long progressMillis = 0;
        long bufferedProgressMillis = 0;
        // During a scrub the player position is not copied in, so the user's chosen position stays
        // on the bar; the timer is still re-armed below.
        if (!isScrubbing) {
            if (playBackController != null) {
                progressMillis = playBackController.getCurrentMsPosition();
                // With the buffered bar turned off, the buffered value is reset to 0 instead of
                // keeping a stale one.
                bufferedProgressMillis = settings.isShowBufferedBar() ? playBackController.getVideoBufferedPosition() : 0;
            }
            settings.setBufferedMillis(bufferedProgressMillis);
            settings.setProgressMillis(progressMillis);
            updateProgressView();
        }

        // Cancel any pending updates and schedule a new one.
        removeCallbacks(updateProgressAction);
        if (playBackController != null && playBackController.isPlaying()) {
            long delayMs;
            float playbackSpeed = playBackController == null ? 1.0f : playBackController.getRate();
            if (playbackSpeed > 0) {
                // The next tick is aimed at the next whole media second and scaled by speed.
                // Example: progress 12300 at speed 2.0 gives 1000 - 300 = 700 ms of media time,
                // which is 350 ms of wall time. During a scrub progressMillis stays 0, so the wait
                // is a full 1000 ms of media time.
                long mediaTimeDelta = MAX_UPDATE_INTERVAL_MS - (progressMillis % MAX_UPDATE_INTERVAL_MS);
                delayMs = (long) (mediaTimeDelta / playbackSpeed);
            } else {
                delayMs = MAX_UPDATE_INTERVAL_MS;
            }
            postDelayed(updateProgressAction, delayMs);
        }
    }

    private void updateProgressView() {
        if (!attachedToWindow) {
            return;
        }

        if (seekBar != null) {
            // setProgress calls onSeekBarChangeListener with fromUser false, and updateScrub
            // passes it on only when no seek is in progress.
            seekBar.setProgress(((int)settings.getProgressMillis() / 1000));
            seekBar.setSecondaryProgress(((int)settings.getBufferedMillis() / 1000));
        }
        if (progressView != null) {
            progressView.setText(settings.getProgressText());
        }
    }

    private void updateScrub(long positionMs, boolean fromUser) {
        // Programmatic moves during a scrub are dropped here; D-pad steps get through because
        // updateScrubForDPAD passes fromUser true.
        if (!isSeeking || fromUser) {
            if (scrubListener != null) {
                scrubListener.onScrubMove(positionMs, fromUser);
            }
        }
    }

    private void updateScrubForDPAD(long newPostion, boolean fromUser) {
        if (!attachedToWindow) {
            return;
        }
        // The bar and the progress text are updated before the listener hears of the move, so the
        // listener sees the same position as the screen.
        settings.setProgressMillis(newPostion);
        updateProgressView();
        updateScrub(newPostion, fromUser);
    }

    // Check every update by Player notifies.
    private void updateSettings() {
        if (playBackController == null) {
            return;
        }
        boolean isPlayingAd = isPlayingAd();

        // When seeking was not set by the user, it follows the content: enabled for on-demand
        // media, disabled for live.
        if (!settings.isSetEnableSeekByUser()) {
            settings.setEnableSeek(!playBackController.isLive(), false);
        }

        settings.setPlayingAd(isPlayingAd);

        int state = settings.getPlaybackState();
        // A player ready with playWhenReady clears the error flag, and a ready or buffering player
        // clears all-complete, so new playback undoes both terminal states.
        if (state == Player.STATE_READY && settings.isPlayWhenReady()) {
            settings.setErrorOccurred(false);
        }
        if ((state == Player.STATE_READY || state == Player.STATE_BUFFERING)) {
            settings.setAllComplete(false);
        }

        settings.setPlaying(playBackController.isPlaying());

        setDurationSettings();
    }

    /**
     * Produces growing seek steps for a held D-pad key; the counter goes up on each getValue and
     * goes back to zero on reset.
     */
    private static class IncrementCalculator {

        private static final long DEFAULT_VALUE = 10_000L;
        private static final float INTERPOLATOR_FACTOR = 0.5f;

        /**
         * AccelerateInterpolator with factor 0.5 computes x to the power 1, so the curve is linear
         * here.
         */
        private Interpolator interpolator = new AccelerateInterpolator(INTERPOLATOR_FACTOR);
        private int counter = 0;

        public IncrementCalculator() {

        }

        public long getValue() {
            // Pre-increment means the first call uses 1: steps are 10000, 20000, 30000 ms for the
            // first, second and third press since the last reset.
            return (long) (DEFAULT_VALUE * interpolator.getInterpolation(++counter));
        }

        public void reset() {
            counter = 0;
        }
    }
}
