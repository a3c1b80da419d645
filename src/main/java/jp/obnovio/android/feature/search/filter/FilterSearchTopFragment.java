/*
 * Hosts the filter search flow under SearchTopFragment, with the overview and the value lists as
 * child fragments in one content frame. It owns the FilterSearchTopViewModel and reacts to its
 * events. Showing the overview clears the child back stack, opening a value list pushes a back
 * stack entry, and a filter request goes to the parent SearchTopFragment to show results. Every
 * onStart emits the initial overview event again, and a back press pops an open value list before
 * the activity handles it.
 */
package jp.obnovio.android.feature.search.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchFilterTopBinding;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.feature.search.SearchTopFragment;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.utils.HLAnalyticsUtil;

public class FilterSearchTopFragment extends BaseFragment implements FragmentBackPressedDelegator, ReselectListener {
    private FilterSearchTopViewModel viewModel;

    private void clearChildBackStack() {
        // Pops every entry, so the overview put in next becomes the only screen in the stack.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @NonNull
    private FilterSearchTopViewModel createViewModel() {
        SearchInitParams initParams = (SearchInitParams) requireArguments().getSerializable("init_params");
        return new ViewModelProvider(this, new FilterSearchTopViewModel.Factory(initParams, isStoreMode()))
                .get(FilterSearchTopViewModel.class);
    }

    private void handleEvent(FilterSearchTopViewModel.Event event) {
        if (event instanceof FilterSearchTopViewModel.ShowFilterSearch) {
            FilterSearchTopViewModel.ShowFilterSearch showFilterSearch = (FilterSearchTopViewModel.ShowFilterSearch) event;
            // The flag is passed on to the new FilterSearchFragment as its automatic-search
            // request. It is true only on the first emission, and only when the init params asked
            // for a search.
            showFilterSearch(showFilterSearch.isShowSearch());
        } else if (event instanceof FilterSearchTopViewModel.ShowFilterItemList) {
            FilterType filterType = ((FilterSearchTopViewModel.ShowFilterItemList) event).getFilterType();
            showFilterItemList(filterType);
        } else if (event instanceof FilterSearchTopViewModel.RequestFilter) {
            handleRequestFilter((FilterSearchTopViewModel.RequestFilter) event);
        }
    }

    @NonNull
    public static FilterSearchTopFragment newInstance(SearchInitParams initParams) {
        FilterSearchTopFragment fragment = new FilterSearchTopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("init_params", initParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void replaceChildFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            // Only value lists use the back stack, so a back press from a value list returns to
            // the overview.
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    private void sendScreenAnalytics() {
        // Tracks the screen only when the fragment is attached and marked visible. Both onStart
        // and setUserVisibleHint call this, so it fires when either one becomes true while the
        // other already holds.
        if (isAdded() && getUserVisibleHint()) {
            HLAnalyticsUtil.trackScreenDefault(requireActivity());
        }
    }

    private void showFilterItemList(FilterType filterType) {
        replaceChildFragment(FilterItemListFragment.newInstance(filterType), true);
    }

    private void showFilterSearch(boolean isShowSearch) {
        clearChildBackStack();
        replaceChildFragment(FilterSearchFragment.newInstance(isShowSearch), false);
    }

    private void handleRequestFilter(FilterSearchTopViewModel.RequestFilter event) {
        Fragment parent = getParentFragment();
        // Results are shown only under SearchTopFragment; under any other parent the request is
        // dropped.
        if (parent instanceof SearchTopFragment) {
            ((SearchTopFragment) parent).showMetaList(event.getCondition(), event.isCrossSearchEnabled());
        }
    }

    @Override
    protected void reload() {
        // Rebuilds the overview from the shared condition. Because onStart calls this, a value
        // list that was open when the fragment stopped is discarded on return.
        viewModel.showInitialFilterSearch();
    }

    @Override
    public boolean canReselect() {
        return true;
    }

    @NonNull
    public FilterSearchTopViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lazy creation lets FilterSearchFragment get the instance through getViewModel. The
        // provider keys it to this fragment, so the same condition survives configuration changes.
        viewModel = getViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSearchFilterTopBinding binding = FragmentSearchFilterTopBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        viewModel.eventLiveData.observe(getViewLifecycleOwner(), this::handleEvent);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        reload();
        sendScreenAnalytics();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sendScreenAnalytics();
    }

    @Override
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }

        FragmentManager fm = getChildFragmentManager();
        // Returns true only when a value list was on the stack and got popped; otherwise the
        // caller handles the back press itself.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
