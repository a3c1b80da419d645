/*
 * Shows a paged grid of channel metas fetched from the meta API, and sends analytics for screen
 * views and item taps. The grid's scroll listener drives loading: reaching the bottom either
 * finishes loading or calls requestMeta, whose response drops store channels, updates totalCount
 * and advances page. The adapter, page and totalCount outlive the view. The binding lives from
 * onCreateView to onDestroyView, and metaRequestDisposables from onStart to onStop, where pending
 * requests are disposed and the first visible position is saved for setupRecyclerView to restore.
 * Without a network, the list is hidden and its adapter and scroll listener are detached.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.Trace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ChannelGridAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.databinding.FragmentChannelListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ChannelListFragment extends PagerItemChildFragment implements ChannelGridAdapter.OnItemSelectListener, FAEventListener
{
    public static final String TAG = "ChannelListFragment";

    private CompositeDisposable metaRequestDisposables; // 通信解除用
    private FragmentChannelListBinding binding;

    /**
     * -1 means unknown; it is set from the response on page 1 and lowered by one for each store
     * channel dropped, so it counts only channels the grid can show.
     */
    private int totalCount = -1; //リスト全体の件数
    /**
     * -1 means nothing is saved; onStop writes the first visible item here, and setupRecyclerView
     * uses it only while it is below the adapter's meta count.
     */
    private int savedScrollPosition = -1; // スクロール位置
    private boolean isStore;

    private ChannelGridAdapter adapter;
    /**
     * 1-based page for the next request; page 1 also makes the request a reload and is the only
     * page whose total count is read.
     */
    private int page = 1;
    private MyScrollListener scrollListener;

    @Trace //New Relic Log
    private EventTrackingParams createTrackingParams()
    {
        EventTrackingParams params = new EventTrackingParams();
        params.tag = TAG;
        return params;
    }

    @Trace //New Relic Log
    private void notifyAdapter()
    {
        if (adapter != null)
        {
            adapter.finishLoading();
        }
    }

    @Trace //New Relic Log
    private void requestMeta()
    {
        JSONObject params = new JSONObject();
        JSONObject conditionParams1 = new JSONObject();
        JSONObject sortParams = new JSONObject();

        try
        {
            conditionParams1.put("values.is_in_studio_list", true);
            // conditionParams2 is copied before any meta_schema_id is set, so both conditions
            // share the studio-list flag but get their own schema id, 4 and 12.
            JSONObject conditionParams2 = new JSONObject(JSONObjectInstrumentation.toString(conditionParams1));
            JSONArray conditionParams = new JSONArray();
            conditionParams1.put("meta_schema_id", 4);
            conditionParams2.put("meta_schema_id", 12);
            conditionParams.put(conditionParams1);
            conditionParams.put(conditionParams2);
            // 検索条件の追加
            params.put("condition", conditionParams);

            // Store mode ranks by weekly sales, otherwise by weekly unique users, both descending.
            if (isStore)
            {
                sortParams.put("values.weekly_sales", "desc");
            }
            else
            {
                sortParams.put("values.weekly_uu", "desc");  // UU順（多い順）で並べる
            }
            params.put("sort", sortParams);
            params.put("page", page);
            // Each request asks for at most 40 metas.
            params.put("limit", 40);
            params.put("expand_object_flag", false);
            params.put("datasource", "decorator");

            boolean reload = (page == 1);
            // Subscribing calls clearAdapterItems, which puts the adapter into its loading state;
            // results and errors are handled on the main thread, and the error path ends in
            // notifyAdapter.
            Disposable disposable = MetaApi.requestMetas(params, reload)
                    .doOnSubscribe((disposable1) -> onRequestSubscribed(disposable1)).doOnComplete(() -> logRequestComplete()).doOnError((e1) -> logRequestError(e1)).doOnNext((response) -> logRequestNext(response)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response) -> onMetasLoaded(response), (e)-> onMetasError(e));
            // metaRequestDisposables is null between onStop and the next onStart; a request made then is not
            // added.
            if (metaRequestDisposables != null)
            {
                metaRequestDisposables.add(disposable);
            }
        }
        catch (JSONException e)
        {
            // A JSON error means no request was sent, so the adapter's loading state is finished
            // here.
            e.printStackTrace();
            notifyAdapter();
        }
    }

    //ページカウントアップ
    @Trace //New Relic Log
    private void incrementPage()
    {
        page++;
    }

    //全件読み込み済みかどうか
    @Trace //New Relic Log
    private boolean hasMoreItems()
    {
        // True only when the total is known and the adapter already holds at least that many
        // metas; an unknown total (-1) or no adapter gives false, so callers fetch again.
        return adapter != null && totalCount != -1 && totalCount <= adapter.getMetaCount();
    }

    @Trace //New Relic Log
    private void onRequestSubscribed(Disposable disposable)
    {
        clearAdapterItems();
    }

    @Trace //New Relic Log
    private static void logRequestComplete()
    {
        Log.debug(TAG, "requestMeta-onComplete");
    }

    @Trace //New Relic Log
    private static void logRequestError(Throwable e)
    {
        Log.d(TAG, "requestMeta-onError e:" + e);
    }

    @Trace //New Relic Log
    private static void logRequestNext(Api.MetasResponse response)
    {
        Log.debug(TAG, "requestMeta-onNext");
    }

    @Trace //New Relic Log
    private void onMetasLoaded(Api.MetasResponse response)
    {
        List<Meta> data = response.getMetas();
        // A response without a meta list resets the total to unknown and ends loading without
        // touching the page or the items.
        if (data == null)
        {
            totalCount = -1;
            notifyAdapter();
            return;
        }

        if (page == 1)
        {
            totalCount = response.getTotalCount();
        }

        // Example: page 1 reports 100 in total and returns 40 metas, 2 of them store channels; 38
        // are kept and totalCount becomes 98.
        List<Meta> metaList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++)
        {
            // Storeチャンネルは除外
            if (!data.get(i).isStore())
            {
                metaList.add(data.get(i));
            }
            else
            {
                totalCount--;
            }
        }

        adapter.replaceItems(metaList);

        // Once the adapter holds the whole total, loading is finished; otherwise page advances so
        // that the next bottom-of-list request fetches the following page.
        if (hasMoreItems())
        {
            notifyAdapter();
        }
        else
        {
            incrementPage();
        }
    }

    @Trace //New Relic Log
    private void onMetasError(Throwable throwable)
    {
        notifyAdapter();
    }

    /**
     * The flag travels in the arguments bundle under "isStore" and is read back in onCreate, with
     * false as the default.
     */
    public static ChannelListFragment newInstance(boolean isStore)
    {
        ChannelListFragment fragment = new ChannelListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isStore", isStore);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Turns reaching the bottom of the grid into the next page request.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener
    {
        @Trace //New Relic Log
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(1) is false once the list cannot move further down, which also
            // holds for a list too short to scroll.
            if(!recyclerView.canScrollVertically(1))
            {
                if(ChannelListFragment.this.binding == null)
                {
                    return;
                }
                // Posting defers the load to the recycler view's message queue instead of running
                // it inside the scroll callback.
                ChannelListFragment.this.binding.channelRecyclerView.post(() -> loadMoreOrRefresh());
            }
        }

        @Trace //New Relic Log
        private void loadMoreOrRefresh()
        {
            // requestMeta is reached only from here, so each page load starts from the list
            // reaching its bottom.
            if (hasMoreItems())
            {
                notifyAdapter();
            }
            else
            {
                requestMeta();
            }
        }
    }

    @Trace //New Relic Log
    private void releaseScrollListener()
    {
        // Nulling the field lets setupRecyclerView add a fresh listener later; without a binding
        // the field is left as it is.
        if (scrollListener != null && this.binding != null)
        {
            this.binding.channelRecyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    @Trace //New Relic Log
    private void sendItemTrackingEvent(EventTrackingParams params)
    {
        if (params == null)
        {
            return;
        }
        HLAnalyticsUtil.trackEvent760Category665(getContext(), params.itemName, params.itemPosition);
    }

    @Trace //New Relic Log
    private void setupRecyclerView()
    {
        if (binding == null)
        {
            return;
        }
        // The listener is added before the adapter check below, so it is restored even when the
        // recycler still holds its adapter.
        if (scrollListener == null)
        {
            scrollListener = new MyScrollListener();
            binding.channelRecyclerView.addOnScrollListener(scrollListener);
        }

        // An attached adapter means the grid is already set up; returning keeps the layout manager
        // and scroll state.
        if (binding.channelRecyclerView.getAdapter() != null)
        {
            return;
        }

        // The adapter is created once and kept across view recreation until onDestroy, so loaded
        // items survive.
        if (adapter == null)
        {
            adapter = new ChannelGridAdapter(getContext(), 0);
            adapter.setOnItemSelectListener(this);
            adapter.setTrackingParams(createTrackingParams());
            adapter.setFaEventListener(this);
        }

        // 30 spans: a type-1 item takes 15 on screen size class 1 (two per row), else 6 in
        // landscape (orientation 2, five per row) or 10 (three per row); other view types, and
        // calls without context or adapter, fill the row.
        GridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getContext(), 30);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (getContext() == null || adapter == null)
                {
                    return 30;
                }

                // ビュータイプ1のアイテムだけ複数列で並べ、それ以外は横幅いっぱいにする
                if (adapter.getItemViewType(position) == 1)
                {
                    // メイン表示の行数
                    int mainRowCount = getMainRowCount();
                    int screenSizeClass = Utils.getScreenSizeClass(getContext());

                    if (screenSizeClass == 1)
                    {
                        return 15;
                    }

                    return (mainRowCount == 2) ? 6 : 10;
                }

                return 30;
            }
        });

        binding.channelRecyclerView.setLayoutManager(gridLayoutManager);

        // The position is restored before the adapter is attached, and only if that index still
        // exists.
        if (savedScrollPosition != -1 && savedScrollPosition < adapter.getMetaCount())
        {
            binding.channelRecyclerView.scrollToPosition(savedScrollPosition);
        }

        binding.channelRecyclerView.setAdapter(adapter);

        // 下部の表示に隠れないよう下側にパディングをかける
        binding.channelRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.grid_padding), 0, getResources().getDimensionPixelSize(R.dimen.grid_padding), getBottomControllersHeight());
    }

    @Trace //New Relic Log
    private void clearAdapterItems()
    {
        if (adapter != null)
        {
            adapter.startLoading();
        }
    }

    @Trace //New Relic Log
    @Override
    protected void updateContentVisibility()
    {
        if (binding == null)
        {
            return;
        }

        // Offline, the list is hidden, its adapter detached and its scroll listener released, so
        // coming back online runs the full setupRecyclerView again.
        if (Utils.isNetworkConnected(getContext()))
        {
            binding.channelRecyclerView.setVisibility(View.VISIBLE);
            updateOfflineView(true, binding.layoutOfflineBinding.getRoot());
            setupRecyclerView();
        }
        else
        {
            binding.channelRecyclerView.setVisibility(View.GONE);
            updateOfflineView(false, binding.layoutOfflineBinding.getRoot());
            if (binding.channelRecyclerView.getAdapter() != null)
            {
                binding.channelRecyclerView.setAdapter(null);
            }
            releaseScrollListener();
        }
    }

    @Trace //New Relic Log
    @Override
    public void onObjectEvent(Object obj)
    {
        if (obj instanceof BaseModel)
        {
            // Only store mode logs the store icon event; button_name is dropped from the item's
            // params and the service and screen names are added.
            if (isStoreMode())
            {
                Bundle param = ((BaseModel) obj).getFirebaseAnalyticsParams();
                if (param.containsKey("button_name"))
                {
                    param.remove("button_name");
                }
                param.putString("service_name", "HuluStore");
                param.putString("screen_name", getScreenName());
                FAEventManager.logEvent(getString(R.string.event_store_icon_clicked), param);
            }
        }
    }

    @Trace //New Relic Log
    @Override
    public boolean canReselect()
    {
        return false;
    }

    @Trace //New Relic Log
    protected void sendScreenView()
    {
        HLAnalyticsUtil.trackScreen760(getActivity());
    }

    @Trace //New Relic Log
    public void sendItemEvent(BaseModel item, Bundle param)
    {
        // Without passed params the item's own analytics params are used; the same bundle feeds
        // both the 501 event and the channel-meta event.
        if (param == null)
        {
            param = item.getFirebaseAnalyticsParams();
        }
        param.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        super.logFirebaseEvent(501, param);
        FAEventManager.logEvent(getString(R.string.event_hl_channel_meta_clicked), param);
    }

    @Trace //New Relic Log
    @Override
    public String getScreenName()
    {
        return getString(R.string.screen_hl_meta_listing_base, getString(R.string.meta_page_channel));
    }

    @Override
    public void onItemSelect(Meta item, EventTrackingParams trackingParams)
    {
        // Analytics are sent before the detail fragment for the channel's metaId and name is
        // shown.
        sendItemTrackingEvent(trackingParams);
        sendItemEvent(item, null);
        ChannelDetailFragment fragment = ChannelDetailFragment.newInstance(item.metaId, item.name.getValue());
        showFragment(fragment);
    }

    /**
     * The configuration's orientation, as GenreListFragment reads it: 2 (landscape) lays five
     * channels in a row, any other value three.
     */
    private int getMainRowCount()
    {
        return getResources().getConfiguration().orientation;
    }

    @Trace //New Relic Log
    @Override
    public View getToolbarView()
    {
        return binding == null ? null : binding.toolbarPagerItemChildBinding.getRoot();
    }

    /**
     * Recomputes the bottom padding on the main thread whenever the bottom controller's visibility
     * changes, once a view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event)
    {
        if (this.binding == null)
        {
            return;
        }

        // 下部の表示に隠れないよう下側にパディングをかける
        binding.channelRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.grid_padding), 0, getResources().getDimensionPixelSize(R.dimen.grid_padding), getBottomControllersHeight());
    }

    @Trace //New Relic Log
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            isStore = arguments.getBoolean("isStore", false);
        }
    }

    @Trace //New Relic Log
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = FragmentChannelListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Trace //New Relic Log
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the adapter's items and listeners before dropping it.
        if (adapter != null)
        {
            adapter.clearItems();
            adapter.setOnItemSelectListener(null);
            adapter.setFaEventListener(null);
            adapter = null;
        }
        releaseScrollListener();
    }

    @Trace //New Relic Log
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The adapter is detached from the view before the binding is dropped; the adapter itself
        // stays for the next view.
        binding.channelRecyclerView.setAdapter(null);
        binding = null;
    }

    @Trace //New Relic Log
    @Override
    public void onStart()
    {
        super.onStart();
        // A new container is made for each start; requests made while it is null are not tracked.
        metaRequestDisposables = new CompositeDisposable();
        // Screen views are sent here when the fragment is already visible, and from
        // setUserVisibleHint when visibility comes later.
        if (isFragmentVisible())
        {
            sendScreenView();
        }
        updateContentVisibility();
    }

    @Trace //New Relic Log
    @Override
    public void onStop()
    {
        super.onStop();
        if (metaRequestDisposables != null)
        {
            // clear disposes every tracked request, so no response reaches the fragment after it
            // stops.
            metaRequestDisposables.clear();
            metaRequestDisposables = null;
        }

        releaseScrollListener();


        if (this.binding != null)
        {
            GridLayoutManager layoutManager = (GridLayoutManager)binding.channelRecyclerView.getLayoutManager();
            if (layoutManager != null)
            {
                // The first visible position is saved for setupRecyclerView to restore.
                savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
            }
        }
    }

    @Override
    public String getTitleText()
    {
        return getString(R.string.meta_page_channel);
    }

    @Trace //New Relic Log
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps the screen view from being sent before the fragment is attached.
        if (isAdded() && isVisibleToUser)
        {
            sendScreenView();
        }
    }
}
