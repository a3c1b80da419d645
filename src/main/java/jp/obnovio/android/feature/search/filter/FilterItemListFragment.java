/*
 * Lists the values of one filter type and writes a tapped value back into the shared search
 * condition. It takes the FilterSearchTopViewModel from its parent fragment and reads the type
 * from its arguments. On selection it calls updateFilter, which stores the choice and emits an
 * event that makes the parent switch back to the filter overview.
 */
package jp.obnovio.android.feature.search.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.databinding.FragmentFilterListBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class FilterItemListFragment extends BaseFragment {
    private FilterSearchTopViewModel viewModel;

    private void onItemSelected(FilterType filterType, FilterItem item) {
        viewModel.updateFilter(filterType, item);
    }

    @NonNull
    public static FilterItemListFragment newInstance(@NonNull FilterType filterType) {
        FilterItemListFragment fragment = new FilterItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_type", filterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the parent fragment, so this gets the parent's existing
        // FilterSearchTopViewModel and its condition. The factory with null init params only runs
        // if the parent has none yet, and then a default condition is built.
        viewModel = new ViewModelProvider(requireParentFragment(), new FilterSearchTopViewModel.Factory(null, isStoreMode()))
                .get(FilterSearchTopViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentFilterListBinding binding = FragmentFilterListBinding.inflate(inflater, container, false);
        // The key is set by newInstance; a fragment built any other way has no arguments, and
        // requireArguments throws.
        FilterType filterType = (FilterType) requireArguments().getSerializable("filter_type");
        List<FilterItem> items = viewModel.getCondition().getFilterItems(filterType);
        FilterItemListAdapter adapter = new FilterItemListAdapter(requireContext(), items);
        adapter.setOnItemSelectListener(item -> onItemSelected(filterType, item));
        binding.filterList.setAdapter(adapter);
        return binding.getRoot();
    }
}
