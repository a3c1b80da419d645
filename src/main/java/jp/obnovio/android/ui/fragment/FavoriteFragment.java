/*
 * Lists the logged-in user's favorites as a sortable, editable, paged list built on
 * SortListFragment. loadMore fetches one batch filtered by the chosen sort option, appends it and
 * advances a running item count that is mirrored into DataManager. A sort change, a deletion or a
 * sticky RefreshFavoritesEvent resets that count to zero and calls refreshList, which first
 * cancels pending requests. Requests are tracked in a CompositeDisposable that exists only between
 * onStart and onStop. Button events reach the parent class only when this fragment is the current
 * page of a ViewPagerBaseFragment parent, or has no such parent.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.databinding.LayoutListEmptyFavoriteBinding;
import jp.obnovio.android.databinding.LayoutNonLoginFavoriteBinding;
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent;
import jp.obnovio.android.eventbus.RefreshFavoritesEvent;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Favorites list whose loading and deletion go through FavoriteApi rather than setItems.
 */
public class FavoriteFragment extends SortListFragment
{

    public static final String TAG = "FavoriteFragment";
    private static final String KEY_TOOLBAR_VISIBILITY = "KEY_TOOLBAR_VISIBILITY";

    /**
     * Set from the arguments in onCreate; here it only decides whether an empty message is
     * returned.
     */
    private boolean showToolbar = false;
    private CompositeDisposable favoriteDisposables;
    /**
     * Holds the number of favorites loaded so far, not a page index: after two full batches of 40
     * it is 80.
     */
    private int page = 0;

    private String sortKey;
    private String sortValue;

    public static FavoriteFragment newInstance(boolean showToolbar)
    {
        Bundle args = new Bundle();
        FavoriteFragment fragment = new FavoriteFragment();
        args.putBoolean(KEY_TOOLBAR_VISIBILITY, showToolbar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes through to DataManager so the shared favorite count always matches this field.
     */
    private void setPage(int pageVar)
    {
        page = pageVar;
        DataManager.peekInstance().setCurrentFavoriteCount(page);
    }

    @Override
    public void onButtonEvent(int key, @Nullable String message, @Nullable Object value)
    {
        Fragment pagerFragment = getParentFragment();
        // True when the parent is not a ViewPagerBaseFragment, including a null parent, or when
        // that pager reports this fragment as current; otherwise the event is dropped.
        boolean parentVisible = !(pagerFragment instanceof ViewPagerBaseFragment)
                                || ((ViewPagerBaseFragment) pagerFragment).isCurrentFragment(this);
        if (parentVisible)
        {
            super.onButtonEvent(key, message, value);
        }
    }

    @Override
    protected void onCancelEditClicked(View v)
    {
        // The key constants go through onButtonEvent here so the same current-page check applies
        // before the parent class handles the click.
        onButtonEvent(704, getString(R.string.evt_screen_favorite), null);
        super.onCancelEditClicked(v);
    }

    @Override
    protected void onDeleteSelectedClicked(View v)
    {
        onButtonEvent(705, getString(R.string.evt_sort_delete), null);
        super.onDeleteSelectedClicked(v);
    }

    @Override
    protected void onItemSwiped(MyListViewHolder holder, int position)
    {
        // Only Meta items with a non-empty model id are deleted on swipe; any other swiped row
        // triggers no request.
        if (holder.getBoundItem() instanceof Meta)
        {
            Meta meta = (Meta) holder.getBoundItem();
            if (!TextUtils.isEmpty(meta.getModelId()))
            {
                deleteItems(meta.getModelId());
            }
        }
    }

    @Override
    protected void onStartEditingClicked(View v)
    {
        onButtonEvent(703, getString(R.string.evt_select_start), null);
        super.onStartEditingClicked(v);
    }

    @Override
    public void onSortChanged(Sort sort)
    {
        onButtonEvent(705, sort.name, null);
        // The count is reset before refreshList so the next batch starts from zero.
        setPage(0);

        JSONObject sortObject = sort.getOption();
        if (sortObject != null)
        {
            // Only the option's first key is used; a null option keeps the previous key and value.
            sortKey = sortObject.keys().next();
            sortValue = sortObject.optString(sortKey);
        }

        refreshList();
    }

    @Override
    protected String getDialogTitle()
    {
        return getString(R.string.sort_filter_dialog_title);
    }

    @Override
    public View createFooterView(ViewGroup parent)
    {
        LayoutListEmptyFavoriteBinding binding = LayoutListEmptyFavoriteBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        // Tapping the empty-favorites text opens home; the non-login view below starts login
        // instead.
        binding.favoriteText.setOnClickListener(this::onEmptyFavoriteClick);
        return binding.getRoot();
    }

    @Override
    public View createEmptyView(ViewGroup parent)
    {
        LayoutNonLoginFavoriteBinding binding = LayoutNonLoginFavoriteBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        binding.descriptionText.setOnClickListener(this::onNonLoginFavoriteClick);
        return binding.getRoot();
    }

    @Override
    public void onMetaSelectionChanged(boolean selectionChecked, Meta meta)
    {
        onButtonEvent(702, null, meta);
        super.onMetaSelectionChanged(selectionChecked, meta);
    }

    @Override
    public void onItemClicked(BaseModel clickedItem, EventTrackingParams params)
    {
        onButtonEvent(702, null, clickedItem);
        super.onItemClicked(clickedItem, params);
    }

    private void onEmptyFavoriteClick(View view)
    {
        openHome();
    }

    private void onNonLoginFavoriteClick(View view)
    {
        startLogin();
    }
    @Override
    public int getSortType()
    {
        return 2;
    }

    @Override
    public boolean canEdit()
    {
        return true;
    }

    @Override
    protected String getEmptyMessage(Context context)
    {
        // With no toolbar no empty message is given.
        return showToolbar ? context.getString(R.string.favorite_entry_empty) : null;
    }

    @Override
    public void setItems(List items)
    {
        // Nothing to do in the case of Favorites loading, since the loading is handled in the
        // corresponding methods, including the pagination.
    }

    @Override
    public void refreshList()
    {
        // reset any previous requests we're not interested in
        if (favoriteDisposables != null)
        {
            // favoriteDisposables is null between onStop and onStart, and this step is then skipped.
            favoriteDisposables.clear();
        }
        super.refreshList();
    }

    @Override
    public void loadMore()
    {
        int userId = DataManager.peekInstance().getUserId();
        // A user id of -1 ends the refresh without sending any request.
        if (userId == -1)
        {
            stopRefreshing();
            return;
        }

        String devices = "hulu,store";
        // A full batch is 40 items; onFavoritesLoaded compares against the same 40 to decide
        // whether more may follow.
        int limit = 40;
        int deviceId = 1;

        // Computed from the items already in the adapter, so each request depends on what earlier
        // batches appended.
        Long lastViewed = Utils.getLastViewedSeconds(listAdapter.getItems(), true);
        Map<String, Object> sortParams = new HashMap<>();
        // The sort filter is sent only when both key and value are non-empty; otherwise the map
        // stays empty.
        if (!TextUtils.isEmpty(sortKey) && !TextUtils.isEmpty(sortValue))
        {
            sortParams.put(sortKey, sortValue);
        }

        // subscribeOn(io) runs the request and the loggers off the main thread; only the subscribe
        // callbacks move to the main thread.
        Disposable subscription =
                FavoriteApi.fetchFavoritesFiltered(userId,
                                                   devices,
                                                   limit,
                                                   deviceId,
                                                   lastViewed,
                                                   sortParams)
                           .subscribeOn(Schedulers.io())
                           .doOnComplete(() -> logLoadFavoriteComplete())
                           .doOnError(throwable -> logLoadFavoriteError(throwable))
                           .doOnNext(favorites -> logLoadFavoriteNext(favorites))
                           // done with logging
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(
                               favorites -> onFavoritesLoaded(favorites),
                               throwable -> onLoadFavoritesError(throwable)
                           );

        // Between onStop and onStart the subscription is not tracked and so is not cancelled by
        // refreshList.
        if (favoriteDisposables != null)
        {
            favoriteDisposables.add(subscription);
        }
    }

    private static void logLoadFavoriteNext(UserFavoritesResponse ignored)
    {
        Log.info(TAG, "loadFavorite-onNext");
    }

    private static void logLoadFavoriteError(Throwable e)
    {
        Log.d(TAG, "loadFavorite-onError e:"+ e);
    }

    private static void logLoadFavoriteComplete()
    {
        Log.info(TAG, "loadFavorite-onComplete");
    }


    private void onLoadFavoritesError(Throwable e)
    {
        // On error the list state becomes -1 and refreshing stops.
        setListState(-1);
        stopRefreshing();
    }

    /**
     * For example, with page 0 and 40 items: they are appended, page becomes 40, the state is set
     * to 41 and 40 is reported. With 25 items the same happens with 25 and 26, then refreshing
     * stops because 25 < 40. An empty batch stops refreshing and keeps page as the state.
     */
    private void onFavoritesLoaded(UserFavoritesResponse favorites)
    {
        List<Meta> list = favorites.getMetaList();
        if (!list.isEmpty())
        {
            appendItems(list);  // super
        }
        else
        {
            stopRefreshing(); // super
        }

        if (list.size() == 0)
        {
            setListState(page); // super
        }
        else
        {
            setPage(page + list.size());
            setListState(page + 1); // super
            HLReproUserProfileUtils.reportPushSetting(getContext(), page);
        }

        if (canLoadMore() || list.size() < 40)
        {
            stopRefreshing(); // super
        }
    }

    @Override
    public void deleteItems(String id)
    {
        int userId = DataManager.peekInstance().getUserId();
        // Here observeOn precedes the loggers, so they run on the main thread; completion also
        // stops refreshing.
        Disposable subscription = FavoriteApi.deleteFavorite(userId, id, ModelType.META)
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .doOnComplete(() -> logDeleteFavoriteComplete())
                                             .doOnError(e -> logDeleteFavoriteError(e))
                                             .doOnNext(ret -> logDeleteFavoriteNext(ret))
                                             .subscribe(
                                                 ret -> onFavoriteRemoved(ret),
                                                 e -> onRemoveFavoriteError(e),
                                                 this::stopRefreshing
                                             );

        if (favoriteDisposables != null)
        {
            favoriteDisposables.add(subscription);
        }
    }

    private static void logDeleteFavoriteError(Throwable e)
    {
        Log.d(TAG, "deleteFavorite-onError e:"+ e);
    }

    private static void logDeleteFavoriteNext(JsonElement ret)
    {
        Log.info(TAG, "deleteFavorite-onNext");
    }

    private static void logDeleteFavoriteComplete()
    {
        Log.info(TAG, "deleteFavorite-onComplete");
    }

    private void onRemoveFavoriteError(Throwable e)
    {
        stopRefreshing();
    }

    private void onFavoriteRemoved(JsonElement ret)
    {
        // On success the count is reset and the list reloaded, and a sticky
        // FavoriteStateChangeEvent(true) is posted; this fragment's own handler for it does
        // nothing.
        showCustomToast(CustomToast.newInstance("remove", getString(R.string.favorite_removed)));
        setPage(0);
        refreshList();
        EventBus.getDefault().postSticky(new FavoriteStateChangeEvent(true));
    }

    /******************************************************************
     *
     * EventBus
     *
     ******************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteStateChanged(FavoriteStateChangeEvent event)
    {
        // Nothing to do
    }

    /**
     * Being sticky, an event posted before registration is still delivered. Removing it first
     * keeps it from being redelivered on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshFavoritesEvent(RefreshFavoritesEvent event)
    {
        EventBus.getDefault().removeStickyEvent(RefreshFavoritesEvent.class);
        setPage(0);
        refreshList();
        loadMoreIfNeeded();
    }

    /******************************************************************
     *
     * ライフサイクルメソッド
     *
     ******************************************************************/

    @Override
    public void onCreate(Bundle savedBundle)
    {
        super.onCreate(savedBundle);
        BaseBundle intentExtra = getArguments();
        if (intentExtra != null)
        {
            // Defaults to false when the key is missing.
            showToolbar = intentExtra.getBoolean(KEY_TOOLBAR_VISIBILITY, false);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A fresh composite on each start replaces the one onStop dropped.
        favoriteDisposables = new CompositeDisposable();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (favoriteDisposables != null)
        {
            // clear cancels pending fetches and deletions; the null makes later requests go
            // untracked until onStart.
            favoriteDisposables.clear();
            favoriteDisposables = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
