/*
 * A ViewPager that loops without end by wrapping the caller's adapter in a LoopPagerAdapterWrapper
 * and translating positions both ways. setCurrentItem takes real indices and shifts them onto the
 * wrapper, while getCurrentItem, getAdapter and the listener callbacks report real indices. The
 * constructor registers an internal page-change listener on the base class. When the pager comes
 * to rest on one of the two extra end pages, that listener jumps without animation to the matching
 * real page. It then passes events to the single external listener stored by
 * setOnPageChangeListener. setAdapter must run before either setCurrentItem overload, since both
 * go through the wrapper.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {
    private LoopPagerAdapterWrapper adapterWrapper;
    private boolean boundaryCaching = false;
    private final OnPageChangeListener internalPageChangeListener = new OnPageChangeListener() {
        private float lastOffset = -1;
        // Starts at -1 so the first selection is always passed on, since real positions are never
        // negative.
        private float lastSelectedPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (adapterWrapper != null) {
                realPosition = adapterWrapper.getRealPosition(position);
                // Two callbacks in a row with zero offset on an extra end page (pager 0 or
                // count-1) mean the scroll has settled there, so the pager jumps to the real page
                // it mirrors; setCurrentItem adds the one back. Example with 3 pages: resting on
                // pager 4 gives real 0, which moves to pager 1.
                if (positionOffset == 0 && lastOffset == 0 && (position == 0 || position == adapterWrapper.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }
            lastOffset = positionOffset;
            if (externalPageChangeListener != null) {
                // On the last real page the offset is not passed on: past halfway the listener
                // sees page 0 at rest, otherwise the last page at rest.
                if (position != adapterWrapper.getRealCount() - 1) {
                    externalPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        externalPageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        externalPageChangeListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = adapterWrapper.getRealPosition(position);
            // Repeat selections of the same real page, such as the jump from an extra page to its
            // real twin, are reported once.
            if (lastSelectedPosition != realPosition) {
                lastSelectedPosition = realPosition;
                if (externalPageChangeListener != null) {
                    externalPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (adapterWrapper != null) {
                final int position = LoopViewPager.super.getCurrentItem();
                final int realPosition = adapterWrapper.getRealPosition(position);

                // A second check for the extra end pages once scrolling goes idle.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == adapterWrapper.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if (externalPageChangeListener != null) {
                externalPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
    ViewPager.OnPageChangeListener externalPageChangeListener;

    public LoopViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPageChangeListener();
    }

    private void initPageChangeListener() {
        // Calls the base class directly because the override below only stores the external
        // listener.
        super.setOnPageChangeListener(internalPageChangeListener);
    }

    @Override
    public void setCurrentItem(final int position, final boolean smoothScroll) {
        // Callers pass a real index; adding one places it after the leading extra page.
        super.setCurrentItem(adapterWrapper.getVirtualPosition(position), smoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = adapterWrapper;
        if (adapterWrapper != null) {
            adapter = adapterWrapper.getWrappedAdapter();
        }
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return adapterWrapper != null ? adapterWrapper.getRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        adapterWrapper = new LoopPagerAdapterWrapper(adapter);
        adapterWrapper.setBoundaryCaching(boundaryCaching);
        super.setAdapter(adapterWrapper);
        // Starts on real page 0, which is pager position 1.
        setCurrentItem(0, false);
    }

    public void setBoundaryCaching(final boolean flag) {
        boundaryCaching = flag;
        if (adapterWrapper != null) {
            adapterWrapper.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setCurrentItem(final int item) {
        // Compares real indices and scrolls smoothly only when the page actually changes.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        externalPageChangeListener = listener;
    }
}
