/*
 * Shows the overview of filter types for the current condition and forwards user actions to a
 * FilterSearchViewModel, which drives the FilterSearchTopViewModel owned by the host fragment. The
 * host must be a FilterSearchTopFragment or a FilterSearchDialogFragment; any other parent makes
 * onCreate throw. Tapping a type asks the host to show that type's value list. A reset event makes
 * the adapter reload the type list.
 */
package jp.obnovio.android.feature.search.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.databinding.FragmentSearchFilterBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class FilterSearchFragment extends BaseFragment {
    private FilterSearchViewModel viewModel;
    private FilterTypeItemListAdapter typeAdapter;

    @NonNull
    private FilterSearchTopViewModel getParentViewModel() {
        Fragment parent = getParentFragment();
        if (parent instanceof FilterSearchTopFragment) {
            return ((FilterSearchTopFragment) parent).getViewModel();
        } else if (parent instanceof FilterSearchDialogFragment) {
            return ((FilterSearchDialogFragment) parent).getViewModel();
        }
        // Reached under any other parent, because both the filter state and navigation live in the
        // host's view model.
        throw new IllegalStateException("Parent view model get failed!");
    }

    private void handleEvent(FilterSearchViewModel.Event event) {
        if (event instanceof FilterSearchViewModel.FilterConditionUpdated) {
            // Only the reset path emits this event; the adapter then gets a freshly fetched type
            // list once the selection has been cleared.
            typeAdapter.replaceItems(viewModel.getFilterList());
        }
    }

    private void onFilterTypeSelected(FilterTypeItem item) {
        viewModel.requestFilterItemList(item.getType());
    }
    
    @NonNull
    public static FilterSearchFragment newInstance(boolean requestSearch) {
        FilterSearchFragment fragment = new FilterSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_search", requestSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean requestSearch = requireArguments().getBoolean("request_search");
        FilterSearchTopViewModel topViewModel = getParentViewModel();
        // The flag becomes the child view model's autoRequest. Once that view model exists for
        // this fragment, later lookups reuse it and the factory is not called again.
        viewModel = new ViewModelProvider(this, new FilterSearchViewModel.Factory(topViewModel, requestSearch))
                .get(FilterSearchViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentSearchFilterBinding binding = FragmentSearchFilterBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        viewModel.eventLiveData.observe(getViewLifecycleOwner(), this::handleEvent);

        List<FilterTypeItem> items = viewModel.getFilterList();
        typeAdapter = new FilterTypeItemListAdapter(requireContext(), items);
        typeAdapter.setOnItemSelectListener(this::onFilterTypeSelected);
        binding.filterList.setAdapter(typeAdapter);
        // Called after the adapter is attached. If autoRequest was set, this asks the host to run
        // the search right away, and only once per view model.
        viewModel.requestInitialFilter();
        return binding.getRoot();
    }
}
