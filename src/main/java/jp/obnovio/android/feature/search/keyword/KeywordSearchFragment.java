/*
 * Hosts the keyword search screen: a search word input above a child container that swaps between
 * search history, a result list, result tabs, an empty result and a filtered list. Events observed
 * from the view model are mapped by handleEvent to child fragment changes, navigation or input
 * updates. Arguments written by newInstance feed createViewModel, and the view model has to exist
 * before onCreateView because the binding and the observer use it. Focus on the input drives the
 * soft keyboard, and each onStart tracks the screen and refreshes the view model.
 */
package jp.obnovio.android.feature.search.keyword;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchKeywordBinding;
import jp.obnovio.android.feature.search.MetaSearchConditionSet;
import jp.obnovio.android.feature.search.keyword.history.SearchHistoryFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultEmptyFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultTabFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewList;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewTab;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewType;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.ui.fragment.FilteredListFragment;
import jp.obnovio.android.ui.fragment.PagerItemChildFragment;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.common.Log;

public class KeywordSearchFragment extends PagerItemChildFragment implements SearchHistoryFragment.OnSearchHistorySelectListener {

    private static final String TAG = "KeywordSearchFragment";
    private KeywordSearchViewModel viewModel;
    private FragmentSearchKeywordBinding binding;

    /**
     * Does nothing when the fragment has no activity, for example after it is detached.
     */
    private void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Sends the button event with the current title text before navigating back, while the binding
     * still holds that text.
     */
    private void cancelSearch() {
        sendButtonEvent(604, (String) binding.textView.getText(), null);
        goBack();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the child back stack, so the
     * following replace starts from an empty stack.
     */
    private void popChildFragments() {
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Reads back the four arguments under the keys newInstance uses; requireArguments throws if
     * the fragment was built without them. ViewModelProvider scoped to this fragment returns the
     * existing model after re-creation, so the factory values take effect only when the model is
     * first created.
     */
    private KeywordSearchViewModel createViewModel() {
        Bundle bundle = requireArguments();
        KeywordSearchResultViewType view = (KeywordSearchResultViewType) bundle.getSerializable("search_result_view_type");
        MetaSearchConditionSet condition_set = (MetaSearchConditionSet) bundle.getSerializable("search_condition_set");
        boolean is_cross_search_enabled = bundle.getBoolean("is_cross_search_enabled");
        boolean is_open_by_search = bundle.getBoolean("is_open_by_search");
        return new ViewModelProvider(this, new KeywordSearchViewModel.Factory(view, isStoreMode(), condition_set, is_cross_search_enabled, is_open_by_search)).get(KeywordSearchViewModel.class);
    }

    /**
     * Returns null both when the container is empty and when the fragment found there is not
     * added, so callers treat both cases as no result.
     */
    private Fragment getResultFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frame_layout_search_result);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /**
     * Event types not listed here are ignored.
     */
    private void handleEvent(KeywordSearchViewModel.Event event) {
        if (event instanceof KeywordSearchViewModel.ShowSearchHistory) {
            showSearchHistory();
        } else if (event instanceof KeywordSearchViewModel.ShowSearchResult) {
            showSearchResult((KeywordSearchViewModel.ShowSearchResult) event);
        } else if (event instanceof KeywordSearchViewModel.Cancel) {
            cancelSearch();
        } else if (event instanceof KeywordSearchViewModel.ShowMetaDetail) {
            openMeta(((KeywordSearchViewModel.ShowMetaDetail) event).getMeta());
        } else if (event instanceof KeywordSearchViewModel.ShowFilteredList) {
            showFilteredList(((KeywordSearchViewModel.ShowFilteredList) event).getValues());
        } else if (event instanceof KeywordSearchViewModel.ShowUri) {
            openUri(((KeywordSearchViewModel.ShowUri) event).getUri());
        } else if (event instanceof KeywordSearchViewModel.SearchWordUpdated) {
            binding.searchWordInput.setText(((KeywordSearchViewModel.SearchWordUpdated) event).getSearchWord());
            // After the view model reports a new search word, the input shows it and results
            // switch to the tab view, starting on the series tab.
            viewModel.changeResultViewType(new KeywordSearchResultViewTab(SearchResultType.SERIES));
        }
    }

    private void onSearchWordFocusChanged(View view, boolean hasFocus) {
        updateKeyboard(hasFocus);
    }

    /**
     * Keeps the parameters in the arguments bundle so they survive re-creation and can be read by
     * createViewModel.
     */
    public static KeywordSearchFragment newInstance(KeywordSearchResultViewType viewType, MetaSearchConditionSet conditions, boolean isCrossSearch, boolean openBySearch) {
        KeywordSearchFragment fragment = new KeywordSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("search_result_view_type", viewType);
        bundle.putSerializable("search_condition_set", conditions);
        bundle.putBoolean("is_cross_search_enabled", isCrossSearch);
        bundle.putBoolean("is_open_by_search", openBySearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the same button event as cancelSearch but stays on the screen.
     */
    private void onClearClicked() {
        sendButtonEvent(604, (String) binding.textView.getText(), null);
    }

    /**
     * Gaining focus only sends an event carrying the input's hint and does not open the keyboard;
     * losing focus hides the keyboard.
     */
    private void updateKeyboard(boolean hasFocus) {
        if (hasFocus) {
            sendButtonEvent(603, binding.searchWordInput.getHint(), null);
        } else {
            hideKeyboard(binding.searchWordInput);
        }
    }

    /**
     * Replaces whatever the result container holds; with isEnableBack the change is pushed on the
     * child back stack, so back returns to the previous child.
     */
    private void showFragment(Fragment fragment, boolean isEnableBack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_search_result, fragment);
        if (isEnableBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private void trackScreen() {
        String screenName = getScreenName();
        // Tracking is skipped when the view model gives no screen name.
        if (!TextUtils.isEmpty(screenName)) {
            FAScreenManager.trackScreen(getActivity(), screenName);
        }
    }

    private void showFilteredList(ClickableValues values) {
        showFragment(FilteredListFragment.newInstance(values, null));
    }

    private void showEmptyResult() {
        // Clearing the child back stack first stops back from returning to an earlier result.
        popChildFragments();
        showFragment(KeywordSearchResultEmptyFragment.newInstance(), false);
    }

    private void showSearchHistory() {
        popChildFragments();
        showFragment(SearchHistoryFragment.newInstance(), false);
    }

    private void showResultList() {
        // An existing list fragment is kept so repeated results do not recreate it; otherwise the
        // stack is cleared and a fresh list is shown.
        if (!(getResultFragment() instanceof KeywordSearchResultListFragment)) {
            popChildFragments();
            showFragment(KeywordSearchResultListFragment.newInstance(), false);
        }
    }

    private void showSearchResult(KeywordSearchViewModel.ShowSearchResult event) {
        Log.i(TAG, "showSearch: " + event);
        KeywordSearchResultViewType type = event.getViewType();
        // Both view types fall back to the empty fragment on an empty result; only the tab view
        // hides the keyboard.
        if (type instanceof KeywordSearchResultViewList) {
            if (!event.getResult().isEmpty()) {
                showResultList();
            } else {
                showEmptyResult();
            }
        } else if (type instanceof KeywordSearchResultViewTab) {
            hideKeyboard(binding.searchWordInput);
            if (!event.getResult().isEmpty()) {
                showResultTab(((KeywordSearchResultViewTab) type).getSearchResultType());
            } else {
                showEmptyResult();
            }
        }
    }

    private void showResultTab(SearchResultType type) {
        Fragment fragment = getResultFragment();
        // An existing tab fragment is kept and the requested type is not applied to it. The new
        // tabs are put on the back stack only if something was already shown: with history
        // showing, back returns to history, while with an empty container the tabs become the base
        // content.
        if (!(fragment instanceof KeywordSearchResultTabFragment)) {
            showFragment(KeywordSearchResultTabFragment.newInstance(type), fragment != null);
        }
    }

    @Override
    public void onHistorySelected(String keyword) {
        viewModel.searchWord(keyword);
    }

    @Override
    protected void reload() {
        viewModel.refresh();
    }

    /**
     * Created lazily so callers can reach the model before onCreate runs; onCreate also calls this
     * so the field is set before onCreateView uses it.
     */
    public KeywordSearchViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    @Override
    public boolean canReselect() {
        // Reselect handling is left to the current result fragment; with no result, or one that
        // does not implement ReselectListener, it reports false.
        Fragment fragment = getResultFragment();
        if (fragment instanceof ReselectListener) {
            return ((ReselectListener) fragment).canReselect();
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return viewModel.getScreenName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchKeywordBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is registered again by the next onCreateView.
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);
        binding.searchWordInput.setHintByServiceType(isStoreMode());
        binding.searchWordInput.setOnEditSearchWordFocusChangeListener(this::onSearchWordFocusChanged);
        binding.searchWordInput.setOnClearClickListener(this::onClearClicked);
        // Only the visible page takes the focus, and the keyboard opens only when no search word
        // exists yet, so returning to an existing search does not raise it.
        if (getUserVisibleHint()) {
            binding.searchWordInput.requestSearchFocus();
            if (!viewModel.hasSearchWord()) {
                showKeyboard();
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        // Runs on every start, including a return from the background, so the screen is tracked
        // again and the view model reloaded each time.
        super.onStart();
        trackScreen();
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refocuses the input each time the page becomes visible; before the view exists,
        // onCreateView requests the focus instead.
        if (isVisibleToUser && this.binding != null) {
            this.binding.searchWordInput.requestSearchFocus();
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Opens the keyboard for the view that holds the focus, the search word input after
     * requestSearchFocus.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = requireActivity().getCurrentFocus();
        imm.showSoftInput(focused != null ? focused : binding.searchWordInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
