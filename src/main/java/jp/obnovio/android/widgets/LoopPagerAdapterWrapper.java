/*
 * Wraps a PagerAdapter so a pager can loop. It reports two more pages than the inner adapter: one
 * extra page before the first real page and one after the last. Each pager position maps back to
 * an inner position modulo the real count. LoopViewPager creates it in setAdapter and reads
 * positions through it; the other pager calls pass straight to the inner adapter. With boundary
 * caching on, items destroyed at the first or last real position are parked in a SparseArray. The
 * next instantiateItem at that position hands the parked item back instead of building a new one.
 */
package jp.obnovio.android.widgets;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapterWrapper extends PagerAdapter {
    private final PagerAdapter adapter;
    /**
     * Items held back from destruction, keyed by pager position; filled only at the two boundary
     * positions and drained by instantiateItem.
     */
    private SparseArray<ToDestroy> toDestroyItems = new SparseArray<>();
    private boolean boundaryCaching;

    LoopPagerAdapterWrapper(final PagerAdapter adapter) {
        this.adapter = adapter;
    }

    private int getFirstItemPosition() {
        return 1;
    }

    private int getLastItemPosition() {
        return getFirstItemPosition() + getRealCount() - 1;
    }

    /**
     * Maps a real index to a pager index by skipping the leading extra page, so real 0 is pager 1.
     */
    public int getVirtualPosition(final int position) {
        return position + 1;
    }

    int getRealPosition(final int position) {
        final int realCount = getRealCount();
        if (realCount == 0) {
            // With no real pages every position maps to 0, which also avoids a modulo by zero.
            return 0;
        } else {
            // Shifts by one for the leading extra page and wraps with a non-negative modulo.
            // Example with 3 real pages: pager 0 gives (-1)%3 = -1, plus 3 = 2, the last page;
            // pager 4 gives 3%3 = 0, the first page; pager 2 gives 1.
            return (position - 1) % realCount < 0 ? (position - 1) % realCount + realCount : (position - 1) % realCount;
        }
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final int firstItemPosition = getFirstItemPosition();
        final int lastItemPosition = getLastItemPosition();

        int realPosition = position;
        // Fragment-based adapters receive the raw pager position; any other adapter receives the
        // wrapped real position.
        if (!(adapter instanceof FragmentPagerAdapter) && !(adapter instanceof FragmentStatePagerAdapter)) {
            realPosition = getRealPosition(position);
        }

        // With caching on, the first and last real pages (pager 1 and pager realCount) are not
        // passed to the inner adapter but remembered, so instantiateItem can return the same
        // object.
        if (boundaryCaching && (position == firstItemPosition || position == lastItemPosition)) {
            toDestroyItems.put(position, new ToDestroy(container, realPosition, object));
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void startUpdate(final ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public int getCount() {
        // One extra page on each side; an empty inner adapter still reports 2.
        return adapter.getCount() + 2;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {
        int realPosition = position;
        if (!(adapter instanceof FragmentPagerAdapter) && !(adapter instanceof FragmentStatePagerAdapter)) {
            realPosition = getRealPosition(position);
        }
        if (boundaryCaching) {
            // A parked object at this position is returned once and removed, so a later call
            // builds a new item.
            final ToDestroy toDestroy = toDestroyItems.get(position);
            if (toDestroy != null) {
                toDestroyItems.remove(position);
                return toDestroy.object;
            }
        }
        return adapter.instantiateItem(collection, realPosition);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(final Parcelable bundle, final ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // Passes the raw pager position, not the real one.
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        adapter.finishUpdate(container);
    }

    public PagerAdapter getWrappedAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    void setBoundaryCaching(final boolean flag) {
        boundaryCaching = flag;
    }

    /**
     * Holds the arguments of a held-back destroyItem call; only object is read back in this class.
     */
    static class ToDestroy {
        ViewGroup container;
        int position;
        Object object;

        public ToDestroy(final ViewGroup container, final int position, final Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
