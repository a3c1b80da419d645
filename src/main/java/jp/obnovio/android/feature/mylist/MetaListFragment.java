/*
 * Shows one my-list category (favorites, viewing history or rentals/purchases) as a paged tile
 * grid inside a MyListFragment parent, and reports focus, counts and loading state back to that
 * parent. onCreateView adds a child DetailGridFragment and builds the adapter, and onStart decides
 * whether to fetch. Each fetch runs on an IO thread, fills in locally stored resume points, then
 * appends its results on the main thread. Favorites and viewing history page by the date of the
 * last loaded item, purchases by page number, and the items list, loadedCount and totalCount
 * together decide when loading is complete. Delete marks for edit mode live on the metas
 * themselves, and while the fragment is started, resume-point events redraw matching
 * viewing-history tiles.
 */
package jp.obnovio.android.feature.mylist;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.VerticalGridPresenter;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.DSearchUtils;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.viewinghistories.ViewingHistoryApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentMetaListBinding;
import jp.obnovio.android.event.ResumePointUpdateEvent;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.PaletteValuesContext;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.DetailGridFragment;
import jp.obnovio.android.ui.presenter.TileCardPresenter;
import jp.obnovio.android.ui.presenter.VerticalGridPresenterFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * マイリスト条件あり 用Fragment
 *
 */
public class MetaListFragment extends BaseFragment implements DetailGridFragment.DetailGridFragmentListener, FragmentKeyDispatcher {

    public static final String TAG = "MetaListFragment";
    private FragmentMetaListBinding binding;
    private static final VerticalGridPresenterFactory.Type presenterType = VerticalGridPresenterFactory.Type.SUB;

    /**
     * Backs the grid and is created once in setupAdapter. getProgressPosition treats a "Progress"
     * string entry, if present, as the end of the loaded content.
     */
    private ArrayObjectAdapter adapter;

    /**
     * Number of items received so far; getNextPage derives the purchase page number from it,
     * assuming 30 items per page.
     */
    private int loadedCount = 0;
    private int totalCount = -1; // 0件も有効な件数のため、未取得は-1
    private MyListCategory category;

    private String sortOrder; // 現在選択されたソート順
    private ResumePointManager resumePointManager;
    private int userId;
    private MyListFragment parentListFragment;
    private DetailGridFragment gridFragment;
    /**
     * Last selected tile, set both by the grid listener and by the presenter's selection callback;
     * used to restore focus, to handle up and left keys, and to refresh resume points.
     */
    private MyListData focusedData;

    /**
     * Set while a request is in flight, so a second loadPage call cannot start a parallel request.
     */
    private boolean loading = false;
    /**
     * Every MyListData received, in load order; the last entry supplies the date cursor and the
     * first three drive the top-three checks.
     */
    private final List items = new ArrayList();

    /**
     * Caches the parent only when it is a MyListFragment; callers that use the cached field check
     * it for null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof MyListFragment) {
            parentListFragment = (MyListFragment) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment must be built
        // through newInstance.
        Bundle arguments = requireArguments();
        category = (MyListCategory) arguments.getSerializable("key_category");
        sortOrder = arguments.getString("key_sort_order");
        resumePointManager = new ResumePointManager();
        // The user id is captured once here and used for every local resume-point lookup.
        userId = DataManager.getInstance().getCurrentUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMetaListBinding.inflate(inflater, container, false);

        // Grid Fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        // Reuses a grid fragment restored by the child manager, so recreating the view does not
        // create a second grid.
        Fragment fragment = fragmentManager.findFragmentById(R.id.grid_container);
        if (fragment instanceof DetailGridFragment) {
            gridFragment = (DetailGridFragment) fragment;
        }
        if (gridFragment == null) {
            gridFragment = DetailGridFragment.newInstanceWithFocus(false);
            gridFragment.setListener(this);
        }
        // The presenter and the analytics page view are set only while the grid has no presenter,
        // so a recreated view with the same grid sends no new page view.
        if (gridFragment.getGridPresenter() == null) {
            GoogleAnalyticsApi.sendPage(new PageInfo(category.pageName));
            VerticalGridPresenter presenter = VerticalGridPresenterFactory.createPresenter(presenterType);
            gridFragment.setGridPresenter(presenter);
        }
        // The transaction is committed and the adapter built only when no fragment with this tag
        // exists yet.
        attachGridFragment(gridFragment, "VerticalGridFragment");
        //ビューの描画完了後処理
        binding.container.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Runs once, just before the container's first draw, so the focused tile's
                    // adapter position can be refreshed. Returning false cancels that single draw
                    // pass.
                    restoreFocus();
                    binding.container.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentListFragment = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumePointUpdated(ResumePointUpdateEvent event) {
        Log.error(TAG, "onResumePointUpdated : " + event);
        if (category == MyListCategory.VIEWING) {
            refreshItemById(event.getMetaId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // needsLoad is true when pages are still missing or when the category reports changed
        // data.
        if (needsLoad()) {
            if (needsUpdate()) {
                if (category == MyListCategory.FAVORITE) {
                    //お気に入り時には本当に更新されたので一度全部クリアする
                    clearItems();
                    // clearItems resets totalCount to -1 and empties items, so the load below
                    // starts over from a zero date cursor. Resetting the shared flag keeps the
                    // next onStart from clearing again.
                    DataManager.getInstance().setFavoriteUpdated(false);
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof MyListFragment) {
                        ((MyListFragment) fragment).setLoadingIndicatorVisible(false);
                    }
                }
                else if (category == MyListCategory.VIEWING) {
                    //フォーカス中の視聴位置を更新する
                    refreshViewingPosition(focusedData);
                }
            }
            // For viewing history with every page loaded, loadPage returns at once, leaving only
            // the resume-point refresh above.
            loadNextPageIfNeeded();
        }
        else if (focusedData != null) {
            notifyParentSelection(focusedData);
            // 既にロード済みの場合、Loadingを通らずに即座にTotalCount通知する必要がある
            notifyTotalCount();
        }
        // onStop unregisters, so events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inverts the flag. An editable grid allows repeated clicks, each of which toggles a delete
     * mark in onItemClicked; a non-editable grid prevents them.
     */
    void setGridEditable(boolean editable) { gridFragment.setPreventMultipleClicks(!editable); }

    /**
     * 現在のMyListCategoryに対するデータロードを行う
     */
    private void loadNextPageIfNeeded() {
        // When logged out, nothing is fetched and the parent gets the current totalCount, which is
        // -1 if no page has ever loaded.
        if (HuluUtils.isLoggedIn()) {
            loadPage(fetchForCategory());
        }
        else {
            notifyTotalCount();
        }

    }

    private void logReset() {
        Log.logMessage(TAG);
    }

    /**
     * Favorites and viewing history request the batch after the last loaded item's date, and
     * purchases request by page number. Any other category throws.
     */
    private Single fetchForCategory() {
        switch (category) {
        case FAVORITE:
            return fetchFavorites(getLastDateSeconds(), sortOrder);
        case VIEWING:
            return fetchViewingHistory(getLastDateSeconds(), sortOrder);
        case PURCHASED:
            return fetchPurchased();
        default:
            throw new IllegalArgumentException("Unhandled category!:" + category);
        }
    }

    @Override
    public boolean onItemKeyUp(Object item) {
        // Only episode tiles react to key-up, by opening the episode. Returning false leaves other
        // items to default handling.
        if (!(item instanceof MyListData)) {
            return false;
        }
        MyListData data = (MyListData)item;
        if (data.meta instanceof EpisodeMeta) {
            HuluUtils.navigateToMetaAuto(getActivity(), data.meta);
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(Object item) {
        if (!(item instanceof MyListData)) {
            return;
        }
        // Focus is recorded even without a parent, so restoreFocus and key handling still work.
        focusedData = (MyListData) item;
        if (parentListFragment == null) {
            return;
        }

        int dataPosition = adapter.indexOf(focusedData);
        parentListFragment.onMetaItemFocused(category, focusedData.meta, dataPosition, isOutsideTopThree(focusedData.meta));
        // Prefetches when focus reaches the last two rows: with 4 columns and 30 tiles, positions
        // 22 to 29 trigger a request. loadPage ignores the call when loading is complete or a
        // request is running.
        if (dataPosition >= adapter.size() - presenterType.numOfColumns * 2) {
            loadNextPageIfNeeded();
        }
    }

    /**
     * Unmarks every tile and redraws the whole grid; does nothing before the adapter exists.
     */
    void clearDeleteMarks() {
        if (adapter == null)  {
            return;
        }
        for (int i = 0; i < adapter.size(); i++) {
            Object item = adapter.get(i);
            if (item instanceof MyListData) {
                Meta meta = ((MyListData) item).meta;
                if (meta.isDeleteMyList) {
                    meta.isDeleteMyList = false;
                }
            }
        }
        adapter.notifyArrayItemRangeChanged(0, adapter.size());
    }

    public Single fetchPurchased() {
        // Purchases page by number rather than by date. The condition targets the "onrental"
        // palette context, and the sort follows the current sortOrder.
        int page = getNextPage();
        PaletteValues values = new PaletteValues();
        values.context = new PaletteValuesContext("onrental");
        JSONObject params = DSearchUtils.createCondition(values);
        JSONArray sort = DSearchUtils.createSort(values, sortOrder);
        // Wraps each result as a rental/purchase item and keeps the server's total count, which
        // lets isLoadCompleted stop paging.
        return fetchMetas(params, sort, page)
                   .flatMap(response -> toDSearchSingle((Api.MetasResponse) response));
    }

    List getDeletedMetas() {
        // Collects the metas marked for deletion in edit mode, in grid order; returns an empty
        // list before the adapter exists.
        List deletedMetas = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.size(); i++) {
                Object item = adapter.get(i);
                if (item instanceof MyListData) {
                    Meta meta = ((MyListData) item).meta;
                    if (meta.isDeleteMyList) {
                        deletedMetas.add(meta);
                    }
                }
            }
        }
        return deletedMetas;
    }

    /**
     * Resets all paging state together; leaving a stale loadedCount or totalCount would make
     * getNextPage or isLoadCompleted skip pages.
     */
    private void clearItems() {
        items.clear();
        loadedCount = 0;
        totalCount = -1;
        if (adapter != null) {
            adapter.clear();
        }
    }

    private Single fetchMetas(JSONObject condition, JSONArray sort, int page) {
        // limit must stay 30 to match getNextPage and the batch size of the other fetches. page
        // and with_total_count are sent as strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("condition", condition);
            jsonObject.put("sort", sort);
            jsonObject.put("expand_object_flag", false);
            jsonObject.put("datasource", "decorator");
            jsonObject.put("page", Integer.toString(page));
            jsonObject.put("limit", 30);
            jsonObject.put("with_total_count", Boolean.toString(true));
            jsonObject.put("with_right_metas", false);
        } catch (JSONException e) {
            // Rethrown unchecked so the method can return a Single without declaring
            // JSONException.
            throw new RuntimeException(e);
        }
        Log.error(TAG, "dSearch : params=" + jsonObject);
        return MetaApi.fetch(jsonObject, false);
    }

    public int getColumnCount() {
        VerticalGridPresenter presenter = gridFragment.getGridPresenter();
        // Returns 0 before a presenter is set.
        return presenter != null ? presenter.getNumberOfColumns() : 0;
    }

    private void restoreFocus() {
        if (focusedData != null) {
            int position = adapter.indexOf(focusedData);
            Log.error(TAG, "restoreFocus:" + position);
            // Sends a Focus payload so the presenter can apply a partial update to the focused
            // tile only.
            adapter.notifyItemRangeChanged(position, 1, new TileCardPresenter.Focus());
        }
    }

    @Override
    public void onItemClicked(Object item) {
        if (!(item instanceof MyListData)) { return; }
        Log.error(TAG, "onItemClicked : " + item);
        FragmentActivity activity = getActivity();
        if (activity == null) { return; }
        if (parentListFragment == null) { return; }
        // In edit mode, a click toggles the delete mark and redraws all tiles; getDeletedMetas
        // later reads these marks.
        if (parentListFragment.isEditMode()) {
            MyListData d = (MyListData) item;
            d.meta.isDeleteMyList = !d.meta.isDeleteMyList;
            adapter.notifyArrayItemRangeChanged(0, adapter.size());
        }
        else {
            // Purchased items open the store detail page, and the others open the meta's own page.
            if (category == MyListCategory.PURCHASED) {
                HuluUtils.openStoreDetail(activity, ((MyListData) item).meta);
            }
            else {
                HuluUtils.navigateToMetaAuto(activity, ((MyListData) item).meta);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!binding.container.hasFocus()) {
            // Right on the D-pad moves focus into the grid from outside, but only when items
            // exist; the event is then consumed.
            if (!CollectionUtils.isEmpty(items) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                //コンテンツが存在する場合は右に来たタイミングでフォーカスを当てる
                binding.container.requestFocus();
                return true;
            }
        }
        else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // 先頭3件にフォーカスがある場合は親Fragmentのボタンへ移る
                for (int i = 0; i < adapter.size(); i++) {
                    if (i == 3) { break; }
                    if (adapter.get(i) instanceof MyListData && ((MyListData) adapter.get(i)).meta.metaId == focusedData.meta.metaId) {
                        if ( parentListFragment != null) {
                            parentListFragment.focusFirstButton();
                            return false;
                        }
                    }
                }
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                int pos = adapter.indexOf(focusedData);
                // Left from the first column, where the position is a multiple of the column
                // count, asks the parent to refresh its list and consumes the event. Other
                // positions fall through to false.
                if (pos == 0 || pos % presenterType.numOfColumns == 0) {
                    if (parentListFragment != null) {
                        parentListFragment.refreshList();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void showProgress() {
        // The spinner appears only while no count is known (-1) or the list is empty. Once a
        // positive total exists, later page loads run without it.
        if (getTotalCount() <= 0) {
            super.showProgress();
        }
        else {
            logSkipped();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        logReset();
    }

    private void logSkipped() {
        Log.logMessage(TAG);
    }


    /**
     * Records each rental/purchase item in DataManager as purchased; favorites and viewing items
     * carry false and are skipped.
     */
    private void registerRentals(List items) {
        for (Object item : items) {
            MyListData data = (MyListData) item;
            if (data.isRentalPurchase) {
                DataManager.getInstance().addPurchased(data.meta);
            }
        }
    }

    private void setupAdapter() {
        TileCardPresenter presenter = new TileCardPresenter();
        // Badges are shown only for logged-in users outside favorites.
        presenter.setBadgeEnabled(HuluUtils.isLoggedIn() && category != MyListCategory.FAVORITE);
        presenter.setOnItemSelectListener( (item) -> onFocusedItem(item));


        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(MyListData.class, presenter);
        // String entries, such as the "Progress" marker that getProgressPosition looks up, use the
        // same tile presenter.
        presenterSelector.addClassPresenter(String.class, presenter);

        adapter = new ArrayObjectAdapter(presenterSelector);
        gridFragment.setAdapter(adapter);
    }


    /**
     * Commits the grid only when no fragment with this tag exists. The adapter is built only on
     * that first attach, so recreating the view reuses the existing adapter.
     */
    private void attachGridFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        if (frag == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.grid_container, fragment, tag);
            ft.commit();

            if (adapter == null) {
                setupAdapter();
            }
        }
    }

    /**
     * Returns the index of the "Progress" marker, or else the adapter size, which is the number of
     * loaded content entries. Returns 0 when there is no adapter yet.
     */
    private int getProgressPosition(ArrayObjectAdapter adapter) {
        int position;
        if (adapter != null) {
            position = adapter.indexOf("Progress");
            if (position < 0) {
                position = adapter.size();
            }
        } else {
            position = 0;
        }
        return position;
    }


    /**
     * Cursor for the date-paged categories: the last item's date in whole seconds, so 5,500 ms
     * gives 5. Returns 0 when nothing is loaded, which requests the first batch.
     */
    private long getLastDateSeconds() {
        int size = items.size();
        int position = size - 1;
        return position >= 0 ? (((MyListData) items.get(position)).dateAt.getTime() / 1000): 0L;
    }

    /**
     * Integer division with 30 per page: 0 loaded gives page 1, 30 gives page 2, and 45 also gives
     * page 2.
     */
    private int getNextPage() {
        return loadedCount > 0 ? ((loadedCount / 30) + 1) : 1;
    }

    private int getTotalCount() {
        return totalCount;
    }

    /**
     * Requests 30 favorites after startSeconds for the current user; the conversion sets
     * totalCount to 0, meaning unknown.
     */
    private static Single fetchFavorites(long startSeconds, String sortOrder) {
        return FavoriteApi.fetch(DataManager.getInstance().getCurrentUserId(), 30, startSeconds, sortOrder, false)
                   .flatMap(favorites -> toFavoriteResponse((List) favorites));
    }

    /**
     * Requests 30 viewing-history entries after startSeconds; as with favorites, the total is
     * reported as 0.
     */
    private static Single fetchViewingHistory(long startSeconds, String sortOrder) {
        return ViewingHistoryApi.fetch(DataManager.getInstance().getCurrentUserId(), 30,
                                       startSeconds, sortOrder)
                   .flatMap(metas -> toViewingResponse((List) metas));
    }

    /**
     * Category and sort order travel as arguments, so they survive recreation and are read back in
     * onCreate.
     */
    public static MetaListFragment newInstance(MyListCategory kind, String sortOrder) {
        MetaListFragment fragment = new MetaListFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_category", kind);
        args.putString("key_sort_order", sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isLoadCompleted() {
        // Complete once a count is known and the loaded entries reach it. A totalCount of 45 with
        // 45 tiles loaded stops paging, and a totalCount of 0 completes at once.
        return getTotalCount() >= 0 && adapter != null && getTotalCount() <= getProgressPosition(adapter);
    }

    /**
     * Purchases never report updates. Favorites use a shared flag, and viewing history checks
     * whether the focused item's resume point changed.
     */
    private boolean needsUpdate() {
        boolean needUpdate = false;
        switch (category) {
        case FAVORITE:
            needUpdate = DataManager.getInstance().isFavoriteUpdated();
            Log.error(TAG, "needUpdate : FAVORITE, needUpdate = " + needUpdate);
            break;
        case VIEWING:
            needUpdate = HuluUtils.hasResumePointChanged(focusedData);
            Log.error(TAG, "needUpdate : VIEWING, needUpdate = " + needUpdate);
            break;
        }
        return needUpdate;
    }

    private boolean needsLoad() {
        Log.error(TAG, "needLoad : totalCount = " + getTotalCount() + ", contentSize = " + getProgressPosition(adapter));
        // A finished list still reloads when its category reports an update.
        if (!isLoadCompleted()) {
            Log.error(TAG, "needLoad : not load completed");
            return true;
        }
        return needsUpdate();
    }

    /**
     * Returns false for null, for lists of three or fewer, or when the metaId matches one of the
     * first three items. With 5 items, the fifth gives true.
     */
    private boolean isOutsideTopThree(Meta meta) {
        if (meta == null) {
            return false;
        }
        int topThreeCount = 3;
        if (items.size() <= topThreeCount) {
            return false;
        }
        for (int i = 0; i < topThreeCount; i++) {
            MyListData data = (MyListData) items.get(i);
            if (meta.metaId == data.meta.metaId) {
                return false;
            }
        }
        return true;
    }

    private static Single toDSearchSingle(Api.MetasResponse response) {
        List result = new ArrayList();
        for (Meta meta : response.getParsedMetas()) {
            // Every result here is marked as rental/purchase, so registerRentals records it.
            result.add(new MyListData(meta, true));
        }
        return Single.just(new Response(result, response.getTotalCount()));
    }

    private static Single toFavoriteResponse(List favorites) {
        List result = new ArrayList();
        for (FavoriteApi.Data favorite : (List<FavoriteApi.Data>) favorites) {
            result.add(new MyListData(favorite.meta, false, favorite.createdAtDate));
        }
        // The favorites API gives no total; 0 tells onPageLoaded to keep paging until a batch
        // comes back empty.
        return Single.just(new Response(result, 0));
    }

    private static Single toViewingResponse(List metas) {
        List result = new ArrayList();
        for (Meta meta : (List<Meta>) metas) {
            // The viewing-history update date becomes the paging cursor for the next batch.
            result.add(new MyListData(meta, false, meta.viewingData.getUpdatedAtDate()));
        }
        return Single.just(new Response(result, 0));
    }

    /**
     * Runs on the IO thread inside loadPage's chain. For items that have viewing data, a locally
     * stored resume point overrides the position from the server.
     */
    private Single attachResumePoints(Response response) {
        for (MyListData itemActual : (List<MyListData>) response.items) {
            Meta meta = itemActual.meta;
            if (meta.viewingData == null) { continue; }
            ResumePointEntity entity = resumePointManager.findEntity(meta.metaId, userId);
            if (entity != null) {
                itemActual.meta.viewingData.position = entity.getResumePoint();
            }
        }
        return Single.just(response);
    }

    void requestListFocus() {
        if (!CollectionUtils.isEmpty(items)) {
            binding.container.requestFocus();
        }
    }

    /**
     * One converted batch; a totalCount of 0 means the source gave no total, not that the list is
     * empty.
     */
    public static class Response {
        public final List items;
        public final int totalCount;

        public Response(List items, int totalCount) {
            this.items = items;
            this.totalCount = totalCount;
        }
    }

    private void onFocusedItem(Object item) {
        if (item instanceof MyListData) {
            focusedData = (MyListData) item;
        }
    }

    private void loadPage(Single request) {
        Log.logMessage(TAG);
        // Returns without notifying the parent when every page is loaded or a spinner is already
        // showing.
        if (isLoadCompleted()) {
            return;
        }
        if (isProgressShowing()) {
            return;
        }

        // With a positive total the spinner is skipped, so isProgressShowing no longer blocks
        // repeat calls. The loading flag then stops a second request, though the parent is
        // notified again.
        notifyParentLoading();
        showProgress();

        if (loading) { return; }
        loading = true;

        // The fetch and the resume-point lookup run on an IO thread; results and errors come back
        // on the main thread, where the adapter is touched.
        request
            .flatMap((res) -> attachResumePoints((Response) res))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((response) -> onPageLoaded((Response) response), (error) -> onLoadError((Throwable) error));
    }

    private void onPageLoaded(Response response) {
        // Order matters: items are appended before the count check, because
        // notifyParentCount(false) reads items.size().
        loading = false;
        hideProgress();

        registerRentals(response.items);
        appendItems(response.items);
        loadedCount += response.items.size();
        // A total of 0 means unknown. A non-empty batch reports the items loaded so far and leaves
        // totalCount at -1, so paging continues; an empty batch fixes totalCount at loadedCount,
        // which ends paging. Favorites arriving as 30, 30, 12 and then 0 items end with totalCount
        // 72.
        if (response.totalCount == 0) {
            int resultCount = response.items.size();
            if (resultCount != 0) {
                notifyParentCount(false);
            }
            else {
                setTotalCount(loadedCount);
                notifyTotalCount();
            }
        }
        else {
            setTotalCount(response.totalCount);
            notifyTotalCount();
        }
    }

    private void onLoadError(Throwable error) {
        // Clearing the flag lets a later selection or start retry. The parent gets the count of
        // items already shown, and totalCount is left unchanged.
        loading = false;
        hideProgress();
        Log.error(TAG, "loadPage error : " + error);
        notifyParentCount(false);
    }

    private void setTotalCount(int totalCount) {
        Log.error(TAG, "setTotalCount : " + totalCount);
        this.totalCount = totalCount;
    }

    private void notifyParentLoading() {
        if (parentListFragment != null) {
            parentListFragment.onLoadStarted();
        }
    }

    /**
     * 表示すべき件数をMyListFragmentに通知する。
     */
    private void notifyTotalCount() {
        // 必ずtotalCount使う
        notifyParentCount(true);
    }

    private void notifyParentCount(boolean isRefresh) {
        // true sends totalCount, which is -1 before any count is known; false sends the number of
        // items loaded so far.
        int result = isRefresh ? totalCount :  items.size();
        if (parentListFragment != null) {
            parentListFragment.onMetaListResult(result);
        }
    }

    private void notifyParentSelection(MyListData data) {
        // Re-sends the focused tile's position and top-three status. For viewing history, its
        // resume point is also refreshed from the local store.
        Log.error(TAG, "onStart : " + data.meta.name.getText());
        Meta meta = data.meta;
        // parentListFragment ではなく,getParentFragmentを使う
        Fragment parent = getParentFragment();
        if (parent instanceof MyListFragment) {
            MyListFragment fragment = (MyListFragment)parent;
            fragment.onMetaItemFocused(category, meta, adapter.indexOf(data),
                                       isOutsideTopThree(meta));
        }
        if (category == MyListCategory.VIEWING) {
            refreshViewingPosition(data);
        }
    }

    /**
     * Searches adapter entries rather than items, so only tiles in the grid are refreshed; an
     * unknown id does nothing.
     */
    private void refreshItemById(int metaId) {
        refreshViewingPosition(findDataByMetaId(metaId));
    }

    private MyListData findDataByMetaId(int metaId) {
        if (adapter == null) { return null; }
        for (int i = 0; i < adapter.size(); i++) {
            Object object = adapter.get(i);
            if (object instanceof MyListData) {
                MyListData data = (MyListData) object;
                if (metaId == data.meta.metaId) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Copies the locally stored resume point into the item's viewing data and redraws the tile.
     * Null data, a missing stored point or missing viewing data leave the tile unchanged.
     */
    private void refreshViewingPosition(MyListData data) {
        if (data == null) {
            return;
        }
        ResumePointEntity entity = resumePointManager.findEntity(data.meta.metaId, userId);
        if (entity == null) {
            Log.error(TAG, "refreshViewingData resume point is none: " + data.meta.name.getText());
            return;
        }
        ViewingData viewingData = data.meta.getViewingData();
        if (viewingData == null) {
            Log.error(TAG, "refreshViewingData viewing data is none: " + data.meta.name.getText());
            return;
        }
        Log.error(TAG, "refreshViewingData : name = " + data.meta.name.getText() + ", viewing position = " + viewingData.position);
        viewingData.position = entity.getResumePoint();
        refreshItem(data);
    }

    private void refreshItem(MyListData data) {
        if (adapter != null) {
            int position = adapter.indexOf(data);
            if (position >= 0) {
                // Replacing the entry with itself and sending a change notice makes the presenter
                // rebind just this tile with the new position. Items not in the adapter are
                // ignored.
                adapter.replace(position, data);
                adapter.notifyArrayItemRangeChanged(position, 1);
            }
        }
    }

    private void appendItems(List items) {
        Log.logMessage(TAG);
        // The parameter shadows the field: this.items keeps every loaded item, while adapter
        // writes start at the Progress marker, overwrite it and any entries after it, and then
        // append the rest.
        this.items.addAll(items);
        int currentCount = adapter.size();
        int start = getProgressPosition(adapter);
        int loadedItemsCount = items.size();
        for (int i = 0; i < loadedItemsCount; i++) {
            int targetIndex = start + i;
            if (targetIndex < adapter.size()) {
                adapter.replace(targetIndex, items.get(i));
            }
            else {
                adapter.add(items.get(i));
            }
        }
        adapter.notifyArrayItemRangeChanged(currentCount, adapter.size());
    }
}
