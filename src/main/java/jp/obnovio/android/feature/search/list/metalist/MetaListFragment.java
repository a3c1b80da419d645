/*
 * Shows search results for a MetaSearchCondition as a list loaded 40 metas at a time:
 * buildRequestJson turns the condition, page and kids setting into a request, and requestMetas
 * sends it and appends the result to a MyListAdapter. Scrolling to the bottom loads the next page,
 * while swipe refresh, a sort choice or a new condition first clear the list through
 * resetAndReload. Shared state ties these paths together: totalCount is -1 while the total is
 * unknown, loading blocks overlapping requests, and a request cut off by onStop is restarted in
 * onStart. Favorite taps go through FavoriteApi.
 */
package jp.obnovio.android.feature.search.list.metalist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.databinding.FragmentSearchMetaListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.filter.FilterSearchDialogFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultTabFragment;
import jp.obnovio.android.interfaces.PurchasedChangeListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.FilterValue;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.PagerItemChildFragment;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class MetaListFragment extends PagerItemChildFragment implements MyListAdapter.OnItemSelectedListener,
        MyListAdapter.OnFavoriteClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        PurchasedChangeListener
{
    public static final String TAG = "MetaListFragment";

    private MetaSearchCondition searchCondition;
    private MyListAdapter adapter;
    private FragmentSearchMetaListBinding binding;
    /**
     * Set to -1 by clearItems; the first response after that stores the server's total, and later
     * pages leave it unchanged.
     */
    private int totalCount;
    /**
     * Exists only between onStart and onStop; a subscription made outside that window is not added
     * to it.
     */
    private CompositeDisposable disposables2;
    /**
     * Mirrors every appended meta; getNextPage only checks it for emptiness, and clearItems
     * replaces it with a new list.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * True while a page request is in flight, so a second call to requestMetas returns at once.
     */
    private boolean loading;
    private MetaSchemeId schemeId;
    private MetaListViewModel viewModel;
    /**
     * The latest page request, kept so that clearItems and onStop can cancel it on its own.
     */
    private Disposable metaRequest;
    /**
     * Set by onStop when it cancels an unfinished page load, and consumed by onStart to send that
     * request again.
     */
    private boolean resumeLoading;

    /**
     * headerLayout acts as the empty-state view: it replaces the list when the adapter holds no
     * content items and is hidden again once any arrive. The visibility checks skip views that are
     * already in the wanted state.
     */
    private void updateEmptyView() {
        if (adapter != null && binding != null) {
            if (adapter.countContentItems() == 0) {
                if (binding.headerLayout.getVisibility() != View.VISIBLE) {
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
            } else {
                if (binding.headerLayout.getVisibility() != View.GONE) {
                    binding.headerLayout.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The page size of 40 matches the divisor in getNextPage, which derives page numbers from it.
     * A JSONException yields an empty list, which requestMetas treats as nothing to send.
     */
    @NonNull
    private List buildRequestParams() {
        try {
            JSONObject json = buildRequestJson(schemeId, getNextPage(), 40);
            return Collections.singletonList(json);
        } catch (JSONException ignore) {
            return Collections.emptyList();
        }
    }

    /**
     * Builds one request object: keyword, page and limit (as strings), an optional sort array,
     * datasource "decorator", and a condition array whose first entry collects the kids flag, the
     * filter values and meta_schema_id. A filter whose key is empty adds no constraint.
     */
    private JSONObject buildRequestJson(MetaSchemeId schemeId, int page, int limit)
            throws JSONException {
        JSONArray sort = new JSONArray();
        JSONObject values = new JSONObject();
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(searchCondition.getKeyword())) {
            json.put("keyword", searchCondition.getKeyword());
        }
        if (PreferenceUtil.isKids(Application.getInstance())) {
            values.put("values.is_kids", true);
        }
        json.put("page", Integer.toString(page));
        json.put("limit", Integer.toString(limit));
        // Only a sortable condition with a selected sort that has an option adds "sort", as a
        // one-element array.
        if (searchCondition.isSortable()) {
            MetaSearchCondition.SortSet sortSet = searchCondition.getSortSet();
            Sort sort_ = sortSet.getSelectedSort();
            if (sort_ != null) {
                JSONObject option = sort_.getOption();
                if (option != null) {
                    sort.put(option);
                    json.put("sort", sort);
                }
            }
        }
        FilterValue fv = searchCondition.toFilterValue();
        if (fv != null) {
            // A category key that isn't an integer is dropped without error, so the request runs
            // with no category constraint.
            if (fv.category != null && !TextUtils.isEmpty(fv.category.key)) {
                //for category, the value should be a number
                try {
                    values.put("values.categories", Integer.parseInt(fv.category.key));
                } catch (NumberFormatException ignore) {
                }
            }
            if (fv.age != null && !TextUtils.isEmpty(fv.age.key)) {
                // The age key is split on hyphens into an array of strings, e.g. "6-12" becomes
                // ["6","12"].
                String[] ageList = fv.age.key.split("-");
                JSONArray ageJson = new JSONArray();
                for (String age : ageList) {
                    ageJson.put(age);
                }
                values.put("values.age", ageJson);
            }
            if (fv.country != null && !TextUtils.isEmpty(fv.country.key)) {
                // "OTHER" becomes a "not" clause that lists every configured country key and so
                // excludes all of them; if the config has no country list, no country constraint
                // is added at all.
                if (TextUtils.equals(fv.country.key, "OTHER")) {
                    DataManager ds = DataManager.getInstance();
                    if (ds.getConfig().filter != null && ds.getConfig().filter.countries != null) {
                        List<Filter.Value> values1 = ds.getConfig().filter.countries;
                        JSONObject valueObj = new JSONObject();
                        JSONArray valuesJson = new JSONArray();
                        for (Filter.Value v : values1) {
                            valuesJson.put(v.key);
                        }
                        valueObj.put("values.countries", valuesJson);
                        values.put("not", valueObj);
                    }
                } else {
                    values.put("values.countries", fv.country.key);
                }
            }
            // Same integer rule as for categories: a non-numeric genre key adds nothing.
            if (fv.genre != null && !TextUtils.isEmpty(fv.genre.key)) {
                try {
                    values.put("values.genres", Integer.parseInt(fv.genre.key));
                } catch (NumberFormatException ignore) {
                }
            }
            if (fv.language != null && !TextUtils.isEmpty(fv.language.key)) {
                // Two language keys map to boolean caption flags; any other key is passed through
                // as language_support_types.
                if (TextUtils.equals(fv.language.key, "cc_ja")) {
                    values.put("values.has_closed_caption", true);

                } else if (TextUtils.equals(fv.language.key, "sub_en")) {
                    values.put("values.has_en_caption", true);
                } else {
                    values.put("values.language_support_types", fv.language.key);
                }
            }
        }

        // The schema id is added last, so it sits beside the filters in the same condition entry.
        JSONArray condition = new JSONArray();
        values.put("meta_schema_id", schemeId.getValue());
        condition.put(values);

        // Cross search on SERIES, outside kids mode, adds a second condition entry: a copy of the
        // same filters with meta_schema_id 11. Serialising and reparsing values gives an
        // independent copy, so overwriting its schema id leaves the first entry untouched. Because
        // kids mode skips this step, the copy never holds values.is_kids.
        if (viewModel.isCrossSearchEnabled() && schemeId == MetaSchemeId.SERIES) {
            if (!PreferenceUtil.isKids(Application.getInstance())) {
                JSONObject packageCondition = new JSONObject(JSONObjectInstrumentation.toString(values));
                packageCondition.put("meta_schema_id", 11);
                condition.put(packageCondition);
            }
        }

        json.put("condition", condition);
        json.put("datasource", "decorator");

        return json;
    }

    /**
     * Clears both progress indicators, the swipe-refresh spinner and the adapter's loading footer;
     * does nothing once the view is gone.
     */
    private void stopLoading() {
        if (binding == null) {
            return;
        }
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.stopLoading();
            adapter.removeFooter();
        }
    }

    /**
     * Fetches the next page unless one is already in flight or everything is loaded; in those two
     * cases it only removes the indicators that reload or a refresh showed.
     */
    private void requestMetas() {
        if (loading) {
            stopLoading();
            return;
        }
        if (isAllLoaded()) {
            stopLoading();
            return;
        }
        loading = true;
        List<JSONObject> params = buildRequestParams();
        if (params.isEmpty()) {
            stopLoading();
            updateEmptyView();
            return;
        }
        // skipCache is true only for the first page after a reset, when totalCount is -1.
        boolean skipCache = totalCount == -1;
        // Results are observed on the main thread because onMetaResult and updateEmptyView touch
        // views; completion refreshes the empty view after the last result.
        Disposable disposable = MetaApi.getMetas(params, skipCache)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> logRequestMetaComplete())
                .doOnError(e -> logRequestMetaError(e))
                .doOnNext(result -> logRequestMetaNext(result))
                .subscribe(result -> onMetaResult(result), e -> onMetaError(e), () -> updateEmptyView());
        // Stored apart from the composite so that clearItems and onStop can cancel just this
        // request; it joins disposables2 only while the fragment is started.
        metaRequest = disposable;
        if (disposables2 != null) {
            disposables2.add(disposable);
        }
    }

    /**
     * Runs on each onCreateView. Only the first call creates and wires the list adapter; every
     * call attaches it to the new RecyclerView and ends with resetAndReload to fetch page one.
     */
    private void initViews() {
        if (adapter == null) {
            adapter = new MyListAdapter(requireContext());
            adapter.setItemSelectedListener(this);
            adapter.setFavoriteClickListener(this);
            adapter.setAnalyticsListener(viewModel);
            adapter.setTrackingParams(new EventTrackingParams());
        }
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireContext()));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (binding == null) {
                    return;
                }
                // canScrollVertically(1) is false when the list can't move further down, including
                // a list shorter than the screen; the guards in requestMetas keep this from
                // sending duplicate requests.
                if (!recyclerView.canScrollVertically(1)) {
                    // Posting runs the reload after the scroll callback returns, since
                    // RecyclerView rejects adapter changes during a scroll callback.
                    binding.recyclerView.post(() -> onReachedBottom());
                }
            }

            private void onReachedBottom() {
                reload();
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        // Bottom padding keeps the last rows clear of the bottom controllers;
        // onBottomControllerVisibleChanged updates it later.
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());

        // The list starts visible and the empty view hidden until a result decides otherwise.
        binding.headerLayout.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);

        setupSortSpinner();
        viewModel.initialize(requireActivity());

        resetAndReload();
    }

    /**
     * Never true while totalCount is -1; for a total of 85, pages of 40, 40 and 5 give 85 loaded
     * items, which stops further requests.
     */
    private boolean isAllLoaded() {
        if (adapter == null) {
            return false;
        }
        int loaded = adapter.countContentItems();
        return totalCount != -1 && loaded >= totalCount;
    }

    private static void logRequestMetaError(Throwable e) {
        Log.d(TAG, "requestMeta-onError e:" + e);
    }

    private static void logRequestMetaNext(Api.MetaRequestResult result) {
        Log.v(TAG, "requestMeta-onNext");
    }

    /**
     * Only the first response after a reset sets totalCount, so later pages can't move the point
     * where isAllLoaded stops. A null or empty page appends nothing.
     */
    private void onMetaResult(Api.MetaRequestResult result) {
        stopLoading();
        loading = false;
        Api.MetasResponse response = result.getResponse();
        if (totalCount == -1) {
            totalCount = response.getTotalCount();
        }

        List metas = response.getMetas();
        if (metas == null || metas.isEmpty()) {
            return;
        }
        appendMetas(metas);
    }

    /**
     * The completion callback doesn't run after an error, so the empty view is refreshed here, and
     * loading is cleared so that scrolling can retry.
     */
    private void onMetaError(Throwable e) {
        updateEmptyView();
        stopLoading();
        loading = false;
    }

    private static void logRequestMetaComplete() {
        Log.v(TAG, "requestMeta-onComplete");
    }

    /**
     * Events come from the view model's LiveData, observed with the view's lifecycle, so they
     * arrive only while the view is at least started.
     */
    private void handleEvent(MetaListViewModel.Event event) {
        if (event instanceof MetaListViewModel.ShowFilter) {
            FilterSearchDialogFragment
                    .newInstance(((MetaListViewModel.ShowFilter) event).getFilterCondition(), isStoreMode(), viewModel.isCrossSearchEnabled())
                    .showBottomSheet(getChildFragmentManager());
        } else if (event instanceof MetaListViewModel.ShowMetaDetail) {
            openMeta(((MetaListViewModel.ShowMetaDetail) event).getMeta());
        }
    }

    private static void logDeleteFavoriteError(Throwable e) {
        Log.d(TAG, "deleteFavorite-onError e:" + e);
    }

    private static void logDeleteFavoriteComplete() {
        Log.v(TAG, "deleteFavorite-onComplete");
    }

    /**
     * Finds the row by equality with the tapped meta, clears the flag on the adapter's own
     * instance, then redraws just that row; a meta no longer in the list is skipped.
     */
    private void onFavoriteDeleted(Meta meta, JsonElement result) {
        notifyFavoriteChanged(meta, false);
        int ix = adapter.getItems().indexOf(meta);
        if (ix >= 0) {
            if (adapter.getItems().get(ix) instanceof Meta) {
                ((Meta) adapter.getItems().get(ix)).isFavoriteRegistered = false;
                adapter.notifyItemChanged(ix);
            }
        }
    }

    private static void logDeleteFavoriteFailure(Throwable e) {
        Log.d(TAG, "deleteFavorite-error : " + e);
    }

    private static void logAddFavoriteError(Throwable e) {
        Log.d(TAG, "addFavorite-onError e:" + e);
    }

    private static void logAddFavoriteComplete() {
        Log.v(TAG, "addFavorite-onComplete");
    }

    /**
     * Mirrors onFavoriteDeleted but sets the flag.
     */
    private void onFavoriteAdded(Meta meta, JsonElement result) {
        notifyFavoriteChanged(meta, true);
        int ix = adapter.getItems().indexOf(meta);
        if (ix >= 0) {
            if (adapter.getItems().get(ix) instanceof Meta) {
                ((Meta) adapter.getItems().get(ix)).isFavoriteRegistered = true;
                adapter.notifyItemChanged(ix);
            }
        }
    }

    private static void logAddFavoriteFailure(Throwable e) {
        Log.d(TAG, "addFavorite-error : " + e);
    }

    @Override public boolean canGoBack() { return false; }

    @Override
    public void onMetaSelectionChanged(boolean isChecked, Meta model) {

    }

    /**
     * A checked value of true removes the favorite and false adds it; a logged-out user is sent to
     * login and no request is made. The error logging runs before the switch to the main thread,
     * and results are handled on it. The subscription is tracked only while the fragment is
     * started.
     */
    @Override
    public void onFavoriteChanged(boolean checked, Meta meta) {
        if (!Utils.isLoggedIn()) {
            startLogin();
            return;
        }

        int userId = DataManager.getInstance().getUserId();
        int metaId = meta.getMyListMetaId();
        Disposable disposable;
        if (checked) {
            disposable = FavoriteApi.deleteFavorite(userId, String.valueOf(metaId), ModelType.META)
                    .doOnError(e -> logDeleteFavoriteError(e))
                    .doOnComplete(() -> logDeleteFavoriteComplete())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onFavoriteDeleted(meta, result), e -> logDeleteFavoriteFailure(e));
        } else {
            disposable = FavoriteApi.addFavorite(userId, metaId, ModelType.META)
                    .doOnError(e -> logAddFavoriteError(e))
                    .doOnComplete(() -> logAddFavoriteComplete())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onFavoriteAdded(meta, result), e -> logAddFavoriteFailure(e));
        }
        if (disposables2 != null) {
            disposables2.add(disposable);
        }
    }

    /**
     * The three argument keys match those read back in onCreate.
     */
    public static MetaListFragment newInstance(MetaSearchCondition condition, boolean useCrossSearch, boolean useHeaderLayout) {
        MetaListFragment fragment = new MetaListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("meta_filter_condition", condition);
        bundle.putBoolean("cross_search_enabled", useCrossSearch);
        bundle.putBoolean("show_toolbar", useHeaderLayout);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Page numbers start at 1 and come from the loaded content items: 80 items give 80 / 40 + 1 =
     * 3, and 85 items also give 3 through integer division.
     */
    protected int getNextPage() {
        if (items == null || items.isEmpty()) {
            return 1;
        }

        return adapter.countContentItems() / 40 + 1;
    }

    /**
     * Adds the loading footer and requests the next page without clearing; resetAndReload clears
     * first to start a fresh list.
     */
    @Override
    protected void reload() {
        resetAdapter();
        requestMetas();
    }

    /**
     * Fills the spinner from the condition's sorts and leaves it untouched when there is no
     * context, no view or no sort. The local adapter shadows the list adapter field, so adapter
     * inside the listener is the spinner's.
     */
    private void setupSortSpinner() {
        if (getContext() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        MetaSearchCondition.SortSet sortSet = searchCondition.getSortSet();
        if (!sortSet.hasSorts()) {
            return;
        }
        final DetailTabArrayAdapter adapter = new DetailTabArrayAdapter(getContext(), R.layout.layout_tab_spinner_item);
        adapter.setDropDownViewResource(R.layout.layout_tab_spinner_dropdown_item);
        List<Sort> sorts = sortSet.getSorts();
        for (Sort item: sorts) {
            adapter.add(item.name);
        }
        adapter.setSelectedPosition(sortSet.getSelectedIndex());

        binding.spinner.setAdapter(adapter);
        // The spinner starts unfocusable, so the onItemSelected call set off by the initial
        // setSelection only re-enables focus. Later choices change the sort, send the button event
        // and reload from page one.
        binding.spinner.setFocusable(false);

        binding.spinner.setSelection(sortSet.getSelectedIndex());
        binding.spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                if (binding == null) {
                    return;
                }
                if (!binding.spinner.isFocusable()) {
                    binding.spinner.setFocusable(true);
                } else {
                    searchCondition.getSortSet().selectSortAt(position);
                    Sort selectedItem = searchCondition.getSortSet().getSelectedSort();
                    if (selectedItem != null) {
                        sendButtonEvent(605, selectedItem.name, null);
                    }
                    adapter.setSelectedPosition(position);
                    MetaListFragment.this.resetAndReload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    /**
     * During a swipe refresh the spinner already shows progress, so no loading footer is added.
     */
    private void resetAdapter() {
        if (binding == null) {
            return;
        }
        if (binding.swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (adapter != null) {
            adapter.startLoading();
            adapter.addFooter();
        }
    }

    /**
     * New metas go into both items and the adapter, then every row is redrawn.
     */
    private void appendMetas(List metas) {
        if (adapter != null) {
            this.items.addAll(metas);
            adapter.addItems(metas, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getToolbarView() {
        return binding != null ? binding.toolbarBinding.getRoot() : null;
    }

    /**
     * Delivered on the main thread by EventBus; reapplies the padding to match the bottom
     * controllers' new height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /**
     * Rebinds only the rows on screen, so rows that depend on purchases are redrawn: with 3 as the
     * first and 7 as the last visible position, 5 rows are rebound, and a start of -1 (no visible
     * row) skips it.
     */
    @Override
    public void onPurchaseChanged() {
        if (binding.recyclerView.getLayoutManager() instanceof CustomLinearLayoutManager) {
            CustomLinearLayoutManager lm = (CustomLinearLayoutManager) binding.recyclerView.getLayoutManager();
            if (lm != null) {
                int start = lm.findFirstVisibleItemPosition();
                int end = lm.findLastVisibleItemPosition();
                if (start >= 0) {
                    adapter.notifyItemRangeChanged(start, end - start + 1);
                }
            }
        }
    }

    /**
     * Reads the arguments written by newInstance; the view model is scoped to this fragment, so it
     * outlives view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchCondition = (MetaSearchCondition) requireArguments().getSerializable("meta_filter_condition");
        schemeId = searchCondition.getMetaSchemeId();
        boolean useCrossSearch = requireArguments().getBoolean("cross_search_enabled");
        boolean showToolbar = requireArguments().getBoolean("show_toolbar");

        viewModel = new ViewModelProvider(this, new MetaListViewModel.Factory(isStoreMode(), searchCondition, useCrossSearch, showToolbar))
                .get(MetaListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The purchase listener added below is removed in onDestroyView, so each registration is
        // paired with a view.
        binding = FragmentSearchMetaListBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        viewModel.events.observe(getViewLifecycleOwner(), event -> handleEvent(event));
        initViews();
        DataManager.getInstance().addPurchasedChangeListener(this);
        return binding.getRoot();
    }

    /**
     * Detaching the adapter releases it from the old RecyclerView, since the adapter lives on with
     * the fragment; a null binding tells the other methods the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataManager.getInstance().removePurchasedChangeListener(this);
        binding.recyclerView.setAdapter(null);
        binding = null;
    }

    @Override
    public void onRefresh() {
        this.resetAndReload();
    }

    /**
     * Ignored when the fragment isn't attached to an activity; otherwise the view model gets the
     * new condition and the list restarts from page one.
     */
    public void updateCondition(MetaSearchCondition condition, boolean setSortType) {
        if (getActivity() == null) {
            return;
        }
        this.searchCondition = condition;
        viewModel.updateCondition(getActivity(), condition, setSortType);
        this.resetAndReload();
    }

    public void resetAndReload() {
        clearItems();
        reload();
    }

    /**
     * Scrolls to the top if the list isn't there already, and reports true whenever a view exists.
     */
    @Override
    public boolean canReselect() {
        if (binding != null) {
            if (binding.recyclerView.canScrollVertically(-1)) {
                binding.recyclerView.scrollToPosition(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Resets paging: totalCount -1 lets the next response set a new total, the in-flight request
     * is disposed so a late result can't append to the new list, and loading is cleared so the
     * next requestMetas isn't blocked. Detaching and reattaching the adapter makes the
     * RecyclerView discard its current views. Does nothing without a view.
     */
    protected void clearItems() {
        if (binding == null) {
            return;
        }
        totalCount = -1;
        if (metaRequest != null) {
            metaRequest.dispose();
        }
        loading = false;
        items = new ArrayList<>();
        adapter.clearItems();
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * A fresh composite is created on every start, and a page load cut off by the last onStop is
     * sent again.
     */
    @Override
    public void onStart() {
        super.onStart();
        disposables2 = new CompositeDisposable();
        if (resumeLoading) {
            resumeLoading = false;
            requestMetas();
        }
    }

    /**
     * Clearing disposes every tracked subscription, favorite calls included; an unfinished page
     * load is cancelled and flagged for onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (disposables2 != null) {
            disposables2.clear();
            disposables2 = null;
        }
        if (loading) {
            if (metaRequest != null) {
                metaRequest.dispose();
            }
            loading = false;
            resumeLoading = true;
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.search);
    }

    /**
     * Inside a keyword search result tab, the parent's home fragment is used.
     */
    @Override
    protected HomeFragment getHomeFragment() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof KeywordSearchResultTabFragment) {
            return ((KeywordSearchResultTabFragment) fragment).getHomeFragment();
        }
        return super.getHomeFragment();
    }

    @Override
    public void onItemClicked(BaseModel model, EventTrackingParams trackingParams) {
        viewModel.onItemClicked(model, trackingParams);
    }
}
