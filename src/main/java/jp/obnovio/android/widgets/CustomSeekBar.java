/*
 * A seek bar that, when the preventSeekOnTap attribute is set, moves only when the drag starts on
 * or near the thumb and ignores taps elsewhere on the track. An internal listener wrapper records
 * when SeekBar starts and stops tracking a touch. onTouchEvent combines that flag with a thumb hit
 * test to decide, per event, whether to pass the touch to SeekBar or swallow it. The caller's own
 * listener still receives every callback through the wrapper.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;

public class CustomSeekBar extends AppCompatSeekBar {

    private static final String TAG = "CustomSeekBar";

    /** Drag操作中か？ */
    private boolean dragging;

    /**
     * タップによる Seek を禁止するか
     * 言うまでもなく SeekBar のサムをタッチしたときのみ Seek させます
     */
    private boolean preventSeekOnTap = false;

    /**
     * Captured in setThumb and used only for the hit test, where its bounds give the thumb's
     * horizontal extent.
     */
    private Drawable thumb;

    private SeekBar.OnSeekBarChangeListener userListener;

    public CustomSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Installs the wrapper even when no caller listener is ever set, so dragging is tracked
        // from the start.
        setOnSeekBarChangeListener(null);

        if (!isInEditMode() && attrs != null) {
            final Resources.Theme theme = context.getTheme();
            final TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar, 0, 0);
            // Reads index 0 of the CustomSeekBar styleable. This is skipped in the layout editor
            // and when no attributes are given, leaving the flag false.
            preventSeekOnTap = ta.getBoolean(0, false);
            ta.recycle();
        }
    }

    private void notifyDragStart() {
        markDragging();
    }

    private void notifyDragStop() {
        unmarkDragging();
    }

    private boolean isDragging() {
        return dragging;
    }

    private boolean isTouchOnThumb(final MotionEvent ev) {
        final int allowTouchZone = getResources().getDimensionPixelSize(R.dimen.seek_bar_thumb_allow_touch_zone);
        // Only the x coordinate matters, widened by the allowed zone on each side. Bounds of 100
        // to 140 with a 20 px zone accept x from 80 to 160.
        return ev.getX() >= thumb.getBounds().left - allowTouchZone
                && ev.getX() <= thumb.getBounds().right + allowTouchZone;
    }

    private void markDragging() {
        dragging = true;
    }

    private void unmarkDragging() {
        dragging = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // The log line runs the thumb hit test on every event, whatever the flag.
        Log.debug(TAG, "onTouchEvent - action : " + event.getAction()
                + " isDragging : " + dragging
                + " preventSeekOnTap : " + preventSeekOnTap
                + " isTouchThumb : " + isTouchOnThumb(event));

        // このフラグが立っていなければ従来通り
        if (!preventSeekOnTap) {
            return super.onTouchEvent(event);
        }

        // dragging is set only by onStartTrackingTouch through the wrapper listener, which the
        // constructor installs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isDragging() || isTouchOnThumb(event)) { // Newly, Taped on thumb
                return super.onTouchEvent(event);
            }
            // Consume without seeking
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Starting a drag with a move requires the finger to be over the thumb; off the thumb
            // and not yet dragging, the move is swallowed.
            if (!isDragging() && isTouchOnThumb(event)) { // Newly, Taped on thumb
                return super.onTouchEvent(event);
            }
            if (isDragging()) { // Now Dragging, Have a drag event
                return super.onTouchEvent(event);
            }
            // Consume without seeking
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isDragging()) { // Now Dragging, let SeekBar finish the drag
                return super.onTouchEvent(event);
            }
            // Not dragging: treat as a tap and consume without seeking
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }

        // Actions are compared with getAction, so pointer events carrying an index fall through to
        // SeekBar unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // Passing null removes only the caller's listener; the wrapper stays installed.
        userListener = listener;
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(
                    final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (userListener != null) {
                    userListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // The flag is updated before the caller's callback, both when tracking starts and
                // when it stops.
                notifyDragStart();
                if (userListener != null) {
                    userListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                notifyDragStop();
                if (userListener != null) {
                    userListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    @Override
    public void setThumb(final Drawable thumb) {
        // Calls super first, then keeps the drawable for hit testing.
        super.setThumb(thumb);
        this.thumb = thumb;
    }
}
