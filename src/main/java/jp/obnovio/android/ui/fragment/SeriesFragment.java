/*
 * Shows one series' detail screen: a toolbar title, a header bound to the series, and a
 * RecyclerView that switches between three list modes. Mode 1 is episodes grouped by hierarchy
 * type, mode 2 is related titles grouped by media type, and mode 3 is a flat recommendation list.
 * Once setupMeta receives a SeriesMeta it rebuilds the header and starts the favorite,
 * recommendation and relation loads. Episode history or the lead episode then picks the current
 * hierarchy type, and requestChildrenList pages the children in ten at a time. The page callbacks
 * insert rows into the adapter and the per-type lists, and those lists are shared under
 * synchronized(this). All network subscriptions are cleared in onStop, and view-bound state is
 * released in onDestroyView.
 */
package jp.obnovio.android.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailRecyclerAdapter;
import jp.obnovio.android.adapter.holder.DetailHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSeriesBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.enums.MediaType;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent;
import jp.obnovio.android.eventbus.DescriptionVisibleEvent;
import jp.obnovio.android.eventbus.NotificationContentChangedEvent;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.manager.EventManager;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.SeriesRelationCategoryComparator;
import jp.obnovio.android.utils.SpacesItemDecoration;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for everything the header holder and the adapter report, such as tab
 * clicks, spinners, title expansion, downloads and common clicks, and turns each report into an
 * adapter rebuild or a targeted notify.
 */
public class SeriesFragment extends DetailFragment implements LayoutUpdateInterface,
        TitleViewHolder.OnListStateChangeListener {
    public static final String TAG = SeriesFragment.class.getSimpleName();
    /**
     * The three argument keys are written only by newInstance and read back in onViewCreated.
     */
    private static final String KEY_SERIES_META_ID = "KEY_SERIES_META_ID";
    private static final String KEY_SERIES_META_NAME = "KEY_SERIES_META_NAME";
    private static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    /**
     * エピソード一覧
     */
    private DetailRecyclerAdapter mSeriesRecyclerAdapter;
    /**
     * 選択したタブの種類
     */
    private HierarchyType mCurrentHierarchyType;
    /**
     * Orders the child categories. It is built with the caption preference, so
     * onDefaultCaptionChanged replaces it when that preference changes.
     */
    private SeriesChildCategoryComparator<CategorizedMetas> mChildCategoryComparator;
    /**
     * The sort key sent with every children page request. setupMeta seeds it from the series
     * default_sort and the sort spinner overwrites it.
     */
    private String mSortOrder;
    /**
     * エピソード一覧 タブごとの子要素
     */
    private List<CategorizedMetas> mChildCategorizedMetaList;
    /**
     * キーはhierarchytypeに対応しており、要素1に全体数、要素2に取得済み件数が入っている
     */
    private Map<String, int[]> childrenFetchMap = new HashMap<>();

    /**
     * Orders the related categories so the one matching the series' media type comes first.
     * setupMeta nulls it for each new series, and onRelationMetaClick rebuilds it lazily.
     */
    private SeriesRelationCategoryComparator<CategorizedMetas> mRelationCategoryComparator;
    /**
     * Related metas grouped by media type. It is built and sorted on the first mode-2 display and
     * reused after that.
     */
    private List<CategorizedMetas> mRelationCategorizedMetaList;

    /**
     * The width watcher currently registered on the RecyclerView. It is kept in a field so it can
     * be removed before a new one is added or when the view is destroyed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * mChildCompositeDisposable holds only the paged children requests, so a new hierarchy
     * selection can cancel them without touching anything else. Both containers are cleared in
     * onStop.
     */
    private CompositeDisposable mChildCompositeDisposable = new CompositeDisposable();

    /**
     * Maps the three media-type string resource ids to their resolved text. It is created on first
     * use in onRelationMetaClick.
     */
    private SparseArray<String> mMediaTypeMap = null;
    private FragmentSeriesBinding mBinding;
    /**
     * A value of -1 means the spinner height dimension has not been read yet.
     * setupMainToolbarLayout reads it once and caches it here.
     */
    private int mSpinnerDefaultHeight = -1;
    /**
     * Cleared after it is sent in setupMeta, so a later setupMeta for the same fragment does not
     * send it again.
     */
    private String sessionId;

    /**
     * Recreated by every updateMeta call and released in clearResource. Most list and spinner
     * methods return early while it is null, so nothing is drawn before the first meta arrives.
     */
    private DetailHeaderViewHolder detailHeaderViewHolder;

    /**
     * Packs the series id, display name and session id into the arguments bundle so they survive
     * fragment recreation.
     */
    public static SeriesFragment newInstance(int id, String name,String sessionId) {
        SeriesFragment fragment = new SeriesFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SERIES_META_ID, id);
        args.putString(KEY_SERIES_META_NAME, name);
        args.putString(KEY_SESSION_ID, sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the binding in a field. Every view access in this class goes through it, and it is
        // nulled in onDestroyView.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_series, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before the arguments are read because it depends only on the binding and
        // the activity, not on the series id.
        initView();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // detailMetaId is the id that setupByNetworkStatus later hands to requestMeta.
        detailMetaId = bundle.getInt(KEY_SERIES_META_ID);

        String name = bundle.getString(KEY_SERIES_META_NAME);
        if (!TextUtils.isEmpty(name)) {
            // Shows the passed name right away. updateMeta later replaces it with the name from
            // the loaded meta.
            mBinding.toolbarLayout.title.setText(name);
        }

        sessionId = bundle.getString(KEY_SESSION_ID);
        // Removing the session id from the arguments means a recreated fragment reads null, so the
        // id is forwarded at most once.
        bundle.remove(KEY_SESSION_ID);

        Log.d("sessionId","sessionId "+(TextUtils.isEmpty(sessionId) ? "empty" : "received"));

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop()で購読解除するために毎回作成する
        mCompositeDisposable = new CompositeDisposable();
        // Runs on every start, so returning to the screen either loads the meta for the first time
        // or refreshes the header.
        setupByNetworkStatus();
    }

    @Override
    protected void setupByNetworkStatus() {
        // setupByNetworkStatus is also reached from setUserVisibleHint, which can fire before the
        // view exists or after it is gone.
        if(mBinding==null) return;
        if (Utils.isConnected(getContext())) {
            mBinding.rootLayout.setVisibility(View.VISIBLE);
            setupOfflineLayout(true, mBinding.offlineLayout.getRoot());
            // After onDestroyView, clearResource has nulled the adapter, so a rebuilt view always
            // requests the meta again even though mSeriesMeta is still set.
            if (mSeriesRecyclerAdapter == null | mSeriesMeta == null) {
                requestMeta(detailMetaId, true);
            } else {
                // Screen tracking is sent only while the page is the one the user sees.
                if (isVisibleToUser()) {
                    sendFAAtView();
                }
                refresh();
            }
        } else {
            mBinding.rootLayout.setVisibility(View.GONE);
            setupOfflineLayout(false, mBinding.offlineLayout.getRoot());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible after being added re-runs the network check and reload. This
        // is what triggers tracking for pager pages swiped into view.
        if (isAdded() && isVisibleToUser) {
            setupByNetworkStatus();
        }
    }

    private void refresh() {
        // Rebuilds the header from the cached mSeriesMeta without a new meta request, then reloads
        // the favorite state for it.
        updateMeta();
        loadFavoriteDetail(mSeriesMeta);
    }

    @Override
    public View getToolbarLayout() {
        return mBinding == null ? null : mBinding.toolbarLayout.getRoot();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops every in-flight page chain, so a category can stay partially
        // filled until the children are requested again.
        mCompositeDisposable.clear();
        mChildCompositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            // Detaching the adapter before the binding is dropped lets the RecyclerView release
            // its holders. The adapter object itself is released in clearResource.
            mBinding.recyclerView.setAdapter(null);
            if (mGlobalLayoutListener != null) {
                mBinding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                mGlobalLayoutListener = null;
            }

            // Every method that touches views checks for this null binding, because network and
            // event callbacks can arrive after the view is gone.
            mBinding = null;
        }
        // Releasing the adapter, the current hierarchy type, the child lists and the header holder
        // makes the next onViewCreated and onStart build them from scratch.
        clearResource();
    }

    private void clearResource() {
        // Both the adapter's own resources and the field are cleared, so initView creates a fresh
        // adapter next time.
        if (mSeriesRecyclerAdapter != null) {
            mSeriesRecyclerAdapter.clearResource();
            mSeriesRecyclerAdapter = null;
        }
        // Clearing this lets requestChildrenList choose the hierarchy type again from history
        // instead of keeping the old selection.
        mCurrentHierarchyType = null;
        if (mChildCategorizedMetaList != null) {
            mChildCategorizedMetaList.clear();
            mChildCategorizedMetaList = null;
        }
        if(detailHeaderViewHolder != null){
            detailHeaderViewHolder.release();
            detailHeaderViewHolder = null;
        }
    }

    @Override
    protected View getMyListIconView() {
        return mBinding == null ? null : mBinding.headerItem.myListButton;
    }

    @Override
    protected void setHistory(EpisodeMeta historyMeta) {
        if (detailHeaderViewHolder != null ) {
            // Watch history is used only when its episode is inside the delivery period and has
            // not ended publishing. Otherwise the header falls back to one of the series' own
            // entry episodes.
            if (historyMeta != null &&
                    historyMeta.isInDeliveryPeriod() && !historyMeta.isPublishEnd()) {
                // Carries over the viewing data already held, which keeps the current play-button
                // state when a new history meta replaces the old one.
                if (mEpisodeMetaHistory != null) {
                    historyMeta.viewingData = mEpisodeMetaHistory.viewingData;
                }
                mEpisodeMetaHistory = historyMeta;
                detailHeaderViewHolder.setHistory(mEpisodeMetaHistory);
                // The history episode's season decides which hierarchy type the children list
                // opens on, so the children request comes after the history is stored.
                requestChildrenList(mCurrentHierarchyType);
            } else {
                // Fallback priority: the subtitled lead when the caption preference is on, then
                // the dubbed lead, the plain lead, the trailer, and the free episode only for
                // logged-out users. The first match wins, and each choice sets its own play-button
                // label.
                if (PreferenceUtil.isCaption(getContext()) && mSeriesMeta.sub_lead_episode instanceof EpisodeMeta) {
                    mEpisodeMetaHistory = (EpisodeMeta) mSeriesMeta.sub_lead_episode;
                    mEpisodeMetaHistory.setViewingData(new ViewingData(R.string.detail_episode_play));
                } else if (mSeriesMeta.dub_lead_episode instanceof EpisodeMeta) {
                    mEpisodeMetaHistory = (EpisodeMeta) mSeriesMeta.dub_lead_episode;
                    mEpisodeMetaHistory.setViewingData(new ViewingData(R.string.detail_episode_play));
                } else if (mSeriesMeta.lead_episode instanceof EpisodeMeta) {
                    mEpisodeMetaHistory = (EpisodeMeta) mSeriesMeta.lead_episode;
                    mEpisodeMetaHistory.setViewingData(new ViewingData(R.string.detail_episode_play));
                } else if (mSeriesMeta.trailer instanceof EpisodeMeta) {
                    mEpisodeMetaHistory = (EpisodeMeta) mSeriesMeta.trailer;
                    mEpisodeMetaHistory.setViewingData(new ViewingData(R.string.detail_episode_trailer_play));
                } else if((mSeriesMeta.free_episode instanceof EpisodeMeta) && !Utils.isLogin()){
                    mEpisodeMetaHistory = (EpisodeMeta) mSeriesMeta.free_episode;
                    mEpisodeMetaHistory.setViewingData(new ViewingData(R.string.detail_episode_free_play));
                }

                // This is also true when no fallback matched but an earlier mEpisodeMetaHistory is
                // still set. In that case the earlier episode's id is refetched.
                if (mEpisodeMetaHistory != null) {
                    fetchLeadEpisodeMeta(mEpisodeMetaHistory.metaId, true);
                } else {
                    // With no episode to show, the header gets an empty EpisodeMeta and the
                    // children list is requested directly, because no fetch will come back through
                    // setLeadEpisode.
                    detailHeaderViewHolder.setHistory(new EpisodeMeta(null));
                    requestChildrenList(mCurrentHierarchyType);
                }
            }
        }
    }

    @Override
    protected void setLeadEpisode(Meta meta) {
        if (detailHeaderViewHolder == null) {
            return;
        }

        // The fetched lead episode replaces the placeholder chosen in setHistory but keeps that
        // placeholder's viewing data, so the play label chosen there survives.
        if (meta instanceof EpisodeMeta) {
            EpisodeMeta episodeMeta = (EpisodeMeta) meta;
            if (mEpisodeMetaHistory != null) {
                // viewingDataを引き継ぐ
                episodeMeta.viewingData = mEpisodeMetaHistory.viewingData;
            }
            mEpisodeMetaHistory = episodeMeta;
            detailHeaderViewHolder.setHistory(mEpisodeMetaHistory);
            // The children list is requested only once the lead episode is known, because the
            // hierarchy type is picked from its season_meta_id.
            requestChildrenList(mCurrentHierarchyType);
        } else {
            // In this branch, unlike setHistory's empty case, no children request is made.
            detailHeaderViewHolder.setHistory(new EpisodeMeta(null));
        }
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        if (activity == null || mBinding == null) {
            return;
        }

        // The list size changes as categories open and close, so fixed size is off. With no item
        // animator, the many remove and insert notifies are applied without animation.
        mBinding.recyclerView.setHasFixedSize(false);
        mBinding.recyclerView.setItemAnimator(null);

        // The adapter survives view recreation only until clearResource runs. This check avoids
        // replacing an adapter that still holds rows.
        if (mSeriesRecyclerAdapter == null) {
            mSeriesRecyclerAdapter = new DetailRecyclerAdapter(activity, getCurrentNavId());
            mSeriesRecyclerAdapter.setCommonClickListener(this);
            mSeriesRecyclerAdapter.setDownloadClickListener(this);
            mSeriesRecyclerAdapter.setOnListStateChangeListener(this);
        }

        // Any previous width listener is removed before a new one is added, so only one listener
        // watches this RecyclerView at a time.
        ViewTreeObserver vto = mBinding.recyclerView.getViewTreeObserver();
        if (mGlobalLayoutListener != null) {
            vto.removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        mGlobalLayoutListener = createOnGlobalLayoutListener();
        vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        // The grid has 420 spans per row. Each row type takes a share of those spans, so 420 means
        // a full-width row.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getContext(), 420);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getContext() == null || mSeriesRecyclerAdapter == null) {
                    return 420;
                }
                // View type 2 cells are sized to fit a fixed count per row: 60 or 84 spans give 7
                // or 5 per row on large screens, 70 or 105 give 6 or 4 on normal screens, and 140
                // gives 3 otherwise. Landscape takes the smaller span so more cells fit in a row.
                // Every other row type spans the full width.
                switch (mSeriesRecyclerAdapter.getItemViewType(position)) {
                    case 2:
                        switch (Utils.getScreenSize()) {
                            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                return orientation == Configuration.ORIENTATION_LANDSCAPE ? 60 : 84;
                            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                return orientation == Configuration.ORIENTATION_LANDSCAPE ? 70 : 105;
                            default:
                                return 140;
                        }
                    default:
                        return 420;
                }
            }
        });
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        mBinding.recyclerView.setAdapter(mSeriesRecyclerAdapter);
        // The four margins come from dimension resources and are applied by one decoration for all
        // rows.
        final int bottomMargin = getResources().getDimensionPixelSize(R.dimen.detail_grid_bottom_margin);
        final int topMargin = getResources().getDimensionPixelSize(R.dimen.detail_grid_top_margin);
        final int outerMargin = getResources().getDimensionPixelSize(R.dimen.detail_grid_outer_margin);
        final int innerMargin = getResources().getDimensionPixelSize(R.dimen.detail_grid_inner_margin);
        mBinding.recyclerView.addItemDecoration(new SpacesItemDecoration(topMargin, bottomMargin, outerMargin, innerMargin, null));
        // The bottom padding keeps the last rows clear of the bottom controllers.
        // onBottomControllerVisibleChanged recomputes it when those controllers show or hide.
        mBinding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackRateChanged(DescriptionVisibleEvent event) {
        // A full rebind is used because the event does not say which rows it affects.
        if(mSeriesRecyclerAdapter == null) return;
        mSeriesRecyclerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationContentChanged(NotificationContentChangedEvent event) {
        if(mSeriesRecyclerAdapter == null) return;
        mSeriesRecyclerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (mBinding == null) {
            return;
        }
        // The same padding rule as in initView, reapplied whenever the bottom controllers change
        // visibility.
        mBinding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    @Override
    protected void setupMeta(Meta meta) {
        if (meta instanceof SeriesMeta) {
            mSeriesMeta = (SeriesMeta) meta;
            // A new series needs a new relation comparator, because the top-priority media type
            // depends on the series.
            mRelationCategoryComparator = null;
            if (isVisibleToUser()) {
                sendFAAtView();
            }

            // Rtoasterへセッションを送信
            if(Utils.isLogin()) {
                // This is sent only for logged-in users. The session id is nulled afterwards
                // whether or not the request succeeds.
                sendRtoaster(sessionId, mSeriesMeta.id_in_schema);
                sessionId = null;
            }

            // Each newly delivered series resets the sort order to its default, replacing any
            // spinner choice made earlier.
            mSortOrder = mSeriesMeta.default_sort;
            updateMeta();
            loadFavoriteDetail(mSeriesMeta);
            // The recommendation and relation loads start here. Their results come back through
            // setupRecommendMeta and setupRelationMeta.
            initRecommendedManager(meta);
            initRelationMetaManager(meta, 1);

        }
    }



    private void sendRtoaster(String sessionId,int id_in_schema){
        // The request runs on a new thread and reports back on the main thread. The result is only
        // logged, and nothing in the fragment depends on it.
        Api.createGetSessionIdObservable(sessionId, id_in_schema)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("sessionId","onSubscribe");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("sessionId","onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and ignored, so the series screen loads normally.
                        e.printStackTrace();
                        Log.d("sessionId","onError");
                    }

                    @Override
                    public void onNext(Void value) {
                        Log.d("sessionId","onNext");
                    }

                });
    }

    @Override
    protected void setupRelationMeta(int total, List<Meta> categorizedRelationMetaList) {
        if(!isAdded()) return;
        if(mSeriesRecyclerAdapter == null || detailHeaderViewHolder == null) return;
        // The related tab label is shown only when there is at least one related meta.
        if (categorizedRelationMetaList != null && !categorizedRelationMetaList.isEmpty()) {
            detailHeaderViewHolder.setRelationTextVisible(true);
            List<HierarchyType> hierarchyTypeList = mSeriesMeta.getHierarchyTypes();
            // Switches to mode 2 right away when it is already the active mode, which redraws it
            // with the new data, or when the series has no hierarchy types and so no children tab
            // to show first.
            if (2 == mSeriesRecyclerAdapter.getListMode() ||
                    hierarchyTypeList == null || hierarchyTypeList.isEmpty()) {
                onRelationMetaClick(false);
            }
        } else {
            detailHeaderViewHolder.setRelationTextVisible(false);
        }
    }

    @Override
    protected void setupRecommendMeta(List<Meta> recommendedMetaList) {
        if (mSeriesRecyclerAdapter == null || detailHeaderViewHolder == null) {
            return;
        }
        if (recommendedMetaList != null && !recommendedMetaList.isEmpty()) {
            detailHeaderViewHolder.setRecommendTextVisible(true);
            List<HierarchyType> hierarchyTypeList = mSeriesMeta.getHierarchyTypes();
            // Recommendations become the displayed list only when the series has neither hierarchy
            // types nor related metas, so they never displace the children or related view.
            if ((hierarchyTypeList == null || hierarchyTypeList.isEmpty()) &&
                    (mRelationMetaList == null || mRelationMetaList.size() == 0)) {
                onRecommendationClick(false);
            }
        } else {
            detailHeaderViewHolder.setRecommendTextVisible(false);
        }
    }

    private void updateMeta() {
        if (mSeriesRecyclerAdapter == null || mBinding == null) {
            return;
        }
        // mSeriesMeta can still be null here, which is why the title is set only when it exists.
        if (mSeriesMeta != null) {
            mBinding.toolbarLayout.title.setText(mSeriesMeta.name);
        }

        // Every call builds a new header holder over the same header view and binds it again. The
        // fragment is passed for all eight listener roles.
        detailHeaderViewHolder = new DetailHeaderViewHolder(getContext(),
                mBinding.headerItem.getRoot(),
                this,
                this,
                this,
                this,
                this,
                this,
                this,
                this);
        // The tracking params carry the series name as the navigation value. See
        // createEventTrackingParams.
        detailHeaderViewHolder.onBindViewHolder(mSeriesMeta, createEventTrackingParams());
        if (mSeriesMeta.viewing_confirmation_meta instanceof EpisodeMeta) {
            detailHeaderViewHolder.setViewingConfirm((EpisodeMeta) mSeriesMeta.viewing_confirmation_meta);
        }
    }

    /**
     * 子要素の情報を取得する
     *
     * @param setHierarchyType
     */
    private void requestChildrenList(HierarchyType setHierarchyType) {
        if(mSeriesRecyclerAdapter == null || detailHeaderViewHolder == null) return;
        if (mSeriesMeta == null) {
            return;
        }

        // A series without a hierarchy type list has no children to request.
        List<HierarchyType> hierarchyTypes = mSeriesMeta.getHierarchyTypes();
        if (hierarchyTypes == null) {
            return;
        }

        int hierarchyTypesLength = hierarchyTypes.size();

        // An explicit type, from a spinner or a caller, always wins. Otherwise the type is derived
        // from history, but only when the series has at least one hierarchy type.
        if (setHierarchyType != null) {
            mCurrentHierarchyType = setHierarchyType;
        } else if (hierarchyTypesLength > 0) {
            // A type whose id equals the history episode's season_meta_id is chosen at once. The
            // -10 type is chosen for a history with season id 0, but only if nothing has been
            // selected yet.
            if (mEpisodeMetaHistory != null) {
                for (HierarchyType type : hierarchyTypes) {
                    if (mEpisodeMetaHistory.season_meta_id == type.id) {
                        mCurrentHierarchyType = type;
                        break;
                    }

                    if (type.id == -10 && mCurrentHierarchyType == null) {
                        if (mEpisodeMetaHistory.season_meta_id == 0) {
                            mCurrentHierarchyType = type;
                            break;
                        }
                    }
                }
            }

            // Example: a history in season 7 that matches no type, with no earlier selection,
            // lands here and selects the first hierarchy type.
            if (mCurrentHierarchyType == null) {
                // 履歴から生成できなかった場合は、Hierarchyの先頭を選択する
                mCurrentHierarchyType = hierarchyTypes.get(0);
            }
        }

        // mCurrentHierarchyTypeがnullなのはこれ以前に生成できていなければありえない
        if (mCurrentHierarchyType == null) {
            return;
        }

        // Three ways to fetch. Without seasons, all hierarchy types are fetched under the series
        // id. With a positive season id, only the types listing that season are fetched under the
        // season id. With -10, the series' other types are fetched under the series id. Any other
        // id fetches nothing.
        if (mSeriesMeta.seasons.isEmpty()) {
            // シーズン指定がなくヒエラキーのみの場合
            Log.d(TAG, "子要素取得(シーズンの指定がなく、ヒエラルキーのみ) " + mCurrentHierarchyType.toString());
            setupChildrenListByHierarchyTypes(mSeriesMeta.metaId, hierarchyTypes);
        } else if (mCurrentHierarchyType.id > 0) {
            // 単一指定
            Log.d(TAG, "子要素取得(取得するシーズンが指定されている) " + mCurrentHierarchyType.toString());

            // Keeps only the hierarchy types whose seasonIds include the chosen season, so each
            // requested category belongs to that season.
            List<HierarchyType> newHierarchyTypes = new ArrayList<>();
            for (HierarchyType type : mSeriesMeta.hierarchyTypes) {
                if (type.seasonIds != null && type.seasonIds.contains(mCurrentHierarchyType.id)) {
                    newHierarchyTypes.add(type);
                }
            }
            // The season's id is the parent for these requests, not the series id.
            setupChildrenListByHierarchyTypes(mCurrentHierarchyType.id, newHierarchyTypes);
        } else if (mCurrentHierarchyType.id == -10) {
            // その他-10指定
            Log.d(TAG, "子要素取得(シーズンスピナーでその他を選択した)");
            List<HierarchyType> otherHierarchyTypes = mSeriesMeta.getOtherHierarchyTypes();
            setupChildrenListByHierarchyTypes(mSeriesMeta.metaId, otherHierarchyTypes);
        }
    }

    @Override
    protected void setupEventMeta(EventManager.ScheduleResponse pickupMeta) {
    }

    /**
     * チルドレンの項目を非同期で呼び出すための処理
     */
    private void setupChildrenListByHierarchyTypes(final int metaId,
                                                   final List<HierarchyType> hierarchyTypes) {
        // 現在動いている取得処理を止める
        mChildCompositeDisposable.clear();

        // Builds one empty category per hierarchy type before any request starts, so the title
        // rows exist in the adapter when the first page arrives.
        int listSize = hierarchyTypes.size();

        synchronized (this) {
            // A new list replaces the old one under the same lock that addChildrenList and
            // onListTitleClicked take, so no page can be inserted into a half-built list.
            mChildCategorizedMetaList = new ArrayList<>();

            for (int i = 0; i < listSize; i++) {
                HierarchyType injectionType = hierarchyTypes.get(i);

                CategoryTitle injectionCategory = new CategoryTitle(injectionType.name, injectionType.key);
                CategorizedMetas injectionalCategorizedMetas = new CategorizedMetas();
                injectionalCategorizedMetas.categoryTitle = injectionCategory;

                mChildCategorizedMetaList.add(injectionalCategorizedMetas);
            }

            if (mChildCategoryComparator == null) {
                mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isCaption(getContext()));
            }
            // Sorting happens before any items arrive, so the order is decided by the category
            // titles alone.
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }

        // Draws the empty category titles now. The page callbacks then insert items under them as
        // the pages arrive.
        onChildrenClick(false);

        // hierarchytype毎に取得した子要素の情報(total_size,size)を保存する場所をクリアする
        childrenFetchMap.clear();

        for (int i = 0; i < listSize; i++) {
            HierarchyType injectionType = hierarchyTypes.get(i);

            // Starts one independent page-1 chain per hierarchy type. Each chain continues on its
            // own until its total is reached.
            callRequestChildrenMeta(metaId, mSortOrder, 1, injectionType);
        }
    }

    private void callRequestChildrenMeta(final int injectMetaId,
                                         final String sortOrder,
                                         final int page,
                                         final HierarchyType hierarchyType) {
        // Requests ten children per page for one hierarchy key. The disposable is tracked so a new
        // selection or onStop can cancel the chain.
        Disposable disposable = Api.requestChildrenMeta(
                injectMetaId,
                sortOrder,
                10,
                page,
                hierarchyType.key)
                .subscribe(response -> {
                            // A response without parsed metas ends the chain for this type. An
                            // error does the same, because the error handler does nothing.
                            List<Meta> metaList = response.getParsedMetas();
                            if (metaList != null) {
                                // hierarchytypeを照合して一致するところに単純に挿入する
                                addChildrenList(hierarchyType, metaList);

                                // Later pages may report a total of 0, so the total first recorded
                                // for the key is reused in that case.
                                int totalSize = response.getTotalCount();
                                int currentSize = 0;

                                int[] childrenCountSizePair = childrenFetchMap.get(hierarchyType.key);
                                if (childrenCountSizePair != null && childrenCountSizePair.length == 2) {
                                    if (totalSize == 0) {
                                        totalSize = childrenCountSizePair[0];
                                    }
                                    // Worked example with a total of 25: the first page stores
                                    // {25,10}, the second {25,20} and the third {25,25}, and the
                                    // chain stops. A first page that reports a total of 0 stores
                                    // {0,n}, so no second page is requested.
                                    currentSize = childrenCountSizePair[1] + metaList.size();
                                } else {
                                    currentSize = metaList.size();
                                }
                                childrenFetchMap.put(hierarchyType.key, new int[] { totalSize, currentSize });

                                // 再帰呼び出しやめるかどうかは総数で判断する
                                if (currentSize < totalSize) {
                                    // Each page starts the next only after it has finished, so the
                                    // pages of one hierarchy type always arrive in order.
                                    callRequestChildrenMeta(injectMetaId, sortOrder, page + 1, hierarchyType);
                                }
                            }
                        },
                        error -> {
                        });
        // Only the current chain link is added. Each recursive call adds its own disposable.
        mChildCompositeDisposable.add(disposable);
    }

    /**
     * Appends one page of children to the matching category. If that category is on screen in mode
     * 1 and open, the same rows are inserted into the adapter right after the rows already shown.
     */
    private synchronized void addChildrenList(final HierarchyType hierarchyType, final List<Meta> metaList) {
        int categorizedListLength = mChildCategorizedMetaList.size();
        int expectRecycler = 0;
        int savedMetaSize = 0;

        for (int i = 0; i < categorizedListLength; i++) {
            CategorizedMetas categorizedMetas = mChildCategorizedMetaList.get(i);

            // Categories are matched by hierarchy key, which is the second value given to
            // CategoryTitle in setupChildrenListByHierarchyTypes.
            if (categorizedMetas.categoryTitle.hierarchyType.equals(hierarchyType.key)) {
                if (categorizedMetas.items != null) {
                    savedMetaSize = categorizedMetas.items.size();
                }

                // 挿入位置の計算
                if (mSeriesRecyclerAdapter.getListMode() == 1) {
                    CategoryTitle injectionalCategoryTitle = categorizedMetas.categoryTitle;
                    // The title row's adapter position is the anchor. A negative index means the
                    // title is not in the adapter, for example because the list was rebuilt.
                    int startHierarchyIndex = mSeriesRecyclerAdapter.indexOf(injectionalCategoryTitle);
                    Log.d(TAG, "子要素挿入 index:" + startHierarchyIndex + ", name:" + injectionalCategoryTitle.name + ", savedMetaSize:" + savedMetaSize);
                    if (startHierarchyIndex < 0) {
                        Log.w(TAG, "タイトル行がセットされていない");
                    } else if (injectionalCategoryTitle.isOpen) {
                        if (savedMetaSize != 0) {
                            // Example: a title at 4 with 10 items already shown takes the new page
                            // at 15. A title with nothing saved takes it at 5.
                            expectRecycler = startHierarchyIndex + savedMetaSize + 1;
                        } else {
                            expectRecycler = startHierarchyIndex + 1;
                        }

                        mSeriesRecyclerAdapter.addAll(expectRecycler, metaList);
                        mSeriesRecyclerAdapter.notifyItemRangeInserted(expectRecycler, metaList.size());
                    }
                } else {
                    // In modes 2 and 3 the page is only stored here. onChildrenClick shows it when
                    // the children tab is opened again.
                    Log.v(TAG, "子要素以外を開いているのでデータを追加して終了");
                }

                // synchronizedで囲っているのでlocalで変更することで保存されているリストも反映済み
                if (savedMetaSize == 0) {
                    // The first page's list object becomes the category's items. Later pages are
                    // appended to that same list.
                    categorizedMetas.items = metaList;
                } else {
                    // Inserting at the saved size appends, because savedMetaSize equals the
                    // current item count.
                    categorizedMetas.items.addAll(savedMetaSize, metaList);
                }

                break;
            }
        }
    }

    @Override
    public void onChildrenClick(boolean isNeedGa) {
        if (mSeriesRecyclerAdapter == null || detailHeaderViewHolder == null) {
            return;
        }

        if (!isAdded() || mSeriesMeta == null) {
            return;
        }

        // Before any hierarchy types have been prepared there is nothing to draw, so the current
        // mode is kept.
        if (mChildCategorizedMetaList == null || mChildCategorizedMetaList.isEmpty()) {
            return;
        }

        // The tab text is set before the mode switch and the season spinner update, which reads
        // the new mode.
        detailHeaderViewHolder.setChildrenText(mSeriesMeta.getTabString(getContext()));
        // Mode 1 must be set before setSeasonSpinnerIfHave and addChildrenList check the list
        // mode.
        mSeriesRecyclerAdapter.setListMode(1);
        detailHeaderViewHolder.setChildrenBarPosition();
        setSeasonSpinnerIfHave();

        synchronized (this) {
            // The rebuild runs under the same lock as addChildrenList, so a page callback cannot
            // insert into the adapter between the clear and the re-add.
            mSeriesRecyclerAdapter.deleteListItemsAndNotify();

            for (CategorizedMetas categorizedMetas : mChildCategorizedMetaList) {

                CategoryTitle categoryTitle = categorizedMetas.categoryTitle;
                List<Meta> items = categorizedMetas.items;
                if (categoryTitle == null) {
                    continue;
                }
                // リストはタイトル行をopenと仮定して順次挿入、クリックの時に開く
                categoryTitle.isOpen = true;

                // The title row is added even when its items are null. onListTitleClicked counts
                // such categories as a single row.
                mSeriesRecyclerAdapter.add(categoryTitle);
                if (items != null) {
                    // ここにくるカテゴリーの子にはリストの位置情報を入れてはない
                    mSeriesRecyclerAdapter.addAll(items);
                }
            }
            // One notify covers the whole rebuilt list.
            mSeriesRecyclerAdapter.notifyListItemInsert();
        }

        // The sort spinner is set after the list, and its selection follows mSortOrder.
        setSortOrderSpinnerItemIfHave();

        if (isNeedGa) {
            sendFAAtView();
        }

        // The spinners may have appeared or disappeared, so the toolbar height is recomputed.
        setupMainToolbarLayout();
    }

    @Override
    public void onRelationMetaClick(boolean isNeedGa) {
        if (mSeriesRecyclerAdapter == null || detailHeaderViewHolder == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        if (mRelationMetaList == null || mRelationMetaList.size() == 0) {
            return;
        }

        if (mSeriesMeta == null) {
            return;
        }

        // Mode 2 hides both spinners. The related list has no seasons or sort order.
        mSeriesRecyclerAdapter.deleteListItemsAndNotify();
        mSeriesRecyclerAdapter.setListMode(2);
        detailHeaderViewHolder.setRelationBarPosition();
        detailHeaderViewHolder.setSeasonSpinnerVisibility(false);
        detailHeaderViewHolder.setSortOrderSpinnerVisibility(false);

        // Maps the three media-type string resource ids to their resolved text. It is built once
        // per fragment instance.
        if (mMediaTypeMap == null) {
            mMediaTypeMap = createMediaTypeMap();
        }
        // The series' own media type is placed first. A type that is neither movie nor TV gives
        // priority to the "other" group.
        if (mRelationCategoryComparator == null) {
            String mediaType = mSeriesMeta.getMediaType();
            String topPriorityCategoryTitle = null;
            if (MediaType.MOVIE.getValue().equals(mediaType)) {
                topPriorityCategoryTitle = mMediaTypeMap.get(R.string.media_type_movie);
            } else if (MediaType.TV.getValue().equals(mediaType)) {
                topPriorityCategoryTitle = mMediaTypeMap.get(R.string.media_type_tv);
            } else {
                topPriorityCategoryTitle = mMediaTypeMap.get(R.string.media_type_other);
            }
            mRelationCategoryComparator = new SeriesRelationCategoryComparator<>(topPriorityCategoryTitle,
                    mMediaTypeMap.get(R.string.media_type_movie),
                    mMediaTypeMap.get(R.string.media_type_tv),
                    mMediaTypeMap.get(R.string.media_type_other));
        }
        // Grouping and sorting happen once. Later visits to mode 2 reuse the sorted groups, even
        // when mRelationMetaList has changed.
        if (mRelationCategorizedMetaList == null) {
            mRelationCategorizedMetaList = getCategorizedRelationMetas();
            Collections.sort(mRelationCategorizedMetaList, mRelationCategoryComparator);
        }

        // startHierarchyIndex walks adapter positions. Example: with a first group of 3 items, the
        // title is at 0 and its range is set to (0,3), so the next title lands at 4.
        int startHierarchyIndex = -1;
        for (CategorizedMetas categorizedMetas : mRelationCategorizedMetaList) {

            CategoryTitle categoryTitle = categorizedMetas.categoryTitle;
            List<Meta> items = categorizedMetas.items;
            if (categoryTitle == null || items == null) {
                continue;
            }
            // リストはタイトル行をopenと仮定して順次挿入、クリックの時に開く
            categoryTitle.isOpen = true;

            // Moves from the previous group's last item to this group's title position.
            startHierarchyIndex++;
            // アダプタに追加する分
            int expectRecycler = startHierarchyIndex + items.size();
            // Records the title position and the position of its last item. Both assume every
            // group is open.
            categoryTitle.setChildrenRange(startHierarchyIndex, expectRecycler);

            mSeriesRecyclerAdapter.add(categoryTitle);
            mSeriesRecyclerAdapter.addAll(items);

            startHierarchyIndex = expectRecycler;
        }

        // A single notify covers the whole relation list.
        mSeriesRecyclerAdapter.notifyListItemInsert();

        if (mSeriesMeta != null && isNeedGa) {
            // Tracking for this view is sent only when the caller asks for it, so programmatic
            // mode switches send no event.
            HLAnalyticsUtil.sendRelatedSeriesScreenTracking(getActivity(), null, mSeriesMeta.name, mSeriesMeta.getRefNumberId());
        }

        setupMainToolbarLayout();
    }

    /**
     * The resource ids are used as keys so their text can be looked up again when comparators or
     * titles are built.
     */
    private SparseArray<String> createMediaTypeMap() {
        SparseArray<String> map = new SparseArray<>();
        map.put(R.string.media_type_tv, getString(R.string.media_type_tv));
        map.put(R.string.media_type_movie, getString(R.string.media_type_movie));
        map.put(R.string.media_type_other, getString(R.string.media_type_other));
        return map;
    }

    private List<CategorizedMetas> getCategorizedRelationMetas() {
        if (mRelationMetaList != null && isAdded()) {
            // Groups related metas by media-type string resource id. Each group's title is the
            // resolved string, and its items keep the original order.
            Map<Integer, CategorizedMetas> map = new HashMap<>();
            int len = mRelationMetaList.size();
            for (int i = 0; i < len; i++) {
                Meta meta = mRelationMetaList.get(i);
                int groupStringResourceId = meta.getMediaTypeStringResId();
                CategorizedMetas categorizedMetas = map.get(groupStringResourceId);
                if (categorizedMetas == null) {
                    CategoryTitle categoryTitle = new CategoryTitle(getString(groupStringResourceId), null);
                    categorizedMetas = new CategorizedMetas();
                    categorizedMetas.categoryTitle = categoryTitle;
                    map.put(groupStringResourceId, categorizedMetas);
                }
                List<Meta> relationMetas = categorizedMetas.items;
                if (relationMetas == null) {
                    relationMetas = new ArrayList<>();
                    categorizedMetas.items = relationMetas;
                }
                relationMetas.add(meta);
            }
            // HashMap order is not meaningful, which is why onRelationMetaClick sorts the result.
            return new ArrayList<>(map.values());
        }
        // Returns an empty list when the data is missing or the fragment is detached, since
        // getString needs an attached fragment.
        return new ArrayList<>();
    }

    @Override
    public void onRecommendationClick(boolean isNeedGa) {
        if (mSeriesRecyclerAdapter == null || detailHeaderViewHolder == null || getContext() == null) {
            return;
        }

        if (mRecommendedList == null || mRecommendedList.size() == 0) {
            return;
        }

        if (mSeriesMeta == null) {
            return;
        }

        // Mode 3 is a flat list of recommended metas with no title rows, so title clicks are
        // ignored for it.
        mSeriesRecyclerAdapter.deleteListItemsAndNotify();
        mSeriesRecyclerAdapter.setListMode(3);
        detailHeaderViewHolder.setRecommendBarPosition();
        detailHeaderViewHolder.setSeasonSpinnerVisibility(false);
        detailHeaderViewHolder.setSortOrderSpinnerVisibility(false);

        // Every recommended meta is added in its list order.
        for (int i = 0, size = mRecommendedList.size(); i < size; i++) {
            mSeriesRecyclerAdapter.add(mRecommendedList.get(i));
        }

        mSeriesRecyclerAdapter.notifyListItemInsert();
        if (isNeedGa) {
            HLAnalyticsUtil.sendRecommendedSeriesScreenTracking(getActivity(), null, mSeriesMeta.name, mSeriesMeta.getRefNumberId());
        }

        setupMainToolbarLayout();
    }

    /**
     * シーズンスピナーを１つ以上のアイテムを選択した時に呼び出される
     *
     * @param hierarchyType 選択したシーズン
     */
    @Override
    public void onSeasonSpinnerItemSelected(HierarchyType hierarchyType) {
        // The selection is logged to Crashlytics before the duplicate check, so repeated
        // selections are logged too.
        if (!isAdded()) {
            return;
        }
        // シーズンスピナーを選択しCrashlyticsで確認できるようにログを送る
        HLCrashlyticsUtil.crashlyticsLog("SelectPullDown", hierarchyType.name);
        // 選択されたシーズンと現在選択しているシーズンが同じだったら何もしない(重複選択防止)
        if (mCurrentHierarchyType != null &&
                (hierarchyType.id != 0 && hierarchyType.id == mCurrentHierarchyType.id ||
                        !TextUtils.isEmpty(hierarchyType.key) && TextUtils.equals(hierarchyType.key, mCurrentHierarchyType.key))
                ) {
            return;
        }

        // Reaching this line means the selection differs from the current type by nonzero id and
        // by non-empty key. It becomes the explicit type for the new children request.
        requestChildrenList(hierarchyType);
    }

    /**
     * ソート順スピナーを１つ以上のアイテムを選択した時に呼び出される
     *
     * @param sortOrder ソート順
     */
    @Override
    public void onSortOrderSpinnerItemSelected(String sortOrder) {
        if (!isAdded()) {
            return;
        }
        // ソート順スピナーを選択しCrashlyticsで確認できるようにログを送る
        HLCrashlyticsUtil.crashlyticsLog("SelectPullDown", sortOrder);
        // The new sort order takes effect only through the children request that follows. The
        // current hierarchy type is kept.
        mSortOrder = sortOrder;
        requestChildrenList(mCurrentHierarchyType);
    }

    /**
     * シーズンスピナーを表示するかどうかを判定し、表示をする
     */
    private void setSeasonSpinnerIfHave() {
        if (mSeriesRecyclerAdapter == null || mSeriesMeta == null || detailHeaderViewHolder == null) {
            return;
        }

        // The season spinner is shown only in mode 1 when there are at least two hierarchy types
        // and at least one season. Otherwise it is hidden.
        if (mSeriesRecyclerAdapter.getListMode() == 1 &&
                mSeriesMeta.getHierarchyTypes() != null && 1 < mSeriesMeta.getHierarchyTypes().size() &&
                mSeriesMeta.seasons != null && !mSeriesMeta.seasons.isEmpty()) {
            detailHeaderViewHolder.setSeasonSpinnerItems(mSeriesMeta.getHierarchyTypes(), mCurrentHierarchyType);
            detailHeaderViewHolder.setSeasonSpinnerVisibility(true);
        } else {
            detailHeaderViewHolder.setSeasonSpinnerVisibility(false);
        }
    }

    /**
     * ソート順スピナーのアイテムをセットするメソッド
     */
    private void setSortOrderSpinnerItemIfHave() {
        if (detailHeaderViewHolder == null) {
            return;
        }

        if (mSeriesMeta != null && mSeriesMeta.isEnableSupportSorts()) {
            // The spinner's initial selection is the index of the current sort order in the
            // series' supported sorts.
            int defaultSelected = mSeriesMeta.indexOfSort(mSortOrder);
            detailHeaderViewHolder.setSortOrderSpinnerItems(mSeriesMeta.support_sorts, defaultSelected);
            detailHeaderViewHolder.setSortOrderSpinnerVisibility(true);
        } else {
            detailHeaderViewHolder.setSortOrderSpinnerVisibility(false);
        }
    }

    @Override
    protected void onOrientationChanged() {
        if (mBinding == null) {
            return;
        }
        if (mSeriesRecyclerAdapter != null) {
            // Records the width before the change. The new listener acts once the laid-out width
            // differs from it.
            mOrgWidth = mBinding.recyclerView.getWidth();
            mGlobalLayoutListener = createOnGlobalLayoutListener();
            // The listener added here removes itself once it has handled a width change.
            mBinding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    private void processOrientationChanged() {
        if (mSeriesRecyclerAdapter != null) {
            // Rebinds every row first, then rebuilds the current mode so the span sizes and
            // decorations match the new width.
            mSeriesRecyclerAdapter.notifyItemRangeChanged(0, mSeriesRecyclerAdapter.getItemCount());
            // Rebuilds the current mode without sending tracking. Any unknown mode falls back to
            // the children view.
            switch (mSeriesRecyclerAdapter.getListMode()) {
                case 2:
                    onRelationMetaClick(false);
                    break;
                case 3:
                    onRecommendationClick(false);
                    break;
                case 1:
                default:
                    onChildrenClick(false);
                    break;
            }
        }
    }

    @Override
    public void onSdCardMountStateChanged() {
        if (mSeriesRecyclerAdapter == null) {
            return;
        }
        mSeriesRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnProgress(String assetId, double progressRate) {
        if (mSeriesRecyclerAdapter == null) {
            return;
        }
        // Asset positions come from the adapter. A result of -1 means the asset is not on screen,
        // so no notify is sent.
        int position = mSeriesRecyclerAdapter.getAssetPosition(assetId);
        if (position == -1) {
            return;
        }
        // The DownloadDataReceiver payload lets the row update only its progress, without a full
        // rebind.
        mSeriesRecyclerAdapter.notifyItemChanged(position, new DownloadDataReceiver(assetId, progressRate));
    }

    @Override
    public void progressVisibility(String assetId, boolean isProgressVisible) {
        // Like the other download callbacks below, this only rebinds the asset's row.
        // notifyItemChanged reads the new state from the adapter.
        notifyItemChanged(assetId);
    }

    @Override
    public void onDownloadDeleteStarted(String assetId) {
        notifyItemChanged(assetId);
    }

    @Override
    public void downloadComplete(String assetId) {
        notifyItemChanged(assetId);
    }

    @Override
    public void downloadCheckError(DownloadCheckResult result) {
        FragmentActivity activity = getActivity();
        // The host activity shows the error. Under any other activity the error is dropped.
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).onDownloadCheckError(result, null);
        }
    }

    @Override
    public void downloadConfirm(DownloadTaskRequest backupRequest, DownloadCheckAvailabilityResult result) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDownloadConfirmDialog(backupRequest, result);
        }
    }

    @Override
    public void downloadError(DownloadTaskResponse result) {
        notifyItemChanged(result.getAssetId());
    }

    private void notifyItemChanged(String assetId) {
        if (mSeriesRecyclerAdapter == null) {
            return;
        }
        // Finds the single row showing this asset. An asset that is not listed is ignored.
        int position = mSeriesRecyclerAdapter.getAssetPosition(assetId);
        if (position == -1) {
            return;
        }
        mSeriesRecyclerAdapter.notifyItemChanged(position);
    }

    @Override
    public void layoutUpdate() {
        if (mSeriesRecyclerAdapter == null) {
            return;
        }
        // A full rebind, because a layout update can affect every row.
        mSeriesRecyclerAdapter.notifyDataSetChanged();
    }

    private ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mBinding == null || mBinding.recyclerView == null) {
                    return;
                }
                // Only the width matters. Height changes such as the toolbar resizing leave the
                // list alone.
                int newWidth = mBinding.recyclerView.getWidth();
                // 幅が変わっていない場合、注目するのは幅だけなのでここで一旦処理を終わらせる
                if (newWidth == mOrgWidth) {
                    return;
                }
                // The list is rebuilt for the new width and the root view is redrawn.
                processOrientationChanged();
                mBinding.getRoot().invalidate();
                // The listener is removed after its first width change, so each orientation change
                // is handled once.
                mBinding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupMainToolbarLayout();

                // The field is cleared so onDestroyView does not try to remove a listener that is
                // already gone.
                mGlobalLayoutListener = null;
            }
        };
    }

    /**
     * mainToolbarの高さを調整する
     */
    private void setupMainToolbarLayout() {
        if (getContext() == null || mBinding == null) {
            return;
        }
        // The toolbar height is the header's current height plus the spinner row when one is
        // shown. Example: a 300 px header with a 120 px spinner gives 420 px.
        ViewGroup.LayoutParams params = mBinding.toolbar.getLayoutParams();
        int headerTabHeight = mBinding.headerItem.headerLayout.getHeight();
        int spinnerHeight = 0;
        if (shouldShowSpinnerLayout()) {
            // The dimension is read on first use only, with -1 as the not-yet-read value.
            if (mSpinnerDefaultHeight == -1) {
                mSpinnerDefaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen.detail_spinner_height);
            }
            spinnerHeight = mSpinnerDefaultHeight;
        }
        Log.d(TAG, "setupMainToolbarLayout : tabHeaderHeight = " + headerTabHeight + ", spinnerHeight = " + spinnerHeight);
        int expectedHeight = headerTabHeight + spinnerHeight;
        params.height = expectedHeight;
        mBinding.toolbar.setLayoutParams(params);
        // The RecyclerView is relaid out on a later pass of the current thread's looper, after the
        // new toolbar layout params are applied. The posted task checks the binding again because
        // the view may be destroyed by then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mBinding == null) {
                    return;
                }
                mBinding.recyclerView.requestLayout();
            }
        });
    }

    private boolean shouldShowSpinnerLayout() {
        if (mSeriesMeta != null && mSeriesRecyclerAdapter != null) {
            // Modes 2 and 3 hide both spinners, so no spinner height is reserved for them.
            if (mSeriesRecyclerAdapter.getListMode() == 3 ||
                    mSeriesRecyclerAdapter.getListMode() == 2) {
                return false;
            }
            // In mode 1, space is reserved when either spinner could appear: the series has
            // seasons or it supports sorting.
            return !mSeriesMeta.seasons.isEmpty() || mSeriesMeta.isEnableSupportSorts();
        }
        return false;
    }

    @Override
    protected boolean isBackgroundPlaying() {
        // The series screen never reports background playback.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefaultCaptionChanged(DefaultCaptionChangEvent event) {
        // Rebuilds the comparator with the current caption preference and re-sorts the existing
        // categories.
        mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isCaption(getContext()));
        if (mChildCategorizedMetaList != null) {
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }
        // The visible list is redrawn only in mode 1. Other modes pick up the new order the next
        // time children are shown.
        if (mSeriesRecyclerAdapter.getListMode() == 1) {
            onChildrenClick(false);
        }
    }

    @Override
    protected void onInformationClose() {

    }

    @Override
    public void onCommonClick(Object item, EventTrackingParams eventTrackingParams) {
        // The tracking event is sent before the type check, so it goes out even for clicks on
        // items that are not metas.
        dispatchOnCommonFaEvent(eventTrackingParams);

        if (!(item instanceof Meta)) {
            return;
        }
        Fragment pagerItemFragment = getParentFragment();
        // Navigation is handled by the parent pager fragment. Under any other parent the click
        // does nothing more.
        if (pagerItemFragment instanceof PagerItemFragment) {
            ((PagerItemFragment) pagerItemFragment).showMetaDetail((Meta) item);
        }

    }

    @Override
    public void onListTitleClicked(CategoryTitle clickedItem, boolean expectedIsOpen) {
        // The category is matched by name, so a title without a name cannot be located.
        if (clickedItem == null || clickedItem.name == null || mSeriesRecyclerAdapter == null) {
            return;
        }

        Log.d(TAG, "onListTitleClicked name:" + clickedItem.name + ", isOpen:" + expectedIsOpen);

        synchronized (this) {
            List<CategorizedMetas> categorizedMetas;
            // Only modes 1 and 2 have title rows. In mode 3 the click is ignored.
            switch (mSeriesRecyclerAdapter.getListMode()) {
                case 1:
                    categorizedMetas = mChildCategorizedMetaList;
                    break;
                case 2:
                    categorizedMetas = mRelationCategorizedMetaList;
                    break;
                default:
                    // 他のリストでは、タイトルの種類について意識する必要がない
                    return;
            }

            // The list for the current mode may not be built yet, for example before the first
            // relation display.
            if (categorizedMetas == null) {
                return;
            }

            // lastPosition holds the adapter index of the last row that belongs to the categories
            // before the clicked one. For example, if the first category is open with 3 items, its
            // title is at 0 and its items at 1–3, so lastPosition goes from -1 to 0 to 3, and the
            // next title is at 4. Categories whose items are null add only their title row to
            // this count.
            int lastPosition = -1;
            for (CategorizedMetas tempCategory : categorizedMetas) {
                if (tempCategory == null) {
                    continue;
                }
                // Categories without loaded items still occupy their title row, so they advance
                // the position by one.
                if (tempCategory.items == null) {
                    if (tempCategory.categoryTitle != null) {
                        lastPosition++;
                    }
                    continue;
                }

                CategoryTitle tempTitle = tempCategory.categoryTitle;

                if (tempTitle == null || tempTitle.name == null) {
                    continue;
                }

                int tempSize = tempCategory.items.size();

                // Only the first category with this name is toggled, so two categories with the
                // same name cannot be opened or closed separately.
                if (tempTitle.name.equals(clickedItem.name)) {
                    if (tempTitle.isOpen == expectedIsOpen) {
                        // 現在同じ状態なら一切の処理を行わない
                        return;
                    }

                    tempTitle.isOpen = expectedIsOpen;

                    // lastPosition is the last row before this category, so the title sits one row
                    // below it.
                    int expectedRemoveItemIndex = lastPosition + 1;
                    // タイトル行を差し替えて状態を反映する
                    mSeriesRecyclerAdapter.remove(expectedRemoveItemIndex);
                    mSeriesRecyclerAdapter.add(expectedRemoveItemIndex, tempTitle);
                    mSeriesRecyclerAdapter.notifyItemChanged(expectedRemoveItemIndex);

                    // Example: a title at 4 with 3 items has them at rows 5 to 7, so
                    // startItemIndex is 5 and endItemIndex is 7.
                    int startItemIndex = expectedRemoveItemIndex + 1;
                    int endItemIndex = expectedRemoveItemIndex + tempSize;

                    Log.v(TAG, "選択要素 isOpen:" + tempTitle.isOpen + ", 開始位置:" + expectedRemoveItemIndex + ", 要素数:" + tempSize);
                    if (expectedIsOpen) {
                        // Opening needs the insertion point to exist in the adapter. Example:
                        // inserting at row 5 needs a count of at least 5.
                        if (mSeriesRecyclerAdapter.getItemCount() < startItemIndex) {
                            // 元々の要素範囲外をアクセスするためにreturn
                            return;
                        }
                        mSeriesRecyclerAdapter.addAll(startItemIndex, tempCategory.items);
                        mSeriesRecyclerAdapter.notifyItemRangeInserted(startItemIndex, tempSize);
                    } else {
                        // Closing needs the last item row to exist. Example: removing rows 5 to 7
                        // needs a count of at least 8.
                        if (mSeriesRecyclerAdapter.getItemCount() <= endItemIndex) {
                            // 閉じる場合に範囲外アクセスするためにreturn
                            return;
                        }

                        // Removes tempSize rows, each time at the same index, because every
                        // removal shifts the next row up.
                        for (int i = startItemIndex; i <= endItemIndex; i++) {
                            mSeriesRecyclerAdapter.remove(startItemIndex);
                        }
                        mSeriesRecyclerAdapter.notifyItemRangeRemoved(startItemIndex, tempSize);
                    }
                    break;
                }

                // Every other category adds one for its title, plus its items only when it is
                // open.
                lastPosition++;
                Log.v(TAG, "選択外要素 isOpen:" + tempTitle.isOpen + ", 開始位置:" + lastPosition + ", 要素数:" + tempSize + ", name:" + tempTitle.name);

                // 閉じている要素は範囲として含めない
                if (tempTitle.isOpen) {
                    lastPosition += tempSize;
                }
            }
        }
    }

    private void sendFAAtView() {
        // Series screen tracking is skipped until the meta is known.
        if (mSeriesMeta != null) {
            HLAnalyticsUtil.sendSeriesScreenTracking(getActivity(), null, mSeriesMeta.name, mSeriesMeta.getRefNumberId());
        }
    }

    private EventTrackingParams createEventTrackingParams() {
        // The params are built per call. navigation stays unset when no series is loaded yet.
        EventTrackingParams eventTrackingParams = new EventTrackingParams();
        if (mSeriesMeta != null) {
            eventTrackingParams.navigation = mSeriesMeta.name;
        }
        return eventTrackingParams;
    }
}
