package jp.obnovio.android.feature.epg.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.feature.epg.adapter.EpgAdapter;

/**
 * The row of channel headers above the EPG grid. It shows one header per channel, rowWidth wide
 * and rowHeight high, scrolls sideways with the grid and marks the selected channel. Keys that
 * reach it while it has focus go to its OnKeyListener.
 */
public class EpgChannelView extends ViewGroup {

    /** Receives the keys pressed while the channel row has focus. */
    public interface OnKeyListener {
        boolean onKey(View view, int keyCode, KeyEvent event);
    }

    int rowHeight = -1;
    int rowWidth = -1;
    private EpgAdapter adapter;
    private OnKeyListener keyListener;
    private int selectedPosition;
    private int scrollX;

    public EpgChannelView(Context context) {
        super(context);
        setFocusable(false);
    }

    public void setAdapter(EpgAdapter adapter) {
        this.adapter = adapter;
        refresh(false);
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * Builds the headers again from the adapter. The selection is kept while that channel still
     * exists; otherwise it goes back to the first one. autoScroll is the grid's setting, and the
     * row simply follows the grid's scroll.
     */
    public void refresh(boolean autoScroll) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getChannelCount();
        for (int i = 0; i < count; i++) {
            View header = adapter.getChannelView(i, null, this, EpgProgramView.DEFAULT_VIEW_TYPE);
            addView(header);
        }
        if (selectedPosition >= count) {
            selectedPosition = 0;
        }
        updateSelection();
        requestLayout();
    }

    /** Back to the first channel, unscrolled. */
    public void resetLayout() {
        selectedPosition = 0;
        scrollX = 0;
        updateSelection();
        requestLayout();
    }

    public int getChannelPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        selectedPosition = position;
        updateSelection();
    }

    /**
     * Where the selected channel's centre lies across the whole row, from 0 to 1; -1 while there
     * are no channels.
     */
    public float getChannelOffsetRate() {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        return (selectedPosition + 0.5f) / count;
    }

    public void syncScroll(int x, int y) {
        syncScrollX(x);
    }

    public void syncScrollX(int x) {
        // The grid lays its columns out from 0 when it holds fewer channels than fill its width
        // (a negative scroll), so the headers do too.
        x = Math.max(0, x);
        if (scrollX != x) {
            scrollX = x;
            requestLayout();
        }
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null && keyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = rowWidth > 0 ? rowWidth : 0;
        int height = rowHeight > 0 ? rowHeight : MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = rowWidth > 0 ? rowWidth : 0;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            int left = i * width - scrollX;
            getChildAt(i).layout(left, 0, left + width, height);
        }
    }
}
