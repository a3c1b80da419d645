/*
 * Reports to a listener whenever a measure pass brings a new width or height, then measures as a
 * normal FrameLayout.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelRootFrameLayout extends FrameLayout {

    /**
     * Both start at 0, so the first measure with any nonzero size reports, while a first measure
     * of 0 by 0 does not.
     */
    private int width = 0, height = 0;

    private ChannelRootFrameLayoutListener listener;

    public ChannelRootFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int newHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (newWidth != width || newHeight != height) {
            if (listener != null) {
                // Called before the new size is stored and before children are measured. It may
                // fire several times per layout, since each measure pass with different spec sizes
                // reports.
                listener.onSizeChanged(newWidth, newHeight);
            }
        }

        width = newWidth;
        height = newHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A listener set later hears nothing until the size changes again.
     */
    public void setListener(final ChannelRootFrameLayoutListener listener) {
        this.listener = listener;
    }

    public interface ChannelRootFrameLayoutListener {
        void onSizeChanged(int w, int h);
    }
}
