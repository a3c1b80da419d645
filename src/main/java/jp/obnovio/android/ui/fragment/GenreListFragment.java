/*
 * A base screen that shows a grid of items for one genre in a RecyclerView with swipe-to-refresh,
 * an optional sort spinner and an empty/offline state. setupRecyclerView builds the adapter once
 * and reattaches it whenever the view is recreated or the network comes back, and
 * updateLayoutForNetwork detaches it while offline. Subclasses feed data through appendItems,
 * showList, finishLoading and updateEmptyState. The shared `binding` is null outside the view's
 * lifetime, so almost every method checks it first. Favorite add/delete requests and favorite-mark
 * checks are tracked in a CompositeDisposable that exists only between onStart and onStop.
 */
package jp.obnovio.android.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.adapter.GenreItemAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.databinding.FragmentTopListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.item_decoration.TopListItemDecoration;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the title, the tracking parameters and how tracking is logged; clicks,
 * favorites and analytics from the adapter all come back here because the fragment registers
 * itself as the adapter's listeners.
 */
public abstract class GenreListFragment extends PagerItemChildFragment
        implements CommonClickListener
        , SwipeRefreshLayout.OnRefreshListener
        , MyListAdapter.OnItemSelectedListener
        , MyListAdapter.OnFavoriteClickListener
        , FAEventListener
{

    private static final String logTag = "GenreListFragment";
    /**
     * Set in onViewCreated when the parent is a ViewPagerBaseFragment; it hides the header and
     * overlay both in updateHeaderVisibility and when the network is back.
     */
    protected boolean isInViewPager = false;
    protected FragmentTopListBinding binding;
    /**
     * Created in onStart and cleared and set to null in onStop, so a request started while stopped
     * is not tracked.
     */
    protected CompositeDisposable disposables8;
    protected GenreItemAdapter itemAdapter;
    protected DetailTabArrayAdapter tabAdapter;
    /**
     * Mirror of what was appended to the adapter; null means nothing has loaded since the last
     * clearItems, which getPageCount and updateEmptyState treat as empty.
     */
    protected List items;
    private MyScrollListener scrollListener;
    /**
     * Reset to 0 in onStop, so the first configuration change after a restart always counts as an
     * orientation change.
     */
    private int lastOrientation;
    /**
     * Width captured before a relayout so the layout listener can tell when the new width has
     * arrived.
     */
    private int recyclerWidth;
    /**
     * -1 until updateEmptyState is called; a negative value hides both the list and the empty
     * frame.
     */
    private int tabPosition = -1;
    protected int selectedSortIndex = 0;

    /**
     * Default listener only logs; subclasses that sort must replace this field before
     * setupSortSpinner attaches it to the spinner.
     */
    protected AdapterView.OnItemSelectedListener onSortSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Log.d(logTag, "not implement.");
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            Log.d(logTag, "not implement.");
        }
    };

    abstract protected EventTrackingParams createTrackingParams();

    abstract public String getTitle();

    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (binding == null) return;

            // canScrollVertically(1) is false once the list can no longer move down, meaning the
            // last row is on screen.
            if (!recyclerView.canScrollVertically(1)) {
                // Posting moves the adapter work out of the scroll callback, where RecyclerView
                // rejects change notifications.
                binding.recyclerView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // While more items are expected only the loading footer is
                                // stopped; otherwise the subclass hook for the end of the list
                                // runs.
                                if (hasMoreItems()) {
                                    finishLoading();
                                } else {
                                    onEndReached();
                                }
                            }
                        }
                );
            }
        }
    }

    protected boolean hasMoreItems() {
        // True only when a position is set and is no larger than the adapter's content count, e.g.
        // tabPosition 3 with 10 items gives true, and tabPosition -1 gives false.
        return getTabPosition() != -1 && itemAdapter != null && getTabPosition() <= itemAdapter.getContentCount();
    }

    protected void onEndReached() {
        Log.d(logTag, "not implemented.");
    }

    protected abstract void logTrackingParams(EventTrackingParams params);

    public void onDefaultClick() {
        return;
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    /**
     * Routes a tapped item by its runtime type; unknown types, and genres whose type is not
     * "studio", do nothing.
     */
    protected void handleItemClick(Object item) {
        if (item instanceof Meta) {
            openMeta((Meta) item);
        } else if (item instanceof Advertising) {
            openAdvertising((Advertising) item);
        } else if (item instanceof Genres) {
            Genres genres = (Genres) item;
            if ("studio".equals(genres.type)) {
                // A studio genre opens a list filtered by that studio, using its attribute id and
                // name.
                Values value = new Values(genres.attribute_id, genres.name);
                showFragment(
                        FilteredListFragment.newInstance(new ClickableValues(value, ClickableValues.TYPE.STUDIO), null)
                );
            }
        } else if (item instanceof Event) {
            Event event = (Event) item;

            showFragment(EventFragment.newInstance(event.unique_id));
        }
    }

    /**
     * 画面の向きが変更された時の処理
     */
    protected void onOrientationChange() {
        observeWidthChanges();
    }

    @Override
    public void onButtonEvent(int id, String name, Object data) {
        sendButtonEvent(id, name, data);
    }

    @Override
    public void onFavoriteChanged(boolean isFavorite, Meta meta) {
        // Favorites require a login, so a logged-out user is sent to login and no request is made.
        if (!Utils.isLoggedIn()) {
            startLogin();
            return;
        }

        DataManager dm = DataManager.peekInstance();
        int userId = dm.getUserId();
        int metaId = meta.getMyListMetaId();

        Disposable disposable;
        // お気に入り登録済みの場合は削除、未登録の場合は追加
        if (isFavorite) {
            // isFavorite is the current state, so a registered meta is deleted and an unregistered
            // one added; observeOn puts the success and failure handlers on the main thread, while
            // the doOn hooks only log.
            disposable = FavoriteApi.deleteFavorite(userId, String.valueOf(metaId), ModelType.META)
                    .doOnError((error) -> onDeleteFavoriteError(error))
                    .doOnComplete(() -> onDeleteFavoriteComplete())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> onDeleteFavoriteSuccess(meta, result), (error) -> onDeleteFavoriteFailure(error));
        } else {
            disposable = FavoriteApi.addFavorite(userId, metaId, ModelType.META)
                    .doOnError((error) -> onAddFavoriteError(error))
                    .doOnComplete(() -> onAddFavoriteComplete())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> onAddFavoriteSuccess(meta, result), (error) -> onAddFavoriteFailure(error));
        }

        // Tracking the request lets onStop dispose it; between onStop and onStart the set is null
        // and the request runs untracked.
        if (disposables8 != null) {
            disposables8.add(disposable);
        }

    }

    private static void onDeleteFavoriteError(Throwable error) {
        Log.d(logTag, "deleteFavorite-onError e:" + error);
    }

    private static void onDeleteFavoriteComplete() {
        Log.info(logTag, "deleteFavorite-onComplete");
    }

    private void onDeleteFavoriteSuccess(Meta meta, JsonElement result) {
        updateFavoriteState(meta, false);
        // The adapter may hold an equal but separate Meta instance, so its copy is also updated
        // and only that row is redrawn.
        int index = itemAdapter.getItems().indexOf(meta);
        if (index >= 0 && itemAdapter.getItems().get(index) instanceof Meta) {
            ((Meta) itemAdapter.getItems().get(index)).isFavoriteRegistered = false;
            itemAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Marks the meta's new favorite state and tells the other screens about it.
     */
    private void updateFavoriteState(Meta meta, boolean favorite) {
        meta.isFavoriteRegistered = favorite;
        EventBus.getDefault().post(new FavoriteStateChangeEvent(favorite));
    }

    /**
     * Adds this screen's name to the parameters of an event, unless the caller gave one.
     */
    private void addEventParams(int type, Bundle params) {
        // A screen name set by the caller is kept.
        if (!params.containsKey("screen_name")) {
            params.putString("screen_name", getScreenName());
        }
    }

    /**
     * The orientation of the screen: Configuration.ORIENTATION_LANDSCAPE (2) gives the wider grid.
     */
    private int getScreenMode() {
        return getResources().getConfiguration().orientation;
    }

    private static void onDeleteFavoriteFailure(Throwable error) {
        Log.d(logTag, "deleteFavorite-error : " + error);
    }

    private static void onAddFavoriteError(Throwable error) {
        Log.d(logTag, "addFavorite-onError e:" + error);
    }

    private static void onAddFavoriteComplete() {
        Log.info(logTag, "addFavorite-onComplete");
    }

    private void onAddFavoriteSuccess(Meta meta, JsonElement result) {
        updateFavoriteState(meta, true);
        int index = itemAdapter.getItems().indexOf(meta);
        if (index >= 0 && itemAdapter.getItems().get(index) instanceof Meta) {
            ((Meta) itemAdapter.getItems().get(index)).isFavoriteRegistered = true;
            itemAdapter.notifyItemChanged(index);
        }
    }

    private static void onAddFavoriteFailure(Throwable error) {
        Log.d(logTag, "addFavorite-error : " + error);
    }

    public void logModelEvent(BaseModel model, EventTrackingParams params) {
        if (model == null || params == null) return;
        Bundle modelBundle = model.getFirebaseAnalyticsParams();
        // The service name depends on store mode, then the screen name is added unless present.
        modelBundle.putString("service_name", isStoreMode() ? "SampleStore" : "Sample");
        addEventParams(501, modelBundle);
        FAEventManager.logEvent(getString(R.string.a_event_viewing), modelBundle);
    }

    @Override
    public void onObjectEvent(Object obj) {
        // Selection events are logged only in store mode; the model's button name is removed so
        // the event carries service and screen names instead.
        if (obj instanceof BaseModel && isStoreMode()) {
            BaseModel object = (BaseModel) obj;
            Bundle objParamsBundle = object.getFirebaseAnalyticsParams();
            if (objParamsBundle.containsKey("button_name")) objParamsBundle.remove("button_name");
            objParamsBundle.putString("service_name", "SampleStore");
            objParamsBundle.putString("screen_name", getScreenName());
            FAEventManager.logEvent(getString(R.string.a_event_select_item), objParamsBundle);
        }
    }

    /**
     * 画面表示更新
     */
    protected void setEmptyViewVisible(boolean isVisible) {
        Log.trace(logTag);

        if (binding == null) {
            return;
        }

        int bottomLayoutVisibilty = isVisible ? View.VISIBLE : View.GONE;
        binding.bottomLayout.setVisibility(bottomLayoutVisibilty);
    }

    protected void finishLoading() {
        Log.trace(logTag);

        if (binding == null) {
            return;
        }

        if (itemAdapter != null) {
            itemAdapter.finishLoading();
        }
        // Stops the pull-to-refresh spinner only when it is running, so a footer-driven load does
        // not touch it.
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    protected void clearItems() {
        Log.trace(logTag);

        // Setting the mirror to null makes getPageCount return 1 and updateEmptyState show the
        // empty frame until new items are appended.
        items = null;

        if (itemAdapter != null) {
            itemAdapter.clearItems();
        }
    }

    protected int getPageCount() {

        if (items == null || items.isEmpty()) {
            return 1;
        }

        // Pages hold 40 items, so the next page is one past the full pages loaded, e.g. 85 content
        // items give 1 + 2 = 3 and 40 give 2.
        return 1 + itemAdapter.getContentCount() / 40;
    }

    protected int getTabPosition() {
        return tabPosition;
    }

    protected boolean isFavoriteEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) {
            return; // 画面が無い
        }
        // Bottom padding keeps the last rows clear of the bottom controllers whenever their
        // visibility changes.
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Other configuration changes (such as a font or locale change) are ignored; only a real
        // orientation change remeasures the grid.
        if (newConfig.orientation == lastOrientation) {
            return;
        }

        // 画面の向きが変更された時の処理
        lastOrientation = newConfig.orientation;

        onOrientationChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.trace(logTag);

        // Inflated without attaching; the container attaches the root returned here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_list, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // リスナー類
        removeScrollListener();
        clearItems();

        // The adapter outlives the view, so its listeners back to this fragment are dropped only
        // here when the fragment itself goes away.
        if (itemAdapter != null) {
            itemAdapter.setClickListener(null);
            itemAdapter.setItemSelectedListener(null);
            itemAdapter.setFavoriteClickListener(null);
            itemAdapter.setAnalyticsListener(null);
            itemAdapter = null;
        }

        if (tabAdapter != null) {
            tabAdapter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        Log.trace(logTag);
        super.onDestroyView();

        // Detaching the adapters here lets the next onCreateView reuse the same itemAdapter with a
        // fresh RecyclerView.
        if (binding != null) {
            Utils.clearImage(binding.pagerItem.iconImage);

            binding.recyclerView.setAdapter(null);

            binding.spinner.setAdapter(null);
            binding = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the adapter has favorite clicks wired to this screen, favorite marks may have
        // changed on other screens, so they are rechecked on each resume.
        if (itemAdapter != null && !isFavoriteEnabled()) {
            List metas = itemAdapter.getMetas();
            if (metas.size() != 0) {
                checkFavorites(metas);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh set each start, since onStop cleared and dropped the previous one.
        disposables8 = new CompositeDisposable();

        updateLayoutForNetwork();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Forces the next configuration change to be treated as an orientation change.
        lastOrientation = 0;

        if (disposables8 != null) {
            disposables8.clear();
            disposables8 = null;
        }

        removeScrollListener();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // Must be known before the network and header layout methods decide whether to show the
        // header and overlay.
        if (getParentFragment() instanceof ViewPagerBaseFragment) {
            isInViewPager = true;
        }

        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
    }

    protected void updateEmptyState(int newPosition) {

        if (binding == null) {
            return; // 画面が無い
        }

        // Stored before choosing visibility, so hasMoreItems sees the same position.
        tabPosition = newPosition;

        // Three cases: a position above 0 with items shows the list; a negative position hides
        // everything; position 0 or no items shows the empty frame and its first child.
        if (items != null && !items.isEmpty() && tabPosition > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.contentFrame.setVisibility(View.GONE);

            if (binding.contentFrame.getChildCount() > 0) {
                binding.contentFrame.getChildAt(0).setVisibility(View.GONE);
            }
        } else if (tabPosition < 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.contentFrame.setVisibility(View.GONE);

            if (binding.contentFrame.getChildCount() > 0) {
                binding.contentFrame.getChildAt(0).setVisibility(View.GONE);
            }
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.contentFrame.setVisibility(View.VISIBLE);

            if (binding.contentFrame.getChildCount() > 0) {
                binding.contentFrame.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    protected void updateHeaderVisibility() {
        if (isInViewPager) {
            // レイアウトの調整 (ViewPagerの中に入っているときはヘッダを出さない)
            binding.pagerItem.getRoot().setVisibility(View.GONE);
            binding.overlayFrame.setVisibility(View.GONE);
        } else {
            binding.pagerItem.getRoot().setVisibility(View.VISIBLE);
            binding.overlayFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClicked(Object item, EventTrackingParams params) {
        Log.trace(logTag);
        handleItemClick(item);
    }

    @Override
    public void onItemClicked(BaseModel item, EventTrackingParams params) {
        Log.trace(logTag);
        // Model clicks are tracked and logged before navigating; the plain object overload skips
        // both.
        logTrackingParams(params);
        logModelEvent(item, params);
        handleItemClick(item);
    }

    @Override
    public void onMetaSelectionChanged(boolean selected, Meta meta) {
        return;
    }

    protected void setupSortSpinner(List<Sort> sorts, String currentOrder) {
        if (binding == null) {
            return;
        }

        // Picks the index of the sort whose key equals currentOrder, e.g. keys [k0, k1, k2] with
        // currentOrder k1 give 1; an empty or unmatched order keeps 0.
        int selectPosition = 0;
        if (!TextUtils.isEmpty(currentOrder)) {
            for (int i = 0; i < sorts.size(); i++) {
                Sort sort = sorts.get(i);
                if (TextUtils.equals(sort.key, currentOrder)) {
                    selectPosition = i;
                    break;
                }
            }
        }

        if (getActivity() == null) {
            return;
        }

        // A new adapter is built on each call and fills the spinner with the sort names in list
        // order.
        tabAdapter = new DetailTabArrayAdapter(getActivity(), R.layout.spinner_item);
        tabAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        tabAdapter.clear();
        if (sorts != null) {
            for (Sort sort : sorts) {
                tabAdapter.add(sort.name);
            }
        }

        // The adapter and spinner are both told the index so the highlighted item and the shown
        // selection agree.
        selectedSortIndex = selectPosition;
        tabAdapter.setSelectedPosition(selectedSortIndex);
        binding.spinner.setAdapter(tabAdapter);
        binding.spinner.setSelection(selectedSortIndex);
        binding.spinner.setOnItemSelectedListener(onSortSelectedListener);
    }

    protected void refreshAdapterIfIdle() {
        Log.trace(logTag);

        if (binding == null) {
            return;
        }

        // While pull-to-refresh is running its own spinner is showing, so the adapter's loading
        // state is not started.
        if (binding.swipeRefresh.isRefreshing()) {
            return;
        }

        if (itemAdapter != null) {
            itemAdapter.startLoading();
        }
    }

    protected void showList() {
        if (itemAdapter == null || binding == null) {
            return;
        }

        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.contentFrame.setVisibility(View.GONE);

        // The footer is added before loading starts so the loading indicator has a row to appear
        // in.
        itemAdapter.addFooter();

        refreshAdapterIfIdle();
    }

    protected void appendItems(List itemsToAppend) {
        Log.trace(logTag);

        // The mirror list is created even without an adapter, but items are only added to it and
        // the adapter together, keeping both in step.
        if (items == null) {
            items = new ArrayList();
        }

        if (itemAdapter != null) {
            items.addAll(itemsToAppend);
            itemAdapter.appendItems(itemsToAppend);

            itemAdapter.notifyDataSetChanged();
        }
    }

    protected void updateLayoutForNetwork() {
        if (binding == null) {
            return;
        }

        // Offline, the adapter and scroll listener are removed; when online again
        // setupRecyclerView sees no adapter and reattaches everything.
        if (Utils.isNetworkConnected(getContext())) {
            if (isInViewPager) {
                binding.overlayFrame.setVisibility(View.GONE);
            } else {
                binding.overlayFrame.setVisibility(View.VISIBLE);
            }
            binding.swipeRefresh.setVisibility(View.VISIBLE);
            setupOfflineLayout(true, binding.offlineLayout.getRoot());
            setupRecyclerView();
        } else {
            binding.overlayFrame.setVisibility(View.GONE);
            binding.swipeRefresh.setVisibility(View.GONE);
            setupOfflineLayout(false, binding.offlineLayout.getRoot());
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.setAdapter(null);
            }
            removeScrollListener();
        }
    }

    private void refreshVisibleItems(List metas) {
        // Posting runs the refresh on the UI thread whatever thread the result arrives on, and
        // after any pending layout.
        binding.recyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null || binding.recyclerView == null) {
                            return;
                        }

                        GridLayoutManager manager = (GridLayoutManager) binding.recyclerView.getLayoutManager();

                        if (manager == null) return;

                        int firstVisibleItem = manager.findFirstVisibleItemPosition();
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        // Redraws only the rows on screen, e.g. first 4 and last 11 give 8 rows
                        // starting at 4.
                        int numberOfVisible = lastVisibleItem - firstVisibleItem + 1;
                        itemAdapter.notifyItemRangeChanged(firstVisibleItem, numberOfVisible);
                    }
                }
        );
    }

    private static void onUpdateFavoriteError(Throwable error) {
        Log.d(logTag, "updateFavorite error: " + error);
    }

    private void removeScrollListener() {
        // Listener is only removable while the view exists; otherwise the field is kept so
        // setupRecyclerView does not add a second one.
        if (scrollListener != null && binding != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    private void setupRecyclerView() {
        if (binding == null) {
            return;
        }

        // Added once per listener instance; removeScrollListener clears the field so a later call
        // adds it again.
        if (scrollListener == null) {
            scrollListener = new MyScrollListener();
            binding.recyclerView.addOnScrollListener(scrollListener);
        }

        // An adapter already attached means the rest of the setup was done for this view, so only
        // the scroll listener is checked.
        if (binding.recyclerView.getAdapter() != null) {
            return;
        }

        binding.recyclerView.setHasFixedSize(true);

        // The adapter is created once per fragment and kept across view recreation, keeping its
        // loaded items.
        if (itemAdapter == null) {
            itemAdapter = new GenreItemAdapter(getContext());
            itemAdapter.setClickListener(this);
            itemAdapter.setItemSelectedListener(this);

            if (!isFavoriteEnabled()) {
                itemAdapter.setFavoriteClickListener(this);
            }
            itemAdapter.setAnalyticsListener(this);
            itemAdapter.setTrackingParams(
                    createTrackingParams()
            );
        }


        // 420 spans divides evenly by 2 through 7, so each span size below gives a whole number of
        // columns.
        final int max = 420;
        GridLayoutManager manager = new CustomGridLayoutManager(getContext(), max);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getContext() == null) return max;

                // Orientation value 2 chooses the narrower cells, meaning more columns per row.
                int numberOfColumns = getScreenMode();
                int viewType = itemAdapter.getItemViewType(position);
                int screenClass = Utils.getScreenSizeClass(getContext());
                switch (viewType) {
                    // View type 6 cells: 84 gives 5 columns and 140 gives 3, except screen class 1
                    // which gets 210, i.e. 2 columns.
                    case 6: {
                        if (screenClass != 1) {
                            return (numberOfColumns == 2) ? 84 : 140;
                        }

                        return 210;
                    }
                    // View type 7 cells: class 3 gives 7 or 5 columns (60 or 84), class 2 gives 6
                    // or 4 (70 or 105), others 3 (140); any other type spans the full row.
                    case 7: {
                        if (screenClass == 3) {
                            return (numberOfColumns == 2) ? 60 : 84;
                        }
                        if (screenClass == 2) {
                            return (numberOfColumns == 2) ? 70 : 105;
                        }

                        return 140;
                    }
                    default:
                        return max;
                }
            }
        });

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(itemAdapter);

        int offset = getResources().getDimensionPixelSize(R.dimen.list_decoration_divider_offset);
        int spacing = getResources().getDimensionPixelSize(R.dimen.list_decoration_divider_spacing);

        List<Integer> filteredViewTypes = new ArrayList<>();
        filteredViewTypes.add(6);
        filteredViewTypes.add(7);
        // Guarded so reattaching after an offline period does not stack a second decoration; types
        // 6 and 7 are passed to it.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(new TopListItemDecoration(offset, spacing, filteredViewTypes));
        }
        binding.swipeRefresh.setOnRefreshListener(this);
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());

        binding.emptyListLayout.headerText.setText(getTitle());
    }

    private void checkFavorites(List metas) {
        Log.trace(logTag);
        // The result is handled in refreshVisibleItems, which posts to the view, so no observeOn
        // is needed here.
        Disposable disposable = FavoriteApi.markFavoriteMetas((List<Meta>) metas)
                .subscribe((result) -> refreshVisibleItems(result), (error) -> onUpdateFavoriteError(error));
        if (disposables8 != null) {
            disposables8.add(disposable);
        }
    }

    private void observeWidthChanges() {
        if (binding == null) {
            return;
        }

        // Width before the new orientation is laid out; the listener waits for a different one.
        recyclerWidth = binding.recyclerView.getWidth();

        binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (binding == null) {
                            return;
                        }

                        int width = binding.recyclerView.getWidth();
                        // Zero means not laid out yet and an equal width means the relayout has
                        // not happened, so the listener stays registered.
                        if (width == 0 || width == recyclerWidth) {
                            return;
                        }

                        // Removed after the first real width change, then the full data set is
                        // redrawn so span sizes are recomputed for the new orientation.
                        binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (itemAdapter != null) {
                            itemAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

}
