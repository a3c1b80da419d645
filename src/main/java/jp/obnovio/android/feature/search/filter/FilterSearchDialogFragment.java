/*
 * Presents the filter search flow inside a bottom sheet, starting from a condition the caller
 * supplies. newInstance packs the condition and two flags into arguments. onCreate turns them into
 * a FilterSearchTopViewModel scoped to this dialog, and child fragments reach it through
 * getViewModel. The view model's events swap the content frame between the filter overview and one
 * type's value list. A search request is handed to a parent MetaListFragment after the sheet is
 * dismissed.
 */
package jp.obnovio.android.feature.search.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchFilterDialogBinding;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.feature.search.list.metalist.MetaListFragment;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;

public class FilterSearchDialogFragment extends BaseBottomSheetDialogFragment {
    private FilterSearchTopViewModel viewModel;

    @NonNull
    private FilterSearchTopViewModel createViewModel() {
        MetaSearchCondition condition = (MetaSearchCondition) requireArguments().getSerializable("filter_condition");
        boolean isStore = requireArguments().getBoolean("is_store");
        boolean isCrossSearchEnabled = requireArguments().getBoolean("is_cross_search_enabled");
        // Wrapped as FILTER-type init params so the shared view model starts from the caller's
        // condition instead of building its default one.
        SearchInitParams initParams = new SearchInitParams(SearchInitParams.Type.FILTER,
                condition, isCrossSearchEnabled, false);
        return new ViewModelProvider(this, new FilterSearchTopViewModel.Factory(initParams, isStore))
                    .get(FilterSearchTopViewModel.class);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void handleEvent(FilterSearchTopViewModel.Event event) {
        if (event instanceof FilterSearchTopViewModel.ShowFilterSearch) {
            showFilterSearch();
        } else if (event instanceof FilterSearchTopViewModel.ShowFilterItemList) {
            FilterType filterType = ((FilterSearchTopViewModel.ShowFilterItemList) event).getFilterType();
            showFilterItemList(filterType);
        } else if (event instanceof FilterSearchTopViewModel.RequestFilter) {
            handleRequestFilter((FilterSearchTopViewModel.RequestFilter) event);
        }
    }

    @NonNull
    public static FilterSearchDialogFragment newInstance(MetaSearchCondition condition,
                                                         boolean isStore,
                                                         boolean isCrossSearchEnabled) {
        FilterSearchDialogFragment fragment = new FilterSearchDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_condition", condition);
        bundle.putBoolean("is_store", isStore);
        bundle.putBoolean("is_cross_search_enabled", isCrossSearchEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // No back stack entry is added, so moving between the overview and a value list only swaps
        // the frame's content.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    private void showFilterItemList(FilterType filterType) {
        replaceFragment(FilterItemListFragment.newInstance(filterType));
    }

    private void showFilterSearch() {
        // Passes false, so the overview shown in the dialog never starts a search on its own.
        replaceFragment(FilterSearchFragment.newInstance(false));
    }

    private void handleRequestFilter(FilterSearchTopViewModel.RequestFilter event) {
        MetaSearchCondition condition = event.getCondition();
        boolean isCrossSearchEnabled = event.isCrossSearchEnabled();
        
        Fragment parent = getParentFragment();
        // With any other parent the request is ignored and the dialog stays open.
        if (parent instanceof MetaListFragment) {
            // 条件変更を通知し、詳細検索だけ閉じる
            dismiss();
            ((MetaListFragment) parent).updateCondition(condition, isCrossSearchEnabled);
        }
    }
    
    @NonNull
    public FilterSearchTopViewModel getViewModel() {
        // Created on first use, whether that comes from this fragment's onCreate or from a child's
        // call, and then cached in the field.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSearchFilterDialogBinding binding = FragmentSearchFilterDialogBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        // Taps on the content frame are consumed and leave the dialog open.
        binding.contentFrame.setOnClickListener(v -> { });

        // The observer is registered before showInitialFilterSearch, so that event reaches
        // handleEvent and fills the content frame with the overview; every new view repeats this.
        viewModel.eventLiveData.observe(getViewLifecycleOwner(), this::handleEvent);
        viewModel.showInitialFilterSearch();
        return binding.getRoot();
    }
}
