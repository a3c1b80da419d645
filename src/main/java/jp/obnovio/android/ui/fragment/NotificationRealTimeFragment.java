/*
 * Shows the events the user saved for real-time notification, fetched page by page from the event
 * search API by their stored unique IDs. NotificationRealTimeManager holds those IDs: loadMore
 * joins them into the query, deleteEvents removes them, and an empty store ends paging with list
 * state 0. Each response passes unchanged through the flatMap step and is delivered on the main
 * thread. It is then converted from EventMeta to Event and set as the list items, and the first
 * response also fixes the total count. Subscriptions are collected in a CompositeDisposable that
 * exists only between onStart and onStop.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.LayoutListEmptyNotificationRealTimeBinding;
import jp.obnovio.android.eventbus.NotificationRealTimeChangedEvent;
import jp.obnovio.android.manager.NotificationRealTimeManager;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.common.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * リアルタイム通知リスト
 */
public class NotificationRealTimeFragment extends SortListFragment {
    public static final String TAG = "NotificationRealTimeFragment";

    /**
     * Created in onCreate and closed in onDestroy; every query and every delete goes through it.
     */
    private NotificationRealTimeManager manager;
    /**
     * Cleared and set to null in onStop, which disposes any request still running when the
     * fragment stops.
     */
    private CompositeDisposable disposables;

    /**
     * These three handlers only log; they change neither the stream nor the list.
     */
    private static void onEventsComplete() {
        Log.trace(TAG, "getDsearchEvents-onComplete");
    }

    private static void onEventsError(Throwable e) {
        Log.d(TAG, "getDsearchEvents-onError e:" + e);
    }

    private static void onEventsNext(Api.EventResponse response) {
        Log.trace(TAG, "getDsearchEvents-onNext");
    }

    @Override
    protected void onItemSwiped(MyListViewHolder items, int position) {

    }

    /**
     * Emits exactly one response, then completes.
     */
    private static void setupAndEmitEvents(Api.EventResponse response, ObservableEmitter<? super Api.EventResponse> emitter) {
        Log.trace(TAG, "getDsearchEvents-flatMap-subscribe");

        // Emitting the same response and then completing makes the flatMap in loadMore a
        // pass-through: one response in, the same response out.
        emitter.onNext(response);
        emitter.onComplete();
    }

    /**
     * The search answers with EventMeta; the list shows Event, read from the same fields and set up
     * for its dates. A null list stays null.
     */
    private static List<Event> toEvents(List<EventMeta> metas) {
        if (metas == null) {
            return null;
        }
        List<Event> events = new ArrayList<>();
        for (EventMeta meta : metas) {
            // The Event is parsed from the meta's Gson JSON tree, so fields carry over by their
            // JSON names.
            Event event = Event.fromJson(new Gson().toJsonTree(meta));
            event.setup();
            events.add(event);
        }
        return events;
    }

    private static ObservableSource<Api.EventResponse> createEventObservable(Api.EventResponse response) {
        return Observable.create(emitter -> setupAndEmitEvents(response, emitter));
    }

    private void handleEventResponse(Api.EventResponse response) {
        // イベントリストへ設定
        List<Event> events = toEvents(response.events);
        // A null or empty page leaves the current items in place rather than clearing them.
        if (events != null && !events.isEmpty()) {
            setItems(events);
        }

        // ページングの準備
        if (getListState() == -1) {
            // -1 means the total is not known yet. The first response stores response.totalCount,
            // and later pages leave it alone.
            setListState(response.totalCount);
        }

        // The refresh indicator is stopped here only when canLoadMore reports true.
        if (canLoadMore()) {
            stopRefreshing();
        }
    }

    private void handleEventError(Throwable e) {
        // onEventsError has already logged the error; the items already shown are kept.
        stopRefreshing();
    }

    @Override
    public void onSortChanged(Sort sort) {
        // Any sort change reloads the list from the start, so the new order applies to every page.
        refreshList();
    }

    public static NotificationRealTimeFragment newInstance() {
        return new NotificationRealTimeFragment();
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    @Override
    public int getSortType() {
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.trace(TAG, "onCreate");
        manager = new NotificationRealTimeManager(getContext());
        dragEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.trace(TAG, "onDestroy");
        if (manager != null) {
            manager.close();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.notice_real_time_title);
    }

    @Override
    public void deleteItems(String uniqueIds) { }

    @Override
    public View createFooterView(ViewGroup parent) {
        // The empty-notification layout is used as the footer, and createEmptyView supplies no
        // view.
        return LayoutListEmptyNotificationRealTimeBinding.inflate(LayoutInflater.from(getContext()), parent, false).getRoot();
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public void deleteEvents(List uniqueIds) {
        // The IDs are removed from the store before refreshList, so the reload no longer asks for
        // them. The sticky event also reaches screens that subscribe later.
        manager.deleteByUniqueIds(uniqueIds);
        EventBus.getDefault().postSticky(new NotificationRealTimeChangedEvent());
        refreshList();
    }

    @Override
    public void loadMore() {
        // 取得件数が0の場合は全ての対象保存内容が削除されたので0を設定(なにもない状態)
        if (manager.findAll().isEmpty()) {
            setListState(0);
            stopRefreshing();
            // Returning here means no request is ever sent with an empty unique_id condition.
            return;
        }

        JSONObject condition;
        JSONArray sort;
        JSONObject param;

            // Example: page 2 with a sort option gives
            // {"page":2,"limit":40,"sort":[option],"condition":{"unique_id":ids},"datasource":"decorator"}.
            // With no selected sort, or a sort with no option, the "sort" key is left out.
            param = new JSONObject();
            sort = new JSONArray();
            condition = new JSONObject();
            try {
                param.put("page", getPageCount());
                param.put("limit", 40);
                condition.put("unique_id", manager.joinUniqueIds());
                if (selectedSort != null) {
                    JSONObject option = selectedSort.getOption();
                    if (option != null) {
                        param.put("sort", sort.put(option));
                    }
                }
                param.put("condition", condition);
                param.put("datasource", "decorator");
            } catch (JSONException e) {
                // A failed build ends this load and stops the indicator; nothing is sent.
                stopRefreshing();
                return;
            }
        // True on the first load, while the total is still unknown; the flag is passed on to the
        // API call.
        boolean isStateWaiting = getListState() == -1;

        NotificationRealTimeFragment fragment = this;
        // observeOn moves only the subscriber to the main thread, so handleEventResponse and
        // handleEventError can touch the list's views.
        Disposable disposable = Api.getDsearchEvents(param, isStateWaiting)
            .doOnComplete(() -> onEventsComplete())
            .doOnError(e -> onEventsError(e))
            .doOnNext(response -> onEventsNext(response))
            .flatMap(response -> createEventObservable(response))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> fragment.handleEventResponse(response)
                                , e -> fragment.handleEventError(e));
        // When loadMore runs outside onStart–onStop the field is null, so the subscription is
        // neither tracked nor disposed in onStop.
        if (disposables != null)
            disposables.add(disposable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The manager's deleteStarted runs only when an attached fragment becomes visible, and it
        // runs before the superclass handles the hint.
        if (isAdded() && isVisibleToUser) {
            manager.deleteStarted();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
