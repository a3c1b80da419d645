/*
 * Shows keyword search results as a swipeable tab strip, with one page per result category.
 * onCreate builds the tab view model from the enclosing search fragment's view model and from the
 * result type in the arguments. onCreateView binds the layout, reports the tab view type to the
 * parent and observes the category list. setupPages turns that list into a pager adapter and
 * tagged tabs. Tab selections are written back to the view model, so the chosen category is shown
 * again when the view is rebuilt.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import jp.obnovio.android.databinding.FragmentSearchKeywordResultTabBinding;
import jp.obnovio.android.feature.search.keyword.KeywordSearchFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;

public class KeywordSearchResultTabFragment extends BaseFragment implements ReselectListener{

    private KeywordSearchResultTabViewModel viewModel;
    private FragmentSearchKeywordResultTabBinding binding;
    private SearchCategoryPagerAdapter pagerAdapter;

    /**
     * Requires this fragment to be a child of KeywordSearchFragment; otherwise it throws, so
     * onCreate fails when the fragment is hosted anywhere else.
     */
    private KeywordSearchViewModel parentViewModel() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof KeywordSearchFragment) {
            return ((KeywordSearchFragment) parentFragment).getViewModel();
        }
        throw new IllegalStateException("Parent view model get failed!");
    }

    /**
     * Stores the result type under the key that onCreate reads back; it decides which page is
     * shown first.
     */
    public static KeywordSearchResultTabFragment newInstance(SearchResultType resultType) {
        KeywordSearchResultTabFragment fragment = new KeywordSearchResultTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putSerializable("ARGS_RESULT_TYPE", resultType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every delivery of the category list, including the one LiveData repeats when a
     * rebuilt view starts observing, so each view gets a fresh adapter over the same page
     * fragments held by the view model.
     */
    private void setupPages(List<SearchCategoryPage> results) {
        SearchResultType resultType = viewModel.getResultType();
        pagerAdapter = new SearchCategoryPagerAdapter(requireContext(), results, getChildFragmentManager());
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(pagerAdapter);
        // findPageIndex falls back to 0 when the type has no page: with pages [SERIES, LIVE_TV]
        // and type CHANNEL, the first page is shown.
        binding.viewPager.setCurrentItem(pagerAdapter.findPageIndex(resultType));
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the tags below have
        // to be set after this call.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                // Tags let selectTab map a tab back to its result type without relying on its
                // position.
                tab.setTag(pagerAdapter.getResultTypeAt(i));
            }
        }
        // Only the initially shown page is tracked here; its title is resolved from a string
        // resource by the adapter.
        String title = (String)pagerAdapter.getPageTitle(binding.viewPager.getCurrentItem());
        if (title != null) {
            viewModel.trackScreen(requireActivity(), title);
        }
    }

    /**
     * Delegates the reselection to the fragment of the currently shown page.
     */
    @Override
    public boolean canReselect() {
        // binding and pagerAdapter are still null before the view exists and before the first
        // results arrive; in that case reselection is refused.
        if (binding != null && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
            if (fragment instanceof ReselectListener) {
                return ((ReselectListener)fragment).canReselect();
            }
        }
        return false;
    }

    @Override
    public HomeFragment getHomeFragment() {
        return super.getHomeFragment();
    }

    public void applyValues(Values values) {
        viewModel.applyValues(values);
    }

    public void applyPersonItem(PersonListItem item) {
        viewModel.selectPerson(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        SearchResultType resultType = (SearchResultType)arguments.getSerializable("ARGS_RESULT_TYPE");
        // ViewModelProvider calls the factory only when no view model exists yet for this
        // fragment, so a retained one keeps its own result type; parentViewModel is still called
        // and still needs the parent.
        KeywordSearchResultTabViewModel.Factory factory = new KeywordSearchResultTabViewModel.Factory(parentViewModel(), resultType);
        viewModel = new ViewModelProvider(this, factory).get(KeywordSearchResultTabViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchKeywordResultTabBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        // Tabs have no tag until setupPages sets one, and selectTab ignores untagged tabs.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewModel.selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });

        // Tells the parent that results are shown as tabs, with the current result type: the
        // requested one or the one selected last.
        viewModel.setViewType(new KeywordSearchResultViewTab(viewModel.getResultType()));
        // Observing with the view's lifecycle owner stops delivery when the view is destroyed.
        viewModel.results.observe(getViewLifecycleOwner(), this::setupPages);
        return binding.getRoot();
    }
}
