/*
 * Abstract host fragment that shows a ViewPager of child pages under a TabLayout. When the view is
 * created it builds the pager adapter once from the subclass's createPagerItems, styles the tabs
 * from theme attributes, and picks a fixed or scrollable tab mode from the measured tab widths.
 * The binding exists only between onCreateView and onDestroyView, while the adapter lives until
 * onDestroy, so a recreated view reattaches the same adapter. Visibility hints and reselect
 * queries go to the page the adapter reports as current. Subclasses load content through
 * loadPagerContent on start and whenever the fragment becomes visible.
 */
package jp.obnovio.android.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.databinding.FragmentViewPagerBaseBinding;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.utils.Utils;

public abstract class ViewPagerBaseFragment extends PagerItemChildFragment {

    /**
     * Outlives the view: it is kept across onDestroyView so setupPagerAndTabs can reattach it, and
     * is cleared only in onDestroy.
     */
    private PagerItemPagerAdapter pagerAdapter;
    /**
     * Null outside the view lifetime, so each method that touches views checks it first.
     */
    protected FragmentViewPagerBaseBinding binding;

    /**
     * Called from onStart when the fragment is visible and from setUserVisibleHint each time it
     * becomes visible, so it may run many times.
     */
    abstract protected void loadPagerContent();


    /**
     * Returns null when there is no adapter or no view yet.
     */
    PagerItemPagerAdapter.PagerItem getCurrentPagerItem() {
        if (pagerAdapter == null || binding == null) return null;
        return pagerAdapter.getPagerItem(binding.viewPager.getCurrentItem());
    }

    /**
     * The default false keeps tabs fixed. Overriding it with true makes updateTabMode measure the
     * tabs and switch to scrollable only when they overflow.
     */
    protected boolean isScrollableTabs() {
        return false;
    }

    @Override
    public boolean canReselect() {
        // Delegates to the page the adapter reports as current. Returns false when there is no
        // adapter or that page is not a ReselectListener.
        if (pagerAdapter != null) {
            Fragment currentFragment = pagerAdapter.getCurrentFragment();
            if (currentFragment instanceof ReselectListener) {
                return ((ReselectListener) currentFragment).canReselect();
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The available width may change with the configuration, so the tab mode is worked out
        // again.
        updateTabMode();
    }

    private void updateTabMode() {
        if (binding == null) {
            return;
        }
        // A hidden tab bar, as with a lone Recommend page, needs no mode.
        if (binding.tabLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isScrollableTabs() == false) {
            binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
            updateTabLayoutMargins(false);
            return;
        }
        // Tab widths are zero until laid out, so the measurement waits for a layout pass.
        binding.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Passes with zero width are ignored, and the listener stays registered until a
                // real width appears.
                if (binding.tabLayout.getWidth() == 0) return;
                // Removed on the first measured pass, so each call measures once.
                binding.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int FirstChild = 0;
                int defaultWidth = 0;
                // Sum the widths of all tabs to see whether they fit in the tab layout
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // The TabLayout's first child holds the tab views, one per adapter page,
                    // because setupWithViewPager makes a tab for each page.
                    View view = ((ViewGroup) binding.tabLayout.getChildAt(FirstChild)).getChildAt(i);
                    defaultWidth += view.getWidth();
                }
                // Example: a 360 px bar with tabs of 100, 150 and 140 px sums to 390, which is
                // wider, so the tabs scroll. At 400 px they stay fixed.
                if (binding.tabLayout.getWidth() < defaultWidth) {
                    binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                updateTabLayoutMargins(binding.tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE);
            }
        });
    }

    /**
     * Fixed tabs get the default margin outside the bar. Scrollable tabs get it as inner padding
     * so they can scroll to the screen edges.
     */
    private void updateTabLayoutMargins(boolean isScrollable) {
        if(binding == null) return;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tabLayout.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_default);
        if (isScrollable) {
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            binding.tabLayout.setLayoutParams(layoutParams);
            binding.tabLayout.setPadding(margin, 0, margin, 0);
        } else {
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            binding.tabLayout.setLayoutParams(layoutParams);
            binding.tabLayout.setPadding(0, 0, 0, 0);
        }
    }

    protected abstract List createPagerItems();

    /**
     * Runs from onCreateView. The adapter check makes it do nothing when the pager is already
     * wired.
     */
    private void setupPagerAndTabs() {
        if (binding == null || getContext() == null || binding.viewPager.getAdapter() != null) {
            return;
        }
        // Items are created only along with a new adapter, so a recreated view keeps the existing
        // pages.
        if (pagerAdapter == null) {
            pagerAdapter = new PagerItemPagerAdapter(getChildFragmentManager());
            List pagerItems = createPagerItems();
            if (pagerItems != null) {
                pagerAdapter.setPagerItems(pagerItems);
            }
        }
        // A limit one below the page count keeps every page alive; for example, 4 pages give a
        // limit of 3.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        binding.viewPager.setAdapter(pagerAdapter);
        // Any failure while theming is swallowed, which leaves the default look and lets tab setup
        // go on.
        try {
            binding.contentLayout.setBackground(Utils.getThemeDrawable(getContext(), getTabBackgroundResId()));
            binding.tabLayout.setBackground(Utils.getThemeDrawable(getContext(), getTabBackgroundResId()));
            TypedValue indicatorColor = new TypedValue();
            TypedValue deselectedColor = new TypedValue();
            TypedValue selectedColor = new TypedValue();
            getContext().getTheme().resolveAttribute(getTabIndicatorColorAttr(), indicatorColor, true);
            getContext().getTheme().resolveAttribute(getTabTextColorAttr(), deselectedColor, true);
            getContext().getTheme().resolveAttribute(getTabSelectedTextColorAttr(), selectedColor, true);
            binding.tabLayout.setSelectedTabIndicatorColor(indicatorColor.data);
            binding.tabLayout.setTabTextColors(deselectedColor.data, selectedColor.data);
        } catch (Exception ignored) {
        }

        // Must come after setAdapter so the tabs are built from the adapter's pages.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                canReselect();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // A single page hides the whole tab bar only when it is of type Recommend. Other single
        // pages keep a visible tab.
        if (pagerAdapter.getCount() == 1) {
            PagerItemPagerAdapter.PagerItem pagerItem = pagerAdapter.getPagerItem(0);
            boolean isRecommend = pagerItem != null && pagerItem.type == PagerItemPagerAdapter.PagerItem.Type.Recommend;
            binding.tabLayout.setVisibility(isRecommend ? View.GONE : View.VISIBLE);
        }
        updateTabMode();
    }

    /**
     * Returns a theme attribute, not a drawable id, which Utils.getThemeDrawable resolves. The
     * same value styles both the content area and the tab bar.
     */
    protected int getTabBackgroundResId() {
        return R.attr.common_tab_background;
    }

    /**
     * The three color getters return theme attributes resolved against the current theme.
     * Subclasses override them to restyle the tabs.
     */
    protected int getTabIndicatorColorAttr() {
        return R.attr.tab_indicator;
    }

    protected int getTabTextColorAttr() {
        return R.attr.tab_text;
    }

    protected int getTabSelectedTextColorAttr() {
        return R.attr.tab_selected_text;
    }

    /**
     * Hook run from onTabSelected for each newly selected tab; it is empty by default.
     */
    protected void onTabChanged(TabLayout.Tab tab) {
    }

    /**
     * Returns null when no view exists.
     */
    ViewPager getViewPager() {
        if (binding == null) return null;
        return binding.viewPager;
    }

    /**
     * Shows the page of the given type; nothing when the pager has no such page or no view yet.
     */
    void selectPagerItem(PagerItemPagerAdapter.PagerItem.Type type) {
        if (pagerAdapter == null || binding == null) return;
        int position = pagerAdapter.findPosition(type);
        if (position >= 0) {
            binding.viewPager.setCurrentItem(position);
        }
    }

    /**
     * Compares by identity with the adapter's current page, and returns false without an adapter.
     */
    boolean isCurrentFragment(Fragment fragment) {
        if (pagerAdapter == null) {
            return false;
        }
        return pagerAdapter.getCurrentFragment() == fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentViewPagerBaseBinding.inflate(inflater, container, false);
        setupPagerAndTabs();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and dropping the adapter means the next creation builds fresh pages.
        if (pagerAdapter != null) {
            pagerAdapter.clear();
            pagerAdapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the binding is dropped, so the old pager lets go of it
        // and the kept adapter can go to the next view.
        binding.viewPager.setAdapter(null);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // isFragmentVisible comes from the superclass, and content loads only when it is true.
        if (isFragmentVisible()) {
            loadPagerContent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints that arrive without a view are dropped entirely, including the superclass call.
        if (binding == null) return;
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            PagerAdapter adapter = binding.viewPager.getAdapter();
            if (adapter instanceof PagerItemPagerAdapter) {
                // The hint is passed on only to the current page; other pages keep their own hint.
                Fragment fragment = ((PagerItemPagerAdapter) adapter).getCurrentFragment();
                if (fragment != null) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
            if(isVisibleToUser) {
                loadPagerContent();
            }
        }
    }
}
