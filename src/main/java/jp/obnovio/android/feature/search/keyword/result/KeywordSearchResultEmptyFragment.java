/*
 * Shows a fallback list of category links on the keyword search screen and sends a tapped category
 * back to the enclosing search. The fragment must be nested in a KeywordSearchFragment. That
 * parent's view model is passed through a factory into this fragment's own view model. The view
 * model loads the links and publishes them as LiveData, and showResults pushes them into the list
 * adapter.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchKeywordResultEmptyBinding;
import jp.obnovio.android.feature.search.keyword.KeywordSearchFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.categorylist.CategoryListAdapter;
import jp.obnovio.android.feature.search.list.categorylist.CategoryListItem;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class KeywordSearchResultEmptyFragment extends BaseFragment {

    private FragmentSearchKeywordResultEmptyBinding binding;
    private CategoryListAdapter categoryAdapter;
    private KeywordSearchResultEmptyViewModel viewModel;

    /**
     * Throws IllegalStateException when the fragment is not hosted inside a KeywordSearchFragment,
     * so it can only be called once the fragment is attached to its parent.
     */
    private KeywordSearchViewModel getParentViewModel() {
        final Fragment parent = getParentFragment();
        if (!(parent instanceof KeywordSearchFragment)) {
            throw new IllegalStateException("Parent view model get failed!");
        }
        final KeywordSearchFragment parentFragment = (KeywordSearchFragment) parent;
        return parentFragment.getViewModel();
    }

    private void onCategoryItemClick(@NonNull final CategoryListItem item) {
        viewModel.onCategoryClick(item);
    }

    public static KeywordSearchResultEmptyFragment newInstance() {
        return new KeywordSearchResultEmptyFragment();
    }

    /**
     * An empty list clears the header text as well as the rows, so an empty or failed load shows
     * no header above an empty list.
     */
    private void showResults(@NonNull final List<CategoryListItem> items) {
        final String headerText = items.isEmpty() ? "" : getString(R.string.search_result_keyword_result_header_category);
        binding.layoutSearchResult.emptyText.setText(headerText);
        categoryAdapter.submitList(items);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and so survives view recreation. It is built
        // with the parent's view model, so category clicks and the should-request check reach the
        // parent.
        viewModel = new ViewModelProvider(this, new KeywordSearchResultEmptyViewModel.Factory(getParentViewModel())).get(KeywordSearchResultEmptyViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSearchKeywordResultEmptyBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        viewModel.items.observe(getViewLifecycleOwner(), this::showResults);
        categoryAdapter = new CategoryListAdapter();
        categoryAdapter.setClickListener(this::onCategoryItemClick);
        binding.layoutSearchResult.resultList.setAdapter(categoryAdapter);


        // Runs on every view creation. The view model decides whether a request is needed from
        // whether the parent already holds a search result.
        viewModel.load();

        return binding.getRoot();
    }
}
