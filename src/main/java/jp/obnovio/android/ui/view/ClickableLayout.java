/*
 * A frame layout that can send every touch event it receives to one chosen view instead of
 * dispatching to its own children. With no target set, touches are dispatched normally.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClickableLayout extends FrameLayout {
    private View clickableTarget;

    public ClickableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (clickableTarget == null) {
            return super.dispatchTouchEvent(ev);
        }

        // The event is passed on unchanged, in this layout's coordinates. The target's return
        // value decides whether this layout reports the event as consumed.
        return clickableTarget.dispatchTouchEvent(ev);
    }

    public void setClickableTarget(View clickableTarget) {
        this.clickableTarget = clickableTarget;
    }
}
