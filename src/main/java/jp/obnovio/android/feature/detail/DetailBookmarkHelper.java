/*
 * Works out which episode of a series to resume, and at what position, for the current user, as
 * one RxJava chain started by loadBookmark. The server bookmark response is parsed into a
 * ViewingData and EpisodeMeta pair and reconciled with the local bookmark and resume point.
 * Episodes where isTvod is true and isTrailer is false are then checked for purchase. When the
 * local bookmark names a different episode, a ServerBookmarkNotAvailableException carries that id
 * to onBookmarkError, which fetches that meta and builds viewing data from the local resume point.
 * The helper keeps no state of its own.
 */
package jp.obnovio.android.feature.detail;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.feature.detail.exception.NotPurchasedException;
import jp.obnovio.android.feature.detail.exception.ServerBookmarkNotAvailableException;
import jp.obnovio.android.manager.LocalBookmarkManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.BookmarkEntity;
import jp.obnovio.android.model.realm.ResumePointEntity;

/**
 * 詳細画面に関わるブックマーク処理の解決
 */
public class DetailBookmarkHelper {

    /**
     * With no purchase check needed, the emitter completes at once with metaInfo. Otherwise the
     * MetaApi subscription joins the caller's disposables, so clearing them cancels the check. Its
     * result arrives on the main thread.
     */
    private void checkPurchase(EpisodeMeta metaInfo, Emitter<EpisodeMeta> emitter, CompositeDisposable disposables) {
        //購入必須な場合は購入済みか確認をする。
        if (metaInfo.isTvod() && !metaInfo.isTrailer()) {
            disposables.add(MetaApi.requestEpisodeMeta(metaInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            purchase -> onPurchaseChecked(emitter, metaInfo, purchase),
                            e -> onPurchaseCheckError(emitter, e)));
        } else {
            emitter.onNext(metaInfo);
            emitter.onComplete();
        }
    }

    /**
     * A true result passes metaInfo through. A false one first resets that episode's stored resume
     * point, then fails with NotPurchasedException, which onBookmarkError passes on unchanged to
     * the callback.
     */
    private void onPurchaseChecked(Emitter<EpisodeMeta> emitter,
                                   EpisodeMeta metaInfo, Boolean purchase) {
        if (purchase) {
            emitter.onNext(metaInfo);
            emitter.onComplete();
        } else {
            // 未購入の場合はレジュームポイントをリセットする
            resetResumePoint(metaInfo.metaId);
            emitter.onError(new NotPurchasedException());
        }
    }

    /**
     * Any request failure is reported as NotPurchasedException and the original throwable is
     * dropped; unlike a false result, this path leaves the resume point alone.
     */
    private static void onPurchaseCheckError(Emitter<EpisodeMeta> emitter, Throwable throwable) {
        emitter.onError(new NotPurchasedException());
    }

    /**
     * Emits one pair or one error. The list comes from meta_bookmarks, or from viewing_bookmarks
     * only when the first key is absent. Only the first array entry is used, and its bookmark_meta
     * must build an EpisodeMeta.
     */
    private static void parseBookmarkResponse(JsonElement element, SeriesMeta seriesMeta, int userId,
                                              ObservableEmitter<Pair<ViewingData, EpisodeMeta>> emitter) {
        if (!element.isJsonObject()) {
            // Errors are sent only while a subscriber is attached, because RxJava 2 routes an
            // error emitted after disposal to RxJavaPlugins.onError.
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement jsonElement = object.get("meta_bookmarks");
        if (jsonElement == null) {
            jsonElement = object.get("viewing_bookmarks");
        }
        if (jsonElement != null && jsonElement.isJsonArray()) {
            ViewingData viewingData = null;
            EpisodeMeta episodeMeta = null;
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            if (!jsonArray.isEmpty()) {
                JsonElement item = jsonArray.get(0);
                if (item.isJsonObject()) {
                    JsonObject viewingObject = item.getAsJsonObject();
                    viewingData = new ViewingData(viewingObject);

                    JsonElement meta = viewingObject.get("bookmark_meta");
                    if (meta != null && meta.isJsonObject()) {
                        Meta theMeta = Api.createMeta(meta.getAsJsonObject());
                        if (theMeta instanceof EpisodeMeta) {
                            episodeMeta = (EpisodeMeta) theMeta;
                        }
                    }
                }
            }
            // An empty array, an entry that is not an object, or a meta of another type all land
            // here. If a local bookmark exists for this series and user, its episode id is sent on
            // as ServerBookmarkNotAvailableException so the chain can fall back to it; otherwise
            // parsing fails. After disposal nothing is looked up or emitted.
            if (viewingData == null || episodeMeta == null) {
                if (!emitter.isDisposed()) {
                    LocalBookmarkManager bookmarkManager = new LocalBookmarkManager();
                    BookmarkEntity favorite = bookmarkManager.findBookmark(seriesMeta.metaId, userId);
                    Throwable throwable;
                    if (favorite != null) {
                        throwable = new ServerBookmarkNotAvailableException(favorite.getEpisodeMetaId());
                    } else {
                        throwable = new IllegalStateException("ブックマークパースに失敗");
                    }
                    bookmarkManager.close();
                    emitter.onError(throwable);
                }
                return;
            }
            emitter.onNext(Pair.create(viewingData, episodeMeta));
            emitter.onComplete();
        } else {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("viewing_bookmarksがJsonArrayではない"));
            }
        }
    }

    /**
     * Observable.create turns parse failures into stream errors; flatMap subscribes at once, so
     * parsing runs on the thread that delivered the response.
     */
    private static ObservableSource<Pair<ViewingData, EpisodeMeta>> createBookmarkParseSource(SeriesMeta seriesMeta, int userId,
                                                                                            JsonElement jsonElement) {
        return Observable.create(
                (emitter) -> parseBookmarkResponse(jsonElement, seriesMeta, userId, emitter));
    }

    /**
     * Takes updated_at, else created_at, as the bookmark time; with neither set, the local
     * bookmark sync is skipped. If the sync returns a local bookmark for another episode, e.g. 105
     * against the server's 101, the stream fails with ServerBookmarkNotAvailableException(105) and
     * the fallback loads 105. Otherwise a stored local resume point replaces the server position
     * before the data is attached.
     */
    private static void resolveResumePoint(Pair<ViewingData, EpisodeMeta> bookmarkPair, int userId,
                                           ObservableEmitter<EpisodeMeta> emitter) {
        // 前回の動画再生位置を取得
        ViewingData viewingData = bookmarkPair.first;
        EpisodeMeta episodeMeta = bookmarkPair.second;
        String latestUpdate = null;
        // -1 means no differing local episode was found.
        int afterMetaId = -1;

        if (!TextUtils.isEmpty(viewingData.updated_at)) {
            latestUpdate = viewingData.updated_at;
        } else if (!TextUtils.isEmpty(viewingData.created_at)) {
            latestUpdate = viewingData.created_at;
        }

        if (latestUpdate != null) {
            LocalBookmarkManager bookmarkManager = new LocalBookmarkManager();
            BookmarkEntity ent = new BookmarkEntity(episodeMeta.series_meta_id, episodeMeta.metaId,
                                                    latestUpdate, userId);
            BookmarkEntity localLatestBookmark = bookmarkManager.syncWithMasterData(ent);
            if (localLatestBookmark != null && localLatestBookmark.getEpisodeMetaId() != ent.getEpisodeMetaId()) {
                afterMetaId = localLatestBookmark.getEpisodeMetaId();
            }
            bookmarkManager.close();
        }

        if (afterMetaId != -1) {
            if(!emitter.isDisposed()){
                emitter.onError(new ServerBookmarkNotAvailableException(afterMetaId));
            }
            return;
        }
        ResumePointManager resumePointManager = new ResumePointManager();
        ResumePointEntity resumePointEntity = resumePointManager.syncWithMasterData(viewingData, userId);
        // A null result keeps the position from the server response.
        if (resumePointEntity != null) {
            viewingData.position = resumePointEntity.getResumePoint();
        }
        resumePointManager.close();

        episodeMeta.setViewingData(viewingData);
        emitter.onNext(episodeMeta);
        emitter.onComplete();
    }

    /**
     * Defers resolution until flatMap subscribes, on the same thread as parsing.
     */
    private static ObservableSource<EpisodeMeta> createResumeSource(int userId, Pair<ViewingData, EpisodeMeta> bookmarkPair) {
        return Observable.create(
                emitter -> resolveResumePoint(bookmarkPair, userId, emitter));
    }

    /**
     * Forwards to checkPurchase, which accepts the ObservableEmitter as a plain Emitter.
     */
    private void delegateCheckPurchase(EpisodeMeta meta, CompositeDisposable disposable,
                                       ObservableEmitter<EpisodeMeta> emitter) {
        checkPurchase(meta, emitter, disposable);
    }

    /**
     * The purchase request starts only when flatMap subscribes, i.e. after resume resolution has
     * emitted its episode.
     */
    private ObservableSource<EpisodeMeta> createPurchaseCheckSource(CompositeDisposable disposable,
                                                                     EpisodeMeta metaInfo) {
        return Observable
                .create(
                        emitter -> delegateCheckPurchase(metaInfo, disposable, emitter));
    }

    /**
     * Sits after every flatMap, so errors from all stages reach it. Only
     * ServerBookmarkNotAvailableException is recovered; NotPurchasedException and all other errors
     * go on to the callback unchanged.
     */
    private ObservableSource onBookmarkError(Throwable throwable) {
        // サーバーよりローカルのブックマークの方が新しかった場合は、ローカルのブックマークのメタを取得する
        if (throwable instanceof ServerBookmarkNotAvailableException) {
            int latestId = ((ServerBookmarkNotAvailableException) throwable).getLatestId();
            return fetchBookmarkMeta(latestId);
        } else {
            return Observable.error(throwable);
        }
    }

    private static ObservableSource<Meta> createViewingSource(int latestId, Meta meta) {
        return Observable.create(
                emitter -> fetchEpisodeBookmark(meta, latestId, emitter));
    }

    /**
     * Builds viewing data from the local resume point of latestId for the user DataManager
     * currently holds. No entity gives the never-viewed status; an entity gives the in-progress
     * status, with position, meta id and both timestamps copied from it. A meta that is not an
     * EpisodeMeta fails the stream.
     */
    private static void fetchEpisodeBookmark(Meta meta, int latestId,
                                             ObservableEmitter<Meta> emitter) {
        EpisodeMeta episodeMeta = null;
        // ローカルのレジュームポイントから視聴データを作る
        if (meta instanceof EpisodeMeta) {
            ViewingData viewingData;
            ResumePointManager resumePointManager = new ResumePointManager();
            int userId = DataManager.peekInstance().getUserId();
            ResumePointEntity local = resumePointManager.findEntity(latestId, userId);
            if (local == null) {
                viewingData = new ViewingData(R.string.api_viewing_status_never_viewed);
            } else {
                viewingData = new ViewingData(R.string.api_viewing_status_in_progress);
                viewingData.position = local.getResumePoint();
                viewingData.meta_id = local.getMetaId();
                viewingData.created_at = local.getUpdateTimeText();
                viewingData.updated_at = local.getUpdateTimeText();
            }
            resumePointManager.close();
            meta.setViewingData(viewingData);
            episodeMeta = (EpisodeMeta) meta;
        }
        if (episodeMeta != null) {
            emitter.onNext(episodeMeta);
            emitter.onComplete();
        } else {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("ブックマークメタ取得失敗"));
            }
        }
    }

    /**
     * Requests the meta by its id as a string and switches to the main thread first, so the local
     * resume point lookup runs there.
     */
    private Observable fetchBookmarkMeta(int latestId) {
        return Api.requestMeta(String.valueOf(latestId))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(meta -> createViewingSource(latestId, meta));
    }

    /**
     * Stores a new ResumePointEntity for this episode and the current user through updateEntity
     * with -1, then closes the manager; it runs on the main thread, where the purchase result is
     * observed.
     */
    private void resetResumePoint(int episodeMetaId) {
        // ResumePointの置換
        ResumePointEntity resumePoint = new ResumePointEntity();
        resumePoint.setMetaId(episodeMetaId);
        resumePoint.setUserId(DataManager.peekInstance().getUserId());

        ResumePointManager resumePointManager = new ResumePointManager();
        resumePointManager.updateEntity(resumePoint, -1);
        resumePointManager.close();
    }

    /**
     * Reads the user id once and uses it for the bookmark request, parsing and resume sync. The
     * callback gets onSubscribe, then onSuccess with each resolved EpisodeMeta, or onError;
     * completion is not passed on.
     */
    public void loadBookmark(final SeriesMeta seriesMeta, final CompositeDisposable disposables, final RxSingleCallback rxCallback) {
        int userId = DataManager.peekInstance().getUserId();
        Api.requestBookmarks(userId, seriesMeta, false, true, "decorator")
                .flatMap(element -> createBookmarkParseSource(seriesMeta, userId, element))
                .flatMap(bookmarkPair -> createResumeSource(userId, bookmarkPair))
                .flatMap(episodeMeta -> createPurchaseCheckSource(disposables, episodeMeta))
                .onErrorResumeNext((Throwable t) -> onBookmarkError(t))
                // 完了あるいはエラー時にメインスレッドでコールバック。
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EpisodeMeta>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding the subscription here lets clearing disposables cancel the whole
                        // chain before any result arrives.
                        disposables.add(disposable);
                        rxCallback.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(EpisodeMeta episodeMetas) {
                        rxCallback.onSuccess(episodeMetas);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        rxCallback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // 特に何もしない
                    }
                });
    }
}
