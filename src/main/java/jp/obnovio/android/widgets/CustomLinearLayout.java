/*
 * Applies the same hidden-state touch blocking to a LinearLayout: while it is invisible or at
 * alpha 0, children receive no touches and the layout consumes none.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(final Context context, @Nullable final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean isHidden() {
        return (this.getVisibility() == INVISIBLE) || (this.getAlpha() == 0);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (isHidden()) {
            // Intercepting stops children from seeing the gesture. Returning false from
            // onTouchEvent then leaves the down event unclaimed, so the parent keeps dispatching
            // it.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (isHidden()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
