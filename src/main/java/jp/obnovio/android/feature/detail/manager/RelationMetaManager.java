/*
 * Loads, page by page, the metas related to one base series and hands them to a
 * MetaManagerListener, tied to a Lifecycle. onStart resets paging and calls reload, which runs
 * requestMetas. Each search response passes through flatMapToResponseData, which drops the base
 * series itself. onSuccess then appends the page, advances page and marks favorites before
 * notifyFavorite reports the list. Every subscription goes into disposables, which onStop clears
 * and nulls so pending results are discarded, and release detaches from the lifecycle and drops
 * its references.
 */
package jp.obnovio.android.feature.detail.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.interfaces.MetaManagerListener;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 関連作品一覧のMeta管理クラス
 */
@Deprecated
public class RelationMetaManager implements LifecycleObserver {
    private static final String TAG = "RelationMetaManager";
    private Context                         context;
    private Lifecycle                       lifecycle;
    private SeriesMeta                      seriesMeta;
    /**
     * Holds every page received since the last onStart; each onSuccess appends to it, and only
     * onStart clears it.
     */
    private List<Meta>                      metas = new ArrayList<>();
    /**
     * Next page to request: reset to 1 in onStart and incremented only after a response with a
     * non-null list.
     */
    private int                             page;
    private MetaManagerListener             listener;
    @Nullable
    private Call                            call;
    /**
     * Null before onStart and after onStop; while it is null, each new subscription is disposed at
     * once instead of being tracked.
     */
    private CompositeDisposable             disposables;

    /**
     * Total from the last response minus the removed base-series entries; -1 means no response
     * yet, which keeps requestMetas from treating the list as complete.
     */
    private int totalCount;


    /*
     * 基準のシリーズを除いたレスポンスデータを作成
     */
    private static void flatMapToResponseData(@NonNull Api.MetasResponse source,
                                              SeriesMeta seriesMeta,
                                              ObservableEmitter<Api.MetasResponse> emitter) {
        Log.trace(TAG, "requestMeta-flatMap");
        Api.MetasResponse responseData = new Api.MetasResponse();

        // Each entry whose metaId equals the base series' metaId is removed and lowers the total
        // by one; e.g. a total of 12 with the base series once in the page becomes 11, and a null
        // list leaves the total unchanged.
        int    totalCount = source.getTotalCount();
        List<Meta> metas      = source.getMetas();
        if (metas != null && !metas.isEmpty()) {
            Iterator<Meta> iterator = metas.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().metaId == seriesMeta.metaId) {
                    totalCount--;
                    iterator.remove();
                }
            }
        }
        responseData.total_count = totalCount;
        // The trimmed list is the source response's own list, edited in place by iterator.remove.
        responseData.metas = metas;
        emitter.onNext(responseData);
        // Emits one item and completes, so the flatMap yields one result per search response.
        emitter.onComplete();
    }


    /**
     * レスポンスから基準のシリーズを除外するObservableを生成する
     */
    private static ObservableSource<Api.MetasResponse> requestMeta(final SeriesMeta seriesMeta, final Api.MetasResponse response) {
        return Observable.create(emitter -> flatMapToResponseData(response, seriesMeta, emitter));
    }

    private static void onComplete() {
        Log.trace(TAG, "requestMeta-onComplete");
    }

    private static void onError(Throwable e) {
        Log.d(TAG, "requestMeta-onError e:" + e);
    }

    private static void onNext(Api.MetasResponse api) {
        Log.trace(TAG, "requestMeta-onNext");
    }

    private static void onErrorCheckFavorite(Throwable t) {
        Log.d(TAG, "checkFavorite error: " + t);
    }

    /**
     * Reports totalCount and the accumulated metas field to the listener.
     */
    private void notifyFavorite(final @NonNull List<Meta> data) {
        listener.onMetasLoaded(totalCount, metas);
    }

    private void onSuccess(final Api.MetasResponse response) {
        // totalCount is updated even when the list is null, so a null page can still end further
        // requests.
        totalCount = response.getTotalCount();
        final List<Meta> data = response.getMetas();
        if (data == null) {
            return;
        }
        // page advances only once a non-null list arrives, so after a null list the next reload
        // asks for the same page again.
        page++;
        if (!data.isEmpty()) {
            metas.addAll(data);
        }
        if (listener != null) {
            // Favorite marking runs over the whole accumulated list, not just the new page, and
            // only when a listener is set.
            final Disposable d = FavoriteApi.markFavoriteMetas(metas)
                    .doOnError(RelationMetaManager::onErrorCheckFavorite)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::notifyFavorite, RelationMetaManager::onErrorCheckFavorite);
            // After onStop, disposables is null, so the subscription is disposed at once and the
            // listener is not called.
            if (disposables != null) {
                disposables.add(d);
            } else {
                d.dispose();
            }
        }
    }

    private static void onErrorRequest(Throwable t) {
    }

    private void requestMetas(@NonNull final SeriesMeta seriesMeta) {
        // Skips the request once everything is loaded: with totalCount 45 and 45 metas held,
        // nothing is sent; -1 always lets the first request through.
        if (totalCount != -1 && totalCount <= metas.size()) {
            return;
        }

        if (seriesMeta.relatedSeries == null) {
            return;
        }

        JSONObject params = new JSONObject();
        JSONArray  sorts  = new JSONArray();
        try {
            JSONObject condition = new JSONObject();
            condition.put("values.related_series", seriesMeta.relatedSeries.id);

            if (PreferenceUtil.isKids(context)) {
                condition.put("values.is_kids", true);
            }

            // meta_schema_id always includes 3; 11 is added only outside kids mode.
            JSONArray array = new JSONArray();
            array.put(3);
            if (!PreferenceUtil.isKids(Application.getInstance())) {
                array.put(11);
            }
            condition.put("meta_schema_id", array);

            // Requests pages of 60, sorted by premiere year descending, then by id_in_schema
            // descending.
            params.put("limit", 60);
            params.put("page", page);
            params.put("condition", condition);
            params.put("expand_object_flag", false);
            params.put("datasource", "decorator");

            sorts.put(new JSONObject().put("values.premiere_year", "desc"));
            sorts.put(new JSONObject().put("id_in_schema", "desc"));

            params.put("sort", sorts);

        } catch (JSONException e) {
        }

        // The base series is filtered out before observeOn, so onSuccess receives the trimmed
        // response on the main thread.
        final Disposable d = MetaApi.searchMetas(params, true)
                            .flatMap(response -> requestMeta(seriesMeta, response))
                            .doOnComplete(RelationMetaManager::onComplete)
                            .doOnError(e -> onError(e))
                            .doOnNext(api -> onNext(api))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                this::onSuccess,
                                RelationMetaManager::onErrorRequest
                            );

        if (disposables != null) {
            disposables.add(d);
        } else {
            d.dispose();
        }
    }

    /**
     * Does nothing until both a listener and a seriesMeta are present.
     */
    public void reload() {
        if (listener != null && seriesMeta != null) {
            requestMetas(seriesMeta);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        // Cancels any pending call before the state is reset.
        if (call != null) {
            call.cancel();
        }

        // A new container is needed each start, because onStop nulls the previous one.
        disposables = new CompositeDisposable();
        metas.clear();
        page = 1;
        totalCount = -1;
        if (listener != null) {
            // Sends the listener -1 and an empty list, matching the reset state, before the first
            // page is requested.
            listener.onMetasLoaded(-1, new ArrayList<>());
        }

        reload();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (call != null) {
            call.cancel();
        }

        if (disposables != null) {
            // clear disposes every pending subscription; nulling the field makes later
            // subscriptions dispose themselves.
            disposables.clear();
            disposables = null;
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    /**
     * A null lifecycle is skipped, so calling this again is harmless. The metas list is kept as it
     * is.
     */
    public void release() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        lifecycle = null;
        context = null;
        seriesMeta = null;
        listener = null;
        call = null;
        // totalCount returns to -1, but page keeps its value until the next onStart.
        totalCount = -1;
    }
}
