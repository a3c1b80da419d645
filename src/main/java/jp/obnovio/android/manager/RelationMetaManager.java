/*
 * Loads related series metas for one SeriesMeta, one page per request, and hands each page to a
 * MetaManagerListener, driven by a Lifecycle that it registers itself with. On each ON_START it
 * resets the accumulated list and total, tells the listener to reset with (-1, empty list), and
 * requests again. ON_STOP disposes in-flight subscriptions, and ON_DESTROY detaches everything
 * through purge. A request runs only once a listener and a target are set; it queries series
 * sharing the target's related-series id, drops the target itself from the response, and then
 * appends and forwards the page on the main thread.
 */
package jp.obnovio.android.manager;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.interfaces.MetaManagerListener;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RelationMetaManager implements LifecycleObserver {

    private static final String TAG = RelationMetaManager.class.getSimpleName();
    private static final boolean TRACE = false;
    private Lifecycle lifecycle;
    private Context context;
    private MetaManagerListener listener;
    private SeriesMeta targetMeta;
    private Call<Api.MetasResponse> callObject;
    private List<Meta> relationMetaList = new ArrayList<>();
    /**
     * -1 means no response yet; otherwise it holds the server total minus any self matches, and it
     * is compared with relationMetaList.size() to stop paging once everything is loaded.
     */
    private int mTotalCount = -1;
    /**
     * Sent as-is as the request's page; the manager never advances it, so callers set it before
     * apply().
     */
    private int pageNumber;
    /**
     * Exists only between ON_START and ON_STOP; a request subscribed while it is null is not
     * tracked for disposal.
     */
    private CompositeDisposable mCompositeDisposable;
    public RelationMetaManager(Lifecycle lifecycle, Context context) {
        this.lifecycle = lifecycle;
        this.context = context;
        // addObserver replays events up to the current state, so if the owner is already started,
        // onStart runs here before any listener or target is set, and its apply() does nothing.
        lifecycle.addObserver(this);
    }

    public void setListener(MetaManagerListener listener) {
        this.listener = listener;
    }

    public void setTargetMeta(SeriesMeta targetMeta) {
        this.targetMeta = targetMeta;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        if (callObject != null) callObject.cancel();
        mCompositeDisposable = new CompositeDisposable();
        if (relationMetaList != null) {
            relationMetaList.clear();
        }
        mTotalCount = -1;
        if (listener != null) {
            // A total of -1 with an empty list tells the listener that earlier pages no longer
            // count before the new load begins.
            listener.onMetasLoaded(-1, new ArrayList<>());
        }
        apply();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (callObject != null) callObject.cancel();
        if (mCompositeDisposable != null){
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The composite was already disposed by the ON_STOP that precedes ON_DESTROY; purge only
        // detaches the observer and drops references.
        purge();
    }

    public void apply() {
        // Both must be set; otherwise the call is a silent no-op, which is also the state after
        // purge.
        if (listener != null && targetMeta != null) {
            requestRelation(targetMeta);
        }
    }

    public void purge() {
        lifecycle.removeObserver(this);
        lifecycle = null;
        context = null;
        targetMeta = null;
        listener = null;
        callObject = null;
        mTotalCount = -1;
    }

    private void requestRelation(SeriesMeta meta) {
        // Stops paging once the list holds the full total; for example, with a total of 120 and
        // 120 items loaded, no further request is made. A total of -1 always lets the request go
        // through.
        if (mTotalCount != -1 && relationMetaList != null && mTotalCount <= relationMetaList.size()) {
            return;
        }

        // Without a related series there is nothing to match, so there is no request and no
        // listener callback.
        if (meta.relatedSeries == null) {
            return;
        }

        JSONObject jsonPostData = new JSONObject();
        JSONObject condition = new JSONObject();
        JSONArray sort = new JSONArray();
        try {
            // Matches series whose related_series value equals the target's; store and non-store
            // targets query different schema ids.
            condition.put("values.related_series", meta.relatedSeries.id);
            if (meta.isStore()) {
                condition.put("meta_schema_id", 11);
            } else {
                condition.put("meta_schema_id", 3);
            }

            // Kids profiles add an is_kids filter.
            if (PreferenceUtil.isKids(Application.getAppContext())) {
                condition.put("values.is_kids", true);
            }
            // Pages hold 60 items, newest premiere year first, with ties broken by descending
            // id_in_schema.
            jsonPostData.put("limit", 60);
            jsonPostData.put("page", this.pageNumber);
            jsonPostData.put("condition", condition);
            jsonPostData.put("expand_object_flag", false);
            jsonPostData.put("datasource", "decorator");
            JSONObject sort1 = new JSONObject().put("values.premiere_year", "desc");
            JSONObject sort2 = new JSONObject().put("id_in_schema", "desc");
            sort.put(sort1);
            sort.put(sort2);
            jsonPostData.put("sort", sort);
        } catch (JSONException e) {
        }

        // The flatMap runs on whatever thread Api.requestMeta emits on, before the switch to the
        // main thread.
        Disposable disposable = Api.requestMeta(jsonPostData, true)
                .flatMap(response ->
                        Observable.<Api.MetasResponse>create(e -> {
                            Log.d(TAG, "requestMeta-flatMap");
                            Api.MetasResponse res = new Api.MetasResponse();
                            int total_count = response.getTotalCount();
                            List<Meta> parsedMetas = response.getParsedMetas();

                            // 対象自身のメタは関連作品から除外する
                            if (parsedMetas != null && !parsedMetas.isEmpty()) {
                                // The target can appear among its own related series. Each match
                                // is removed and the total is reduced so that the stop check stays
                                // consistent; for example, a total of 61 with the target in the
                                // page becomes 60.
                                for (Iterator<Meta> ite = parsedMetas.iterator(); ite.hasNext();) {
                                    if (ite.next().metaId == meta.metaId) {
                                        total_count--;
                                        ite.remove();
                                    }
                                }
                            }
                            res.total_count = total_count;
                            res.parsedMetas = parsedMetas;
                            e.onNext(res);
                            e.onComplete();
                        })
                )
                .doOnComplete(() -> Log.d(TAG, "requestMeta-onComplete"))
                .doOnError(e -> Log.e(TAG, "requestMeta-onError e:" + e))
                .doOnNext(type -> Log.d(TAG, "requestMeta-onNext"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // The total is updated even when the page list is null; a null list
                            // then skips both the append and the callback.
                            mTotalCount = response.getTotalCount();
                            List<Meta> metaList = response.getParsedMetas();
                            if (metaList == null) {
                                return;
                            }

                            if (!metaList.isEmpty()) {
                                // The accumulated list is used only for the paging stop check and
                                // is cleared on each start.
                                relationMetaList.addAll(metaList);
                            }
                            if (listener != null) {
                                // The listener receives only this page, not the accumulated list,
                                // together with the adjusted total.
                                listener.onMetasLoaded(mTotalCount, metaList);
                            }
                        },
                        e -> {}
                );

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }
}
