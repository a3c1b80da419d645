/*
 * Assembles a programme guide from a scrolling program grid, a channel header row, a time column
 * and plain decoration views, and routes D-pad input between them. The grid, the channel row and
 * the timeline all share one adapter, and that adapter's data-change callbacks refresh both the
 * channel row and the grid. The time last scrolled to is kept in scrollTimeMillis. Hour steps move
 * that time forward or back, and focus entering the view, or moving down from the channel row,
 * lands the grid on that time, or on the current time when none is set. Left and right step the
 * channel selection, and pressing up on the channel row is handed to the listener.
 */
package jp.obnovio.android.feature.epg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.adapter.EpgAdapter;

public class EpgView extends ViewGroup {

    /**
     * Callbacks for input this view does not handle itself: up pressed on the channel row, and
     * left pressed when the first channel is already selected.
     */
    public interface EpgViewListener {
        void onUpPressed();
        void onFirstChannelExceeded();
    }

    private EpgProgramView programView;
    private EpgChannelView channelView;
    private EpgTimelineView timelineView;
    private View cornerView;
    private View bottomShadowView;
    private View topShadowView;
    private View backgroundView;
    /**
     * Time passed to the last scroll call; zero or less counts as unset, which turns hour steps
     * into no-ops and sends focus to the current time instead.
     */
    private long scrollTimeMillis;
    /**
     * Read from the autoScroll attribute, default true, and passed to every refresh of the channel
     * row and grid.
     */
    private boolean autoScroll;
    private DataSetObserver adapterObserver;
    private EpgAdapter adapter;
    /**
     * Grid selection as recorded at the previous key-down, compared after each move so a
     * navigation sound plays only when the selection actually changed.
     */
    private View selectedView;
    /**
     * May be null; every call through it is guarded.
     */
    EpgViewListener listener;
    private final View.OnFocusChangeListener focusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus || programView == null) {
                        return;
                    }
                    // Posted, so the grid takes focus on a later pass of the UI thread, after this
                    // focus callback has returned. A stored time that is not positive means none
                    // has been set, so the grid focuses the current time.
                    programView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollTimeMillis <= 0) {
                                programView.focusCurrentTime();
                            } else {
                                programView.setFocus(scrollTimeMillis);
                            }
                        }
                    });
                }
            };

    public EpgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){

        // Create child views
        programView = new EpgProgramView(getContext());
        cornerView = new View(getContext());
        bottomShadowView = new View(getContext());
        topShadowView = new View(getContext());
        backgroundView = new View(getContext());
        channelView = new EpgChannelView(getContext());
        timelineView = new EpgTimelineView(getContext());
        // The grid keeps direct references to the channel row and timeline, the same views this
        // class lays out.
        programView.channelView = channelView;
        programView.setEpgTimelineView(timelineView);
        backgroundView.setBackgroundColor(ContextCompat.getColor(context,R.color.e));
        programView.setBackgroundColor(ContextCompat.getColor(context,R.color.e));
        cornerView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.j,null));
        bottomShadowView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.m,null));
        topShadowView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.m,null));


        // Decoration views never take focus, so D-pad focus search finds only the grid and, when
        // the attribute allows, the channel row.
        cornerView.setFocusable(false);
        bottomShadowView.setFocusable(false);
        topShadowView.setFocusable(false);
        // A missing row height or width reads as -1, and a missing minute width defaults to 10 px.
        // The minute width is scaled by 0.95, so 20 px becomes 19.0 px per minute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.b,0,0);
        try {
            setChannelRowHeight(typedArray.getDimensionPixelSize(R.styleable.b_channelRowHeight,-1));
            setChannelRowWidth(typedArray.getDimensionPixelSize(R.styleable.b_channelRowWidth,-1));
            setOneMinutesPixelWidth(
                    typedArray.getDimensionPixelSize(R.styleable.b_oneMinuteWidth,10) * 0.95f
            );
            autoScroll = typedArray.getBoolean(R.styleable.b_autoScroll,true);
            boolean isChannelFocusable = typedArray.getBoolean(R.styleable.b_channelFocusable,false);

            channelView.setFocusable(isChannelFocusable);
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            typedArray.recycle();
        }

        // Children draw in the order they are added, so later ones draw over earlier ones: the
        // grid is at the bottom and the bottom shadow is on top.
        addView(programView);
        addView(topShadowView);
        addView(timelineView);
        addView(backgroundView);
        addView(cornerView);
        addView(channelView);
        addView(bottomShadowView);

        // Runs after the attributes are read, so the timeline line width is six of the configured
        // grid columns.
        timelineView.setLineViewWidth(programView.columnWidth * 6);

        // Both a change and an invalidation from the adapter refresh the channel row and the grid;
        // setAdapter registers this observer.
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refresh();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                refresh();
            }
        };

        EpgView.this.setOnFocusChangeListener(focusChangeListener);

        // Handles only key-down. Down moves focus into the grid at the stored time, or at the
        // current time when none is set. Up goes to the listener, and right and left step the
        // channel selection. All four keys are consumed even when there is no listener; other keys
        // pass on.
        EpgChannelView.OnKeyListener channelKeyListener = new EpgChannelView.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode,KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (scrollTimeMillis <= 0) {
                            programView.focusCurrentTime();
                        } else {
                            programView.setFocus(scrollTimeMillis);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if(listener != null){
                            listener.onUpPressed();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        moveChannelDown();
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        moveChannelUp();
                        return true;
                }
                return false;
            }
        };

        channelView.setOnKeyListener(channelKeyListener);

        // Ignores key-up, and ignores every key while the grid reports inputLocked. Down and up
        // shift the time by an hour, and right and left step the channel. It returns false every
        // time, so this listener never marks the event consumed.
        EpgProgramView.OnKeyListener epgKeyListener = new EpgProgramView.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (programView.inputLocked) {
                    return false;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        scrollForwardHour();
                        // The sound plays only if the grid's selection after the move differs from
                        // the one recorded at the previous key-down, and only when a selection
                        // exists.
                        if (programView.getSelectedView() != null &&
                                !programView.getSelectedView().equals(selectedView)) {
                            playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        scrollBackHour();
                        if (programView.getSelectedView() != null &&
                                !programView.getSelectedView().equals(selectedView)) {
                            playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        moveChannelDown();
                        if (programView.getSelectedView() != null &&
                                !programView.getSelectedView().equals(selectedView)) {
                            playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        moveChannelUp();
                        if (programView.getSelectedView() != null &&
                                !programView.getSelectedView().equals(selectedView)) {
                            playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                        }
                        break;
                }

                // Recorded on every key-down that passes the lock check, including keys outside
                // the switch.
                selectedView = programView.getSelectedView();
                return false;
            }
        };

        programView.setOnKeyListener(epgKeyListener);

        programView.pendingScrollRatio = channelView.getChannelOffsetRate();
    }

    /**
     * Does nothing while no time is set. Otherwise it scrolls, with animation, one hour later; for
     * example, a stored 7200000 becomes 10800000.
     */
    private void scrollForwardHour() {
        if (scrollTimeMillis <= 0) {
            return;
        }
        // One hour in milliseconds
        long scrollTimeFuture = scrollTimeMillis + 3600000L;
        scrollToTime(scrollTimeFuture);
    }

    /**
     * Selects the previous channel. From position 0 the target is -1, so nothing is selected and
     * the listener hears onFirstChannelExceeded instead.
     */
    private void moveChannelUp() {
        int channelPosition = channelView.getChannelPosition();
        channelPosition = channelPosition - 1;
        if (channelPosition < 0) {
            if(listener != null){
                listener.onFirstChannelExceeded();
            }
            return;
        }
        channelView.setSelectedPosition(channelPosition);
    }

    /**
     * Selects the next channel and stays put at the last index. For example, with 5 channels,
     * position 4 would become 5, which is not below 5, so nothing changes. setAdapter must have
     * been called first.
     */
    private void moveChannelDown() {
        int channelPosition = channelView.getChannelPosition();
        channelPosition = channelPosition + 1;
        if (channelPosition >= adapter.getChannelCount()) {
            return;
        }
        channelView.setSelectedPosition(channelPosition);
    }

    private void scrollBackHour() {
        if (scrollTimeMillis <= 0) {
            return;
        }
        // One hour in milliseconds
        long scrollTimePast = scrollTimeMillis - 3600000L;
        scrollToTime(scrollTimePast);
    }

    /**
     * Places the overlay views over the grid laid out in onLayout. The channel row spans from the
     * timeline width to the right edge at header height, the timeline column runs down the left
     * edge starting 7 px above the top, and the corner view fills the second header-height band.
     */
    private void layoutChildren(boolean changed, int left, int top, int right, int bottom){
        channelView.layout(timelineView.scrollWidth, top, right, top + programView.headerHeight);
        channelView.setPadding(0,0,0,0);
        channelView.setClipToPadding(false);
        channelView.setClipChildren(false);

        timelineView.layout(left, top - 7, timelineView.scrollWidth, bottom);
        backgroundView.layout(0, top, right, top + programView.headerHeight);
        bottomShadowView.layout(0, top, timelineView.scrollWidth, top + programView.headerHeight);
        cornerView.layout(left, top + programView.headerHeight, right, top + programView.headerHeight + programView.headerHeight);
        topShadowView.layout(left, 0, timelineView.scrollWidth, bottom);
    }

    /**
     * Asks the grid for the time at offset 0.
     */
    public long getCurrentScrolledTimeMillis() {
        return programView.timeAtOffset(0);
    }

    public EpgProgramView getEpgProgramView(){
        return programView;
    }

    public void refresh() {
        channelView.refresh(autoScroll);
        programView.refreshContent(autoScroll);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works in local coordinates. The grid fills the whole view, padded on the left by the
     * timeline width, with clipping off so its content can still draw into that padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int top = 0;
        int right = r - l;
        int bottom = b - t;

        programView.layout(left, top, right, bottom);
        programView.setPadding(timelineView.scrollWidth,0,0,0);
        programView.setClipToPadding(false);
        programView.setClipChildren(false);

        layoutChildren(changed, left, top, right, bottom);
    }

    /**
     * A negative width or height is clamped to 0; for example, a 300 px view with a 400 px
     * timeline gives the channel row a width of 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The channel row measures its headers here, so that its layout gives them their size.
        channelView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - timelineView.scrollWidth), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, programView.headerHeight), MeasureSpec.EXACTLY));
    }

    public void resetChannelView() {
        channelView.resetLayout();
    }

    public void setProgramEnabled(boolean enabled) {
        programView.clearSelection(enabled);
    }

    /**
     * Stores the time, then scrolls the grid using its centerOffset rather than the offset 0 used
     * by scrollToTimeAnimated.
     */
    public void scrollToTimeKeepingPosition(long timeMillis, boolean animate) {
        scrollTimeMillis = timeMillis;
        int timeOffset = programView.centerOffset();
        programView.scrollToTime(timeMillis, timeOffset, animate);
    }

    /**
     * Always animates.
     */
    public void scrollToTime(long timeMillis) {
        scrollToTimeAnimated(timeMillis, true);
    }

    public void scrollToTimeAnimated(long timeMillis, boolean animate) {
        scrollTimeMillis = timeMillis;
        programView.scrollToTime(timeMillis, 0, animate);
    }

    /**
     * The same adapter goes to the grid, the channel row and the timeline, and the observer is
     * registered on it so that data changes trigger refresh.
     */
    public void setAdapter(EpgAdapter adapter) {
        this.adapter = adapter;
        programView.setAdapter(this.adapter);
        channelView.setAdapter(this.adapter);
        timelineView.setAdapter(this.adapter);
        this.adapter.addDataSetObserver(adapterObserver);
    }

    /**
     * Hands the time to the grid as pending, with offset 0, instead of scrolling now.
     */
    public void setAfterAdapterUpdateScrollTimeMillis(long timeMillis) {
        programView.setPendingTime(timeMillis, 0);
    }

    /**
     * One value sets both the channel row height and the grid header height, which keeps the two
     * in step.
     */
    public void setChannelRowHeight(int height) {
        channelView.rowHeight = height;
        programView.headerHeight = height;
    }

    /**
     * One value sets both the channel row width and the grid column width.
     */
    public void setChannelRowWidth(int width) {
        channelView.rowWidth = width;
        programView.columnWidth = width;
    }

    public void setEpgViewListener(EpgViewListener listener){
        this.listener = listener;
    }

    public void setOnItemClickListener(EpgProgramView.OnItemClickListener itemClickListener) {
        programView.clickListener = itemClickListener;
    }

    public void setOnItemSelectedListener(EpgProgramView.OnItemSelectedListener itemSelectedListener) {
        programView.itemSelectedListener = itemSelectedListener;
    }

    public void setOnProgramLoadRequestListener(EpgProgramView.OnProgramLoadRequestListener loadRequestListener) {
        programView.loadRequestListener = loadRequestListener;
    }

    public void setOneMinutesPixelWidth(float oneMinutesPixelWidth) {
        programView.pixelsPerMinute = oneMinutesPixelWidth;
    }

    /**
     * Also sets the grid's left padding and the x where the channel row starts, from the next
     * layout on.
     */
    public void setTimelineWidth(int timelineWidth) {
        timelineView.scrollWidth = timelineWidth;
    }
}
