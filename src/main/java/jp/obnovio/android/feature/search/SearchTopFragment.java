/*
 * Hosts the search top screen: a toolbar, a TabLayout and a ViewPager with a keyword page and a
 * filter page. On view creation it asks the ViewModel to fetch filter categories. Whether that
 * succeeds or fails, the ViewModel emits init params, which are null unless a caller set them
 * through setInitParams. handleInitParams then builds the pager and gives the params to the page
 * of the matching type. The selected tab type lives in the ViewModel, so it is reapplied whenever
 * the pager is set up, and visibility, reselect and back-press calls are passed on to the current
 * page.
 */
package jp.obnovio.android.feature.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchTopBinding;
import jp.obnovio.android.feature.search.filter.FilterSearchTopFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchTopFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewType;
import jp.obnovio.android.feature.search.list.metalist.MetaListFragment;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.ui.fragment.PagerItemChildFragment;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.Log;

public class SearchTopFragment extends PagerItemChildFragment implements FragmentBackPressedDelegator {
    private static final String TAG = "SearchTopFragment";
    /**
     * Created in onCreate, so methods that use it, such as setInitParams and reload, need the
     * fragment to be created first.
     */
    private SearchTopViewModel viewModel;

    private SearchPagerAdapter pagerAdapter;
    private FragmentSearchTopBinding binding;

    private Fragment findCurrentPageFragment() {
        if (binding == null) {
            return null;
        }
        // Tag under which FragmentPagerAdapter registers its page fragments
        final String tag = String.format("android:switcher:%s:%s", R.id.view_pager, binding.viewPager.getCurrentItem());
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Only refreshes the connectivity state shown by the offline layout; see handleFetchState.
     */
    @Override
    protected void reload() {
        viewModel.fetchFilterCategories();
    }

    /**
     * Params reach only the page of their Type and the other page gets null; null params give both
     * pages null.
     */
    private void handleInitParams(final SearchInitParams initParams) {
        Log.i(TAG, "init:" + initParams);
        SearchInitParams keywordInitParams = null;
        SearchInitParams filterInitParams = null;
        if (initParams != null) {
            if (initParams.getType() == SearchInitParams.Type.KEYWORD) {
                keywordInitParams = initParams;
            } else {
                filterInitParams = initParams;
            }
        }
        setupPager(keywordInitParams, filterInitParams);
    }

    private void handleFetchState(final Boolean isSuccess) {
        setupOfflineLayout(isSuccess, binding.layoutOffline.getRoot());
    }

    public static SearchTopFragment newInstance() {
        return new SearchTopFragment();
    }

    private void sendReproScreenEvent() {
        if (getContext() != null) {
            HLReproEventUtils.trackRateApp(getContext());
        }
    }

    private void setCurrentPageUserVisible(final boolean isVisibleToUser) {
        final Fragment fragment = findCurrentPageFragment();
        if (fragment != null) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * The adapter and its page fragments are made on the first call only. Later calls reuse them,
     * re-attach the adapter and reselect the stored tab.
     */
    private void setupPager(final SearchInitParams keywordInitParams, final SearchInitParams filterInitParams) {
        if (pagerAdapter == null) {
            final List<SearchPagerAdapter.Page> pageList = Arrays.asList(
                    new SearchPagerAdapter.Page(SearchPagerAdapter.Page.Type.KEYWORD, KeywordSearchTopFragment.newInstance(keywordInitParams)),
                    new SearchPagerAdapter.Page(SearchPagerAdapter.Page.Type.FILTER, FilterSearchTopFragment.newInstance(filterInitParams))
            );

            pagerAdapter = new SearchPagerAdapter(requireContext(), pageList, getChildFragmentManager());
        }

        // A limit equal to the page count keeps both pages alive while switching tabs.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(pagerAdapter.indexOfPageType(viewModel.getSelectedTabType()));
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Tagging has to follow setupWithViewPager, which rebuilds the tabs from the adapter and
        // would drop tags set earlier.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                // The tag carries the page Type that updateSelectedTab reads back when the tab is
                // chosen.
                tab.setTag(pagerAdapter.getPageType(i));
            }
        }
    }

    public void setInitParams(final SearchInitParams params) {
        viewModel.setInitParams(params);
    }

    public void showMetaList(final MetaSearchCondition condition, final boolean isVirtualCategoryEnabled) {
        showFragment(MetaListFragment.newInstance(condition, isVirtualCategoryEnabled, true));
    }

    public void showKeywordSearchResult(@NonNull final KeywordSearchResultViewType resultViewType,
                                        @NonNull final MetaSearchConditionSet conditionSet,
                                        final boolean isVirtualCategoryEnabled,
                                        final boolean isCrossSearchEnabled) {
        showFragment(KeywordSearchFragment.newInstance(resultViewType, conditionSet, isVirtualCategoryEnabled, isCrossSearchEnabled));
    }

    /**
     * Asks the adapter's fragment for the current position. A page that does not implement
     * ReselectListener, or a pager not yet set up, gives false.
     */
    @Override
    public boolean canReselect() {
        if (pagerAdapter != null) {
            final Fragment fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
            if (fragment instanceof ReselectListener) {
                return ((ReselectListener) fragment).canReselect();
            }
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public View getToolbarView() {
        return binding.toolbarPagerItem.getRoot();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SearchTopViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        binding = FragmentSearchTopBinding.inflate(inflater, container, false);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Stores the tab's Type in the ViewModel, then marks the page fragment now in view
                // as visible.
                viewModel.updateSelectedTab(tab);
                final Fragment current = findCurrentPageFragment();
                if (current != null) {
                    current.setUserVisibleHint(true);
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }
        });

        // Connectivity results drive the offline layout, and init params trigger pager setup.
        viewModel.categories.observe(getViewLifecycleOwner(), this::handleFetchState);
        viewModel.initParams.observe(getViewLifecycleOwner(), this::handleInitParams);
        // The pager is built only after this fetch completes or fails, because both outcomes emit
        // init params.
        viewModel.requestFilterCategories();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tracks the screen only while this fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            sendReproScreenEvent();
        }
    }

    @Override
    protected boolean shouldShowInformation() {
        return true;
    }

    /**
     * Passes the hint on to the current page fragment. Becoming visible also refreshes the
     * connectivity state and tracks the screen.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setCurrentPageUserVisible(isVisibleToUser);

        if (isVisibleToUser) {
            reload();
            sendReproScreenEvent();
        }
    }

    /**
     * A current page that implements FragmentBackPressedDelegator handles the press; otherwise, or
     * before the pager exists, this returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (pagerAdapter != null) {
            final Fragment fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
            if (fragment instanceof FragmentBackPressedDelegator) {
                return ((FragmentBackPressedDelegator) fragment).onBackPressed();
            }
        }
        return false;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.disp_search_title_search);
    }
}
