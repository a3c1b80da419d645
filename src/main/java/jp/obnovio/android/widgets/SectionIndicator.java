/*
 * Shows a floating label that names the next section of a RecyclerView list and scrolls to that
 * section when tapped. setSections supplies the sections, one per CategorizedMetas. As
 * CategoryTitle rows enter and leave the list, onViewAttached and onViewDetached flip each
 * section's attached flag and recompute the label. onScrolled records the scroll direction. bind
 * must run first to supply the two label views and the RecyclerView and to enable the callbacks;
 * reset undoes it. The two label views are used in turn so one can fade out while the other fades
 * in.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailRecyclerAdapter;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.interfaces.RecyclerAttachedViewListener;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.common.Log;

public class SectionIndicator extends RecyclerView.OnScrollListener implements RecyclerAttachedViewListener {
    public static final String TAG = SectionIndicator.class.getSimpleName();
    /**
     * The two label views supplied by bind; currentIndicatorIndex says which of them is in use.
     */
    private final View[] indicatorViews = new View[2];
    private final List<Section> sections = new ArrayList<>();
    /**
     * Snaps the target row to the top of the list (SNAP_TO_START is -1), so a tapped section's
     * title lands at the top.
     */
    private final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(Application.getAppContext()) {
        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    };
    private RecyclerView recyclerView;
    /**
     * Index into sections of the section whose name is shown, or -1 when no label is shown.
     */
    private int displayedSectionIndex = -1;
    private int currentIndicatorIndex = 0;
    private boolean enabled = false;
    private int scrollDirection = SCROLL_DIRECTION.SCROLL_DIRECTION_NONE;
    /**
     * Set by the first nonzero scroll after setSections; until then, attach and detach events show
     * no label.
     */
    private boolean scrolled = false;
    private final View.OnClickListener indicatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recomputes the next section rather than using displayedSectionIndex. The loop
            // restarts the scroll for every CategoryTitle row whose name matches, so the last
            // match is the target.
            if (displayedSectionIndex > -1) {
                final int index = findNextSectionIndex();
                if (index < 0) {
                    return;
                }
                final String indicatedName = Section.getMetas(sections.get(index)).categoryTitle.name;
                for (int i = 0; i < getItemCount(); ++i) {
                    final Object item = getItem(i);
                    if (item instanceof CategoryTitle && TextUtils.equals(((CategoryTitle) item).name, indicatedName)) {
                        smoothScroller.setTargetPosition(i);
                        if (recyclerView.getLayoutManager() != null) {
                            // Marks the direction as downward before the scroll starts.
                            scrollDirection = SCROLL_DIRECTION.SCROLL_DIRECTION_DOWN;
                            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                        }
                    }
                }
            }
        }
    };

    /**
     * Reads a row from whichever of the two known adapter types is attached; any other adapter, or
     * no RecyclerView, gives null.
     */
    private Object getItem(int i) {
        final RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter instanceof DetailRecyclerAdapter) {
            return ((DetailRecyclerAdapter) adapter).getItemAt(i);
        } else if (adapter instanceof EpisodeRecyclerAdapter) {
            return ((EpisodeRecyclerAdapter) adapter).getItem(i);
        }
        return null;
    }

    /**
     * Row count under the same rules as getItem; 0 when there is no list or no known adapter.
     */
    private int getItemCount() {
        final RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter instanceof DetailRecyclerAdapter) {
            final DetailRecyclerAdapter detailRecyclerAdapter = (DetailRecyclerAdapter) adapter;
            return detailRecyclerAdapter.getItems() != null ? detailRecyclerAdapter.getItems().size() : 0;
        } else if (adapter instanceof EpisodeRecyclerAdapter) {
            final EpisodeRecyclerAdapter episodeRecyclerAdapter = (EpisodeRecyclerAdapter) adapter;
            return episodeRecyclerAdapter.getItems() != null ? episodeRecyclerAdapter.getItems().size() : 0;
        }
        return 0;
    }

    /**
     * Plain int constants for scrollDirection.
     */
    @interface SCROLL_DIRECTION {
        int SCROLL_DIRECTION_DOWN = 2;
        int SCROLL_DIRECTION_UP = 1;
        int SCROLL_DIRECTION_NONE = 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Keeps only the sign of the last scroll step; a zero dy resets the direction to none but
        // leaves scrolled as it was.
        if (dy > 0) {
            scrollDirection = SCROLL_DIRECTION.SCROLL_DIRECTION_DOWN;
            scrolled = true;
        } else if (dy < 0) {
            scrollDirection = SCROLL_DIRECTION.SCROLL_DIRECTION_UP;
            scrolled = true;
        } else {
            scrollDirection = SCROLL_DIRECTION.SCROLL_DIRECTION_NONE;
        }
    }

    private void animateErase(final View indicateRoot, final Context context) {
        Log.trace(TAG);
        // Acts only on a visible view, so erasing an already hidden label does nothing.
        if (indicateRoot != null && indicateRoot.getVisibility() == View.VISIBLE) {
            final Animation tvAnimErase = AnimationUtils.loadAnimation(context, R.anim.anim_7f010026);
            indicateRoot.startAnimation(tvAnimErase);
            indicateRoot.setVisibility(View.GONE);
            Log.d(TAG, "animationErase");
        }
    }

    private int findNextSectionIndex() {
        Log.trace(TAG);
        int nextIndex = -1;
        final List<Section> copied = new ArrayList<>(sections);
        // A single section never gets a label.
        if (sections.size() == 1) {
            return nextIndex;
        }
        boolean visible = false;
        int index = 0;
        for (final Section section : copied) {
            Log.d(TAG, " isAttached : " + Section.isAttached(section));
            if (Section.isAttached(section)) {
                visible = true;
            }

            // From the first attached section onward, the first section that is not attached is
            // the next one. Example with sections A, B and C where only B is attached: B sets
            // visible, C is unattached, so 2 is returned. If A is attached, -1 is returned.
            if (visible) {
                if (copied.indexOf(section) == 0) {
                    // 最初の項目でアタッチされていたら、indicatorを消すという意味で-1を返す。
                    return -1;
                }
                if (!Section.isAttached(section)) {
                    nextIndex = index;
                    Log.d(TAG, " nextIndex : " + nextIndex);
                    return nextIndex;
                }
            }
            ++index;
        }

        // Reached when no attached section has an unattached one after it. Scans adapter rows from
        // the view at the layout manager's last position, one row further unless scrolling up, for
        // the first CategoryTitle whose id matches a section.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            int lastPos = recyclerView.getLayoutManager().getItemCount();
            View lastView = recyclerView.getLayoutManager().findViewByPosition(lastPos - 1);
            int targetPos = recyclerView.getChildAdapterPosition(lastView);

            if (scrollDirection == SCROLL_DIRECTION.SCROLL_DIRECTION_DOWN || scrollDirection == SCROLL_DIRECTION.SCROLL_DIRECTION_NONE) {
                targetPos = targetPos + 1;
            }
            for (int i = targetPos; i < getItemCount(); ++i) {
                final Object item = getItem(i);
                if (item instanceof CategoryTitle) {
                    for (final Section section : sections) {
                        if (Section.getMetas(section).categoryTitle.id == ((CategoryTitle) item).id) {
                            return copied.indexOf(section);
                        }
                    }
                }
            }
        }
        return nextIndex;
    }

    /**
     * Linear search by category id; null when no section matches.
     */
    private Section findSectionById(final int id) {
        if (sections.isEmpty()) {
            return null;
        }
        for (final Section section : sections) {
            if (Section.getMetas(section).categoryTitle.id == id) {
                return section;
            }
        }

        return null;
    }

    private void showIndicator(final String string, final View indicateRoot, final Context context) {
        Log.trace(TAG);
        // Acts only on a GONE view, so a label already showing keeps its text.
        if (indicateRoot != null && indicateRoot.getVisibility() == View.GONE) {
            indicateRoot.setVisibility(View.VISIBLE);
            final Animation tvAnimIndicate = AnimationUtils.loadAnimation(context, R.anim.anim_7f010025);
            indicateRoot.startAnimation(tvAnimIndicate);
            ((TextView) indicateRoot.findViewById(R.id.indicator_text)).setText(string);
            Log.d(TAG, "indicate: " + string);
        }
    }

    private void setBottomMargin(final int bottomMargin, final View view) {
        // The cast requires both label views to carry FrameLayout.LayoutParams; the margins are
        // edited in place.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
    }

    private void updateSectionIndicator2() {
        Log.trace(TAG);
        final Context context = Application.getAppContext();
        // No label is shown until the user has scrolled since the last setSections.
        if (!scrolled) {
            return;
        }
        final int next = findNextSectionIndex();
        Log.d(TAG, "updateSectionIndicator - next index: " + next + " displayedIndex : " + displayedSectionIndex);
        // No next section: erase the current label and clear displayedSectionIndex, leaving
        // currentIndicatorIndex as it was.
        if (next < 0 && currentIndicatorIndex > -1) {
            Log.d(TAG, "updateSectionIndicator - erase");
            animateErase(indicatorViews[currentIndicatorIndex], context);
            displayedSectionIndex = -1;
            return;
        }

        // A different next section swaps labels: the current one fades out and the other fades in
        // with the new name. Example: view 0 shows section 1 and next becomes 2, so view 0 is
        // erased and view 1 shows section 2's title.
        if (displayedSectionIndex != next && next < sections.size()) {
            if (currentIndicatorIndex != -1) {
                animateErase(indicatorViews[currentIndicatorIndex], context);
            }

            // 二つのインジケータを交互に使う
            currentIndicatorIndex = (currentIndicatorIndex != -1) ? (currentIndicatorIndex == 1 ? 0 : 1) : 0;

            showIndicator(Section.getMetas(sections.get(next)).categoryTitle.name, indicatorViews[currentIndicatorIndex], context);

            displayedSectionIndex = next;
        }
    }


    /**
     * Hides without animation when the sections or the binding change.
     */
    private static void hideView(final View indicateRoot) {
        if (indicateRoot != null && indicateRoot.getVisibility() == View.VISIBLE) {
            indicateRoot.setVisibility(View.GONE);
            Log.d(TAG, "suddenlyErase");
        }
    }

    /**
     * セクションインジケータを初期化する
     * @param indicatorView1 インジケータ1
     * @param indicatorView2 インジケータ2
     * @param recyclerView リサイクラービュー。
     * @param bottomMargin ボトムマージン
     */
    public void bind(final View indicatorView1, final View indicatorView2, final RecyclerView recyclerView, final int bottomMargin) {
        Log.trace(TAG);
        // Both label views get the same bottom margin and the same click listener on their
        // indicator_rel_layout child.
        setBottomMargin(bottomMargin, indicatorView1);
        setBottomMargin(bottomMargin, indicatorView2);
        indicatorViews[0] = indicatorView1;
        indicatorViews[1] = indicatorView2;
        indicatorView1.findViewById(R.id.indicator_rel_layout).setOnClickListener(indicatorClickListener);
        indicatorViews[1].findViewById(R.id.indicator_rel_layout).setOnClickListener(indicatorClickListener);
        this.recyclerView = recyclerView;
        enabled = true;
    }

    /**
     * セクションインジケータの制御対象とするセクションを設定する
     * @param categorizedMetas セクションのリスト
     */
    public void setSections(final List<CategorizedMetas> categorizedMetas) {
        Log.trace(TAG);
        // New sections start with no label shown, every section detached and scrolled cleared.
        hideView(indicatorViews[0]);
        hideView(indicatorViews[1]);

        displayedSectionIndex = -1;
        scrolled = false;
        sections.clear();
        if (categorizedMetas != null && !categorizedMetas.isEmpty()) {
            for (final CategorizedMetas metas : categorizedMetas) {
                sections.add(new Section(metas));
            }
        }
    }

    /**
     * インジケータの表示制御を解除する
     */
    public void reset() {
        Log.trace(TAG);
        // Does nothing unless bind has run since the last reset.
        if (!enabled) {
            return;
        }

        hideView(indicatorViews[0]);
        hideView(indicatorViews[1]);
        // Clears the click listeners and the stored views; the RecyclerView reference is kept.
        if (indicatorViews[0] != null) {
            indicatorViews[0].findViewById(R.id.indicator_rel_layout).setOnClickListener(null);
            indicatorViews[0] = null;
        }
        if (indicatorViews[1] != null) {
            indicatorViews[1].findViewById(R.id.indicator_rel_layout).setOnClickListener(null);
            indicatorViews[1] = null;
        }
        displayedSectionIndex = -1;
        sections.clear();
        enabled = false;
    }

    @Override
    public void onViewAttached(View v, Object object, int position) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, "onAttachedView ");
        // Only a CategoryTitle row whose id matches a section changes state and triggers an
        // update; a negative position marks the section but skips the update.
        if (object instanceof CategoryTitle) {
            final CategoryTitle categoryTitle = (CategoryTitle) object;
            final Section findSection = findSectionById(categoryTitle.id);
            if (findSection != null) {
                Section.setAttached(findSection, true);
            }

            Log.d(TAG, "onAttachedView - visible index : " + categoryTitle.id);
            if (position >= 0 && findSection != null) {
                Log.d(TAG, "onAttachedView updateSectionIndicator();");
                updateSectionIndicator2();
            }
        }
    }

    @Override
    public void onViewDetached(View v, Object object, int position) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, "onDetachedView ");
        // Same rules as onViewAttached, with the section marked detached.
        if (object instanceof CategoryTitle) {
            final CategoryTitle categoryTitle = (CategoryTitle) object;
            final Section findSection = findSectionById(categoryTitle.id);
            if (findSection != null) {
                Section.setAttached(findSection, false);
            }

            Log.d(TAG, "onDetachedView - invisible index : " + categoryTitle.id);
            if (position >= 0 && findSection != null) {
                updateSectionIndicator2();
                Log.d(TAG, "onDetachedView updateSectionIndicator();");
            }
        }
    }

    /**
     * Pairs a section's metas with whether its title row is currently attached, as set by the
     * attach and detach callbacks.
     */
    private static class Section {
        private final CategorizedMetas metas;
        private boolean attached;

        public Section(final CategorizedMetas metas) {
            this.metas = metas;
            attached = false;
        }

        static CategorizedMetas getMetas(final Section section) {
            return section.metas;
        }

        static boolean isAttached(final Section section) {
            return section.attached;
        }

        static void setAttached(final Section section, final boolean attached) {
            section.attached = attached;
        }
    }
}
