/*
 * A FrameLayout whose touch-intercept decision can be handed to a listener.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * タッチイベントを{@link OnInterceptTouchEventListener}を通して通知可能なLayout。
 */
public class TouchEventCallbackLayout extends FrameLayout {
    private OnInterceptTouchEventListener interceptListener;

    public TouchEventCallbackLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // With a listener set, its result replaces the default decision. Returning true takes the
        // gesture from the children and routes it to this layout's onTouchEvent.
        if (interceptListener != null) {
            return interceptListener.onIntercept(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null restores the default FrameLayout intercept behaviour.
     */
    public void setOnInterceptTouchEventListener(@Nullable final OnInterceptTouchEventListener listener) {
        interceptListener = listener;
    }

    public interface OnInterceptTouchEventListener {
        boolean onIntercept(MotionEvent ev);
    }
}
