/*
 * Shows a channel's content as a one-column grid: it fetches the channel's meta detail, then puts
 * a lineup list in the adapter's top section and appends pages of child metas, 40 per request, to
 * its bottom section each time the list reaches its end. The adapter outlives the view, so its
 * items and a saved scroll position come back when the view is rebuilt, while the scroll listener
 * and request subscriptions are tied to start and stop. Each request's subscription is added to
 * disposables3 when it exists, which is only between onStart and onStop. Taps go to a parent
 * PagerItemFragment, favorite toggles go through FavoriteApi, and screen analytics are sent once
 * the meta is known.
 */
package jp.obnovio.android.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ChannelGridAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.databinding.FragmentChannelDetailBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailFragment extends PagerItemChildFragment
        implements ChannelGridAdapter.OnItemSelectListener,
     MyListAdapter.OnItemSelectedListener,
     MyListAdapter.OnFavoriteClickListener,
     ReselectListener,
     FAEventListener {

    public static final String TAG = "ChannelDetailFragment";

    /**
     * Title read from the arguments and returned as the title text.
     */
    private String title;
    private boolean related;
    /**
     * Id read from the arguments and used to fetch the meta detail; meta stays null until that
     * request succeeds and is cleared in onDestroy.
     */
    private int metaId;
    private Meta meta;
    /**
     * Subscriptions of running requests; created in onStart, cleared and nulled in onStop, so a
     * request started while it is null is not tracked.
     */
    private CompositeDisposable disposables3;
    /**
     * Last page number sent by loadChildMetas, -1 for none; it is reset on failure, on stop and
     * before reloading the detail so the same page can be asked for again.
     */
    private int requestedPage = -1;
    /**
     * Recycler width measured when the orientation last changed, compared against later layouts in
     * observeLayoutWidth.
     */
    private int width;
    /**
     * Last seen orientation; set to 0 in onStop so the first configuration change after a restart
     * is treated as new.
     */
    private int orientation;
    /**
     * Lineup metas last handed to the adapter's top section.
     */
    private List metaList;
    /**
     * Total child count reported by the first page; -1 until known.
     */
    private int totalMetaCount = -1;
    /**
     * First visible position saved in onStop and restored in setupRecyclerView; -1 means nothing
     * saved.
     */
    private int scrollPosition = -1;

    private FragmentChannelDetailBinding binding;
    private ChannelGridAdapter adapter;
    /**
     * A non-null value means the listener is already attached to the recycler view, so only one is
     * added at a time.
     */
    private MyScrollListener scrollListener;

    /**
     * Builds a fragment for a channel with related set to false; onCreate reads these arguments
     * back under the same keys.
     */
    public static ChannelDetailFragment newInstance(int metaId, String title) {
        ChannelDetailFragment fragment = new ChannelDetailFragment();

        Bundle args = new Bundle();
        args.putInt("meta_id", metaId);
        args.putString("title", title);
        args.putBoolean("related", false);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newInstance but takes the id and name from the clicked values and sets related to
     * true.
     */
    public static ChannelDetailFragment newRelatedInstance(ClickableValues values) {
        ChannelDetailFragment fragment = new ChannelDetailFragment();

        Bundle args = new Bundle();
        args.putInt("meta_id", values.values.id);
        args.putString("title", values.values.name);
        args.putBoolean("related", true);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs binding to detach, so it runs before binding is cleared; nulling the field lets
     * setupRecyclerView attach a fresh listener later.
     */
    private void removeScrollListener() {
        if ((scrollListener != null) && (binding != null)) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * アナリティクスのイベントをトラックする。
     * @param item タップされたアイテム
     */
    private void trackModelEvent(BaseModel item) {
        // Sends the button event with the tapped item as its model and no extra value.
        sendButtonEvent(501, null, item);

    }

    private void trackAnalytics(EventTrackingParams params) {
        // Items without tracking params send no event.
        if (params == null) { return; }

        HLAnalyticsUtil.trackEvent761Category664(getContext(), params.navigation, params.itemName,
                params.itemPosition);
    }

    /**
     * Attaches the scroll listener and, when the recycler view has no adapter, the retained
     * adapter (created on first use) with its layout manager; called from updateContentVisibility
     * while online.
     */
    private void setupRecyclerView() {
        if (binding == null) { return; }

        if (scrollListener == null) {
            scrollListener = new MyScrollListener();
            binding.recyclerView.addOnScrollListener(scrollListener);
        }

        // An attached adapter means setup already ran for this view, so the layout manager and
        // padding are left as they are.
        if (binding.recyclerView.getAdapter() != null) { return; }

        if (adapter == null) {
            // The fragment registers itself for selection, favorite and analytics callbacks;
            // onDestroy removes these registrations again.
            adapter = new ChannelGridAdapter(getContext(), 1);
            adapter.setOnItemSelectListener(this);
            adapter.setOnItemSelectedListener(this);
            adapter.setFavoriteClickListener(this);
            adapter.setFaEventListener(this);
        }

        // With 30 spans and every position taking all 30, each item fills a whole row, so the grid
        // shows a single column.
        GridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 30);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 30;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        // Restores the position saved in onStop only if the retained adapter still has that many
        // items: a saved 12 with 40 items scrolls to 12, while 12 with 5 items is skipped.
        if (scrollPosition != -1 && scrollPosition < adapter.getItemCount()) {
            binding.recyclerView.scrollToPosition(scrollPosition);
        }
        binding.recyclerView.setAdapter(adapter);

        // Bottom padding keeps the last rows clear of the bottom controllers;
        // onBottomControllerVisibleChanged refits it later.
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /**
     * お気に入りマークを付け直す
     *
     * @param metas 対象の Meta オブジェクト
     */
    private void updateFavoriteStates(List metas) {
        Log.trace(TAG);

        // Asks FavoriteApi to mark the given metas with their favorite state; success only
        // triggers a redraw of the visible rows.
        Disposable disposable = FavoriteApi.markFavoriteMetas(metas)
                .subscribe(updatedMetas -> onFavoriteStatesLoaded((List) updatedMetas),
                        e -> logUpdateFavoriteError((Throwable) e));

        if (disposables3 != null) {
            disposables3.add(disposable);
        }
    }

    private void onFavoriteStatesLoaded(List updatedMetas) {
        // Posting runs the adapter update on the view's UI thread whatever thread the result
        // arrives on, and the binding check inside covers a view destroyed in the meantime.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if ((binding == null) || (binding.recyclerView == null)) {
                    return;
                }

                GridLayoutManager layoutManager = (GridLayoutManager) binding.recyclerView.getLayoutManager();
                if (layoutManager == null) { return; }

                // Only positions currently on screen are rebound; the updatedMetas list itself is
                // not read here.
                int startPos = layoutManager.findFirstVisibleItemPosition();
                int endPos = layoutManager.findLastVisibleItemPosition();
                adapter.notifyItemRangeChanged(startPos, endPos - startPos);
            }
        });
    }

    private static void logUpdateFavoriteError(Throwable e) {
        Log.error(TAG, "updateFavorite error: " + e);
    }

    private void observeLayoutWidth() {
        if (binding == null) { return; }

        // Records the width before the new orientation is laid out, so the listener can tell when
        // layout has produced a different width.
        width = binding.recyclerView.getWidth();

        binding.recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding == null) { return; }

                // Layouts at the old width or at zero width are ignored and the listener stays
                // registered until a new nonzero width appears.
                if (binding.recyclerView.getWidth() == width || binding.recyclerView.getWidth() == 0) { return; }

                // Removes itself after the first new width and rebinds every item so rows are
                // drawn for that width.
                binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds one condition matching metas of the given schema that belong to the given channel;
     * the kids flag is added only for the kids version outside the store.
     */
    private JSONObject buildMetaCondition(int channelMetaId, int metaSchemaId,
           boolean isKidsVersion, boolean isStore) {
        JSONObject query = new JSONObject();
        try {
            query.put("values.channel_meta", channelMetaId);
            query.put("meta_schema_id", metaSchemaId);

            if (isKidsVersion && !isStore) {
                query.put("values.is_kids", true);
            }
        } catch (JSONException e) {
            // On a JSON error the adapter's loading state is finished and the partly filled query
            // is still returned.
            showLoadingError();
        }
        return query;
    }

    // Creates a new EventTrackingParams with the default information set.
    private EventTrackingParams createTrackingParams() {
        EventTrackingParams params = new EventTrackingParams();
        params.tag = TAG;
        params.navigation = getMetaName();
        return params;
    }

    /**
     * Requests the next page of child metas for the loaded meta; meta must be non-null, which both
     * callers check first, and the result is appended by onChildMetasLoaded.
     */
    private void loadChildMetas() {

        JSONObject query = new JSONObject();
        JSONArray conditions = new JSONArray();
        JSONObject sort = new JSONObject();
        try {
            boolean isKidsVersion = PreferenceUtil.isKids(Application.getInstance());
            boolean isStore = meta.isStore();
            // The schema id is chosen by whether the meta is a store meta: 11 for store, 3
            // otherwise.
            int metaSchemaId = meta.isStore() ? 11 : 3;
            conditions.put(buildMetaCondition(meta.metaId, metaSchemaId,
                    isKidsVersion, isStore)); //Build and add the meta condition.
            // The related channel is queried only when its id is nonzero, and not for the kids
            // version outside the store.
            // related_channel_id is parsed by ChannelMeta; other metas have none.
            int relatedChannelId = meta instanceof ChannelMeta ? ((ChannelMeta) meta).relatedChannelId : 0;
            if (relatedChannelId != 0 && (!isKidsVersion || isStore)) {
                // related_channel_idがある場合はセットで配列に追加する。
                int relatedMetaSchemaId = !meta.isStore() ? 11 : 3;
                conditions.put(buildMetaCondition(relatedChannelId, relatedMetaSchemaId,
                        isKidsVersion, isStore)); //Build and add the related meta condition.
            }
            query.put("condition", conditions); //Add all conditions to the query.

            // Orders results by the weekly_uu value, highest first.
            sort.put("values.weekly_uu", "desc");
            query.put("sort", sort);

            // The page number follows from how many items the adapter already holds.
            int page = getNextPageNumber();
            query.put("page", page);

            // A page equal to the last requested one is not requested again, so repeated
            // bottom-edge scrolls before it arrives send no duplicate; a failure resets
            // requestedPage so it can be retried.
            if (requestedPage == page) { return; }

            requestedPage = page;

            query.put("limit", 40);
            query.put("datasource", "decorator");

            // Whether this is page 1 is passed to requestMeta, and the response goes through
            // FavoriteApi to mark favorites before it is handled on the main thread.
            Disposable disposable = MetaApi.requestMeta(query, page == 1)
                    .flatMap(FavoriteApi::markFavoriteMetasResponse)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(ChannelDetailFragment::logChildMetasComplete)
                    .doOnError(e -> onChildMetasError((Throwable) e))
                    .doOnNext(metasResponse -> onChildMetasNext((Api.MetasResponse) metasResponse))
                    .subscribe(metasResponse ->
                    this.onChildMetasLoaded(page, (Api.MetasResponse) metasResponse),
                            e1 -> this.onChildMetasFailed((Throwable) e1));
            if (disposables3 != null) {
                disposables3.add(disposable);
            }
        } catch (JSONException e) {
            showLoadingError();
        }
    }

    /**
     * Add the items from the lineup meta.
     */
    private void loadLinearMetas() {
        if (meta != null && meta.isStore()) { return; } // ストアでは組物はない

        // 組物 query を添付
        JSONObject query = new JSONObject();
        // Unlike loadChildMetas, this query's condition is a single object, not an array.
        JSONObject conditions = new JSONObject();
        try {
            conditions.put("meta_schema_id", 8);
            if (meta != null) { conditions.put("values.channel_meta", meta.metaId); }
            // The kids flag here depends only on the kids setting, since store metas return before
            // this point.
            if (PreferenceUtil.isKids(Application.getInstance())) {
                conditions.put("values.is_kids", true);
            }
            query.put("condition", conditions);
            query.put("page", 1);
            query.put("limit", 40);
            query.put("datasource", "decorator");

            // 実際の検索
            Disposable disposable = MetaApi.requestMeta(query, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(ChannelDetailFragment::logLinearMetasComplete)
                    .doOnError(ChannelDetailFragment::onLinearMetasError)
                    .doOnNext(ChannelDetailFragment::onLinearMetasNext)
                    .subscribe(metasResponse -> this.applyRelatedMetas(metasResponse),
                            e1 -> onRelatedMetasError(e1));

            if (disposables3 != null) {
                disposables3.add(disposable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces metaList with a new list holding the response's metas, or an empty one when there
     * are none, then hands it to the adapter's top section with fresh tracking params.
     */
    private void applyRelatedMetas(Api.MetasResponse metasResponse) {
        List relatedMetas = metasResponse.getMetas();
        metaList = new ArrayList<>();
        if (relatedMetas != null) {
            metaList.addAll(relatedMetas);
        }

        // Once the adapter is gone after onDestroy the list is kept but not shown.
        if (adapter == null) { return; }

        adapter.setTrackingParams(createTrackingParams());
        adapter.addTopSection(metaList);
    }

    /**
     * Errors are already logged by onLinearMetasError, so this subscriber does nothing.
     */
    private static void onRelatedMetasError(Throwable e) {
    }

    private static void logRelatedMetasComplete() {
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    /**
     * Fetches the channel's meta detail for metaId; paging state is reset first so the first child
     * page is counted and requested again.
     */
    private void loadMetaDetail() {
        totalMetaCount = -1;
        requestedPage = -1;

        // doOnSubscribe calls onMetaRequestStarted, which puts the adapter into its loading state
        // as soon as the request is subscribed.
        Disposable disposable = Api.getMetaDetail(String.valueOf(metaId))
                .doOnSubscribe(disposable1 -> onMetaRequestStarted(disposable1))
                .doOnError(ChannelDetailFragment::logMetaDetailError)
                .doOnComplete(ChannelDetailFragment::logRelatedMetasComplete)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> onMetaLoaded(meta), e -> onMetaLoadFailed(e));

        if (disposables3 != null) {
            disposables3.add(disposable);
        }
    }

    /**
     * Stores the meta, gives it to the adapter for the key art, then requests the lineup and the
     * first child page; screen analytics are called even for a null meta, where they do nothing.
     */
    private void onMetaLoaded(Meta meta) {
        this.meta = meta;

        if (meta != null) {
            adapter.setKeyArt(meta);
            loadLinearMetas(); // 組物を取得する
            loadChildMetas();
        }

        sendScreenAnalytics();
    }

    /**
     * A failed detail request only finishes the adapter's loading state; meta remains null, so a
     * later bottom-edge scroll retries loadMetaDetail.
     */
    private void onMetaLoadFailed(Throwable e) {
        showLoadingError();
    }

    /**
     * Calls hideLoading, which starts the adapter's loading state.
     */
    private void onMetaRequestStarted(Disposable disposable) {
        hideLoading();
    }

    private static void logMetaDetailError(Throwable e) {
        Log.error(TAG, "requestMetaDetail-onError e:" + e);
    }

    private static void logChildMetasComplete() {
        Log.debug(TAG, "requestMeta(child)-onComplete");
    }

    private static void onChildMetasError(Throwable e) {
        Log.error(TAG, "requestMeta(child)-onError e:" + e);
    }

    private static void onChildMetasNext(Api.MetasResponse metasResponse) {
        Log.debug(TAG, "requestMeta(child)-onNext");
    }

    /**
     * Appends a page of child metas to the bottom section; the total count is read only from page
     * 1.
     */
    private void onChildMetasLoaded(int page, Api.MetasResponse metasResponse) {
        List metas = metasResponse.getMetas();

        if (page == 1) {
            totalMetaCount = metasResponse.getTotalCount();
        }

        if (adapter == null) { return; }

        adapter.setTrackingParams(createTrackingParams());
        adapter.addBottomSection(metas);

        // Once the adapter holds at least totalMetaCount items the loading state is finished; for
        // example a total of 55 with 55 items stops it.
        if (hasMoreMetas()) {
            showLoadingError();
        }

        if (metas == null || metas.isEmpty()) {
            // gone the loading footer if loaded metas are invalid
            showLoadingError();
        }
    }

    /**
     * Resetting requestedPage lets the next bottom-edge scroll request the same page again.
     */
    private void onChildMetasFailed(Throwable e) {
        requestedPage = -1;
        showLoadingError();
    }

    private static void logLinearMetasComplete() {
        Log.debug(TAG, "requestMeta(linear)-onComplete");
    }

    private static void onLinearMetasError(Throwable e) {
        Log.error(TAG, "requestMeta(linear)-onError e:" + e);
    }

    private static void onLinearMetasNext(Api.MetasResponse metasResponse) {
        Log.debug(TAG, "requestMeta(linear)-onNext");
    }

    /**
     * Shows and sets up the list while a network connection exists, otherwise shows the offline
     * layout and detaches the adapter and scroll listener; called here from onStart.
     */
    @Override
    protected void updateContentVisibility() {
        if (binding == null) { return; }

        if (Utils.isNetworkConnected(getContext())) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            updateOfflineView(true, binding.offlineLayout.getRoot());
            setupRecyclerView();
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            updateOfflineView(false, binding.offlineLayout.getRoot());
            // Detaching the adapter lets setupRecyclerView run again when the connection returns,
            // since it skips setup while an adapter is attached.
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.setAdapter(null);
            }
            removeScrollListener();
        }
    }

    @Override
    public void onMetaSelectionChanged(boolean isNewEvent, Meta meta) {
    }

    /**
     * In store mode, logs a select-item event for a tapped model from its analytics bundle, with
     * button_name removed and a fixed service name and this screen's name added; other events and
     * non-store mode send nothing.
     */
    @Override
    public void onObjectEvent(Object event) {
        if (event instanceof BaseModel && isStoreMode()) {
            BaseModel model = (BaseModel) event;
            Bundle create_bundle = model.getFirebaseAnalyticsParams();
            if (create_bundle.containsKey("button_name")) {
                create_bundle.remove("button_name");
            }
            create_bundle.putString("service_name", "HuluStore");
            create_bundle.putString("screen_name", getScreenName());
            FAEventManager.logEvent(getString(R.string.fa_select_item), create_bundle);
        }
    }

    /**
     * Skipped until the meta has a name; called on start when visible, when the fragment becomes
     * visible, and after the meta loads.
     */
    protected void sendScreenAnalytics() {
        if (getMetaName() == null) { return; }

        HLAnalyticsUtil.trackScreen761(getActivity(), getMetaName());
        FAScreenManager.trackScreen(getActivity(), getScreenName());
    }

    /**
     * Puts the adapter into its loading state; called when the meta detail request is subscribed.
     */
    protected void hideLoading() {
        if (adapter != null) {
            adapter.startLoading();
        }
    }

    @Override
    public boolean canReselect() {
        // Reselecting is declined for this screen.
        return false;
    }

    /**
     * isFav is the current state, so true removes the favorite and false adds it; users who are
     * not logged in are sent to login and nothing is requested.
     */
    @Override
    public void onFavoriteChanged(boolean isFav, Meta meta) {
        if (!Utils.isLoggedIn()) { //ログインされていない場合は、ログイン画面を呼ぶ
            startLogin();
            return;
        }
        // Both requests use the id from getMyListMetaId rather than the meta's own id, together
        // with the current user id.
        int userId = DataManager.peekInstance().getUserId();
        int myListMetaId = meta.getMyListMetaId();
        Disposable disposable;
        if (isFav) {
            disposable = FavoriteApi.deleteFavorite(userId,
                    String.valueOf(myListMetaId), ModelType.META)
                    .doOnError(ChannelDetailFragment::logDeleteFavoriteError)
                    .doOnComplete(ChannelDetailFragment::logDeleteFavoriteComplete)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> onFavoriteDeleted(meta, json),
                            e -> logDeleteFavoriteFailure(e));
        } else {
            disposable = FavoriteApi.addFavorite(userId, myListMetaId,
                    ModelType.META)
                    .doOnError(ChannelDetailFragment::logAddFavoriteError)
                    .doOnComplete(ChannelDetailFragment::logAddFavoriteComplete)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> onFavoriteAdded(meta, json),
                            e -> logAddFavoriteFailure(e));
        }
        if (disposables3 != null) {
            disposables3.add(disposable);
        }
    }

    private static void logAddFavoriteError(Throwable e) {
        Log.error(TAG, "addFavorite-onError e:" + e);
    }

    private static void logAddFavoriteComplete() {
        Log.debug(TAG, "addFavorite-onComplete");
    }

    /**
     * After a successful add, listeners are told and the matching adapter item is flagged and
     * rebound; indexOf relies on equals, and a meta not in the adapter's items changes nothing
     * there.
     */
    private void onFavoriteAdded(Meta meta, JsonElement jsonObject) {
        notifyFavoriteChanged(meta, true);

        int index = adapter.getItems().indexOf(meta);
        if (index >= 0) {
            if (adapter.getItems().get(index) instanceof Meta) {
                ((Meta) adapter.getItems().get(index)).isFavoriteRegistered = true;
                adapter.notifyItemChanged(index);
            }
        }
    }

    private static void logAddFavoriteFailure(Throwable e) {
        Log.error(TAG, "addFavorite-error : " + e);
    }

    private static void logDeleteFavoriteError(Throwable e) {
        Log.error(TAG, "deleteFavorite-onError e:" + e);
    }

    private static void logDeleteFavoriteComplete() {
        Log.debug(TAG, "deleteFavorite-onComplete");
    }

    /**
     * Mirrors onFavoriteAdded, clearing the flag after a successful delete.
     */
    private void onFavoriteDeleted(Meta meta, JsonElement jsonObject) {
        notifyFavoriteChanged(meta, false);

        int index = adapter.getItems().indexOf(meta);
        if (index >= 0) {
            if (adapter.getItems().get(index) instanceof Meta) {
                ((Meta) adapter.getItems().get(index)).isFavoriteRegistered = false;
                adapter.notifyItemChanged(index);
            }
        }
    }

    private static void logDeleteFavoriteFailure(Throwable e) {
        Log.error(TAG, "deleteFavorite-error : " + e);
    }

    /**
     * Finishes the adapter's loading state; used for errors and also when paging is done or a page
     * comes back empty.
     */
    protected void showLoadingError() {
        if (adapter != null) {
            adapter.finishLoading();
        }
    }

    /**
     * Null until the meta is loaded.
     */
    private String getMetaName() {
        return meta == null ? null : meta.name.getValue();
    }

    @Override
    public String getScreenName() {
        // Formats the channel screen name from the meta name; null before the meta is loaded.
        if (meta == null) { return null; }

        return getString(R.string.ga_category_channel_screen,
                getMetaName());
    }

    /**
     * True once the first page's total is known and the adapter holds at least that many items;
     * callers then finish the loading state instead of requesting more.
     */
    protected boolean hasMoreMetas() {
        if (adapter != null &&
                totalMetaCount != -1 && totalMetaCount <= adapter.getItemCount()) {
            return true;
        }

        return false;
    }

    /**
     * Pages hold 40 items, so the next page is the item count divided by 40, plus one: 0 items
     * gives 1, 40 gives 2, 85 gives 3; without an adapter it is 1.
     */
    private int getNextPageNumber() {
        if (adapter != null) {
            return (adapter.getItemCount() / 40) + 1;
        }

        return 1;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    /**
     * Sends both analytics events, then lets a parent PagerItemFragment fetch and show the meta;
     * with any other parent nothing opens.
     */
    @Override
    public void onItemSelect(Meta meta, EventTrackingParams params) {
        trackAnalytics(params);
        trackModelEvent(meta);

        if (getParentFragment() instanceof PagerItemFragment) {
            ((PagerItemFragment) getParentFragment()).fetchMetaAndShow(meta);
        }
    }

    @Override
    public View getToolbarView() {
        if (binding == null) { return null; }

        return binding.toolbar.getRoot();
    }

    /**
     * Runs on the main thread for each BottomControllerVisibleEvent and refits the bottom padding
     * to the controllers' current height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) { return; }

        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /**
     * Sends screen analytics when shown, but only once the fragment is added.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);

        if (!isAdded()) { return; }

        if (isVisible) {
            sendScreenAnalytics();
        }
    }

    /**
     * Meta items open through the parent's fetchMetaAndShow and Advertising items through its
     * advertising transition; other item types only send analytics.
     */
    @Override
    public void onItemClicked(BaseModel item, EventTrackingParams params) {
        trackAnalytics(params);
        trackModelEvent(item);

        if (getParentFragment() instanceof PagerItemFragment) {
            if (item instanceof Meta) {
                ((PagerItemFragment) getParentFragment()).fetchMetaAndShow((Meta) item);
            } else if (item instanceof Advertising) {
                ((PagerItemFragment) getParentFragment())
                        .handleAdvertisingTransition((Advertising) item);
            }
        }
    }

    /**
     * Only a real orientation change starts width tracking, so items are rebound once the new
     * width has been laid out.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        if (newOrientation == orientation) { return; }

        orientation = newOrientation;
        observeLayoutWidth();
    }

    /**
     * Reads back the arguments set by newInstance or newRelatedInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            metaId = getArguments().getInt("meta_id");
            title = getArguments().getString("title");
            related = getArguments().getBoolean("related");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding lives from here to onDestroyView; most methods return early while it is null.
        binding = FragmentChannelDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Drops the items and the fragment's listener registrations from the adapter before releasing
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearItems();
            adapter.setOnItemSelectListener(null);
            adapter.setOnItemSelectedListener(null);
            adapter.setFavoriteClickListener(null);
            adapter.setFaEventListener(null);
            adapter = null;
        }
        meta = null;
        metaList = null;
    }

    /**
     * Detaches the adapter from the view being destroyed but keeps it in the field, so a recreated
     * view shows the same items.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeScrollListener();
        if (binding != null) {
            binding.recyclerView.setAdapter(null);
            binding = null;
        }
    }

    /**
     * Rechecks the favorite marks of loaded metas each time the fragment resumes; nothing is
     * requested when the adapter holds no metas.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            List metas = adapter.getMetas();
            if (metas.size() == 0) { return; }

            updateFavoriteStates(metas);
        }

    }

    /**
     * disposables3 is created before updateContentVisibility and any request, so subscriptions
     * made from here on are tracked until onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        disposables3 = new CompositeDisposable();
        if (isFragmentVisible()) {
            sendScreenAnalytics();
        }
        updateContentVisibility();
    }

    /**
     * Disposes every running request and resets requestedPage so an interrupted page is requested
     * again after a restart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (disposables3 != null) {
            disposables3.clear();
            disposables3 = null;
            requestedPage = -1;
        }

        removeScrollListener();
        orientation = 0;

        if (binding != null) {
            GridLayoutManager layoutManager = (GridLayoutManager) binding.recyclerView.getLayoutManager();
            if (layoutManager == null) { return; }

            // Remembers the first visible row so setupRecyclerView can return to it.
            scrollPosition = layoutManager.findFirstVisibleItemPosition();
        }
    }

    /**
     * Drives paging: each time the list cannot scroll further down it either finishes the loading
     * state or loads more.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (binding == null) { return; }

            // canScrollVertically(1) is false at the bottom edge, so this fires on every scroll
            // event there; requestedPage stops repeats from sending the same page twice.
            if (!recyclerView.canScrollVertically(1)) {
                // load additional metas if has more metas
                binding.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMoreMetas()) {
                            showLoadingError();
                        } else {
                            // Without a meta the detail is fetched first, and its success then
                            // loads the first child page itself.
                            if (meta == null) {
                                loadMetaDetail();
                            } else {
                                loadChildMetas();
                            }
                        }
                    }
                });
            }
        }

    }

}
