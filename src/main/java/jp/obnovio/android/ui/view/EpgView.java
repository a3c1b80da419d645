/*
 * Combines four children into the program guide: the program grid, the channel header row, the
 * time column and an empty corner cell painted with the theme window background. initViews creates
 * them, links the grid to the header and the time column, reads the row sizes and the minute scale
 * from styled attributes, and builds an observer. setAdapter gives one adapter to all three
 * content views and registers that observer, which refreshes the header and the grid on data
 * changes. onLayout places the children by the channel row height and the timeline width, and the
 * scroll listener shows the time border while the grid scrolls.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.adapter.EpgAdapter;
import jp.obnovio.android.utils.Utils;

/**
 * epg component
 */

public class EpgView extends ViewGroup {

    public interface DateSwitchListener {
    }

    private EpgProgramView programView;
    private EpgChannelView channelView;
    private EpgTimelineView timelineView;
    private View cornerView;

    private DataSetObserver dataObserver;

    // Listeners
    private DateSwitchListener dateSwitchListener;
    private boolean isFirstDay;
    private boolean isLastDay;

    // Adapter

    private EpgAdapter adapter;

    public EpgView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    private void initViews(final Context context, final AttributeSet attrs) {
        // Programs
        this.programView = new EpgProgramView(this.getContext());

        // Channels
        this.channelView = new EpgChannelView(this.getContext());

        // Timeline
        this.timelineView = new EpgTimelineView(this.getContext());
        this.cornerView = new View(this.getContext());
        this.cornerView.setBackgroundColor(
                Utils.getThemeAttrData(
                        this.getContext().getTheme(),
                        R.attr.windowBackground
                )
        );

        this.programView.channelView = this.channelView;
        this.programView.setEpgTimelineView(this.timelineView);

        final TypedArray attrArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.EpgView, 0, 0
        );
        try {
            // Reads styleable indexes 0, 1 and 4; missing row sizes default to -1 and the minute
            // scale to 10 px.
            this.setChannelRowHeight(attrArray.getDimensionPixelSize(0, -1));
            this.setChannelRowWidth(attrArray.getDimensionPixelSize(1, -1));
            this.setOneMinutesPixelWidth(attrArray.getDimensionPixelSize(4, 10));
        } finally {
            // The TypedArray is recycled even if a setter throws.
            attrArray.recycle();
        }

        // Children are drawn in the order they are added, so the corner cell is drawn last, on top
        // wherever it overlaps.
        this.addView(this.programView);
        this.addView(this.channelView);
        this.addView(this.timelineView);
        this.addView(this.cornerView);

        // Data changes and invalidation both lead to the same refresh of the header and grid; the
        // time column is not refreshed here.
        this.dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                EpgView.this.refreshContent();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                EpgView.this.refreshContent();
            }
        };

        return;
    }

    /**
     * リスナ・リスナヘルパを再登録
     */
    public void refresh() {
        this.attachScrollListener(true, true);
    }

    public void attachScrollListener(final boolean bNeedRegist, final boolean bNeedReject) {
        // Each call replaces the grid's listener with a new one: the time border fades in when a
        // scroll starts and fades out when it ends.
        this.programView.scrollListener = new EpgProgramView.OnScrollListener() {
            @Override
            public void onScrollEnd(final int x, final int y, final int dx, final int dy) {
                EpgView.this.timelineView.setTimeBorderVisible(false);
                return;
            }

            @Override
            public void onScrollStart(final int x, final int y, final int dx, final int dy) {
                EpgView.this.timelineView.setTimeBorderVisible(true);
                return;
            }

            @Override
            public void onScrolled(final int dx, final int dy) {
                return;
            }
        };

        return;
    }

    /**
     * Adapterの内容が変わったときに呼ばれる
     */
    public void refreshContent() {
        // Only the header and the grid are refreshed; the time column and its border keep their
        // state.
        this.channelView.refresh();
        this.programView.refreshContent();
        return;
    }

    /**
     * 指定日時が、表示可能範囲に含まれているかを返す。
     *
     * @param time_ ms
     * @return 含まれているかどうか
     */
    public boolean containsTime(final long time_) {
        return this.programView.containsTime(time_);
    }

    public void scrollToLatest() {
        final long t = this.getLatestTime();
        // Also setting the after-update time makes the grid go back to this time after the
        // adapter's next update, not only now.
        this.setAfterAdapterUpdateScrollTimeMillis(t);
        this.scrollToTime(t);
    }

    public long getCurrentScrolledTimeMillis() {
        return this.programView.currentScrolledTime(0);
    }

    public long getEarliestTime() {
        // Returns 0 when there is no grid.
        long l = 0;
        if (this.programView != null) {
            l = this.programView.earliestTime;
        }
        return l;
    }

    public long getLatestTime() {
        long l = 0;
        if (this.programView != null) {
            l = this.programView.latestTime;
        }
        return l;
    }

    /**
     * 指定時刻へスクロールする
     *
     * @param time_ ms
     */
    public void scrollToTime(final long time_) {
        this.scrollToTimeAt(time_, true);
    }

    /**
     * 指定時刻へスクロールする
     *
     * @param time_ ms
     * @param needAnimate_ アニメーションするかどうか
     */
    public void scrollToTimeAt(final long time_, final boolean needAnimate_) {
        this.programView.scrollTo(time_, 0, needAnimate_);
        return;
    }

    /**
     * 表示可能範囲の最も早い時刻へ、テーブル更新後もスクロールする
     */
    public void scrollToEarliest() {
        final long t = this.getEarliestTime();
        this.setAfterAdapterUpdateScrollTimeMillis(t);
        this.scrollToTime(t);
    }

    public void refreshTimeline() {
        this.timelineView.updateTimeBorder();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Bounds are relative to this view, so r - l and b - t are its width and height; the grid
        // fills the area right of the time column and below the header.
        this.programView.layout(
                this.timelineView.timelineWidth, this.channelView.rowHeight,
                r - l, b - t
        );
        this.channelView.layout(
                this.timelineView.timelineWidth, 0,
                r - l, this.channelView.rowHeight
        );
        // The time column spans the full width below the header; its rows take only timelineWidth
        // on the left, and the border covers the rest, so the border is drawn across the grid.
        this.timelineView.layout(
                0, this.channelView.rowHeight,
                r - l, b - t
        );
        // The corner fills the cell where the header row meets the time column.
        this.cornerView.layout(
                0, 0,
                this.timelineView.timelineWidth, this.channelView.rowHeight
        );
    }

    public void setAdapter(final EpgAdapter adapter_) {
        this.adapter = adapter_;
        this.programView.setAdapter(this.adapter);
        this.channelView.setAdapter(this.adapter);
        this.timelineView.setAdapter(this.adapter);

        // From here on, changes the adapter reports reach refreshContent through dataObserver.
        this.adapter.addDataSetObserver(this.dataObserver);

        return;
    }

    /**
     * テーブル更新後にワープさせる時刻を設定可能にする
     *
     * @param timeMillis_ ms
     */
    public void setAfterAdapterUpdateScrollTimeMillis(final long timeMillis_) {
        this.programView.setAfterUpdateScrollTime(timeMillis_, 0);
        return;
    }

    public void setChannelRowHeight(final int channelRowHeight) {
        // This height also sets where the grid and the time column start in onLayout, so the new
        // value applies at the next layout.
        this.channelView.rowHeight = channelRowHeight;
    }

    public void setChannelRowWidth(final int channelRowWidth) {
        // The channel width goes to both the header and the grid so that their columns line up.
        this.channelView.rowWidth = channelRowWidth;
        this.programView.channelRowWidth = channelRowWidth;
    }

    /**
     * 日付の切り替え時に呼ばれるリスナを設定
     *
     * @param listener リスナ
     */
    public void setOnDateSwitchListener(final DateSwitchListener listener) {
        this.dateSwitchListener = listener;
    }

    public void setOnItemClickListener(final EpgProgramView.OnItemClickListener onItemClickListener) {
        this.programView.itemClickListener = onItemClickListener;
    }

    public void setOneMinutesPixelWidth(final int oneMinutesPixelWidth) {
        // Sets only the grid's per-minute scale; the time column gets its own scale from
        // setTimeRange.
        this.programView.oneMinutePixelWidth = oneMinutesPixelWidth;
    }

    public void setTimelineHeight(final int timelineHeight) {
        this.timelineView.timelineHeight = timelineHeight;
    }

    /**
     * Whether the shown day is the first and the last one the guide offers; kept for the date
     * switch, whose listener declares no methods.
     */
    public void updateDateBounds(final boolean isFirstDay, final boolean isLastDay) {
        this.isFirstDay = isFirstDay;
        this.isLastDay = isLastDay;
    }

    public void setTimelineWidth(final int timelineWidth) {
        // Written straight into the time column; onLayout reads it to size the corner and to
        // offset the grid and header, so it applies at the next layout.
        this.timelineView.timelineWidth = timelineWidth;
    }
}
