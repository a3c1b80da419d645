/*
 * Shows a paged list of search results, either for a keyword or for a filter and sort pair,
 * loading more pages of metas from Api.requestMeta each time the list is scrolled to its bottom.
 * onCreate reads the arguments written by one of the two factories, onCreateView builds the
 * adapter and scroll listener, onStart starts the first search when nothing is loaded yet, and
 * onStop cancels pending requests. Paging depends on shared state: totalCount (-1 while unknown),
 * the isLoading guard and the adapter's content item count. Tapping a meta hands it to the parent
 * fragment and stores its name in search history.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSearchResultListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.manager.SearchHistoryManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.FilterValue;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.realm.SearchHistory;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultListFragment extends HasToolbarFragment implements MyListAdapter.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created only once, in initView, so it outlives the view and is attached to each new
     * RecyclerView after the view is recreated.
     */
    private MyListAdapter searchResultListAdapter;

    public static final String TAG = SearchResultListFragment.class.getSimpleName();
    /**
     * Argument keys: the keyword factory writes the first two, the filter factory the last two.
     */
    private static final String ARGS_SEARCH_WORD = "search_word";
    private static final String ARGS_META_SCHEMA_ID = "metaSchemaId";
    private static final String ARGS_FILTER_VALUE = "filter_value";
    private static final String ARGS_SORT = "sort";
    /**
     * Current query, read from the arguments and replaced by each call to the public
     * onSearchAction.
     */
    private String searchWord;
    private int metaSchemaId;
    private FilterValue filterValue;
    private Sort sort;

    /**
     * True from the moment a page request is prepared until its result or error arrives; it makes
     * extra fetches from repeated scroll events return early.
     */
    private boolean isLoading;
    /**
     * Holds every loaded page, but only its emptiness is read, by onStart and getPageNumber;
     * clearSearchResult replaces it, while onSearchAction leaves it as is.
     */
    private ArrayList<Meta> metas = new ArrayList<>();
    /**
     * -1 means the total is not yet known; the first response of a search sets it, and -1 also
     * marks a request as the first one of a search.
     */
    private int totalCount;
    /**
     * Exists only between onStart and onStop; while it is null, new fetch subscriptions are not
     * tracked.
     */
    private CompositeDisposable mCompositeDisposable;
    private SearchHistoryManager searchHistoryManager;
    @Nullable
    private FragmentSearchResultListBinding binding;

    /**
     * Keyword mode: there is no filter, so initView keeps the toolbar visible.
     */
    public static SearchResultListFragment newInstance(String searchWord, int metaSchemaId) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_SEARCH_WORD, searchWord);
        args.putInt(ARGS_META_SCHEMA_ID, metaSchemaId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filter mode: no search word is stored, so createParams sends no keyword and initView hides
     * the toolbar.
     */
    public static SearchResultListFragment newInstance(FilterValue filterValue, Sort sort) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_FILTER_VALUE, filterValue);
        args.putSerializable(ARGS_SORT, sort);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchResultListFragment() {
    }

    @Override
    public void onMetaSelectionChanged(boolean isChecked, Meta meta) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchHistoryManager = new SearchHistoryManager();

        if (getArguments() != null) {
            searchWord = getArguments().getString(ARGS_SEARCH_WORD);
            // The default schema id depends on isStoreMode() and applies when the arguments lack one,
            // as with the filter factory.
            metaSchemaId = getArguments().getInt(ARGS_META_SCHEMA_ID, isStoreMode() ? 11 : 3);

            // Sort is read only when a FilterValue is present, so keyword mode leaves both fields
            // null.
            final Serializable serializable = getArguments().getSerializable(ARGS_FILTER_VALUE);
            if (serializable instanceof FilterValue) {
                filterValue = (FilterValue) serializable;
                sort = (Sort) getArguments().getSerializable(ARGS_SORT);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchResultListBinding.inflate(layoutInflater, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        mCompositeDisposable = new CompositeDisposable();

        // The search runs only when nothing has been loaded yet, so coming back from onStop keeps
        // the pages already shown instead of starting over.
        if (metas == null || metas.size() == 0) {
            onSearchAction(searchWord);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        // Disposing cancels any request still in flight, and its callback would then never clear
        // the flag; resetting it here lets the next scroll fetch again.
        isLoading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view, so it is detached before the binding is dropped.
        binding.recyclerView.setAdapter(null);
        binding = null;
    }

    @Override
    public String getTitleText() {
        // Fills the title resource with the current search word, which is null in filter mode.
        return getString(R.string.search_result_title, searchWord);
    }

    @Override
    public View getToolbarView() {
        if (binding == null) return null;
        return binding.toolbarLayout.getRoot();
    }

    @Override
    public void onItemClicked(BaseModel model, @Nullable EventTrackingParams eventTrackingParams) {
        // The tap event is sent for any tapped model that has tracking params, before the check
        // that the model is a Meta.
        if (eventTrackingParams != null) {
            HLAnalyticsUtil.sendSearchResultAssetTapEventTracking(getContext(), eventTrackingParams.itemName);
        }
        if (!(model instanceof Meta)) return;


        // Only these two parent types get the tapped meta; with any other parent nothing opens,
        // but the name is still saved.
        final Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).showMetaDetail((Meta) model);
        } else if (parent instanceof PagerItemChildFragment) {
            ((PagerItemChildFragment) parent).openMeta((Meta) model);
        }
        // Stores the tapped item's name in history, not the word that was searched.
        saveSearchKeyWord(((Meta) model).name.getValue());
    }

    @Override
    public void onRefresh() {
        // clear() disposes pending requests but keeps the container usable for the fetch that
        // follows.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        isLoading = false;
        // Sets totalCount back to -1 and empties metas, so the new request asks for page 1 and is
        // flagged as the first one.
        clearSearchResult();
        searchResultListAdapter.addFooter();
        // Returns early while the swipe spinner is showing, so during a pull to refresh only that
        // spinner shows progress.
        showListProgress();
        fetchSearchResults();
    }

    /**
     * Runs on the main thread and assumes the view exists, because it uses binding without a null
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        // Keeps the last rows from being hidden behind the bottom controllers when their height
        // changes.
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /**
     * Repeats a search with the filter and sort already held by the fragment.
     */
    private void onSearchAction(String searchWordText) {
        onSearchAction(searchWordText, filterValue, sort);
    }

    /**
     * Does nothing before the view exists. After resetting state, page 1 is still requested even
     * though metas is not cleared, because the cleared adapter gives 0 / 40 + 1 = 1.
     */
    public void onSearchAction(String searchWordText, FilterValue filterValue, Sort sort) {
        if (binding == null) return;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        isLoading = false;
        searchWord = searchWordText;
        this.filterValue = filterValue;
        this.sort = sort;
        totalCount = -1;
        searchResultListAdapter.clearItems();
        // Detaching and reattaching the same adapter makes the RecyclerView drop the views it
        // holds for the old results.
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(searchResultListAdapter);
        searchResultListAdapter.addFooter();
        showListProgress();
        fetchSearchResults();
    }

    protected void showListProgress() {
        if (binding == null) return;

        // A visible pull-to-refresh spinner already shows progress, so the adapter's footer loader
        // is not started as well.
        if (binding.refreshLayout.isRefreshing()) {
            return;
        }
        if (searchResultListAdapter != null) {
            searchResultListAdapter.startLoading();
        }
    }

    /**
     * Stops both kinds of progress, whichever one is running.
     */
    protected void dismissListProgress() {
        if (binding == null) return;
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(false);
        }
        if (searchResultListAdapter != null) {
            searchResultListAdapter.stopLoading();
        }
    }

    private void initView() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (binding == null) return;

        // フィルタ指定時はツールバーを隠す
        binding.toolbarLayout.getRoot().setVisibility(filterValue == null ? View.VISIBLE : View.GONE);
        // The list's size does not change with its contents, which lets RecyclerView skip layout
        // passes when items change.
        binding.recyclerView.setHasFixedSize(true);

        if (searchResultListAdapter == null) {
            searchResultListAdapter = new MyListAdapter(activity);
            searchResultListAdapter.setItemSelectedListener(this);
            searchResultListAdapter.setTrackingParams(createEventTrackingParams());
        }
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(activity);
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setAdapter(searchResultListAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (binding == null) {
                    return;
                }

                // canScrollVertically(1) is false at the bottom and also when the content is
                // shorter than the list, so pages keep loading until the screen is filled or every
                // item is fetched. The fetch is posted rather than called from inside the scroll
                // callback.
                if (!rv.canScrollVertically(1)) {
                    // 最後までスクロールされた
                    binding.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            fetchSearchResults();
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Pull to refresh calls onRefresh on this fragment.
        binding.refreshLayout.setOnRefreshListener(this);

        // ボトムコントローラーの高さ考慮
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());

        // 空レイアウトを隠してリストを表示する
        binding.filteringListEmptyLayout.setVisibility(View.INVISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the next page, works out its number from the number of items already shown, and
     * appends the results to the adapter.
     */
    private void fetchSearchResults() {
        // When a request is already in flight, this call only stops the progress indicators.
        if (isLoading) {
            dismissListProgress();
            return;
        }
        // isFetchAll is false while totalCount is -1, so the first page of a search always gets
        // through.
        if (isFetchAll()) { // 全件フェッチ済の場合は処理しない
            dismissListProgress();
            return;
        }

        isLoading = true;
        JSONObject params;
        try {
            params = createParams();
        } catch (JSONException e) {
            dismissListProgress();
            return;
        }

        // The second argument is true only for the first page, before totalCount is known.
        Disposable disposable = Api.requestMeta(params, totalCount == -1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "requestMeta-onComplete"))
                .doOnError(e -> Log.e(TAG, "requestMeta-onError e:" + e))
                .doOnNext(list -> Log.d(TAG, "requestMeta-onNext"))
                .subscribe(
                        meta -> {
                            isLoading = false;
                            final List<Meta> metas = meta.getParsedMetas();
                            // totalCount is taken from the first response only and kept for later
                            // pages of the same search.
                            if (totalCount == -1) {
                                totalCount = meta.getTotalCount();
                            }
                            if (metas != null && !metas.isEmpty()) {
                                updateList(metas);
                                // The footer keeps spinning after a partial page and stops once
                                // the adapter holds every item, e.g. 95 of 95.
                                if (isFetchAll()) {
                                    dismissListProgress();
                                }
                            } else {
                                // An empty page also stops the progress, so an empty search does
                                // not spin forever.
                                dismissListProgress();
                            }
                            changeEmptyLayoutVisibility();
                        },
                        error -> {
                            dismissListProgress();
                            isLoading = false;
                            changeEmptyLayoutVisibility();
                        }
                );
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Builds the request from the current keyword, page, sort and filter. Conditions go in the
     * nested condition object, and page and limit are sent as strings.
     */
    private JSONObject createParams() throws JSONException {
        // パラメータ
        JSONArray sorts = new JSONArray();
        JSONObject condition = new JSONObject();
        JSONObject request = new JSONObject();

        if (!TextUtils.isEmpty(searchWord)) {
            request.put("keyword", searchWord);
        }
        final Context appContext = Application.getAppContext();
        if (PreferenceUtil.isKids(appContext)) {
            condition.put("values.is_kids", true);
        }
        // With 80 items loaded, getPageNumber gives 80 / 40 + 1 = 3.
        request.put("page", Integer.toString(getPageNumber()));
        // This page size has to match the divisor in getPageNumber, or pages would be skipped or
        // repeated.
        request.put("limit", Integer.toString(40));
        condition.put("meta_schema_id", metaSchemaId);
        if (sort != null) {
            final JSONObject option = sort.getOption();
            if (option != null) {
                sorts.put(option);
                request.put("sort", sorts);
            }
        }
        if (filterValue != null) {
            // A category key that is not a number leaves the category condition out, and the
            // request goes ahead without it.
            if (filterValue.category != null && !TextUtils.isEmpty(filterValue.category.key)) {
                try {
                    condition.put("values.categories", Integer.parseInt(filterValue.category.key));
                } catch (NumberFormatException e) {
                }
            }
            if (filterValue.age != null && !TextUtils.isEmpty(filterValue.age.key)) {
                // An age key such as "6-12" becomes the string array ["6", "12"]; a key with no
                // dash becomes a one-item array.
                final String[] ages = filterValue.age.key.split("-");
                final JSONArray ageArr = new JSONArray();
                for (String age : ages) {
                    ageArr.put(age);
                }
                condition.put("values.age", ageArr);
            }
            if (filterValue.country != null && !TextUtils.isEmpty(filterValue.country.key)) {
                // "OTHER" becomes a not condition listing every country key in the config, which
                // excludes all known countries; without that config list no country condition is
                // sent.
                if (TextUtils.equals(filterValue.country.key, "OTHER")) {
                    // その他フィルターが選択された場合は各国の除外条件にする
                    final DataManager dataManager = DataManager.getInstance();
                    if (dataManager.getConfig().filter != null
                            && dataManager.getConfig().filter.countries != null) {
                        final List<Filter.Value> countries
                                = dataManager.getConfig().filter.countries;
                        final JSONObject not = new JSONObject();
                        final JSONArray conditionArr = new JSONArray();
                        for (Filter.Value value : countries) {
                            conditionArr.put(value.key);
                        }
                        not.put("values.countries", conditionArr);
                        condition.put("not", not);
                    }
                } else {
                    condition.put("values.countries", filterValue.country.key);
                }
            }
            try {
                // As with category, a genre key that is not a number is left out.
                if (filterValue.genre != null && !TextUtils.isEmpty(filterValue.genre.key)) {
                    condition.put("values.genres", Integer.parseInt(filterValue.genre.key));
                }
            } catch (NumberFormatException e) {
            }
            if (filterValue.language != null && !TextUtils.isEmpty(filterValue.language.key)) {
                // "cc_ja" and "sub_en" become boolean caption flags; any other language key is
                // sent as is.
                if (TextUtils.equals(filterValue.language.key, "cc_ja")) {
                    condition.put("values.has_closed_caption", true);
                } else if (TextUtils.equals(filterValue.language.key, "sub_en")) {
                    condition.put("values.has_en_caption", true);
                } else {
                    condition.put("values.language_support_types", filterValue.language.key);
                }
            }
        }
        request.put("condition", condition);
        request.put("datasource", "decorator");
        return request;
    }

    /**
     * True only when the total is known and the adapter holds at least that many items; a total of
     * 0 makes it true at once, so an empty search makes no more requests.
     */
    private boolean isFetchAll() {
        if (searchResultListAdapter == null) return false;
        final int metaItemCount = searchResultListAdapter.countContentItems();
        return !(totalCount == -1 || metaItemCount < totalCount);
    }

    /**
     * Adds the page to metas and to the adapter; with no adapter the page is dropped.
     */
    protected void updateList(List<Meta> metas) {
        if (searchResultListAdapter != null) {
            this.metas.addAll(metas);
            searchResultListAdapter.addItems(metas, true);
            searchResultListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty layout when the adapter holds no items and the list otherwise, changing
     * visibility only when the state differs.
     */
    private void changeEmptyLayoutVisibility() {
        if (searchResultListAdapter != null && binding != null) {
            if (searchResultListAdapter.countContentItems() == 0) {
                if (binding.filteringListEmptyLayout.getVisibility() != View.VISIBLE) {
                    binding.filteringListEmptyLayout.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (binding.filteringListEmptyLayout.getVisibility() != View.INVISIBLE) {
                    binding.filteringListEmptyLayout.setVisibility(View.INVISIBLE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resets the paging state so the next fetch starts from page 1; onRefresh then adds the footer
     * again.
     */
    protected void clearSearchResult() {
        if (binding == null) return;
        totalCount = -1;
        metas = new ArrayList<>();
        searchResultListAdapter.clearItems();
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(searchResultListAdapter);
    }

    /**
     * Page numbers start at 1, and each full page of 40 items adds one: 0 to 39 items give page 1
     * once metas is non-empty, 40 give page 2.
     */
    protected int getPageNumber() {
        if (metas == null || metas.isEmpty()) return 1;
        return searchResultListAdapter.countContentItems() / 40 + 1;
    }

    /**
     * A word is stored once per profile: the lookup comes first, and an existing entry or an empty
     * word saves nothing.
     */
    private void saveSearchKeyWord(String searchWord) {
        String profileId = PreferenceUtil.getProfileId(getContext());
        SearchHistory history = searchHistoryManager.findByWord(profileId, searchWord);
        if (history != null || TextUtils.isEmpty(searchWord)) {
            return;
        }
        // 新しく保存する
        history = new SearchHistory();
        history.setProfileId(profileId);
        history.setWord(searchWord);
        searchHistoryManager.update(history);
    }

    /**
     * Each adapter gets a new, empty EventTrackingParams.
     */
    private EventTrackingParams createEventTrackingParams() {
        return new EventTrackingParams();
    }
}
