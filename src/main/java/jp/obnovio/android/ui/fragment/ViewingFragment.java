/*
 * Fragment that lists the user's viewing history page by page, with sorting, deletion and editing
 * supplied by SortListFragment. loadMore asks the API for up to 40 histories older than the last
 * one shown and parses the JSON into Meta objects on the main thread. It hands them to
 * onHistoriesLoaded, which appends them, advances pageOffset, sets the list state and reports
 * user-profile data. Deleting a history entry resets pageOffset and refreshes the list. Requests
 * are held in a CompositeDisposable that exists only between onStart and onStop and is cleared on
 * each refresh, and button events are ignored while a parent pager shows a different page.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.LayoutListEmptyViewingBinding;
import jp.obnovio.android.databinding.LayoutNonLoginViewingBinding;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.json.JSONObject;

public class ViewingFragment extends SortListFragment {
    public static final String TAG = ViewingFragment.class.getSimpleName();
    /**
     * Created in onStart and cleared and nulled in onStop. Requests made while it is null are not
     * tracked.
     */
    private CompositeDisposable disposables12;
    /**
     * Count of histories loaded since the last reset. Sort changes and deletions reset it.
     */
    private int pageOffset = 0;
    /**
     * sortKey and sortValue hold the single request parameter taken from the chosen sort, and it
     * is sent only when both are non-empty.
     */
    private String sortKey;
    private String sortValue;

    private static void logDeleteHistoryComplete() {
        Log.debug(TAG, "deleteHistory-onComplete");
    }

    private void onDeleteHistoryError(Throwable e) {
        // A failed delete only ends the refresh indicator; the list is not reloaded.
        this.stopRefreshing();
    }

    private static void logDeleteHistoryError(Throwable e) {
        Log.error(TAG, "deleteHistory-onError e:" + e);
    }

    private void onDeleteHistorySuccess(JsonElement result) {
        this.showCustomToast(CustomToast.newInstance("remove", getString(R.string.history_remove)));
        // The offset is reset before reloading so the count restarts from the first page.
        pageOffset = 0;
        this.refreshList();
    }

    private static void logDeleteHistoryNext(JsonElement result) {
        Log.debug(TAG, "deleteHistory-onNext");
    }

    private static void logGetHistoriesComplete() {
        Log.debug(TAG, "getHistories-onComplete");
    }

    private void onHistoriesError(Throwable error) {
        // Any load error sets the list state to -1.
        setListState(-1);
        stopRefreshing();
    }

    private static void logGetHistoriesError(Throwable e) {
        Log.error(TAG, "getHistories-onError e:" + e);
    }

    /**
     * pageCount is the value captured when the request was made, not the current one.
     */
    private void onHistoriesLoaded(int pageCount, List data) {
        if(!data.isEmpty()){
            setItems(data);
        } else {
            stopRefreshing();
        }

        // Example: with pageOffset 40 and 20 new items, the offset becomes 60 and the state 61.
        // With no items the state stays at 40.
        if (data.size() == 0) {
            setListState(pageOffset);
        } else {
            pageOffset += data.size();
            setListState(pageOffset + 1);
            reportReproUserProfile(pageOffset, pageCount, data);
        }
        if (canLoadMore()) {
            stopRefreshing();
        }
    }

    private static void logGetHistoriesNext(JsonElement result) {
        Log.debug(TAG, "getHistories-onNext");
    }

    public static ViewingFragment newInstance() {
        ViewingFragment fragment = new ViewingFragment();
        return fragment;
    }

    @Override
    public String getScreenName() {
        // Inside a BaseFragment parent, this page reports the parent's screen name, so analytics
        // see the host screen.
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return ((BaseFragment) parent).getScreenName();
        }
        return super.getScreenName();
    }

    @Override
    public boolean canEdit() {
        // Editing is turned off in kids mode.
        return !PreferenceUtil.isKids(getContext());
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.title_dialog_history_clear);
    }

    @Override
    public View createFooterView(ViewGroup parent) {
        return LayoutListEmptyViewingBinding.inflate(LayoutInflater.from(getContext()), parent, false).getRoot();
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        LayoutNonLoginViewingBinding binding = LayoutNonLoginViewingBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        // The empty view offers a login button.
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        return binding.getRoot();
    }

    @Override
    protected void onCancelEditClicked(View v) {
        this.onButtonEvent(704, this.getString(R.string.gtm_label_edit_cancel), null);
        super.onCancelEditClicked(v);
    }

    @Override
    protected void onDeleteSelectedClicked(View v) {
        this.onButtonEvent(705, this.getString(R.string.gtm_label_delete_exec), null);
        super.onDeleteSelectedClicked(v);
    }

    @Override
    protected void onItemSwiped(MyListViewHolder viewHolder, int direction) {
        // Only Meta items can be deleted by swiping; other items are ignored.
        Object model = viewHolder.getBoundItem();
        if (model instanceof Meta) {
            deleteItems(((Meta) model).getModelId());
        }
    }

    @Override
    protected void onStartEditingClicked(View v) {
        this.onButtonEvent(703, this.getString(R.string.gtm_label_edit_start), null);
        super.onStartEditingClicked(v);
    }

    @Override
    public void onSortChanged(Sort sort) {
        this.onButtonEvent(705, sort.name, null);
        pageOffset = 0;
        JSONObject option = sort.getOption();
        if (option != null) {
            // Only the first key of the sort option is used, with its value read as a string. With
            // no option, the previous key and value stay.
            sortKey = option.keys().next();
            sortValue = option.optString(sortKey);
        }
        refreshList();
    }

    @Override
    public void onButtonEvent(int userAction, String gtmLabel, Object model) {
        Fragment parent = this.getParentFragment();
        if (parent instanceof ViewPagerBaseFragment) {
            // Events are dropped while a pager parent shows another page, so only the visible list
            // reports.
            if (((ViewPagerBaseFragment) parent).isCurrentFragment(this) == false) {
                return;
            }
        }
        super.onButtonEvent(userAction, gtmLabel, model);
    }

    @Override
    public void onMetaSelectionChanged(boolean isSelected, Meta meta) {
        this.onButtonEvent(702, null, meta);
        super.onMetaSelectionChanged(isSelected, meta);
    }

    @Override
    public int getSortType() {
        return 3;
    }

    @Override
    public void refreshList() {
        // Pending requests are cancelled first so late results from an older list do not land in
        // the new one.
        if (disposables12 != null) {
            disposables12.clear();
        }
        super.refreshList();
    }

    @Override
    public void deleteEvents(List list) {
    }

    @Override
    public void deleteItems(String modelId) {
        // A user id of -1 ends the refresh and sends no request.
        final int userId = DataManager.peekInstance().getUserId();
        if (userId == -1) {
            stopRefreshing();
            return;
        }
        Disposable disposable;
        // Errors and completion both end the refresh. Success shows a toast and reloads from the
        // start.
        disposable = Api.deleteViewingHistory(userId, modelId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> logDeleteHistoryComplete())
                .doOnError(e -> logDeleteHistoryError(e))
                .doOnNext(jsonElement -> logDeleteHistoryNext(jsonElement))
                .subscribe(jsonElement -> onDeleteHistorySuccess(jsonElement),
                        e -> onDeleteHistoryError(e),
                        () -> stopRefreshing());
        if (disposables12 != null) {
            disposables12.add(disposable);
        }
    }

    @Override
    public void onItemClicked(BaseModel model, EventTrackingParams eventTrackingParam) {
        this.onButtonEvent(702, null, model);
        super.onItemClicked(model, eventTrackingParam);
    }

    /**
     * Emits one list, possibly empty, and then completes. Only a non-object root is an error, and
     * that error is skipped when the emitter is already disposed.
     */
    private static void parseViewingHistories(JsonElement json, ObservableEmitter<List<Meta>> emitter) {
        Log.debug(TAG, "getHistories-flatMap-subscribe");
        if (!json.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        List<Meta> metas = new ArrayList<>();
        JsonElement viewingHistories = jsonObject.get("viewing_histories");
        if (viewingHistories != null && viewingHistories.isJsonArray()) {
            JsonArray histories = viewingHistories.getAsJsonArray();
            if (histories.size() > 0) {
                for (int i = 0; i < histories.size(); i++) {
                    // Entries that are not objects, lack a meta object or yield no Meta are
                    // skipped rather than failing the whole page.
                    if (!histories.get(i).isJsonObject()) {
                        continue;
                    }
                    JsonObject historyObj = histories.get(i).getAsJsonObject();
                    JsonElement metaElem  = historyObj.get("meta");
                    if (metaElem != null && metaElem.isJsonObject()) {
                        Meta meta = Api.createMeta(metaElem.getAsJsonObject());
                        if (meta != null) {
                            // Only episodes get ViewingData, and it is built from the whole
                            // history entry rather than just its meta.
                            if (meta instanceof EpisodeMeta) {
                                meta.setViewingData(new ViewingData(historyObj));
                            }
                            metas.add(meta);
                        }
                    }
                }
            }
        }
        emitter.onNext(metas);
        emitter.onComplete();
    }

    private static ObservableSource<List<Meta>> createHistoriesObservable(JsonElement jsonElement) {
        // Deferred, so parsing runs when flatMap subscribes, on the main thread after observeOn,
        // and parse errors flow to onHistoriesError.
        return Observable.create((ObservableEmitter<List<Meta>> emitter) -> {
            parseViewingHistories(jsonElement, emitter);
        });
    }

    @Override
    public void loadMore() {
        if (getContext() == null) {
            return;
        }
        int userId = DataManager.peekInstance().getUserId();
        if (userId == -1) {
            stopRefreshing();
            return;
        }
        int pageCount = getPageCount();
        // On the first page, the stored watched-genre and total-watch-id preferences are cleared
        // so the profile figures are rebuilt from scratch.
        if (pageCount == 1) {
            PreferenceUtil.clearWatchedGenre(getContext());
            PreferenceUtil.clearTotalWatchId(getContext());
        }
        final int LIMIT = 40;
        // Paging is by time: the cutoff comes from the items already in the list, not from
        // pageOffset.
        long viewed_until = Utils.getLastViewedSeconds(listAdapter.getItems(), false);
        Map<String, String> extraParams = new HashMap<>();
        if(!TextUtils.isEmpty(sortKey) && !TextUtils.isEmpty(sortValue)) {
            extraParams.put(sortKey, sortValue);
        }
        Disposable disposable;
        // The doOn logging runs on the API's emitting thread because it comes before observeOn.
        // Parsing and handling run on the main thread.
        disposable = Api.getViewingHistories(userId, LIMIT, 1, viewed_until, extraParams)
                .doOnComplete(() -> logGetHistoriesComplete())
                .doOnError(e -> logGetHistoriesError(e))
                .doOnNext(jsonElement -> logGetHistoriesNext(jsonElement))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(jsonElement -> createHistoriesObservable(jsonElement))
                .subscribe(data -> onHistoriesLoaded(pageCount, (List)data),
                        e -> onHistoriesError(e));
        if (disposables12 != null) {
            disposables12.add(disposable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen is tracked only when the hint makes an added, visible fragment visible to the
        // user.
        if (isAdded() && isVisibleToUser && isFragmentVisible()) {
            trackScreenView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned on in onCreate, before any view or list exists.
        dragEnabled = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh set is made on each start, since onStop nulls the old one.
        disposables12 = new CompositeDisposable();
        // Tracking needs both the fragment's own visibility and the user-visible hint.
        if (isFragmentVisible() && getUserVisibleHint()) {
            trackScreenView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables12 != null) {
            disposables12.clear();
            disposables12 = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void trackScreenView() {
        HLAnalyticsUtil.trackScreen(getActivity(), getScreenName());
        FAScreenManager.trackScreen(getActivity(), getScreenName());
        if (getContext() != null) {
            // The settings-view event needs a context, so it is skipped when the fragment is
            // detached.
            HLReproEventUtils.trackSettingsView(getContext());
        }
    }

    private void reportReproUserProfile(int pageOffset, int pageCount, List data) {
        if (getContext() == null) {
            return;
        }
        // pageOffset here is the running total after this page, so the reported view count grows
        // as pages load.
        if(pageOffset!=0 ) {
            HLReproUserProfileUtils.reportViewCount(getContext(), pageOffset);
        }

        if(data == null || data.size()==0 ) {
            return;
        }
        HLReproUserProfileUtils.reportGenreRanking(getContext(), data);
        HLReproUserProfileUtils.reportAssetIds(getContext(), data);

        // The remaining reports use only the first page.
        if(pageCount != 1 ) {
            return;
        }

        // The first item of the first page is treated as the latest viewing.
        Meta latestData = (Meta) data.get(0);
        if (latestData != null) {
            HLReproUserProfileUtils.reportCustomString(getContext(), latestData.series_name);
            if (latestData.genres != null && !latestData.genres.isEmpty()) {
                HLReproUserProfileUtils.reportSelectedNames(getContext(), latestData.genres);
            }
        }
    }

}
