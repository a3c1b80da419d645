/*
 * Connects the playback seek bar to remote-control keys, focus changes and player events. Player
 * state events arriving over EventBus switch key, focus and click handling on or off. DVR events
 * swap the position and duration text for a live view with remaining-time text. Fast-forward and
 * rewind presses drive a CountDownTimer that re-fires the chosen ButtonAction faster with each
 * press, while D-pad arrows end that repeat and route presses and releases to the same actions.
 * Progress changes reach the Listener and ScrubbingController, and destroy must be called to
 * unregister from EventBus.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.event.DvrEnabilityChangedEvent;
import jp.obnovio.android.event.PlayerStateChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeekBarController {

    private static final String logTag = "SeekBarController";

    private final SeekBar seekBar;
    private final Listener listener;

    private final TextView positionText;

    private final ViewGroup container;
    private final TextView durationText;
    private final View liveView;

    private final ScrubbingController scrubbingController;

    /**
     * Step size for stepSeek and its rounding; it must be non-zero before stepSeek runs, because
     * the step math divides by it.
     */
    private int seekIntervalMs = (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * Upper clamp for setPosition and the base for remaining-time text; it stays 0 until
     * setDuration.
     */
    private long durationMs;

    /**
     * Mirrors PlayerStateChangedEvent.playing; the seek bar is enabled and wired to key, focus and
     * click listeners only while this is true.
     */
    private boolean pauseEnabled;
    /**
     * Set from DvrEnabilityChangedEvent; true switches to live mode and remaining-time formatting.
     */
    private boolean dvrEnabled;

    private View.OnClickListener clickListener;
    /**
     * Press count in the current direction, cycling 0 to 3; it sets the repeat period in
     * startRepeat and the number on the "×N" badge.
     */
    private int repeatCount = 0;
    /**
     * The single active repeat timer; it is cancelled before a new one starts and whenever a D-pad
     * arrow is handled.
     */
    private CountDownTimer repeatTimer;
    /**
     * View from the latest fast-forward or rewind press; non-null means a repeat is running, and
     * stopSeek clears it.
     */
    private View focusedView;
    /**
     * Index into buttonActions used by the timer: 0 for backward, 1 for forward, and -1 before any
     * press.
     */
    private int actionIndex = -1;
    /**
     * Number of stepSeek calls since the last resetAndStep; it feeds the acceleration curve.
     */
    int accelerationCount;

    /**
     * True between a handled ACTION_DOWN and its ACTION_UP, so the release goes to the same
     * action.
     */
    private boolean keyRepeating = false;
    /**
     * Indexed by direction (0 backward, 1 forward). Both slots must be filled through
     * addButtonAction before keys arrive, or the get calls throw.
     */
    protected List buttonActions = new ArrayList();
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        // Marks the seek bar tag as a long press; ACTION_UP removes any pending post of it.
        private final Runnable markLongPressRunnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setTag(Boolean.TRUE);
            }
        };

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            int eventKeyCode = event.getKeyCode();
            int eventAction = event.getAction();
            boolean forward = true;

            // Keys outside isSeekKey are consumed here and not passed on.
            if (!isSeekKey(eventKeyCode)) {
                return true;
            }

            Log.debug(logTag, "onKeyRepeatCount=>" + event.getRepeatCount());
            Log.debug(logTag, "code=>" + eventKeyCode);
            Log.debug(logTag, "action=>" + eventAction);

            if (eventAction == KeyEvent.ACTION_DOWN) {
                // Track-skip keys are swallowed on key down; other actions fall through to the
                // long-press handling below with forward false.
                if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || eventKeyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    return true;
                }
            }

            // Either D-pad arrow first ends any fast-forward or rewind repeat, so the arrow press
            // starts from a cleared state.
            if (eventKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (repeatTimer != null) repeatTimer.cancel();

                stopSeek();
                forward = false;
            } else if (eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (repeatTimer != null) repeatTimer.cancel();

                stopSeek();
            } else if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_REWIND && eventAction == KeyEvent.ACTION_DOWN) {
                // Only the first key-down and the fourth (repeat count 3) of a held key trigger a
                // seek; other repeats fall through and are returned unconsumed below.
                if (event.getRepeatCount() == 0 || event.getRepeatCount() == 3) {
                    seekBackward(view, event);

                    return true;
                }
            } else if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && eventAction == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0 || event.getRepeatCount() == 3) {
                    seekForward(view, event);

                    return true;
                }

            } else {
                forward = false;
            }


            // These keys, including rewind and fast-forward events not consumed above, are left
            // for other handlers by returning false.
            if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                    eventKeyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
                    eventKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                    eventKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                    eventKeyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    eventKeyCode == KeyEvent.KEYCODE_MENU ||
                    eventKeyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }

            // Apart from the D-pad arrows, only track-skip keys in a non-down action reach this
            // point; they stop the timer without calling stopSeek.
            if (eventKeyCode != KeyEvent.KEYCODE_DPAD_LEFT && eventKeyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (repeatTimer != null) {
                    repeatTimer.cancel();
                }
            }

            if (eventAction == KeyEvent.ACTION_DOWN) {
                // Every key-down of an arrow calls onLongPressStart on the action for its
                // direction; the first one also marks the press as repeating.
                if (keyRepeating) {
                    ((ButtonAction) buttonActions.get(forward ? 1 : 0)).onLongPressStart(view);
                } else {
                    keyRepeating = true;

                    seekBar.setTag(Boolean.TRUE);

                    ((ButtonAction) buttonActions.get(forward ? 1 : 0)).onLongPressStart(view);
                }

                return true;
            } else if (eventAction == KeyEvent.ACTION_UP) {
                if (keyRepeating) {
                    seekBar.getHandler().removeCallbacks(markLongPressRunnable);

                    // The tag holds a Boolean from the constructor onward, so the unboxing cast
                    // finds a value. TRUE releases the long press, and FALSE is treated as a
                    // click.
                    boolean wasSeeking = (Boolean) seekBar.getTag();

                    // Reset so the next release reads FALSE unless a new press marks it again.
                    seekBar.setTag(Boolean.FALSE);

                    if (wasSeeking) {
                        ((ButtonAction) buttonActions.get(forward ? 1 : 0)).onLongPressUp(view);
                    } else {
                        ((ButtonAction) buttonActions.get(forward ? 1 : 0)).onClick(view);
                    }
                }

                // Cleared even when no matching down was seen, so a stray ACTION_UP leaves no
                // stale state.
                keyRepeating = false;

                return true;
            }

            return false;
        }
    };

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (positionText == null) {
                return;
            }

            // Restyles the bar first; gaining focus then shows the thumbnail strip and losing it
            // hides the strip.
            applyFocusState(hasFocus);

            if (hasFocus) {
                if (scrubbingController != null) {
                    scrubbingController.show();
                }
            } else {
                if (scrubbingController != null) {
                    scrubbingController.hide();
                }
            }
        }
    };

    /**
     * Delegates to whatever setClickListener last stored, so the target can change after the seek
     * bar is wired.
     */
    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    };

    /**
     * Shapes the stepSeek acceleration: input 0 gives 0 and input 1 gives 1, easing in between.
     */
    private final BaseInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public SeekBarController(View root, ScrubbingController scrubbingController, Listener listener) {
        container = root.findViewById(R.id.P5);
        seekBar = root.findViewById(R.id.O5);

        positionText = root.findViewById(R.id.J0);
        durationText = root.findViewById(R.id.c1);
        liveView = root.findViewById(R.id.r3);

        this.scrubbingController = scrubbingController;

        // Gives the tag a Boolean before any key-up unboxes it.
        seekBar.setTag(false);

        // pauseEnabled is still false here, so the bar starts disabled, and listener is still
        // null, so no onPauseEnabledChanged is sent from the constructor.
        updateEnabledState();
        setLiveMode(false);

        this.listener = listener;
        // This registration must be matched by destroy().
        EventBus.getDefault().register(this);
    }

    interface Listener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onPauseEnabledChanged(boolean isPauseEnabled);
    }

    /**
     * Live mode hides the position and duration text and shows the live view; false reverses this.
     */
    private void setLiveMode(boolean enabled) {
        setPositionVisible(!enabled);
        if (durationText != null) {
            durationText.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        if (liveView != null) {
            liveView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void setPositionVisible(boolean enabled) {
        if (positionText != null) {
            positionText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void applyFocusState(boolean hasFocus) {
        // Losing focus hides the position only in DVR mode; otherwise its visibility is left as it
        // was.
        if (hasFocus) {
            setPositionVisible(true);
        } else if (dvrEnabled) {
            setPositionVisible(false);
        }

        if (seekBar != null && seekBar.getResources() != null) {
            Resources resources = seekBar.getResources();
            int color;
            int drawable;

            Context context = seekBar.getContext();

            // Focused and unfocused states differ in both the progress-layer tint and the thumb
            // drawable.
            if (hasFocus) {
                color = R.color.F;
                drawable = R.drawable.K0;
            } else {
                color = R.color.E;
                drawable = R.drawable.L0;
            }

            Drawable indicator = this.getProgressLayer(seekBar);
            if (indicator != null) {
                indicator.setColorFilter((ContextCompat.getColor(context, color)), PorterDuff.Mode.SRC_IN);
            }

            seekBar.setThumb(ResourcesCompat.getDrawable(resources, drawable, null));
        }

    }

    /**
     * Enabling attaches all three listeners and disabling detaches them, so a non-playing state
     * ignores keys, focus and clicks; the Listener is told in both cases.
     */
    private void updateEnabledState() {
        if (pauseEnabled) {
            seekBar.setEnabled(true);
            seekBar.setFocusable(true);
            seekBar.setOnKeyListener(keyListener);
            seekBar.setOnFocusChangeListener(focusListener);
            seekBar.setOnClickListener(clickHandler);
        } else {
            seekBar.setEnabled(false);
            seekBar.setFocusable(false);
            seekBar.setOnKeyListener(null);
            seekBar.setOnFocusChangeListener(null);
            seekBar.setOnClickListener(null);
        }

        if (listener != null) {
            listener.onPauseEnabledChanged(pauseEnabled);
        }
    }

    private void positionPreviewAt(int progress) {
        // Waits until both views have been laid out, because zero widths would place the text
        // wrongly.
        if (positionText == null || seekBar == null || positionText.getWidth() == 0 || seekBar.getWidth() == 0) {
            return;
        }

        // Centres the text over the thumb. Progress 30000 of max 120000 is 25%, so on a 1000 px
        // bar the thumb is 250 px in. Subtracting half of a 100 px text gives 200 px after the
        // bar's x.
        float thumbProgress = (Float.parseFloat(String.valueOf(progress)) / seekBar.getMax()) * 100;
        double thumbXPosition = ((seekBar.getWidth() / 100.0) * thumbProgress) - (positionText.getWidth() / 2.0);

        positionText.setX((float) (seekBar.getX() + thumbXPosition));
    }

    private boolean isSeekKey(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }

    // Repeats the current button action, faster with each call
    private void startRepeat() {
        // Incremented before use, so the period is 500/n² ms: 500 for n=1, 125 for n=2, and 55 for
        // n=3 by integer division.
        repeatCount++;

        repeatTimer = new CountDownTimer((repeatCount == 0 ? 500 : 500 / (repeatCount * repeatCount)), 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A stopSeek that ran in between cleared focusedView, so the timer ends without
                // acting.
                if (focusedView == null) {
                    return;
                }

                // Each expiry re-fires onLongPressStart for the current direction and restarts the
                // same timer, giving a steady repeat until it is cancelled.
                keyRepeating = true;

                seekBar.setTag(true);

                ((ButtonAction) SeekBarController.this.buttonActions.get(actionIndex)).onLongPressStart(focusedView);
                repeatTimer.cancel();
                repeatTimer.start();
            }
        };

        // A fourth press wraps the count to 0 and stops repeating, so presses cycle through speeds
        // 1, 2 and 3, then off.
        if (repeatCount > 3) {
            repeatCount = 0;
            repeatTimer.cancel();
        } else {
            repeatTimer.cancel();
            repeatTimer.start();
        }
    }

    /**
     * stepSeek passes accelerationCount here: a count of 10 gives 0.5, and 20 or more caps at 1.
     */
    private float getAccelerationFactor(int seconds) {
        return (seconds < 20 ? 0.05f * (float) seconds : 1f);
    }

    private String formatPosition(int position) {
        // In DVR mode shows time before the end: duration 3600000 at position 3000000 prints "-"
        // plus the formatted 600000. At or past the end there is no minus sign.
        if (dvrEnabled) {
            long remainingPosition = durationMs - position;
            return (remainingPosition > 0 ? "-" : "") + HuluUtils.formatDuration(durationMs - position);
        } else {
            return HuluUtils.formatDuration(position);
        }
    }

    /**
     * Takes layer 2 of a LayerDrawable, the layer tinted by focus; returns null for other
     * drawables or when there are fewer layers.
     */
    private Drawable getProgressLayer(SeekBar seekBar) {
        Drawable drawable = seekBar.getProgressDrawable();

        if (drawable instanceof LayerDrawable) {
            try {
                return ((LayerDrawable) drawable).getDrawable(2);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }

        return null;
    }

    public void seekForward(View view, KeyEvent event) {
        focusedView = view;

        if (repeatTimer != null) {
            repeatTimer.cancel();
        }

        // A first press in a new direction restarts the count, while repeated first presses in the
        // same direction keep raising it. A held key's fourth event sets 2, so startRepeat lands
        // on 3, the fastest period.
        if (event.getRepeatCount() == 0) {
            if (actionIndex != 1) {
                actionIndex = 1;
                repeatCount = 0;
            }
        } else if (event.getRepeatCount() == 3) {
            if (actionIndex != 1) {
                actionIndex = 1;
            }

            repeatCount = 2;
        }

        startRepeat();

        // Runs after startRepeat so the badge shows the new count, for example ×2 on the second
        // press.
        scrubbingController.updateSkipIndicator(true, repeatCount);
    }

    public void seekBackward(View view, KeyEvent event) {
        focusedView = view;

        if (repeatTimer != null) {
            repeatTimer.cancel();
        }

        // Same counting as seekForward, using actionIndex 0 and the backward icon.
        if (event.getRepeatCount() == 0) {
            if (actionIndex != 0) {
                actionIndex = 0;
                repeatCount = 0;
            }
        } else if (event.getRepeatCount() == 3) {
            if (actionIndex != 0) {
                actionIndex = 0;
            }

            repeatCount = 2;
        }

        startRepeat();
        scrubbingController.updateSkipIndicator(false, repeatCount);
    }

    public void stepSeek(boolean forward) {
        if (seekBar != null) {
            int offset;

            // At position 0 a forward flag gives 0 and a backward flag gives +1; elsewhere forward
            // gives -1 and backward +1, before scaling.
            if (getPosition() == 0) {
                offset = forward ? 0 : 1;
                // The multiplier 1 + 5·interp(factor) runs from 1 to 6 and is truncated to whole
                // steps. accelerationCount 10 gives factor 0.5, interp 0.5 and multiplier 3.5, so
                // 3 steps.
                offset = (int) ((1 + 5 * interpolator.getInterpolation(getAccelerationFactor(accelerationCount))) * seekIntervalMs
                        * offset) / seekIntervalMs;
            } else {
                offset = forward ? -1 : 1;
                offset = (int) ((1 + 5 * interpolator.getInterpolation(getAccelerationFactor(accelerationCount))) * seekIntervalMs
                        * offset) / seekIntervalMs;
            }

            // Snaps the current progress down to the grid before adding: progress 47000 with a
            // 10000 interval and 3 steps gives 40000 + 30000 = 70000, which setPosition then
            // clamps.
            setPosition((seekBar.getProgress() / seekIntervalMs) * seekIntervalMs + (offset * seekIntervalMs));
        }

        // Counts even when seekBar is null.
        accelerationCount++;
    }

    public void setPosition(int position) {
        // Clamps to 0..durationMs; before setDuration, durationMs is 0, so every position becomes
        // 0.
        if (durationMs <= position) {
            position = (int) durationMs;
        } else if (position < 0) {
            position = 0;
        }

        if (seekBar != null) {
            seekBar.setProgress(position);
            // The text is set here directly; setProgress also fires the change listener installed
            // by setDuration.
            positionText.setText(formatPosition(position));
        }
    }

    /**
     * Each call installs a new change listener, replacing the previous one.
     */
    public void setDuration(long duration) {
        if (seekBar != null) {
            durationMs = duration;
            durationText.setText(HuluUtils.formatDuration(duration));
            seekBar.setMax((int) duration);
            // Runs for every progress change, from setPosition or from the user. It forwards to
            // the Listener, restyles for the current focus, moves the position text in DVR mode
            // and scrolls the thumbnail strip.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onProgressChanged(seekBar, progress, fromUser);
                    }

                    applyFocusState(seekBar.hasFocus());

                    if (dvrEnabled) {
                        positionPreviewAt(progress);
                    }

                    if (scrubbingController != null) {
                        scrubbingController.scrollToTime(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Must be non-zero before stepSeek; ScrubbingController keeps its own copy of the interval.
     */
    public void setSeekIntervalSeconds(int seekIntervalSeconds) {
        seekIntervalMs = (int) TimeUnit.SECONDS.toMillis(seekIntervalSeconds);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setContainerVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrEnabilityChangedEvent(DvrEnabilityChangedEvent event) {
        Log.error(logTag, "onDvrEnabilityChangedEvent : " + event.getDvrEnabled());
        // Acts only on a real change, so repeated events don't re-toggle the views; EventBus
        // delivers this on the main thread.
        if (dvrEnabled != event.getDvrEnabled()) {
            dvrEnabled = event.getDvrEnabled();
            setLiveMode(dvrEnabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStateChangedEvent(PlayerStateChangedEvent event) {
        Log.error(logTag, "onPlayerStateChangedEvent:isPauseEnabled=" + event.playing);
        // Only a change re-runs updateEnabledState, so repeated playing events send no duplicate
        // onPauseEnabledChanged.
        if (pauseEnabled != event.playing) {
            pauseEnabled = event.playing;
            updateEnabledState();
        }
    }

    /**
     * List.add shifts later entries, so index must be at most the current size.
     */
    public void addButtonAction(ButtonAction action, int index) {
        buttonActions.add(index, action);
    }

    /**
     * Restarts acceleration so the first step uses multiplier 1.
     */
    public void resetAndStep(boolean forward) {
        accelerationCount = 0;

        stepSeek(forward);
    }

    public void stopSeek() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }

        // Ends an active repeat by releasing the current action; clearing focusedView makes a
        // second call skip the release.
        if (buttonActions != null && focusedView != null) {
            keyRepeating = false;

            ((ButtonAction) buttonActions.get(actionIndex)).onLongPressUp(focusedView);
            focusedView = null;
        }

        repeatCount = 0;

        // Passes a count of 0, which hides the badge.
        scrubbingController.updateSkipIndicator(false, 0);
    }

    /**
     * Drops the EventBus registration taken in the constructor.
     */
    public void destroy() {
        Log.error(logTag, "destroy");
        EventBus.getDefault().unregister(this);
    }

    public int getPosition() {
        return (seekBar != null) ? seekBar.getProgress() : 0;
    }

    public boolean isSeekFocused() {
        return (seekBar != null) && seekBar.hasFocus();
    }

    public boolean isContainerVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }
}
