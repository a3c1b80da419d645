/*
 * Drives the playback overlay for a PlayerView: a play/pause toggle, two skip buttons with
 * long-press seeking, a seek bar and remote-key handling. bind must run first, because it creates
 * the SeekBarController and, through setupPlayButtons, the MultiButtonController that ensureFocus,
 * focusPlayButton and handleKeyEvent use without null checks. The toggle holds Play at index 0 and
 * Pause at index 1, and setPlayPauseSelected picks index 0 when paused, so the shown action is the
 * opposite of the playback state. A long-press seek pauses playback and moves the seek bar, and
 * the player is moved there when the Play action next runs. The isPaused, isSeeking and
 * isSeekStarted flags are shared by the button actions, the key handling and the seek helpers.
 */
package jp.obnovio.android.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBinding;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.PlayerSeekEvent;
import jp.obnovio.android.ui.fragment.PlayerView;

import org.greenrobot.eventbus.EventBus;

public class PlayerController {

    private static final String TAG = PlayerController.class.getSimpleName();
    /**
     * 25,000 ms. isNearLiveEdge is true when the playhead is at most this far behind the duration:
     * with duration 600000 and position 580000 the gap is 20000, which counts as live.
     */
    private static final long LIVE_THRESHOLD_MILLIS = TimeUnit.SECONDS.toMillis(25);

    private final PlayAuth playAuth;
    private final PlayerView playerView;
    private MultiButtonController multiButtonController;
    private SeekBarController seekBarController;
    private View.OnFocusChangeListener focusChangeListener;
    private PlayerControllerCallback callback;
    /**
     * True from startSeek until finishSeek. A release during buffering skips finishSeek, so the
     * next long press continues the seek instead of starting a new one.
     */
    private boolean isSeeking = false;
    /**
     * Stays true after the long press ends, until the Play action seeks the player to the seek bar
     * position and clears it.
     */
    private boolean isSeekStarted = false;
    /**
     * Written by pause, play, seekTo and setPlayPauseSelected; preparePlay and the media-key cases
     * read it.
     */
    private boolean isPaused;
    /**
     * The toggle's view, whose right-focus target is switched when the seek bar reports a change
     * in pause availability.
     */
    private View focusTargetView;

    public interface PlayerControllerCallback {
        void onPlayRequested();

        void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser);
    }

    public PlayerController(PlayerView playerView, PlayAuth playAuth) {
        this.playerView = playerView;
        this.playAuth = playAuth;
    }

    /**
     * The seek bar is set up first because both skip buttons register their actions with it and
     * setupPlayButtons resets its seeking; if the order were swapped, those null-guarded calls
     * would be skipped. The skip buttons are bound only when playAuth allows seeking. If the view
     * has no binding, nothing is created.
     */
    public void bind(final View view, final ScrubbingController scrubbingController) {
        FragmentPlaybackOverlayBinding binding =
                (FragmentPlaybackOverlayBinding) DataBindingUtil.bind(view);
        if (binding != null) {
            setupSeekBar(binding.getRoot(), scrubbingController);
            if (playAuth != null && playAuth.isSeekEnabled()) {
                bindLeftSkipButton(binding.prevButton);
                bindRightSkipButton(binding.playButton);
            }
            setupPlayButtons(binding.nextButton);
        }
    }

    public void continuePause() {
        Log.error(TAG, "continuePause");
        // The seek bar is synced to the player position only when PlayerView accepted the pause
        // request.
        if (pause()) {
            if (seekBarController != null) {
                seekBarController.setPosition((int) playerView.getCurrentPosition());
            }
        }
    }

    public void resetSeekBar() {
        if (seekBarController != null) {
            seekBarController.destroy();
        }
    }

    public long getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public SeekBarController getSeekBar() {
        return seekBarController;
    }

    /**
     * The order of addState sets the indices that setPlayPauseSelected relies on: Play is 0 and
     * Pause is 1.
     */
    private void setupPlayButtons(final View nextButton) {
        focusTargetView = nextButton;

        multiButtonController = new MultiButtonController(nextButton);

        Drawable resumeButton = ResourcesCompat.getDrawable(
                nextButton.getResources(),
                R.drawable.N0,
                null);
        ButtonAction resumeAction = new ButtonAction() {
            @Override
            void onClick(View targetView) {
                // preparePlay runs first to restore a position lost while paused. Then, if a
                // long-press seek happened, the player jumps to the seek bar position and
                // PlayerSeekEvent(false) closes the seek opened by startSeek.
                preparePlay();
                if (isSeekStarted) {
                    if (seekBarController != null) {
                        playerView.seekTo(seekBarController.getPosition());
                    }
                    isSeekStarted = false;
                    EventBus.getDefault().post(new PlayerSeekEvent(false));
                }
                play();
                if (callback != null) {
                    callback.onPlayRequested();
                }
            }
        };
        resumeAction.setTag("Play");
        multiButtonController.addState(resumeAction, resumeButton);

        Drawable pauseButton = ResourcesCompat.getDrawable(
                nextButton.getResources(),
                R.drawable.M0,
                null);
        ButtonAction pauseAction = new ButtonAction() {
            @Override
            void onClick(View targetView) {
                pause();
            }
        };
        pauseAction.setTag("Pause");
        multiButtonController.addState(pauseAction, pauseButton);

        multiButtonController.toggleState();

        if (seekBarController != null) {
            // スクラッチ時の操作をリセットする
            seekBarController.stopSeek();
        }
        // The focus listener is attached only here, so setOnFocusChangeListener must be called
        // before bind to affect this view.
        if (focusChangeListener != null) {
            nextButton.setOnFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * Returns true when focus had to be requested for the toggle, and false when the toggle
     * already had it.
     */
    public boolean ensureFocus() {
        final boolean isFocused =
                multiButtonController.getView().hasFocus();
        if (!isFocused) {
            multiButtonController.getView().requestFocus();
            return true;
        }
        return false;
    }

    public boolean pause() {
        // PlayerView decides through wantPause(1); the toggle, flag and seek bar change only when
        // it accepts, and the return value reports that.
        if (playerView.wantPause(1)) {
            setPlayPauseSelected(true);
            isPaused = true;
            if (seekBarController != null) {
                seekBarController.stopSeek();
            }
            Log.error(TAG, "pause->要求成功");
            return true;
        }
        return false;
    }

    /**
     * Unlike pause, the state is updated whether or not wantPlay(1) acts, so the toggle shows
     * Pause right after this call.
     */
    public void play() {
        Log.error(TAG, "play");
        isPaused = false;
        playerView.wantPlay(1);
        setPlayPauseSelected(false);
        if (seekBarController != null) {
            seekBarController.stopSeek();
        }
    }

    public void firstPlay() {
        Log.error(TAG, "firstPlay");
        // Goes through seekTo, so playback also starts if the player is not already playing.
        seekTo(0L);
    }

    /**
     * Only acts when paused. If the player reports position 0 while the seek bar shows progress,
     * the player is seeked to the seek bar: a bar at 120000 with the player at 0 seeks to 120000,
     * but a player at 5000 is left alone. seekBarController is not null-checked here; bind creates
     * it before the Play action exists.
     */
    private void preparePlay() {
        Log.error(TAG, "preparePlay : isPause=" + isPaused);
        if (!isPaused) {
            return;
        }
        final int seekBarProgress = seekBarController.getPosition();
        Log.error(TAG, "preparePlay : seekBarProgress=" + seekBarProgress);
        final long currentPosition = playerView.getCurrentPosition();
        if (currentPosition == 0L
                && seekBarProgress > 0) {
            playerView.seekTo(seekBarProgress);
        }
    }

    /**
     * Also overwrites the isPaused flag: true selects index 0 (Play) and false selects index 1
     * (Pause).
     */
    public void setPlayPauseSelected(final boolean isPaused) {
        Log.debug("playPauseButtonSelect", "" + isPaused);
        this.isPaused = isPaused;
        if (multiButtonController != null) {
            multiButtonController.selectState(isPaused ? 0 : 1);
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    private void setupSeekBar(final View seekBar,
                              final ScrubbingController scrubbingController) {
        seekBarController = new SeekBarController(
                seekBar,
                scrubbingController,
                new SeekBarController.Listener() {
                    @Override
                    public void onPauseEnabledChanged(final boolean isPauseEnabled) {
                        // When pausing is enabled, moving right from the toggle goes to one view,
                        // and otherwise to another, so focus skips controls that cannot be used.
                        if (isPauseEnabled) {
                            if (focusTargetView != null) {
                                focusTargetView.setNextFocusRightId(R.id.O5);
                            }
                        } else {
                            if (focusTargetView != null) {
                                focusTargetView.setNextFocusRightId(R.id.B4);
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                        if (callback != null) {
                            callback.onProgressChanged(seekBar, progress, fromUser);
                        }
                    }
                });
        // A click on the seek bar resumes playback through focusPlayButton when the player is
        // paused.
        seekBarController.setClickListener(this::focusPlayButton);
    }

    /**
     * Runs the Play action only when the toggle currently shows Play, that is while paused, and
     * then moves focus to the toggle; during playback it does nothing.
     */
    private void focusPlayButton(final View appearView) {
        final boolean isResume = TextUtils.equals(
                (String) multiButtonController.getAction().getTag(), "Play");
        if (isResume) {
            multiButtonController.getAction().onClick(multiButtonController.getView());
            multiButtonController.getView().requestFocus();
        }
    }

    /**
     * The click calls playerView.skipForward(). The long press seeks forward and registers at seek bar
     * index 1.
     */
    private void bindRightSkipButton(final View button) {
        ButtonController playController = new ButtonController(button);
        ButtonAction fastForwardAction = new ButtonAction() {
            @Override
            void onClick(View targetView) {
                playerView.skipForward();
            }

            @Override
            void onLongPressStart(View targetView) {
                // Long-press seeking only applies when isNotBuffering() is true.
                if (!playerView.isNotBuffering()) {
                    return;
                }
                // Seeking needs the seek bar's seek focus. A press while isSeeking is still set
                // continues the earlier seek.
                if (seekBarController != null && !seekBarController.isSeekFocused()) {
                    return;
                }
                if (isSeeking) {
                    continueSeek(false);
                } else {
                    startSeek(false);
                }
            }

            @Override
            void onLongPressRepeat(View targetView) {
            }

            @Override
            void onLongPressUp(View targetView) {
                if (!isSeeking) {
                    return;
                }
                // A release during buffering leaves isSeeking set, so the next long press
                // continues rather than restarts.
                if (playerView.isNotBuffering()) {
                    finishSeek();
                }
            }
        };
        playController.setAction(fastForwardAction);
        playController.setLongPressEnabled(true);
        if (seekBarController != null) {
            seekBarController.addButtonAction(playController.getAction(), 1);
        }
    }

    /**
     * The click calls playerView.skipBackward(). The long press seeks backward and registers at seek bar
     * index 0.
     */
    private void bindLeftSkipButton(final View button) {
        ButtonController playController = new ButtonController(button);
        ButtonAction rewindAction = new ButtonAction() {
            @Override
            void onClick(View targetView) {
                playerView.skipBackward();
            }

            @Override
            void onLongPressStart(View targetView) {
                if (!playerView.isNotBuffering()) {
                    return;
                }
                if (seekBarController != null && !seekBarController.isSeekFocused()) {
                    return;
                }
                // The same seek flow as the right button, with isBack true.
                if (isSeeking) {
                    continueSeek(true);
                } else {
                    startSeek(true);
                }
            }

            @Override
            void onLongPressRepeat(View targetView) {
            }

            @Override
            void onLongPressUp(View targetView) {
                if (!isSeeking) {
                    return;
                }
                if (playerView.isNotBuffering()) {
                    finishSeek();
                }
            }
        };
        playController.setAction(rewindAction);
        playController.setLongPressEnabled(true);
        if (seekBarController != null) {
            seekBarController.addButtonAction(playController.getAction(), 0);
        }
    }

    /**
     * The listener is applied only in setupPlayButtons, so it must be set before bind.
     */
    public void setOnFocusChangeListener(final View.OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    public void setCallback(final PlayerControllerCallback callback) {
        this.callback = callback;
    }

    public boolean isSeeking() {
        return isSeeking;
    }

    /**
     * Sets both seek flags and pauses playback before the seek bar moves. The
     * PlayerSeekEvent(true) posted here is matched by PlayerSeekEvent(false) when the Play action
     * applies the seek.
     */
    private void startSeek(final boolean isBack) {
        Log.error(TAG, "onSeekStarted");
        isSeeking = true;
        isSeekStarted = true;
        pause();

        if (seekBarController != null) {
            seekBarController.resetAndStep(isBack);
        }
        EventBus.getDefault().post(new PlayerSeekEvent(true));
    }

    private void continueSeek(final boolean isBack) {
        Log.error(TAG, "onSeekContinue");
        // Pauses again on each step, in case playback resumed while the long press was held;
        // isSeekStarted is left as it is.
        pause();

        if (seekBarController != null) {
            seekBarController.stepSeek(isBack);
        }
    }

    private void finishSeek() {
        Log.error(TAG, "onSeekFinished");
        // Only isSeeking is cleared; isSeekStarted stays true, so the next Play moves the player
        // to where the seek bar ended.
        isSeeking = false;
    }

    public void seekTo(final long position) {
        playerView.seekTo(position);
        // If the player is not playing after the seek, playback is started and the toggle is
        // switched to its Pause state.
        if (!playerView.isPlaying()) {
            playerView.wantPlay(1);
            isPaused = false;
            setPlayPauseSelected(isPaused);
        }
    }

    public void seekToLive() {
        // The duration is used as the position of the live edge.
        seekTo(playerView.getDuration());
    }

    public boolean isNearLiveEdge() {
        // Returns false before bind has created the seek bar, whatever the playhead position.
        if (seekBarController == null) {
            return false;
        }
        final long behindLiveEdge = playerView.getDuration() - playerView.getCurrentPosition();
        Log.debug(TAG, (behindLiveEdge <= LIVE_THRESHOLD_MILLIS ? "ライブ再生中 :" : "追っかけ再生中 :") + behindLiveEdge);
        return behindLiveEdge <= LIVE_THRESHOLD_MILLIS;
    }

    public boolean handleKeyEvent(final KeyEvent event) {
        // The toggle is re-synced with isPaused before any key is handled. Each listed key stops
        // seek bar seeking. The method returns true only when the center key clicks the toggle, or
        // a play/pause key clicks it and playback ends up paused; otherwise the caller should
        // handle the key.
        setPlayPauseSelected(isPaused());
        Log.debug(TAG, "event.getKeyCode()=>" + event.getKeyCode());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (seekBarController != null) {
                    seekBarController.stopSeek();
                }
                if (multiButtonController != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    //同じキーでの連続入力は無視
                    multiButtonController.getAction()
                            .onClick(multiButtonController.getView());
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (seekBarController != null) {
                    seekBarController.stopSeek();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (seekBarController != null) {
                    seekBarController.stopSeek();
                }
                // MEDIA_PLAY_PAUSE toggles in either state, while MEDIA_PAUSE acts only when not
                // already paused; both need pausing allowed by playAuth and the first,
                // non-repeated key down.
                if (playAuth != null && playAuth.isPauseEnabled()
                        && multiButtonController != null
                        && (event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PAUSE || !isPaused())
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    //同じキーでの連続入力は無視
                    multiButtonController.getAction()
                            .onClick(multiButtonController.getView());
                    // After the click, true means playback is now paused and false means it is
                    // playing again.
                    return isPaused();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (seekBarController != null) {
                    seekBarController.stopSeek();
                }
                // MEDIA_PLAY acts only while paused and always falls through to return false, even
                // when it resumed playback.
                if (playAuth != null && playAuth.isPauseEnabled()
                        && multiButtonController != null
                        && isPaused()
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    //同じキーでの連続入力は無視
                    multiButtonController.getAction()
                            .onClick(multiButtonController.getView());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (seekBarController != null) {
                    seekBarController.stopSeek();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
