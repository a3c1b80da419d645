/*
 * Shows a list of Media items as tappable angle tiles, either as a grid of equal-weight rows or as
 * one horizontally scrolling row. A list setter stores the list and calls refresh, which picks the
 * mode from the column count given by getRowCount, the compact flag and the player settings. The
 * grid is built at once; the scroll row waits until the container has a width and then runs
 * through the main-thread handler. Both builders record each tile in angleViews by list index and
 * bind it through bindView, which tags it with that index. Taps come back through onClick into a
 * throttled subject that looks up the Media and calls the click listener with the tracking params.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.CustomConstraintLayout;

/**
 * マルチアングル表示のレイアウト
 */
public class MultiAngleLayout extends CustomConstraintLayout implements View.OnClickListener {

    // 各アングルのViewをポジションと紐付けて保持するSparseArray
    private final SparseArray angleViews = new SparseArray<>();
    /**
     * Main-looper handler used to post the scroll-row build; refresh removes all of its pending
     * callbacks, so a build queued for an older list cannot run after a newer list arrives.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives tile indices from onClick; it is created and subscribed once in init, so every tap
     * passes through one throttleFirst window.
     */
    private PublishSubject clickSubject;
    // 表示するアングル一覧を含むLinearLayout
    private LinearLayout container;
    /**
     * Raw list whose elements are cast to Media; positions in it are the keys stored in angleViews
     * and the tags on each tile.
     */
    private List mediaList;
    private PlayerControllerSettings playerSettings;
    private CommonClickListener clickListener;
    private EventTrackingParams trackingParams;
    /**
     * Orientation recorded after the last completed build; the list setters compare it with the
     * current orientation to set layoutPending.
     */
    private int lastOrientation;
    /**
     * -1 means no tile is selected; any other value gets the badge in bindView and
     * setSelectedIndex.
     */
    private int selectedIndex = -1;
    /**
     * When the player controller is not shown, this forces grid mode. It also selects its own
     * column counts in getRowCount and keeps the layout's default title size.
     */
    private boolean compact;
    /**
     * True when the orientation changed since the last build; it makes layoutWhenReady ignore the
     * current container width and wait for the next global layout pass.
     */
    private boolean layoutPending;

    public MultiAngleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAngleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiAngleLayout, defStyleAttr, 0);
        // Index 0 of the MultiAngleLayout styleable is read as the compact flag, defaulting to
        // false; the array is recycled right after.
        compact = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // Inflates with this view as parent, so the container lookup searches this view's own
        // children.
        final View rootView = View.inflate(getContext(), R.layout.layout_multi_angle, this);
        container = rootView.findViewById(R.id.multi_angle_container);

        clickSubject = PublishSubject.create(); //  アングルタップを捌くSubject
        // throttleFirst passes the first index and drops any others within the configured
        // interval. With a 500 ms interval, taps at 0, 200 and 600 ms deliver only the first and
        // third.
        clickSubject.throttleFirst(getResources().getInteger(R.integer.throttle_click_interval_millis), TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (clickListener == null) {
                    return;
                }
                int position = integer;
                // The size check drops indices left over from an older, longer list: with 3 items,
                // a tap tagged 3 is ignored.
                if (mediaList != null && mediaList.size() > position) {
                    Media selectedMedia = (Media) mediaList.get(position);
                    if (trackingParams != null) {
                        // The shared tracking object is changed in place with the tapped position
                        // before it is handed to the listener.
                        trackingParams.itemPosition = position;
                    }
                    clickListener.onItemClicked(selectedMedia, trackingParams);
                }
            }
        });
    }

    // プレイヤーコントローラの設定が有効かどうか
    private boolean isPlayerControllerShown() {
        return (playerSettings != null && playerSettings.showLive);
    }

    /**
     * Reads the orientation from the application context rather than this view's context, and
     * returns false when that context is null.
     */
    private boolean isLandscape() {
        final Context context = Application.getAppContext();
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Adds rows of grid equal-weight cells to the container without removing existing children, so
     * callers clear it first. The row count is the ceiling of items over columns: 7 items in 3
     * columns give 3 rows, and the last row holds one cell. Each row has weightSum grid, so a
     * short last row keeps the same cell width as full rows. The method ends by clearing
     * layoutPending and recording the orientation.
     */
    private void buildGrid(float rowCount) {
        Context context = getContext();
        if (context == null || mediaList == null || mediaList.size() == 0) {
            return;
        }
        if (container == null) {
            return;
        }
        final float grid = rowCount;
        int angleCount = mediaList.size(); // アングル数を取得
        double angleRowCount = Math.ceil(angleCount / grid); // 必要な行数を計算
        final int marginSize = context.getResources().getDimensionPixelOffset(R.dimen.margin_small);
        final int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.padding_tiny);
        new StringBuilder("Grid 要素数:").append(angleCount).append(", 行数:").append(angleRowCount).append(", 列数:").append(grid);

        for (int row = 0; row < angleRowCount; row++) { // 必要な行の数だけ繰り返す
            // 行単位のLayoutを作成
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setWeightSum(grid);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get the top margin, so spacing appears between rows and
            // not above the grid.
            if (row != 0) {
                layoutParams.topMargin = marginSize;
            }
            container.addView(linearLayout, layoutParams);

            // 行の中の列要素を作成
            for (int position = 0; position < grid; position++) {
                LinearLayout.LayoutParams childStyle = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                childStyle.weight = 1f;
                MultiAngleView multiAngleView = new MultiAngleView(context);
                multiAngleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                linearLayout.addView(multiAngleView, childStyle);

                new StringBuilder("行:").append(row).append(", 列:").append(position);

                // 対応するindexのアングルの情報を保持
                int index = (row * (int) grid) + position;
                angleViews.put(index, multiAngleView);

                // 各Viewをセットアップ
                bindView(multiAngleView, index, (int) grid);
                // Stops the row once the final item is placed, so no blank tiles are created.
                if (angleCount == index + 1) {
                    break;
                }
            }
        }

        layoutPending = false;
        lastOrientation = context.getResources().getConfiguration().orientation;
    }

    // containerの幅が確定してから横スクロール表示を組み立てる
    private void layoutWhenReady(final int rowCount, final int cellHeight) {
        final Context context = getContext();
        if (context == null || mediaList == null || mediaList.size() == 0 || container == null) {
            return;
        }
        int containerWidth = container.getWidth();
        if (containerWidth != 0 && !layoutPending) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    buildScrollRow(context, containerWidth, rowCount, cellHeight);
                }
            });
            return;
        }
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int width = container.getWidth();
                if (containerWidth == 0 && containerWidth == width) {
                    return;
                }
                // Removing the listener before recursing keeps one registration per call; the
                // recursive call adds a fresh one if the width is still zero.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutPending = false;
                lastOrientation = context.getResources().getConfiguration().orientation;
                layoutWhenReady(rowCount, cellHeight);
            }
        });
    }

    /**
     * Empties both the container and the index map, so neither keeps tiles from an earlier build.
     */
    private void clearViews() {
        if (container != null) {
            container.removeAllViews();
        }
        angleViews.clear();
    }

    /**
     * Replaces the container content with a HorizontalScrollView holding one LinearLayout, with
     * one tile per item. Without the player controller, each tile is containerWidth / (rowCount +
     * 0.2) wide: a 1000 px container with 4 columns gives 1000 / 4.2 = 238 px, so part of a
     * further tile shows at the edge. With the controller, tiles are sized 16:9 from the height
     * computed below.
     */
    private void buildScrollRow(Context context, int containerWidth, int rowCount, int cellHeight) {
        clearViews();

        // HorizontalScrollViewのレイアウトのmargin設定
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        int horizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.player_container_margin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = horizontalPadding;
        layoutParams.rightMargin = horizontalPadding;
        horizontalScrollView.setLayoutParams(layoutParams);
        horizontalScrollView.setClipToPadding(false);
        horizontalScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalScrollView.addView(linearLayout, linearLayoutParam);
        container.addView(horizontalScrollView);

        int angleCount = mediaList.size(); // アングル数を取得
        final int horizontalLinearLayoutPadding = context.getResources().getDimensionPixelOffset(R.dimen.padding_tiny);
        // 幅は大体の幅で計算、実際の要素の幅にばらつきがあるので、スクロールチェックの際は動的にスクロールするかチェックするようにした
        int cellWidth = (int) (containerWidth / (rowCount + 0.2)); // 小数点切り捨て
        new StringBuilder("Scroll 要素数:").append(angleCount).append(", cellWidth:").append(cellWidth);

        // 高さはアスペクト比を維持するので、containerWidthから計算する
        int calculatedCellHeight = (containerWidth - horizontalPadding) / rowCount * 9 / 16;
        // With the controller shown, the height is capped at the caller's cellHeight. When the
        // caller passes 0, as setMediaListCompact does, the height becomes 0 and the default width
        // and height dimensions are used instead.
        if (isPlayerControllerShown()) {
            calculatedCellHeight = calculatedCellHeight >= cellHeight ? cellHeight : calculatedCellHeight; // 指定した最大の高さよりも計算後の高さが上回っている場合は最大の高さに合わせるようにする
        } else {
            calculatedCellHeight = 0;
        }

        for (int index = 0; index < angleCount; index++) {
            // 必要な幅にレイアウトの大きさを指定
            boolean isArrow = isPlayerControllerShown();
            LinearLayout.LayoutParams layoutParam = isArrow ?
                // 高さが0の場合はデフォルトのwidth/heightを採用する
                (calculatedCellHeight != 0 ? new LinearLayout.LayoutParams(calculatedCellHeight * 16 / 9, calculatedCellHeight) : new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.default_width), getResources().getDimensionPixelSize(R.dimen.default_height))) :
                new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            MultiAngleView multiAngleView = new MultiAngleView(context);
            multiAngleView.setPadding(horizontalLinearLayoutPadding, 0, horizontalLinearLayoutPadding, 0);
            linearLayout.addView(multiAngleView, layoutParam);

            // 対応するindexのアングルの情報を保持
            angleViews.put(index, multiAngleView);

            // 各Viewをセットアップ
            if (isPlayerControllerShown()) {
                // With the controller shown, titles are sized as for 3 columns whatever the
                // computed column count.
                bindView(multiAngleView, index, 3);
            } else {
                bindView(multiAngleView, index, rowCount);
            }

            new StringBuilder("行:").append(0).append(", 列:").append(index);
        }

        // 選択中のViewにフォーカスする
        focusSelected(selectedIndex);
        // Posting to the last tile runs the guard after the tiles have been laid out, so their
        // widths are measured; the list is non-empty here because layoutWhenReady returns early on
        // an empty list.
        linearLayout.getChildAt(angleCount - 1).post(new Runnable() {
            @Override
            public void run() {
                installScrollGuard(horizontalScrollView, linearLayout);
            }
        });
    }

    /**
     * Cancels pending posted builds, then picks the mode. A grid is used when compact or when all
     * items fit in one row of getRowCount columns, unless the player controller is shown, which
     * takes the scroll path. For example, 3 columns with 3 items give a grid, while 4 items
     * scroll.
     */
    private void refresh(int cellHeight) {
        handler.removeCallbacksAndMessages(null);
        if (mediaList == null) {
            return;
        }
        float rowCount = getRowCount();
        // compact、または全件が1行に収まる場合はグリッド表示、それ以外は横スクロール表示にする
        if ((compact || rowCount >= mediaList.size()) && !isPlayerControllerShown()) {
            clearViews();
            buildGrid(rowCount);
        } else {
            layoutWhenReady((int) rowCount, cellHeight);
        }
    }

    /**
     * Asks the tile's parent to give the tile focus, which passes up to the enclosing scroll view;
     * it does nothing while selectedIndex is -1 or when the index is beyond the stored tiles.
     */
    private void focusSelected(final int index) {
        if (angleViews == null || angleViews.size() <= index) {
            return;
        }
        if (selectedIndex != -1) {
            View view = (View) angleViews.get(index);
            if (view != null && view.getParent() != null) {
                view.getParent().requestChildFocus(view, view);
            }
        }
    }

    /**
     * Sums the measured tile widths plus the outer margin on both sides, then installs a touch
     * listener that consumes every touch while the container is wider than that sum, so a row that
     * fits cannot be dragged. For example, 3 tiles of 238 px plus 2 × 20 px margins give 754, so
     * in a 1000 px container touches are swallowed; 5 tiles give 1230 and scroll normally.
     */
    private void installScrollGuard(final HorizontalScrollView horizontalScrollView, final LinearLayout linearLayout) {
        if (horizontalScrollView == null || linearLayout == null || container == null) {
            return;
        }
        int finalChildrenWidth = 0;
        for (int index = 0; index < linearLayout.getChildCount(); index++) {
            View childView = linearLayout.getChildAt(index);
            if (childView != null) {
                finalChildrenWidth += childView.getWidth();
            }
        }
        finalChildrenWidth = finalChildrenWidth + getContext().getResources().getDimensionPixelSize(R.dimen.player_container_margin) * 2;
        new StringBuilder("setScroll 親の大きさ : ").append(container.getWidth()).append(" finalChildrenWidth : ").append(finalChildrenWidth);

        // スクロールが発生しない場合はタッチイベントを無効にする
        final int children  = finalChildrenWidth;
        horizontalScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The container width is read at each touch, but the content sum stays fixed at
                // install time.
                if (container.getWidth() > children) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the badge by comparing with selectedIndex before the null-media check, so a null item
     * still gets the right badge but no content or click handler. The index passed to
     * bindClickListener becomes the tag that onClick reads back.
     */
    private void bindView(MultiAngleView multiAngleView, int index, int rowCount) {
        if (multiAngleView == null) {
            return;
        }
        if (mediaList == null || mediaList.size() <= index) {
            return;
        }
        if (selectedIndex == index) {
            multiAngleView.showBadge();
        } else {
            multiAngleView.hideBadge();
        }

        final Media media = (Media) mediaList.get(index);
        if (media == null) {
            return;
        }
        multiAngleView.setThumbnail(media.thumbnailUrl);
        multiAngleView.setTitle(media.name);
        if (!compact) {
            multiAngleView.setTitleSizeBy(rowCount);
        }
        multiAngleView.bindClickListener(this, index);
    }

    /**
     * Returns the column count. In compact mode it is 2 on small screens, otherwise 5 in landscape
     * and 3 in portrait. Otherwise it is 4 when wide columns are not disabled and either the
     * controller is shown or the device is landscape, else 4 on tablets and 3 elsewhere.
     */
    private int getRowCount() {
        if (compact) {
            if (Utils.getScreenSizeClass(getContext()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                return 2;
            }
            Context context = Application.getAppContext();
            return (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;
        }
        return !Application.isWideColumnDisabled() && (isPlayerControllerShown() || isLandscape()) ? 4 : Utils.isTablet() ? 4 : 3;
    }

    /**
     * Stores the index even when it is out of range, so a later build badges it. Existing tiles
     * are updated only when the index is below the number of stored tiles, and passing -1 hides
     * every badge. The loop walks keys 0..size-1, matching the contiguous indices both builders
     * store.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (angleViews == null) {
            return;
        }
        int size = angleViews.size();
        if (size <= index) {
            return;
        }

        for (int i = 0; i < size; i++) {
            MultiAngleView multiAngleView = (MultiAngleView) angleViews.get(i);
            if (multiAngleView == null) {
                continue;
            }
            if (i == index) {
                multiAngleView.showBadge();
            } else {
                multiAngleView.hideBadge();
            }
        }
        focusSelected(index);
    }

    /**
     * Replaces the list and rebuilds immediately; cellHeight caps tile height only in scroll mode
     * with the controller shown.
     */
    public void setMediaList(List list, int cellHeight) {
        mediaList = list;
        refresh(cellHeight);
    }

    /**
     * Marks a pending relayout when the orientation differs from the last build, so
     * layoutWhenReady waits for the new width instead of using a stale one.
     */
    public void setMediaListWithSettings(List mediaList, PlayerControllerSettings settings, int cellHeight) {
        if (getContext() != null) {
            layoutPending = lastOrientation != getContext().getResources().getConfiguration().orientation;
        }
        playerSettings = settings;
        setMediaList(mediaList, cellHeight);
    }

    /**
     * Builds fresh settings from the live flag and passes cellHeight 0, so tiles shown with the
     * controller fall back to the default dimensions.
     */
    public void setMediaListCompact(List mediaList, boolean isShowLive) {
        if (getContext() != null) {
            layoutPending = lastOrientation != getContext().getResources().getConfiguration().orientation;
        }
        playerSettings = new PlayerControllerSettings().setShowLive(isShowLive);
        setMediaList(mediaList, 0);
    }

    @Override
    public void onClick(View view) {
        if (getContext() == null || clickSubject == null) {
            return;
        }

        // Reads the index tag set through bindClickListener; views with no tag are ignored.
        Integer index = (Integer) view.getTag();
        if (index == null) {
            return;
        }
        clickSubject.onNext(index);
    }

    public void setCommonClickListener(CommonClickListener listener) {
        clickListener = listener;
    }

    public void setEventTrackingParams(EventTrackingParams eventTrackingParams) {
        trackingParams = eventTrackingParams;
    }

    /**
     * Only stores the settings and does not rebuild; the change takes effect on the next list
     * setter call.
     */
    public void setPlayerControllerSettings(@Nullable PlayerControllerSettings playerSettings) {
        this.playerSettings = playerSettings;
    }
}
