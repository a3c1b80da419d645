/*
 * Shows the keyword search entry screen: a search input and, in the child container, a canvas
 * loaded from a path the view model provides. Each onStart asks the view model for an Init event
 * through reload, and a requested search produces ShowSearchKeyword. Both events can end in
 * applySearch, which passes the conditions to the parent SearchTopFragment to open results. Screen
 * tracking runs on start and when visibility changes, but only while the fragment is added and
 * visible.
 */
package jp.obnovio.android.feature.search.keyword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchKeywordTopBinding;
import jp.obnovio.android.feature.search.MetaSearchConditionSet;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.feature.search.SearchTopFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewList;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewTab;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewType;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.CanvasFragment;
import jp.obnovio.android.utils.HLAnalyticsUtil;

public class KeywordSearchTopFragment extends BaseFragment implements ReselectListener {

    private KeywordSearchTopViewModel viewModel;

    private Fragment getResultFragment() {
        // The isAdded check guards getChildFragmentManager, which throws when the fragment is not
        // attached.
        if (isAdded()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frame_layout_search_result);
            return fragment != null && fragment.isAdded() ? fragment : null;
        }
        return null;
    }

    private void handleEvent(KeywordSearchTopViewModel.Event event) {
        if (event instanceof KeywordSearchTopViewModel.Init) {
            handleInit((KeywordSearchTopViewModel.Init) event);
        } else if (event instanceof KeywordSearchTopViewModel.ShowSearchKeyword) {
            KeywordSearchTopViewModel.ShowSearchKeyword showSearchKeyword = (KeywordSearchTopViewModel.ShowSearchKeyword) event;
            // A search typed on this screen opens the list view and is not marked as opened by
            // search.
            applySearch(new KeywordSearchResultViewList(), showSearchKeyword.getConditions(), showSearchKeyword.isCrossSearch(), false);
        }
    }

    public static KeywordSearchTopFragment newInstance(SearchInitParams initParams) {
        KeywordSearchTopFragment fragment = new KeywordSearchTopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("init_params", initParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No back stack entry is added, so the new fragment simply takes the container's place.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_search_result, fragment);
        transaction.commit();
    }

    private void trackScreen() {
        if (isAdded() && getUserVisibleHint()) {
            HLAnalyticsUtil.trackScreenDefault(requireActivity());
        }
    }

    private void handleInit(KeywordSearchTopViewModel.Init event) {
        // The canvas is created only while the container is empty, so on later starts Init matters
        // only for openBySearch; an empty path shows nothing.
        if (getResultFragment() == null) {
            String canvasPath = event.getKeyword();
            if (!TextUtils.isEmpty(canvasPath)) {
                showFragment(CanvasFragment.newInstance(canvasPath, false));
            }
        }

        // With a pending search request, results open straight on the series tab; the view model
        // clears the flag after sending Init, so this happens once.
        if (event.isOpenBySearch()) {
            applySearch(new KeywordSearchResultViewTab(SearchResultType.SERIES), event.getConditions(), event.isCrossSearch(), true);
        }
    }

    private void applySearch(KeywordSearchResultViewType viewType, MetaSearchConditionSet conditions, boolean isCrossSearch, boolean openBySearch) {
        Fragment parent = getParentFragment();
        // Nothing happens unless the parent is a SearchTopFragment.
        if (parent instanceof SearchTopFragment) {
            ((SearchTopFragment) parent).showKeywordSearchResult(viewType, conditions, isCrossSearch, openBySearch);
        }
    }

    @Override
    protected void reload() {
        viewModel.requestInit();
    }

    @Override
    public boolean canReselect() {
        Fragment fragment = getResultFragment();
        if (fragment instanceof ReselectListener) {
            return ((ReselectListener) fragment).canReselect();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams may be null, in which case the view model uses its defaults.
        SearchInitParams initParams = (SearchInitParams) requireArguments().getSerializable("init_params");
        viewModel = new ViewModelProvider(this, new KeywordSearchTopViewModel.Factory(initParams, isStoreMode())).get(KeywordSearchTopViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSearchKeywordTopBinding binding = FragmentSearchKeywordTopBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.searchWordInputView.setHintByServiceType(isStoreMode());
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // reload runs before trackScreen, so the Init event is handled first.
        reload();
        trackScreen();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackScreen();
    }
}
