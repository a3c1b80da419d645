/*
 * Loads recommended metas for one meta and hands each batch to a listener, tied to a Lifecycle.
 * Each ON_START clears earlier results, makes a fresh disposable container and loads again.
 * ON_STOP disposes running subscriptions, and ON_DESTROY drops every reference. A load takes one
 * of two paths. If the series has a nonzero palette id (the kids id in kids mode), it fetches that
 * palette. Otherwise it builds a JSON query, fetches metas and strips the current meta from them.
 * Results build up in metas, and totalCount stops a reload once everything is held.
 */
package jp.obnovio.android.feature.detail.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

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
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.interfaces.MetaManagerListener;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 推奨コンテンツ（more like this）
 */
@Deprecated
public class RecommendedMetaManager implements LifecycleObserver {

    private static final String TAG = RecommendedMetaManager.class.getSimpleName();

    /**
     * Used both as the palette fetch limit and as the query's "limit" value.
     */
    private static final int QUERY_LIMIT = 60;

    private MetaManagerListener listener;
    private Lifecycle lifecycle;

    private Meta meta;

    /**
     * Everything loaded since the last start; compared with totalCount to decide whether loading
     * is done.
     */
    private List<Meta> metas;
    private Call call;
    private int page;
    /**
     * -1 means nothing has loaded yet; it is set back to -1 on start and on release.
     */
    private int totalCount;

    /**
     * Null before the first ON_START and after ON_STOP; ON_START replaces it and ON_STOP disposes
     * its contents.
     */
    private CompositeDisposable disposables;

    /**
     * Watches the lifecycle: each start loads the recommendations for the meta again, and the
     * listener hears them.
     */
    public RecommendedMetaManager(Lifecycle lifecycle, Meta meta, MetaManagerListener listener) {
        this.lifecycle = lifecycle;
        this.meta = meta;
        this.listener = listener;
        this.metas = new ArrayList<>();
        this.totalCount = -1;
        // Fields are set before registering because adding an observer to a lifecycle that is
        // already started dispatches ON_START at once, which runs loadIfReady.
        lifecycle.addObserver(this);
    }

    private static void onPaletteNext(Palette palette) {
        Log.debug(TAG, "requestPalette-onNext");
    }

    private static void onPaletteError(Throwable e) {
        Log.error(TAG, "requestPalette-onError e:" + e);
    }

    /**
     * Takes the palette's size as the total, so the next load check sees totalCount equal to
     * metas.size() and skips refetching until a new start clears metas.
     */
    private void onPaletteLoaded(Palette palette) {
        List<Meta> paletteMetas = palette.getMetas();
        totalCount = paletteMetas.size();

        metas.addAll(paletteMetas);

        if (listener != null) {
            listener.onMetasLoaded(totalCount, paletteMetas);
        }
    }

    /**
     * An error consumer must be given to subscribe, or RxJava reports
     * OnErrorNotImplementedException; the error was already logged in doOnError.
     */
    private static void ignorePaletteError(Throwable throwable) {
    }

    private void loadRecommendations(Meta currentMeta) {
        // Returns early only when a total is known and already reached; for example, totalCount 12
        // with 12 metas held skips the load, while totalCount -1 always loads.
        if (totalCount != -1 && metas != null && totalCount <= metas.size()) {
            return;
        }

        // currentMeta must be a SeriesMeta; any other Meta throws ClassCastException here.
        final SeriesMeta meta = (SeriesMeta) currentMeta;

        int recommendPaletteId = meta.common_recommend_palette_id;
        if (PreferenceUtil.isKids(Application.getAppContext())) {
            recommendPaletteId = meta.kids_recommend_palette_id;
        }

        Log.debug("recommendPaletteId", String.valueOf(recommendPaletteId));

        // A palette id of 0 means no palette, so control falls through to the JSON query path.
        if (recommendPaletteId != 0) {
            Disposable disposable = PaletteApi
                    .queryFirstPaletteWithLimit(String.valueOf(recommendPaletteId), QUERY_LIMIT)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(p -> onPaletteNext(p))
                    .doOnError(e -> onPaletteError(e))
                    .subscribe(p -> onPaletteLoaded(p), t -> ignorePaletteError(t));

            // The null check covers a load requested while no container exists; such a
            // subscription is not tracked.
            if (disposables != null) {
                disposables.add(disposable);
            }

            return;
        }

        // Read before page is reset and passed on to queryMetas.
        final boolean isFirstLoad = this.totalCount == -1;

        JSONObject query = new JSONObject();
        JSONObject datasource = new JSONObject();
        try {
            // Page and limit are sent as strings, for example "1" and "60".
            query.put("page", Integer.toString(1));
            query.put("limit", Integer.toString(QUERY_LIMIT));
            if (PreferenceUtil.isKids(Application.getAppContext())) {
                datasource.put("values.is_kids", true);
            }
            int currentMetaId = Utils.getTitleMetaId(currentMeta);
            if (currentMetaId != 0) {
                // Excludes the current title's id on the server side; an id of 0 adds no
                // exclusion.
                datasource.put("not", new JSONObject().put("id", currentMetaId));
            }

            // Same conditions for both schemas; the second one is only queried outside kids mode
            JSONArray condition = new JSONArray();
            // The string round trip makes a separate copy of datasource before meta_schema_id is
            // set, so putting 11 on data1 leaves datasource at 3. Outside kids mode with title id
            // 42, condition becomes
            // [{"not":{"id":42},"meta_schema_id":3},{"not":{"id":42},"meta_schema_id":11}].
            JSONObject data1 = new JSONObject(JSONObjectInstrumentation.toString(datasource));
            datasource.put("meta_schema_id", 3);
            condition.put(datasource);
            if (!PreferenceUtil.isKids(Application.getAppContext())) {
                data1.put("meta_schema_id", 11);
                condition.put(data1);
            }
            query.put("datasource", "decorator");
            query.put("condition", condition);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure building the query ends the load without a request.
            return;
        }
        // onMoreLikeThisLoaded sets totalCount only when page is 1.
        this.page = 1;
        int id = meta.metaId;

        // doOnError and doOnComplete log the raw response stream, flatMap strips the current meta,
        // and observeOn delivers results to the listener on the main thread.
        Disposable disposable = Api.queryMetas(id, query, isFirstLoad)
                .doOnError(e -> onMoreLikeThisError(e))
                .doOnComplete(() -> onMoreLikeThisComplete())
                .flatMap(m -> createMoreLikeThisSource(meta, m))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onMoreLikeThisLoaded(m), t -> ignoreMoreLikeThisError(t));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private static void onMoreLikeThisError(Throwable e) {
        Log.error(TAG, "requestMoreLikeThis-onError e:" + e);
    }

    private static void onMoreLikeThisComplete() {
        Log.debug(TAG, "requestMoreLikeThis-onComplete");
    }

    // Removes the current meta from its own recommendations
    private void filterCurrentMeta(Api.MetasResponse response, Meta meta, ObservableEmitter<Api.MetasResponse> emitter) {
        Log.debug(TAG, "requestMoreLikeThis-flatMap");

        Api.MetasResponse filtered = new Api.MetasResponse();

        int total_count = response.getTotalCount();

        List<Meta> metas = response.getMetas();
        if (metas != null && !metas.isEmpty()) {
            // Removing through the iterator avoids ConcurrentModificationException while looping;
            // each match lowers the total by one, so 25 total with one match becomes 24.
            for (Iterator<Meta> i = metas.iterator();
                i.hasNext(); ) {
                Meta compareMeta = i.next();
                if (compareMeta.metaId == meta.metaId) {
                    total_count--;
                    i.remove();
                }
            }
        }

        filtered.total_count = total_count;
        // metas may be null here; onMoreLikeThisLoaded then returns without telling the listener.
        filtered.metas = metas;
        // Emits exactly one filtered response and then completes.
        emitter.onNext(filtered);
        emitter.onComplete();
    }

    private ObservableSource<Api.MetasResponse> createMoreLikeThisSource(Meta meta, Api.MetasResponse response) {
        return Observable.create(e -> filterCurrentMeta(response, meta, e));
    }

    private void onMoreLikeThisLoaded(Api.MetasResponse response) {
        if (page == 1) {
            totalCount = response.getTotalCount();
            Log.debug(TAG, "Total count : " + totalCount);
        }

        List<Meta> metas = response.getMetas();
        // A null list ends here without a listener call, but an empty list is still reported with
        // the current total.
        if (metas == null) {
            return;
        }

        if (!metas.isEmpty()) {
            this.metas.addAll(metas);
        }

        if (listener != null) {
            listener.onMetasLoaded(totalCount, metas);
        }
    }

    private static void ignoreMoreLikeThisError(Throwable e) {

    }

    /**
     * After this, loadIfReady returns at once because listener and meta are null.
     */
    public void release() {
        lifecycle.removeObserver(this);
        lifecycle = null;
        meta = null;
        listener = null;
        call = null;
        totalCount = -1;
    }

    /**
     * Loads only while both a listener and a meta are held, which is from construction until
     * release.
     */
    public void loadIfReady() {
        if (listener == null || this.meta == null) {
            return;
        }

        loadRecommendations(meta);
    }

    /**
     * Empty; the lifecycle adapter dispatches ON_CREATE here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        if (this.call != null) {
            this.call.cancel();
        }
        if (this.metas != null) {
            // Clearing metas and resetting totalCount before loadIfReady keeps the early-return
            // check from skipping the fresh load.
            this.metas.clear();
        }
        // A new container is needed because ON_STOP sets the previous one to null.
        this.disposables = new CompositeDisposable();
        totalCount = -1;
        loadIfReady();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (this.call != null) {
            this.call.cancel();
        }
        if (this.disposables != null) {
            // clear disposes every tracked subscription; the field becomes null until the next
            // ON_START.
            this.disposables.clear();
            this.disposables = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }
}
