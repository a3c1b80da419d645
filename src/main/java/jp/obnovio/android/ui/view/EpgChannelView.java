package jp.obnovio.android.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.feature.epg.adapter.EpgAdapter;

/**
 * The phone guide's header row: one header per column (a channel or a day), rowWidth wide and
 * rowHeight high, scrolled sideways with the programme grid (EpgProgramView scrolls it).
 */
public class EpgChannelView extends ViewGroup {

    int rowHeight = -1;
    int rowWidth = -1;
    private EpgAdapter adapter;

    public EpgChannelView(final Context context) {
        super(context);
    }

    public void setAdapter(final EpgAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Builds the headers again from the adapter.
     */
    public void refresh() {
        this.removeAllViews();
        if (this.adapter == null) {
            return;
        }
        for (int i = 0; i < this.adapter.getChannelCount(); i++) {
            this.addView(this.adapter.getChannelView(i, null, this, 0));
        }
        this.requestLayout();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = Math.max(this.rowWidth, 0);
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
    }
}
