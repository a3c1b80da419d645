/*
 * A ScrollView that reports, on every scroll change, whether its content is scrolled exactly to
 * the bottom.
 */
package jp.obnovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

public class InteractiveScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onBottomStateChanged(boolean isBottom);
    }

    private OnScrollChangeListener scrollChangeListener;

    public InteractiveScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The distance is the last child's bottom minus the viewport bottom. For example, a child
     * bottom of 2000, height 800 and scrollY 1200 gives 0, which reports true. The listener gets a
     * value on every change, not only when the state flips. This requires at least one child.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int childIndex = getChildCount() - 1;
        View view = getChildAt(childIndex);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (scrollChangeListener != null) {
            scrollChangeListener.onBottomStateChanged(diff == 0);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangeListener(@Nullable OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}
