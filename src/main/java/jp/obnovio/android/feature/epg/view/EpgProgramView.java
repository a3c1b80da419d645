/*
 * Lays out a scrolling programme grid with one column per channel and time running downward: each
 * programme's top and height come from its start and end times times pixelsPerMinute, offset by
 * scrollX/scrollY and headerHeight. The adapter supplies channel counts, event times and the child
 * views. The Recycler tracks laid-out views and keeps removed ones for reuse. Scrolling goes
 * through scrollContentBy, which shifts existing children, syncs the channel and timeline headers,
 * drops views that left the viewport and calls fillColumns to add the ones that came in. Selection
 * is held as selectedChannel, selectedMeta and selectedView; the D-pad moves it and a posted
 * scroll brings it into view. setEpgTimelineView must be called before setAdapter, because
 * recomputeBounds uses the timeline view without a null check.
 */
package jp.obnovio.android.feature.epg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.feature.epg.adapter.EpgAdapter;
import jp.obnovio.android.adapter.holder.epg.ProgramViewHolder;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LinearChannel;

/**
 * Scroll position is kept in scrollX/scrollY rather than the View's own scroll, and children are
 * moved by offsetting them directly. So every child's left/top is already in this view's on-screen
 * coordinates, and the viewport tests compare those edges with getWidth()/getHeight().
 */
public class EpgProgramView extends ViewGroup
{
    private static final String TAG = "EpgProgramView";

    /**
     * Gets the scroll position on every scroll and the time range from recomputeBounds, which
     * calls it unconditionally.
     */
    EpgTimelineView                    timelineView;
    /**
     * Channel header: follows horizontal scrolling, and its position seeds selectedChannel in
     * setFocus and setFocusToMeta. Key handling, setFocus and setFocusToMeta call it without a
     * null check.
     */
    public EpgChannelView              channelView;

    /**
     * 番組表に表示するビューの種類
     */
    public static int                  DEFAULT_VIEW_TYPE        = 2;
    /**
     * ヘッダーの高さ
     */
    int                                headerHeight             = -1;
    /**
     * チャンネルにつき一列のカラムを表示する.ここでは列の幅を決定
     */
    int                                columnWidth              = -1;
    /**
     * 表示する番組のうち、最も古い放送開始時刻
     */
    long                               startTime                = 0;
    /**
     * 表示する番組のうち、最も現在時刻から離れた放送終了時刻
     */
    long                               endTime                  = 0;
    /**
     * スクロールすべき時間
     */
    long                               pendingTime              = -1;
    /**
     * スクロールすべき位置の割合
     */
    float                              pendingScrollRatio       = -1;
    /**
     * スクロールすべきカラム
     */
    private int                        pendingColumn            = -1;

    /**
     * 表示の高さと放送時間の対応
     */
    float                              pixelsPerMinute          = 1;
    /**
     * 番組の間隔
     */
    private int                        itemSpacing              = 1;
    /**
     * 列の区切りの大きさ
     */
    private int                        columnSpacing            = 0;
    /** スクロールに使用 */
    private OverScroller               scroller;
    /** 表示するコンテンツの内容を保持する */
    private EpgAdapter                 adapter                  = null;

    /**
     * 選択状態を表す
     */
    private Drawable                   selectorDrawable;
    /**
     * 子Viewの再利用に使用
     */
    private Recycler                   recycler;
    /** 表示対象の幅の合計 */
    private int                        contentWidth;
    /** 表示対象の高さの合計 */
    private int                        contentHeight;

    /** set to true from within layoutChildren() */
    boolean                            layingOut;
    /**
     * 水平スクロールに使用
     */
    protected int                      scrollX;
    /**
     * 垂直スクロールに使用
     */
    protected int                      scrollY;
    /**
     * 選択状態を表す矩形を保持
     */
    private final Rect                 selectionBounds          = new Rect();
    /**
     * 表示域に少しでも表示されたら表示対象になる 左端のColumn
     */
    int                                firstColumn              = -1;
    /**
     * 表示域に少しでも表示されたら表示対象になる 右端にもっとも近いColumn
     */
    int                                lastColumn               = -1;
    /**
     * 選択中の番組
     */
    private EventMeta                  selectedMeta;
    /**
     * 選択中の番組を表示するView
     */
    View                               selectedView;

    /** 選択対象のカラム */
    private int                        selectedChannel;
    /** チャンネル数 */
    private int                        columnCount              = 0;
    /** スクロール処理の投稿に使用 */
    private final Handler              handler                  = new Handler();
    /** スクロール処理の対象を保持する */
    private Runnable                   scrollRunnable;
    /** 番組表のクリック処理 */
    OnItemClickListener                clickListener;
    /** 番組が選択された時のイベントを受け取るリスナー */
    OnItemSelectedListener             itemSelectedListener;
    /**
     * 番組の追加読み込みを要求するリスナー
     */
    OnProgramLoadRequestListener       loadRequestListener;

    /** 戻るキーの処理 */
    OnBackKeyListener                  backKeyListener;

    /**
     * キー入力を無効にするフラグ
     */
    public boolean                     inputLocked              = false;

    /**
     * Tags each child so it can be found again: column identifies the channel, eventIndex the
     * programme, and viewType tells scrollContentBy how to move it.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Channel index set by addNewChild or addRecycledChild; -1 until the view is placed.
         */
        private int column     = -1;
        /**
         * Position of the programme within its channel; set only by addRecycledChild, so column
         * views keep -1 or whatever a reused LayoutParams held.
         */
        private int eventIndex = -1;

        /**
         * 0 for programme cells, which scroll both ways; addNewChild sets 1 for per-column views,
         * which scrollContentBy moves only horizontally so they stay pinned vertically.
         */
        private int viewType   = 0;

        public LayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(final int width, final int height) {
            super(width, height);
        }

    }

    /**
     * Views in the layout are split into programme cells (attachedViews) and per-column views
     * (pendingViews). Removed cells go to scrapViews and removed column views to cachedViews, so
     * each kind is reused only for its own kind. Both pools are single FIFO deques stored under
     * key 1.
     */
    static class Recycler {

        SparseArray  scrapViews   = new SparseArray();
        SparseArray  activeViews  = new SparseArray();
        SparseArray  cachedViews  = new SparseArray();
        /**
         * Programme cells currently added to this view; hasViewFor, selection lookups and
         * removeOffscreenVisibleViews scan it.
         */
        ArrayList    attachedViews;
        /**
         * Per-column views currently added to this view; findViewAtColumn and
         * removeOffscreenPendingViews scan it.
         */
        ArrayList    pendingViews;

        /**
         * テーブル構成するための要素の保持などに使用
         */
        {
            attachedViews = new ArrayList();
            pendingViews = new ArrayList();
        }

        //Viewを取得
        private View pollActiveView(final int type) {
            // Takes the oldest scrapped programme cell from the deque under key 1, or null if
            // nothing has been scrapped yet. The type argument does not change which view is
            // returned, and a null is passed on to the adapter as the convert view.
            final ArrayDeque<View> typeViews = (ArrayDeque<View>) this.scrapViews.get(1);
            if (typeViews != null) {
                return typeViews.poll();
            }
            return null;
        }

        void addAttachedView(final View v) {
            this.attachedViews.add(v);
        }

        void addPendingView(final View v) {
            this.pendingViews.add(v);
        }

        /**
         * Forgets every view in all four pools without detaching any of them; setAdapter follows
         * this with removeAllViewsInLayout.
         */
        void clear() {
            this.attachedViews.clear();
            this.pendingViews.clear();
            this.clearScrapViews();
            this.clearActiveViews();
        }

        void clearActiveViews() {
            // Each deque is emptied before the SparseArray drops it, so the views it held stay
            // unreferenced.
            final int TOTAL_TYPES = this.activeViews.size();
            for (int i = 0; i < TOTAL_TYPES; i++) {
                ((ArrayDeque) this.activeViews.get(this.activeViews.keyAt(i))).clear();
            }
            this.activeViews.clear();
        }

        void clearScrapViews() {
            final int TOTAL_TYPES = this.scrapViews.size();
            for (int i = 0; i < TOTAL_TYPES; i++) {
                ((ArrayDeque) this.scrapViews.get(this.scrapViews.keyAt(i))).clear();
            }
            this.scrapViews.clear();
        }

        View pollCachedView(final int position) {
            // Same scheme as pollActiveView, but for column views: the head of the cached deque
            // under key 1, whatever position is passed.
            final ArrayDeque<View> typeViews = (ArrayDeque<View>) this.cachedViews.get(1);
            if (typeViews != null) {
                return typeViews.poll();
            }
            return null;
        }

        /**
         * Fresh lists are installed before the old ones are walked, so the visible sets start
         * empty. Cells move to scrap and column views to cache, and the caller still has to remove
         * the views from the layout, as refreshContent does.
         */
        void recycleAll() {
            final ArrayList oldAttachedViews = this.attachedViews;
            final ArrayList oldPendingViews = this.pendingViews;
            this.attachedViews = new ArrayList();
            this.pendingViews = new ArrayList();
            for (final Iterator i = oldAttachedViews.iterator(); i.hasNext();) {
                this.addScrapView((View) i.next());
            }
            for (final Iterator i = oldPendingViews.iterator(); i.hasNext();) {
                this.addCachedView((View) i.next());
            }
            oldAttachedViews.clear();
            oldPendingViews.clear();
        }

        void addScrapView(final View v) {
            // The deque is created lazily on the first scrap; offer here and poll in
            // pollActiveView make reuse first-in, first-out.
            ArrayDeque<View> scrap = (ArrayDeque<View>) this.scrapViews.get(1);
            if (scrap == null) {
                scrap = new ArrayDeque<View>();
                this.scrapViews.put(1, scrap);
            }
            scrap.offer(v);
        }

        void addCachedView(final View v) {
            ArrayDeque<View> cache = (ArrayDeque<View>) this.cachedViews.get(1);
            if (cache == null) {
                cache = new ArrayDeque<View>();
                this.cachedViews.put(1, cache);
            }
            cache.offer(v);
        }
    }

    /**
     * With no AttributeSet, initAttributes takes its values from the theme or its own defaults,
     * for example a minute height of 1 px, which becomes 0.95 after scaling.
     */
    public EpgProgramView(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * 水平方向に表示域外かどうか
     */
    private boolean isOutsideHorizontally(final View view) {
        // Null counts as outside, and an edge exactly on the border counts as outside (left ==
        // width or right == 0). Only horizontal, because column views span the whole display
        // height.
        return view == null || view.getLeft() >= this.getWidth() || view.getRight() <= 0;
    }

    /**
     * Programme cells are also dropped when they leave vertically; a view touching the edge with
     * zero overlap counts as off-screen.
     */
    private boolean isOutsideViewport(final View view) {
        return view == null || view.getLeft() >= this.getWidth() || view.getRight() <= 0
                || view.getTop() >= this.getHeight() || view.getBottom() <= 0;
    }

    /**
     * If the selected view already belongs to selectedChannel, it is returned unchanged. Otherwise
     * the selected view's start time replaces focusedTime, so a channel change keeps the same time
     * row. selectedMeta is updated even when no attached view shows that event and null is
     * returned, so fillColumns or restoreSelection can select the cell once it is laid out.
     */
    private View findViewAtTime(final long focusedTime) {
        long startTime = focusedTime;
        if (this.selectedView != null) {
            final ProgramViewHolder holder = (ProgramViewHolder) this.selectedView.getTag();
            if (holder.getChannelIndex() == this.selectedChannel) {
                return this.selectedView;
            }
            startTime = holder.getEventMeta().startDate.getTime();
        }

        //フォーカスした時間
        final EventMeta targetMeta = this.getAdapter().getEventAt(this.selectedChannel, startTime);
        if (targetMeta == null) {
            return null;
        }
        this.selectedMeta = targetMeta;

        for (final View view : (ArrayList<View>) this.recycler.attachedViews) {
            final ProgramViewHolder holder = (ProgramViewHolder) view.getTag();
            if (holder.getChannelIndex() == this.selectedChannel && holder.getEventMeta().isSameEvent(targetMeta)) {
                this.selectedView = view;
                this.setViewSelected(this.selectedView, true);
                return this.selectedView;
            }
        }
        return null;
    }

    /**
     * onLayoutで呼ばれるメソッド
     */
    private void layoutChildren() {
        // 再入を防ぐ
        if (this.layingOut) {
            return;
        }
        this.layingOut = true;
        // finally clears the flag even if filling throws; otherwise every later layout and
        // requestLayout would be ignored.
        try {
            this.fillColumns();
        } finally {
            this.layingOut = false;
        }
    }

    /**
     * 番組情報の整列
     */
    private void fillColumns() {
        if (this.adapter == null) {
            return;
        }
        final int itemCount = this.columnCount;
        final int paddingLeft = this.getPaddingLeft();

        this.updateFirstColumn();
        this.lastColumn = -1;

        // Left edge of firstColumn in view coordinates. Example: columnWidth 200, columnSpacing
        // 10, scrollX 530 gives firstColumn 530/210 = 2 and 530 % 210 = 110, so column 2 starts
        // 110 px left of the padding. The sum must be non-zero before layout, since it is used as
        // a divisor here and in updateFirstColumn.
        final int columnOrigin = paddingLeft - (this.scrollX % (this.columnWidth + this.columnSpacing));
        for (int col = this.firstColumn; col < itemCount; col++) {
            final int columnLeft = columnOrigin
                    + (col - this.firstColumn) * (this.columnWidth + this.columnSpacing);
            final WindowManager manager = (WindowManager) this.getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            final Display display = manager.getDefaultDisplay();
            // Column views are sized to the default display's height, not this view's height.
            final int displayHeight = display.getHeight();
            View view = this.findViewAtColumn(col);
            // The column has no view in pendingViews, so a cached one is offered to the adapter
            // and the result is registered through placeNewView.
            if (view == null) {
                final View convertView = this.recycler.pollCachedView(col);
                this.placeNewView(this.adapter.getChannelView(col, convertView, this, DEFAULT_VIEW_TYPE), columnLeft, 0,
                        this.columnWidth, displayHeight, col);
            } else if (view.getMeasuredHeight() != displayHeight
                    || view.getMeasuredWidth() != this.columnWidth) {
                this.measureExactly(view, this.columnWidth, displayHeight);
                view.layout(columnLeft, 0, columnLeft + this.columnWidth, displayHeight);
                view.invalidate();
            }

            // Add views for specific laid out items.
            final int itemTotal = this.getEventCount(col);
            int offset = 0;

            final int[] viewCoords = this.findFirstItemAtOffset(this.scrollY, col);
            offset = viewCoords[0];
            // -1 from findFirstItemAtOffset means no programme in this column ends below scrollY,
            // so nothing in it is visible and the column gets no cells.
            if (offset < 0 || viewCoords[2] < 0) {
                continue;
            }

            for (int index = offset; index < itemTotal; index++) {

                final int[] coords = this.itemBounds(this.scrollY, col, index);
                final int top = coords[1];
                // Each programme after the first loses itemSpacing pixels, leaving a gap above it.
                // Example: 30 minutes at 4 px per minute is 120 px; with spacing 1, the second and
                // later programmes get 119 px.
                final int height = coords[2] - (index == 0 ? 0 : this.itemSpacing);
                // 表示域より下なら終了
                if (top > this.getHeight() - this.getPaddingBottom()) {
                    break;
                } else if (this.hasViewFor(col, index)) {
                    continue;
                }
                view = this.adapter.getProgramView(col, index, this.recycler.pollActiveView(height), this,
                        DEFAULT_VIEW_TYPE);

                final EventMeta meta = ((ProgramViewHolder) view.getTag()).getEventMeta();
                // A reused view may still be marked selected from its previous event, so it is
                // cleared first. If it shows selectedMeta it becomes selectedView, but it is
                // highlighted only while this view has focus.
                this.setViewSelected(view, false);
                if (this.selectedMeta != null && meta.isSameEvent(this.selectedMeta)) {
                    this.selectedView = view;
                    if (this.hasFocus()) {
                        this.setViewSelected(this.selectedView, true);
                    }
                }

                this.placeRecycledView(view, columnLeft, top, this.columnWidth, height, col, index);
            }
            // The current column has already been filled; only then does the loop stop if its
            // right edge reaches past the viewport.
            if ((columnLeft + this.columnWidth + this.columnSpacing) > this.getWidth()
                    - this.getPaddingRight()) {
                this.lastColumn = col;
                break;
            }
        }
        // No column crossed the right edge, so every remaining column fit; with zero channels this
        // leaves lastColumn at -1.
        if (this.lastColumn == -1) {
            this.lastColumn = itemCount - 1;
        }
    }

    /**
     * The title may wrap to up to 100 lines and the height spec is UNSPECIFIED, so the view
     * measures its full natural height at the given width. expandItem relies on this.
     */
    private void measureTitle(final View view, final int width, final int height) {
        final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        final TextView title = (TextView) view.findViewById(R.id.program_title);
        title.setMaxLines(100);
        title.setSingleLine(false);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Forces both dimensions, overriding whatever the child's LayoutParams ask for.
     */
    private void measureExactly(final View view, final int width, final int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Moves right. First, channels to the right are scanned with findNearestEvent(..., true); only
     * if none returns an event is a second scan made with false. The time window is the current
     * programme's start and end. On success the view for the new event is looked up among attached
     * cells. If it is not laid out, selectedView becomes null and the key handler's posted scroll
     * brings it in.
     */
    private View selectNextChannel() {
        // With no selected view but a remembered event, the key scrolls to that event instead of
        // moving.
        if (this.selectedView == null) {
            if (this.selectedMeta != null) {
                this.postScrollToSelection(true);
            }
            return null;
        }
        final ProgramViewHolder holder = (ProgramViewHolder) this.selectedView.getTag();
        final EpgAdapter adapter = this.getAdapter();
        final EventMeta selectedMeta = holder.getEventMeta();
        final long startTime = selectedMeta.startDate.getTime();
        final long endTime = selectedMeta.endDate.getTime();
        EventMeta targetMeta = null;
        for (int ch = this.selectedChannel + 1; ch < adapter.getChannelCount(); ch++) {
            targetMeta = adapter.findNearestEvent(ch, startTime, endTime, true);
            if (targetMeta != null) {
                this.selectedChannel = ch;
                break;
            }
        }
        if (targetMeta == null) {
            for (int ch = this.selectedChannel + 1; ch < adapter.getChannelCount(); ch++) {
                targetMeta = adapter.findNearestEvent(ch, startTime, endTime, false);
                if (targetMeta != null) {
                    this.selectedChannel = ch;
                    break;
                }
            }
        }
        if (targetMeta == null) {
            return null;
        }
        this.selectedMeta = targetMeta;
        if (this.selectedView == null) {
            return null;
        }
        this.setViewSelected(this.selectedView, false);
        for (final View view : (ArrayList<View>) this.recycler.attachedViews) {
            final ProgramViewHolder targetHolder = (ProgramViewHolder) view.getTag();
            if (targetHolder.getChannelIndex() == this.selectedChannel
                    && targetHolder.getEventMeta().isSameEvent(targetMeta)) {
                this.selectedView = view;
                this.setViewSelected(this.selectedView, true);
                return this.selectedView;
            }
        }
        // selectedView is cleared so restoreSelection or fillColumns can attach the selection to
        // the right cell after the scroll lays it out.
        this.selectedView = null;
        return null;
    }

    /**
     * Moves down one programme in the same channel, using the adapter's next event after the
     * current start time. Returns null with selectedView unchanged when the selected view belongs
     * to another channel or there is no next event; onKeyDown uses that to ask for more
     * programmes.
     */
    private View selectNextEvent() {
        if (this.selectedView == null) {
            if (this.selectedMeta != null) {
                this.postScrollToSelection(true);
            }
            return null;
        }
        final ProgramViewHolder holder = (ProgramViewHolder) this.selectedView.getTag();
        if (holder.getChannelIndex() != this.selectedChannel) {
            return null;
        }
        final EpgAdapter adapter = this.getAdapter();

        final EventMeta selectedMeta = holder.getEventMeta();
        final long p = selectedMeta.startDate.getTime();
        final EventMeta targetMeta = adapter.getNextEvent(this.selectedChannel, p);
        if (targetMeta == null) {
            return null;
        }
        this.selectedMeta = targetMeta;

        // The scroll is posted before the attached views are searched, so the target scrolls into
        // view even when it is not laid out yet.
        this.postScrollToSelection(true);
        if (this.selectedView == null) {
            return null;
        }
        this.setViewSelected(this.selectedView, false);
        for (final View view : (ArrayList<View>) this.recycler.attachedViews) {
            final ProgramViewHolder targetHolder = (ProgramViewHolder) view.getTag();
            if (targetHolder.getChannelIndex() == this.selectedChannel && targetHolder.getEventMeta().isSameEvent(targetMeta)) {
                this.selectedView = view;
                this.setViewSelected(this.selectedView, true);
                return this.selectedView;
            }
        }
        this.selectedView = null;
        return null;
    }

    /**
     * Reattaches selectedMeta to a laid-out cell after scrolling or a content refresh. The loop
     * does not break, so if several attached cells match, the last one wins.
     */
    private void restoreSelection() {
        if (this.selectedView == null && this.selectedMeta != null) {// 選択位置を復元
            for (final View view : (ArrayList<View>) this.recycler.attachedViews) {
                final ProgramViewHolder targetHolder = (ProgramViewHolder) view.getTag();
                if (targetHolder.getChannelIndex() == this.selectedChannel
                        && targetHolder.getEventMeta().isSameEvent(this.selectedMeta)) {
                    this.selectedView = view;
                    this.setViewSelected(this.selectedView, true);
                }
            }
        }
        // 選択状態を強調表示
        if (this.hasFocus() && this.selectedView != null) {
            this.expandItem(this.selectedView);
        }
    }

    private void scrollContentBy(final float x, final float y) {
        // Requested deltas are clamped so scrollX and scrollY stay within the content; a float
        // request is truncated to whole pixels.
        final int dx = this.clampedScrollDelta(this.scrollX, x, this.getRightOffsetBounds());
        final int dy = this.clampedScrollDelta(this.scrollY, y, this.getBottomOffsetBounds());

        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            // Views without this class's LayoutParams, and programme cells (viewType 0), follow
            // both axes; column views (viewType 1) only follow horizontal movement.
            if (child.getLayoutParams() instanceof EpgProgramView.LayoutParams) {
                if (((EpgProgramView.LayoutParams) child.getLayoutParams()).viewType == 0) {
                    child.offsetLeftAndRight(-dx);
                    child.offsetTopAndBottom(-dy);
                } else {
                    child.offsetLeftAndRight(-dx);
                }
            } else {
                child.offsetLeftAndRight(-dx);
                child.offsetTopAndBottom(-dy);
            }
        }
        // The counters change only after the children are shifted, so children and scroll values
        // describe the same position when the headers are synced.
        this.scrollX += dx;
        this.scrollY += dy;
        if (this.channelView != null) {
            this.channelView.syncScroll(this.scrollX, this.scrollY);
        }
        if (this.timelineView != null) {
            this.timelineView.setScrollPosition(this.scrollX, this.scrollY);
        }

        // The views that scrolled out are removed and new ones filled in only after the offsets
        // are applied, so fillColumns works from the new scroll values.
        this.updateViews();
    }

    /**
     * Mirror of selectNextChannel, scanning channels to the left, down to index 0.
     */
    private View selectPreviousChannel() {
        if (this.selectedView == null) {
            if (this.selectedMeta != null) {
                this.postScrollToSelection(true);
            }
            return null;
        }

        final ProgramViewHolder holder = (ProgramViewHolder) this.selectedView.getTag();
        final EpgAdapter adapter = this.getAdapter();
        final EventMeta selectedMeta = holder.getEventMeta();
        final long startTime = selectedMeta.startDate.getTime();
        final long endTime = holder.getEventMeta().endDate.getTime();
        EventMeta targetMeta = null;
        for (int ch = this.selectedChannel - 1; ch >= 0; ch--) {
            targetMeta = adapter.findNearestEvent(ch, startTime, endTime, true);
            if (targetMeta != null) {
                this.selectedChannel = ch;
                break;
            }
        }
        if (targetMeta == null) {
            for (int ch = this.selectedChannel - 1; ch >= 0; ch--) {
                targetMeta = adapter.findNearestEvent(ch, startTime, endTime, false);
                if (targetMeta != null) {
                    this.selectedChannel = ch;
                    break;
                }
            }
        }
        if (targetMeta == null) {
            return null;
        }
        this.selectedMeta = targetMeta;
        if (this.selectedView == null) {
            return null;
        }
        this.setViewSelected(this.selectedView, false);
        for (final View view : (ArrayList<View>) this.recycler.attachedViews) {
            final ProgramViewHolder targetHolder = (ProgramViewHolder) view.getTag();
            if (targetHolder.getChannelIndex() == this.selectedChannel
                    && targetHolder.getEventMeta().isSameEvent(targetMeta)) {
                this.selectedView = view;
                this.setViewSelected(this.selectedView, true);
                return this.selectedView;
            }
        }
        this.selectedView = null;
        return null;
    }

    /**
     * Mirror of selectNextEvent, using the adapter's previous event before the current start time.
     */
    private View selectPreviousEvent() {
        if (this.selectedView == null) {
            if (this.selectedMeta != null) {
                this.postScrollToSelection(true);
            }
            return null;
        }
        final ProgramViewHolder holder = (ProgramViewHolder) this.selectedView.getTag();
        if (holder.getChannelIndex() != this.selectedChannel) {
            return null;
        }
        final EpgAdapter adapter = this.getAdapter();
        final EventMeta selectedMeta = holder.getEventMeta();
        final long p = selectedMeta.startDate.getTime();
        final EventMeta targetMeta = adapter.getPrevEvent(this.selectedChannel, p);
        if (targetMeta == null) {
            return null;
        }
        this.selectedMeta = targetMeta;
        this.postScrollToSelection(true);
        if (this.selectedView == null) {
            return null;
        }
        this.setViewSelected(this.selectedView, false);
        for (final View view : (ArrayList<View>) this.recycler.attachedViews) {
            final ProgramViewHolder targetHolder = (ProgramViewHolder) view.getTag();
            if (targetHolder.getChannelIndex() == this.selectedChannel && targetHolder.getEventMeta().isSameEvent(targetMeta)) {
                this.selectedView = view;
                this.setViewSelected(this.selectedView, true);
                return this.selectedView;
            }
        }
        this.selectedView = null;
        return null;
    }

    private void removeOffscreenPendingViews() {
        // Iterates backwards so removing by index does not skip the next element. Removed column
        // views go to the cache for reuse by fillColumns.
        for (int i = this.recycler.pendingViews.size() - 1; i >= 0; i--) {
            final View view = (View) this.recycler.pendingViews.get(i);
            if (this.isOutsideHorizontally(view)) {
                this.recycler.pendingViews.remove(i);
                this.recycler.addCachedView(view);
                this.removeViewInLayout(view);
            }
        }
    }

    private void removeOffscreenVisibleViews() {
        // Same backward removal for programme cells, which go to scrap for reuse in fillColumns.
        for (int i = this.recycler.attachedViews.size() - 1; i >= 0; i--) {
            final View view = (View) this.recycler.attachedViews.get(i);
            if (this.isOutsideViewport(view)) {
                this.recycler.attachedViews.remove(i);
                this.recycler.addScrapView(view);
                this.removeViewInLayout(view);
            }
        }
    }

    /**
     * Any scroll still queued is cancelled, so rapid key presses produce one scroll, to the latest
     * selection. The runnable reads selectedChannel and selectedMeta when it runs, not when it is
     * posted.
     */
    private void postScrollToSelection(final boolean animate) {
        if (this.scrollRunnable != null) {
            this.handler.removeCallbacks(this.scrollRunnable);
        }
        this.scrollRunnable = new Runnable() {

            @Override
            public void run() {
                EpgProgramView.this.scrollToColumn(EpgProgramView.this.selectedChannel,
                        EpgProgramView.this.selectedMeta, animate);
            }
        };
        this.handler.post(this.scrollRunnable);
    }


    private void setViewSelected(final View view, final boolean isSelected) {

        // Acts only on a change of state, so repeated calls neither refire the listener nor expand
        // or collapse the view again. The listener hears only selections, and deselecting
        // collapses the view through highlightView.
        if (view.isSelected() != isSelected) {
            view.setSelected(isSelected);

            if (isSelected && this.itemSelectedListener != null) {
                this.itemSelectedListener.onItemSelected(view);
            }

            if (isSelected) {
                this.expandItem(view);
            } else {
                this.highlightView(view);
            }
        }
    }

    private void updateViews() {
        // Off-screen views are removed before filling, so the pools already hold them when
        // fillColumns asks for views to reuse.
        this.removeOffscreenVisibleViews();
        this.removeOffscreenPendingViews();
        this.awakenScrollBars();
        this.layoutChildren();
        this.invalidate();
    }

    /**
     * Places a column view: it is registered as pending, then added, measured exactly and laid out
     * at the given rectangle.
     */
    private void placeNewView(final View v, final int l, final int t, final int w, final int h,
            final int col) {
        this.recycler.addPendingView(v);
        this.addNewChild(v, w, h, col);
        this.measureExactly(v, w, h);
        v.layout(l, t, l + w, t + h);
        v.invalidate();
    }

    private void addNewChild(final View v, final int w, final int h, final int col) {
        EpgProgramView.LayoutParams lp = (LayoutParams) v.getLayoutParams();
        if (lp == null) {
            lp = new EpgProgramView.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        lp.column = col;
        lp.viewType = 1;
        // addViewInLayout with preventRequestLayout true adds the child without triggering another
        // layout pass.
        this.addViewInLayout(v, -1, lp, true);
    }

    /**
     * Same as placeNewView but for programme cells, which are registered as attached and tagged
     * with their event index.
     */
    private void placeRecycledView(final View v, final int l, final int t, final int w,
            final int h, final int col, final int index) {
        this.recycler.addAttachedView(v);
        this.addRecycledChild(v, w, h, col, index);
        this.measureExactly(v, w, h);
        v.layout(l, t, l + w, t + h);
        v.invalidate();
    }

    /**
     * Largest allowed scrollY. Example: contentHeight 3000, view height 800 and no padding give
     * 2200. It is negative when the content is shorter than the view, and clampedScrollDelta then
     * allows no vertical movement.
     */
    private int getBottomOffsetBounds() {
        return this.computeVerticalScrollRange() - this.getHeight() + this.getPaddingTop()
                + this.getPaddingBottom();
    }

    /**
     * Largest allowed scrollX, computed the same way from contentWidth.
     */
    private int getRightOffsetBounds() {
        return this.computeHorizontalScrollRange() - this.getWidth() + this.getPaddingLeft()
                + this.getPaddingRight();
    }

    /**
     * Unlike addNewChild, viewType is not set here, so a newly created LayoutParams keeps its
     * default of 0 and the cell scrolls on both axes.
     */
    private void addRecycledChild(final View v, final int w, final int h, final int col,
            final int index) {
        EpgProgramView.LayoutParams lp = (LayoutParams) v.getLayoutParams();
        if (lp == null) {
            lp = new EpgProgramView.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        lp.column = col;
        lp.eventIndex = index;
        this.addViewInLayout(v, -1, lp, true);
    }

    /**
     * Returns the delta actually applied. Examples with bounds 2200: offset 100 and d -150 give
     * -100, stopping at 0; offset 2100 and d 200 give 100, stopping at 2200; offset 500 and d 40.7
     * give 40.
     */
    private int clampedScrollDelta(final int offset, final float d, final int bounds) {
        if (bounds < 0) {
            return 0;
        } else if (offset + d <= 0) {
            return -offset;
        } else if (offset + d >= bounds) {
            return bounds - offset;
        } else {
            return (int) d;
        }
    }

    /**
     * Truncates rather than rounds. Example: 90 minutes at 3.8 px per minute is 342 px.
     */
    private long durationToPixels(final long startMs, final long endMs) {
        return (long) (((endMs - startMs) / 60f / 1000f) * this.pixelsPerMinute);
    }

    /**
     * Measures with the event's startTime/endTime fields, not startDate/endDate, which the rest of
     * the layout uses.
     */
    private long metaWidthPixels(final EventMeta meta) {
        return this.durationToPixels(meta.startTime.getTime(), meta.endTime.getTime());
    }

    /**
     * Pixel distance of a time below the grid's startTime, minus offset. Example: startTime 10:00,
     * datetime 10:30, 4 px per minute, offset 0 gives 120.
     */
    private float timeToOffset(final long datetime, final int offset) {
        return ((datetime - this.startTime) / 60f / 1000f) * this.pixelsPerMinute - offset;
    }

    /**
     * A negative scrollX is raised to 0 first, so firstColumn is never negative.
     */
    private void updateFirstColumn() {
        if (this.scrollX < 0) {
            this.scrollX = 0;
        }
        this.firstColumn = this.scrollX / (this.columnWidth + this.columnSpacing);
    }

    // 展開表示を解除して元の高さに戻す
    private void highlightView(final View view) {
        final EpgProgramVerticalLinearLayout viewContent = view.findViewById(R.id.program_content);
        final ProgramViewHolder holder = (ProgramViewHolder) view.getTag();
        if (holder.isExpanded()) {
            view.setElevation(1);
            view.setTranslationY(0);
            viewContent.showAll();
            final TextView overViewTv = viewContent.getTitle();
            if (overViewTv != null) {
                overViewTv.setTypeface(null);
            }
            int h = 0;
            if (holder.getEventMeta().epgValue != null && holder.getEventMeta().epgValue.collapsedHeight != 0) {
                h = holder.getEventMeta().epgValue.collapsedHeight;
            } else {
                // The channel item from the adapter is cast to LinearChannel, and the event's
                // position in its events list decides whether the spacing is subtracted.
                final int offsetAdj = ((LinearChannel) this.adapter.getItem(holder.getChannelIndex()))
                        .events.indexOf(holder.getEventMeta()) == 0 ? 0 : this.itemSpacing;
                h = (int) ((holder.getEventMeta().endDate.getTime() - holder.getEventMeta().startDate.getTime()) / 1000f / 60f
                        * this.pixelsPerMinute + 0.5f)
                        - offsetAdj;
            }
            this.measureExactly(view, view.getWidth(), h);
            // Keeps the current top-left corner and changes only the bottom edge, so the cell
            // shrinks upward from its bottom.
            view.layout((int) view.getX(), (int) view.getY(),
                    (int) (view.getX() + view.getWidth()),
                    (int) (view.getY() + h));
            holder.setExpanded(false);
        }
    }

    /**
     * Runs when focus is lost. Only the visual state is cleared; selectedView and selectedMeta are
     * kept.
     */
    private void deselectAll() {
        for (final View v : (ArrayList<View>) this.recycler.attachedViews) {
            this.setViewSelected(v, false);
        }
    }

    /**
     * Height of event active in column col, rounded half up. Example: 45 minutes at 3.8 px per
     * minute is 171 px.
     */
    private int durationPixels(final int col, final int active) {
        return (int) ((this.adapter.getEndTime(col, active) - this.adapter.getStartTime(col, active)) / 1000f / 60f
                * this.pixelsPerMinute + 0.5f);
    }


    /**
     * Returns {index, top in view coordinates, height}. Top is the event's rounded pixel start
     * minus the scroll offset plus headerHeight, so the header band stays clear. Example: start 60
     * minutes after startTime at 4 px per minute, scrollY 100, header 50 gives top 190. An index
     * past the end yields {-1, -1, -1}.
     */
    private int[] itemBounds(final int offset, final int col, final int index) {
        final int[] info = {
                -1, -1, -1
        };

        if (index >= this.adapter.getEventCount(col)) {
            return info;
        }

        final int top = (int) ((this.adapter.getStartTime(col, index) - this.startTime) / 60f / 1000f
                * this.pixelsPerMinute + 0.5f);
        final int height = this.durationPixels(col, index);
        info[0] = index;
        info[1] = top - offset + this.headerHeight;
        info[2] = height;
        return info;
    }

    /**
     * 指定オフセットで最初に表示される番組の位置を返す
     *
     * @param offset {@link  #scrollY }
     * @param col
     * @return
     */
    private int[] findFirstItemAtOffset(final int offset, final int col) {
        final int[] info = {
                -1, -1, -1
        };
        final int itemCount = this.adapter.getEventCount(col);
        // Linear scan for the first event whose bottom lies below offset. Example: events covering
        // pixels 0-120 and 120-240 with offset 130 return index 1. If none qualifies all three
        // entries stay -1, which fillColumns uses to skip the column.
        for (int index = 0; index < itemCount; index++) {
            final int top = (int) (((this.adapter.getStartTime(col, index) - this.startTime) / 60f / 1000f
                    * this.pixelsPerMinute) - 0.5f);
            final int height = this.durationPixels(col, index);
            // 描画域にはみ出す場合などを考慮
            if ((top + height > offset)) {
                info[0] = index;
                info[1] = top - offset + this.headerHeight;
                info[2] = height;
                return info;
            }
        }
        return info;
    }

    /**
     * Emphasises the selected cell: bold title, higher elevation, drawn on top of its siblings. If
     * the title is cut off, the cell grows to its full natural height and the previous height is
     * stored in collapsedHeight for highlightView. Hidden views are left untouched.
     */
    private void expandItem(final View view) {
        if (!view.isShown()) {
            return;
        }
        final EpgProgramVerticalLinearLayout viewContent = view.findViewById(R.id.program_content);
        final ProgramViewHolder holder = (ProgramViewHolder) view.getTag();
        if (!holder.isExpanded()) {
            final TextView overViewTv = viewContent.getTitle();
            if (overViewTv != null) {
                overViewTv.setTypeface(null, Typeface.BOLD);
            }
        }
        if (viewContent.isTitleEllipsized() && !holder.isExpanded()) {
            viewContent.showAll();
            this.measureTitle(view, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (holder.getEventMeta().epgValue == null) {
                holder.getEventMeta().epgValue = new EventMeta.EpgValue();
            }
            holder.getEventMeta().epgValue.collapsedHeight = view.getHeight();
            view.layout((int) view.getX(), (int) view.getY(),
                    (int) (view.getX() + view.getMeasuredWidth()),
                    (int) (view.getY() + view.getMeasuredHeight()));
            //表示を調整
            final EventMeta meta = holder.getEventMeta();
            final long maxEventViewHeight = this.durationToPixels(meta.startDate.getTime(),
                    meta.endTimeOfDay);
            // On the last day, a grown cell taller than the time left until endTimeOfDay is
            // shifted upward to fit. Example: limit 300 px, measured 380 px gives translationY
            // -80.
            if (meta.isLastDay && view.getMeasuredHeight() > maxEventViewHeight) {
                view.setTranslationY(maxEventViewHeight - view.getMeasuredHeight());
            }
        }
        holder.setExpanded(true);
        view.setElevation(2);
        this.bringChildToFront(view);
    }

    private void initAttributes(final Context c, final AttributeSet attrs) {
        final TypedArray ta = c.getTheme().obtainStyledAttributes(attrs, R.styleable.EpgProgramView, 0, 0);

        try {
            // The minute height from the attributes is scaled down to 95%. Example: 4 px per
            // minute becomes 3.8.
            this.pixelsPerMinute = ta.getDimensionPixelSize(R.styleable.EpgProgramView_minuteHeight, 1);
            this.pixelsPerMinute *= 0.95f;
            this.itemSpacing = ta.getDimensionPixelSize(R.styleable.EpgProgramView_itemSpacing, 0);
            this.columnSpacing = ta.getDimensionPixelSize(R.styleable.EpgProgramView_columnSpacing, 0);
            this.selectorDrawable = ta.getDrawable(R.styleable.EpgProgramView_selector);
        } finally {
            ta.recycle();
        }
        this.scroller = new OverScroller(c, new DecelerateInterpolator());
        this.recycler = new Recycler();
        this.setFocusable(true);
        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Gaining focus selects the programme airing now; losing it only clears the
                // highlight.
                if (hasFocus) {
                    EpgProgramView.this.focusCurrentTime();
                } else {
                    EpgProgramView.this.deselectAll();
                }
            }
        });
        this.setLongClickable(true);
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Clicks and long clicks go to the current selection with eventIndex 0, not the
                // selected programme's real index.
                EpgProgramView.this.dispatchItemClick(EpgProgramView.this.selectedView,
                        EpgProgramView.this.selectedChannel, 0);
            }
        });
        this.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(final View v) {
                return EpgProgramView.this.dispatchItemLongClick(EpgProgramView.this.selectedView,
                        EpgProgramView.this.selectedChannel, 0);
            }
        });
    }

    /**
     * Linear scan of attached cells by column and eventIndex; fillColumns calls it once for every
     * candidate programme.
     */
    protected boolean hasViewFor(final int column, final int row) {
        for (final View v : (ArrayList<View>) this.recycler.attachedViews) {
            final EpgProgramView.LayoutParams lp = (EpgProgramView.LayoutParams) v.getLayoutParams();
            if (lp.column == column && lp.eventIndex == row) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inclusive on both ends. Negative times are rejected, so the -1 produced by an empty adapter
     * never counts as in range.
     */
    public boolean isTimeInRange(final long datetime) {
        return datetime >= 0 && this.startTime <= datetime && datetime <= this.endTime;
    }

    /**
     * Returns whether a listener consumed the click. The accessibility event is sent only when a
     * view exists, while the listener is called even with a null view.
     */
    public boolean dispatchItemClick(final View view, final int column, final int eventIndex) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(this, view, column, eventIndex);
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean dispatchItemLongClick(final View view, final int column, final int eventIndex) {
        if (this.clickListener != null) {
            this.clickListener.onItemLongClick(this, view, column, eventIndex);
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a column past the channel count. Before the first layout (width 0) only the
     * column is remembered, and onLayout scrolls to it later without the event. Otherwise an
     * animated scroll runs over 500 ms through computeScroll, or the jump is applied at once
     * followed by recomputeBounds.
     */
    public void scrollToColumn(final int column, final EventMeta meta, final boolean animate) {
        if (column >= this.adapter.getChannelCount()) {
            return;
        }

        if (this.getWidth() == 0) {
            this.pendingColumn = column;
            return;
        } else {
            this.pendingColumn = -1;
        }
        this.scroller.forceFinished(true);
        float y = this.scrollY;
        if (meta != null) {
            final long startTime = meta.startDate.getTime();
            final long endTime = meta.endDate.getTime();

            final long dateTime = (endTime - startTime) / 2 + startTime;
            // An event shorter than the view is centred in the area below the header; a longer one
            // has its start aligned to the top.
            if (this.metaWidthPixels(meta) < this.getHeight()) {
                y = this.timeToOffset(dateTime, (this.getHeight() - this.headerHeight) / 2);
            } else {
                y = this.timeToOffset(startTime, 0);
            }
        }
        // Centres the column. Example: column 5, width 200, spacing 10, view 1000 px gives 5*210 -
        // (1000-200)/2 = 650.
        final float x = column * (this.columnWidth + this.columnSpacing) - (this.getWidth() - this.columnWidth) / 2;

        if (animate) {
            this.scroller.startScroll(this.scrollX, this.scrollY, (int) (x - this.scrollX),
                    (int) (y - this.scrollY), 500);
        } else {
            this.scrollContentBy(x - this.scrollX, y - this.scrollY);
            this.recomputeBounds();
        }
        this.invalidate();
    }

    /**
     * Vertical-only counterpart of scrollToColumn; times outside startTime..endTime are ignored.
     */
    public void scrollToTime(final long datetime, final int offset, final boolean animate) {
        if (!this.isTimeInRange(datetime)) {
            return;
        }
        this.scroller.forceFinished(true);
        final float y = this.timeToOffset(datetime, offset);
        if (animate) {
            this.scroller.startScroll(this.scrollX, this.scrollY, 0, (int) (y - this.scrollY), 500);
        } else {
            this.scrollContentBy(0, y - this.scrollY);
        }
        this.invalidate();
    }

    /**
     * Stores the time that should sit at the top of the view after recomputeBounds. Example:
     * offset 120 px at 4 px per minute moves the time 30 minutes earlier. 0 is a marker telling
     * recomputeBounds to keep the current top time.
     */
    public void setPendingTime(final long datetime, final int offset) {
        if (datetime == 0) {
            this.pendingTime = datetime;
        } else {
            this.pendingTime = datetime - (long) ((offset / this.pixelsPerMinute) * 60f * 1000f);
        }
    }

    public void focusCurrentTime() {
        this.setFocus(DateUtil.getCurrentDate().getTime());
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof EpgProgramView.LayoutParams;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return this.scrollX;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return this.contentWidth;
    }

    /**
     * Called each frame during an animated scroll and moves content to the scroller's position;
     * the selection is reattached only once the animation ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            this.scrollContentBy(this.scroller.getCurrX() - this.scrollX, this.scroller.getCurrY()
                    - this.scrollY);

            if (this.scroller.isFinished()) {
                this.restoreSelection();
            }
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return this.scrollY;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return this.contentHeight;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The selector is drawn after the children, so it appears on top of the selected cell.
        super.dispatchDraw(canvas);
        if (this.selectedView == null) {
            return;
        }
        this.selectionBounds.left = this.selectedView.getLeft();
        this.selectionBounds.top = this.selectedView.getTop();
        this.selectionBounds.right = this.selectedView.getRight();
        this.selectionBounds.bottom = this.selectedView.getBottom();

        if (this.selectorDrawable != null) {
            this.selectorDrawable.setBounds(this.selectionBounds);
            this.selectorDrawable.draw(canvas);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new EpgProgramView.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new EpgProgramView.LayoutParams(this.getContext(), attrs);
    }


    public EpgAdapter getAdapter() {
        return this.adapter;
    }

    public EventMeta getSelectedMeta() {
        return this.selectedMeta;
    }

    public View getSelectedView() {
        return this.selectedView;
    }

    /**
     * Half the area below the header; it matches the offset scrollToColumn uses to centre short
     * events.
     */
    public int centerOffset() {
        return (this.getHeight() - this.headerHeight) / 2;
    }

    /**
     * With cleanup false, selectedMeta survives, so restoreSelection or fillColumns can select the
     * event again when its cell appears.
     */
    public void clearSelection(final boolean cleanup) {
        if (this.selectedView != null) {
            this.setViewSelected(this.selectedView, false);
        }
        this.selectedView = null;
        if (cleanup) {
            this.selectedMeta = null;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // With no adapter or no channels the key is left unhandled. inputLocked then swallows
        // every key, Back included.
        if (this.adapter == null || this.adapter.getChannelCount() == 0) {
            return false;
        }

        if (this.inputLocked) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.backKeyListener != null) {
                    // Back fires only on the first press, but repeated events are still consumed.
                    if (event.getRepeatCount() == 0) {
                        this.backKeyListener.onBackKey();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The channel header and the posted scroll are updated even when the selection
                // could not move, which re-centres the current selection.
                this.selectPreviousChannel();
                this.channelView.setSelectedPosition(this.selectedChannel);
                this.postScrollToSelection(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.selectNextChannel();
                this.channelView.setSelectedPosition(this.selectedChannel);
                this.postScrollToSelection(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // A non-null selectedView after a null return means the move did not happen: no
                // next event, or the selected view belonged to another channel. When the target
                // only was not laid out, selectedView was cleared and no load is requested.
                if (this.selectNextEvent() == null && this.selectedView != null) {
                    if (this.loadRequestListener != null) {
                        this.loadRequestListener.onLoadNextRequest(this.selectedMeta);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (this.selectPreviousEvent() == null && this.selectedView != null) {
                    if (this.loadRequestListener != null) {
                        this.loadRequestListener.onLoadPreviousRequest(this.selectedMeta);
                    }
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * onLayout中はrequestLayoutを抑止する
     */
    boolean inLayout = false;

    /**
     * Children are laid out only when this view's bounds changed. A column deferred by
     * scrollToColumn is applied after that pass.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        this.inLayout = true;
        if (changed) {
            this.layoutChildren();
        } else {
            this.inLayout = false;
            return;
        }
        this.inLayout = false;
        if (this.pendingColumn >= 0) {
            this.scrollToColumn(this.pendingColumn, null, false);
        }
    }

    /**
     * Inverse of timeToOffset with the current scrollY. Example: scrollY 240 and offset 0 at 4 px
     * per minute give startTime plus 60 minutes.
     */
    public long timeAtOffset(final int offset) {
        final float m = (this.scrollY + offset) / this.pixelsPerMinute;
        return (long) (m * 60 * 1000) + this.startTime;
    }

    @Override
    public void requestLayout() {
        // Layout requests made while filling or inside onLayout are dropped; addViewInLayout and
        // measuring children would otherwise cause another pass.
        if (!this.layingOut && !this.inLayout) {
            super.requestLayout();
        }
    }

    /**
     * Linear scan of the column views for the one tagged with col.
     */
    protected View findViewAtColumn(final int col) {
        for (final View v : (ArrayList<View>) this.recycler.pendingViews) {
            final EpgProgramView.LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (lp.column == col) {
                return v;
            }
        }
        return null;
    }

    /**
     * A null adapter is ignored and the previous one stays. Otherwise scroll is reset to the top
     * left, bounds are recomputed and all child views are discarded so the new data is laid out
     * from scratch.
     */
    public void setAdapter(final EpgAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        this.scrollX = 0;
        this.scrollY = 0;
        this.recomputeBounds();
        this.selectedView = null;
        this.firstColumn = 0;
        this.lastColumn = -1;
        this.recycler.clear();
        this.removeAllViewsInLayout();
        this.requestLayout();
        this.invalidate();

    }

    /**
     * Hands over the current pixels-per-minute scale, so it should be called after pixelsPerMinute
     * is final and before setAdapter.
     */
    public void setEpgTimelineView(final EpgTimelineView timeline) {
        this.timelineView = timeline;
        timeline.scale = this.pixelsPerMinute;
    }

    /**
     * Derives the grid's time span and content size from the adapter, then decides scrollY from
     * pendingTime: 0 keeps the time that was at the top, a positive value scrolls to that time,
     * and -1 leaves scrollY as is. pendingTime is always reset to -1 afterwards.
     */
    private void recomputeBounds() {

        long scrollTo = 0;
        if (this.pendingTime == 0) {
            // The top time is captured before startTime changes, while timeAtOffset still uses the
            // old grid.
            scrollTo = this.timeAtOffset(0);
        }

        this.columnCount = this.adapter.getChannelCount();
        final int itemCount = this.columnCount;
        this.startTime = -1;
        this.endTime = -1;

        for (int col = 0; col < itemCount; col++) {
            final int events = this.adapter.getEventCount(col);
            // Channels without events are skipped, so they affect neither startTime nor endTime.
            if (events == 0) {
                continue;
            }
            final long eventStartTime = this.adapter.getStartTime(col, 0);
            final long eventEndTime = this.adapter.getEndTime(col, events - 1);

            // Earliest first-event start across channels, ignoring negative times; endTime takes
            // the latest last-event end.
            if ((this.startTime == -1 || this.startTime > eventStartTime) && eventStartTime >= 0) {
                this.startTime = eventStartTime;
            }
            if (this.endTime < eventEndTime) {
                this.endTime = eventEndTime;
            }
        }

        // 開始時刻を正時に切り捨てる
        this.startTime -= this.startTime % (60 * 60 * 1000);
        // startTime has just lost everything past the hour. Example: a start at 10:23:45 becomes
        // 10:00:00. With no events startTime was -1, and -1 % 3600000 is -1 in Java, so it
        // becomes 0.
        this.contentWidth = this.columnWidth * itemCount
                + this.columnSpacing * (itemCount - 1);
        this.contentHeight = (int) ((this.endTime - this.startTime) / 1000f / 60f
                * this.pixelsPerMinute + 0.5f)
                + this.headerHeight;

        if (this.pendingTime == 0) {
            if (this.isTimeInRange(scrollTo)) {
                this.scrollY = (int) this.timeToOffset(scrollTo, 0);
            }
        }
        if (this.pendingTime > 0) {
            this.scrollY = (int) this.timeToOffset(this.pendingTime, 0);

        }

        if (this.pendingScrollRatio >= 0) {
            // A stored ratio centres that fraction of the content width in the view, then is
            // cleared so it applies only once.
            this.scrollX = (int) (this.contentWidth * this.pendingScrollRatio - this.getWidth() / 2f);
            this.pendingScrollRatio = -1;
        }
        // Pushes the computed scroll back inside the content after the pending time or ratio may
        // have moved it out.
        if (this.scrollX < 0) {
            this.scrollX = 0;
        }
        if (this.scrollY < 0) {
            this.scrollY = 0;
        }
        if (this.scrollX > this.getRightOffsetBounds()) {
            this.scrollX = this.getRightOffsetBounds();
        }
        if (this.scrollY > this.getBottomOffsetBounds()) {
            this.scrollY = this.getBottomOffsetBounds();
        }
        if (this.channelView != null) {
            this.channelView.syncScrollX(this.scrollX);
        }
        this.pendingTime = -1;
        this.timelineView.setTimeRange(this.startTime, this.endTime, this.pixelsPerMinute, this.headerHeight);
        this.restoreSelection();
    }

    /**
     * 指定した番組にフォーカスする
     */
    public void setFocusToMeta(final EventMeta meta) {
        this.selectedChannel = this.channelView.getChannelPosition();
        this.requestFocus();
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                EpgProgramView.this.selectedMeta = meta;
                EpgProgramView.this.selectedView = null;
                EpgProgramView.this.scrollToColumn(EpgProgramView.this.selectedChannel,
                        EpgProgramView.this.selectedMeta, false);
            }
        });

    }

    /**
     * 指定時刻の番組にフォーカスする
     */
    public void setFocus(final long focusedTime) {

        this.selectedChannel = this.channelView.getChannelPosition();

        this.selectedView = this.findViewAtTime(focusedTime);
        if (this.selectedView == null) {
            final EpgAdapter adapter = this.getAdapter();
            for (int i = 0; i < this.columnCount; i++) {
                Log.debug(TAG, "focusedTime:" + HuluUtils.formatDateTime(focusedTime));

                this.selectedMeta = adapter.getEventAt(i, focusedTime);
                if (this.selectedMeta != null) {
                    this.selectedChannel = i;
                    this.channelView.setSelectedPosition(i);
                    this.selectedView = this.findViewAtTime(focusedTime);
                    this.setFocusToMeta(this.selectedMeta);
                    break;
                }
            }
        } else {
            this.setViewSelected(this.selectedView, true);
        }

        this.requestFocus();
        this.postScrollToSelection(false);
    }

    public int getEventCount(final int column) {
        return this.getAdapter().getEventCount(column);
    }

    /**
     * Bounds are always recomputed. With refetch every view is returned to the pools and detached,
     * so the adapter rebinds all of them in the layout that follows.
     */
    public void refreshContent(final boolean refetch) {
        this.recomputeBounds();
        if (refetch) {
            this.recycler.recycleAll();
            this.removeAllViewsInLayout();

        }
        this.requestLayout();
        this.layoutChildren();
        this.invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            final ViewGroup.LayoutParams params) {
        // Only width and height are copied; column, eventIndex and viewType start at their
        // defaults.
        return new EpgProgramView.LayoutParams(params.width, params.height);
    }

    

    /**
     * Requested from the up and down keys when the selection cannot move further, with the
     * programme selected at that point.
     */
    public interface OnProgramLoadRequestListener {

        void onLoadNextRequest(EventMeta targetMeta);

        void onLoadPreviousRequest(EventMeta targetMeta);
    }

    public interface OnBackKeyListener {

        void onBackKey();
    }

    public interface OnItemClickListener {

        void onItemLongClick(EpgProgramView epgProgramView, View view, int column, int eventIndex);

        void onItemClick(EpgProgramView epgProgramView, View view, int column, int eventIndex);
    }

    public interface OnItemSelectedListener {

        void onItemSelected(View view);
    }
}
