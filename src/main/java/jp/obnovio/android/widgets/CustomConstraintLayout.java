/*
 * Makes the layout ignore touches while it is invisible or fully transparent, so that neither it
 * nor its children react.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomConstraintLayout extends ConstraintLayout {
    public CustomConstraintLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomConstraintLayout(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
    }

    private boolean isHidden() {
        // GONE is not checked here, while a view with alpha exactly 0 counts as hidden even when
        // VISIBLE.
        return (this.getVisibility() == INVISIBLE) || (this.getAlpha() == 0);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (isHidden()) {
            // Intercepting keeps events from every child, and onTouchEvent then declines them, so
            // neither this layout nor its children handle the touch.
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
