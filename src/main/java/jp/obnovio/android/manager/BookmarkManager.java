/*
 * Looks up the user's viewing bookmark for a set Meta and reports the bookmarked episode, with its
 * viewing position, to a BookmarkMetaListener. The owner's lifecycle drives it: resume triggers
 * refresh, pause cancels the pending request, and destroy releases every reference. The bookmark
 * response is parsed and synced with the local bookmark and resume-point stores on an io thread,
 * then delivered on the main thread. When the local store names another episode, that episode's
 * meta is fetched through loadLocalBookmarkMeta instead. The call field holds the request in
 * flight so it can be canceled, and isFetching and isLoadingLocalMeta each let one request of
 * their kind run at a time.
 */
package jp.obnovio.android.manager;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.viewingbookmarks.ViewingBookmarkApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.BookmarkEntity;
import jp.obnovio.android.model.realm.ResumePointEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * ブックマーク用manager
 */
public class BookmarkManager implements LifecycleObserver {

    /**
     * ログtag
     */
    private static final String TAG = "BookmarkManager";

    /**
     * リクエストキャンセル用
     */
    private Call call;

    /**
     * 対象のメタ情報
     */
    private Meta meta;

    /**
     * ライフサイクル用
     */
    private Lifecycle lifecycle;

    /**
     * context
     */
    private Context context;

    /**
     * リスナ
     */
    private BookmarkMetaListener metaListener;

    /**
     * リクエスト実行中か否か
     */
    private boolean isFetching = false;

    /**
     * @param lifecycle lifecycle
     * @param context context
     */
    public BookmarkManager(Lifecycle lifecycle, Context context) {
        this.lifecycle = lifecycle;
        this.context = context;
        // Registering as an observer is what makes onResume, onPause and onDestroy run; the
        // lifecycle is also kept so callbacks can check that the owner is still at least STARTED.
        lifecycle.addObserver(this);
    }

    /**
     * @param meta 対象のmeta
     */
    private void fetchBookmarkMeta(final Meta meta) {
        Log.logMessage(TAG);
        // A refresh while a bookmark request is running is dropped; each exit path below resets
        // isFetching so the next refresh can run.
        if (isFetching) {
            return;
        }
        isFetching = true;
        int currentUserId = DataManager.getInstance().getCurrentUserId();
        // A user id of -1 ends the lookup without notifying the listener.
        if (currentUserId == -1) {
            isFetching = false;
            return;
        }
        // The returned Call is kept so cancelFetch can cancel it; both callbacks clear it once
        // they run.
        call = ViewingBookmarkApi.fetchDetail(currentUserId, meta, false, true, "decorator", new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Retrofit also reports a canceled call here, so pausing with a listener set ends
                // in onMetaLoaded(null).
                BookmarkManager.this.call = null;
                if (metaListener != null) {
                    metaListener.onMetaLoaded(null);
                }
                isFetching = false;
            }

            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                BookmarkManager.this.call = null;
                // After release, or with the owner below STARTED, the response is discarded and
                // the listener is not called.
                if (lifecycle == null || !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    isFetching = false;
                    return;
                }
                Log.logMessage(TAG);
                // Parsing and the Realm syncs run on an io thread; the result or error is observed
                // on the main thread.
                Single.create(new Single.OnSubscribe<EpisodeMeta>() {
                    @Override
                    public void call(SingleSubscriber<? super EpisodeMeta> subscriber) {
                        EpisodeMeta result = null;
                        // A response that does not have the expected shape leaves result null,
                        // which reaches the listener as null.
                        if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                            JsonObject meta = response.body().getAsJsonObject();
                            // The bookmark list is read from meta_bookmarks, falling back to
                            // viewing_bookmarks when that key is absent.
                            JsonElement bookmarks = meta.get("meta_bookmarks");
                            if (bookmarks == null) {
                                bookmarks = meta.get("viewing_bookmarks");
                            }
                            if (bookmarks != null && bookmarks.isJsonArray()) {
                                JsonArray contents = bookmarks.getAsJsonArray();
                                // An empty list falls back to the bookmark stored locally for the
                                // field meta's metaId and this user; the field is null-checked
                                // because release clears it.
                                if (contents.size() == 0) {
                                    LocalBookmarkManager manager = new LocalBookmarkManager();
                                    BookmarkEntity bookmarkEntity = null;
                                    if (BookmarkManager.this.meta != null) {
                                        bookmarkEntity = manager.findBookmark(BookmarkManager.this.meta.metaId, currentUserId);
                                    }
                                    if (bookmarkEntity != null) {
                                        // When a local bookmark is found, the listener hears only
                                        // from loadLocalBookmarkMeta on this path.
                                        loadLocalBookmarkMeta(bookmarkEntity.getEpisodeMetaId());
                                        manager.close();
                                        isFetching = false;
                                        return;
                                    }
                                    manager.close();
                                    isFetching = false;
                                } else {
                                    // Only the first bookmark entry is used.
                                    JsonElement element = contents.get(0);
                                    if (element.isJsonObject()) {
                                        JsonObject content = element.getAsJsonObject();
                                        ViewingData viewingData = new ViewingData(content);
                                        String updatedAt = viewingData.updated_at;
                                        JsonElement metaJson = content.get("bookmark_meta");
                                        if (metaJson != null && metaJson.isJsonObject()) {
                                            Meta subMeta = MetaParser.parse(metaJson.getAsJsonObject());

                                            // Only an EpisodeMeta yields a result; any other meta
                                            // type leaves result null.
                                            if (subMeta instanceof EpisodeMeta) {
                                                // Without updated_at the local bookmark sync is
                                                // skipped and only the resume point is synced.
                                                if (updatedAt != null) {
                                                    LocalBookmarkManager manager = new LocalBookmarkManager();
                                                    BookmarkEntity bookmarkEntity = new BookmarkEntity(
                                                            subMeta.series_meta_id, subMeta.metaId,
                                                            updatedAt, currentUserId);
                                                    // The server's bookmark (series id, episode id,
                                                    // updated_at, user) is synced with the local store;
                                                    // if the returned entity names a different episode,
                                                    // that episode is loaded through
                                                    // loadLocalBookmarkMeta instead of reporting the
                                                    // server's one.
                                                    BookmarkEntity responseBookmark =
                                                            manager.syncWithMasterData(bookmarkEntity);
                                                    if (responseBookmark != null &&
                                                            responseBookmark.getEpisodeMetaId() !=
                                                                    bookmarkEntity.getEpisodeMetaId()) {
                                                        loadLocalBookmarkMeta(responseBookmark.getEpisodeMetaId());
                                                        manager.close();
                                                        isFetching = false;
                                                        return;
                                                    }
                                                    manager.close();
                                                }
                                                ResumePointManager resumePointManager = new ResumePointManager();
                                                // A resume point returned by the sync overrides the
                                                // position parsed from the server's viewing data.
                                                ResumePointEntity resumePoint = resumePointManager.syncWithMasterData(viewingData, currentUserId);
                                                if (resumePoint != null) {
                                                    viewingData.position = resumePoint.getResumePoint();
                                                }
                                                resumePointManager.close();
                                                result = (EpisodeMeta) subMeta;
                                                result.setViewingData(viewingData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Also reached on an empty list with no local bookmark, which gives
                        // onMetaLoaded(null).
                        subscriber.onSuccess(result);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<EpisodeMeta>() {
                            @Override
                            public void call(EpisodeMeta meta) {
                                if (metaListener != null) {
                                    metaListener.onMetaLoaded(meta);
                                }
                                // isFetching is cleared only after the listener has run on the
                                // main thread.
                                isFetching = false;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An exception thrown while parsing or syncing ends here and is
                                // reported as null.
                                BookmarkManager.this.call = null;
                                if (metaListener != null) {
                                    metaListener.onMetaLoaded(null);
                                }
                                isFetching = false;
                            }
                        });
            }
        }, context);
    }

    /**
     * ローカルのブックマークメタ取得中か否か
     */
    private boolean isLoadingLocalMeta = false;

    /**
     * @param metaId metaId
     */
    private void loadLocalBookmarkMeta(int metaId) {
        // Fetches the meta for metaId directly; it has its own in-flight flag, so it can start
        // while the bookmark request that called it still holds isFetching.
        Log.warn(TAG, "[BOOKMARK] loadLocalBookmarkMeta");
        Log.logMessage(TAG);
         if (isLoadingLocalMeta){ return; }
         isLoadingLocalMeta = true;
         // This request replaces the handle in call, so cancelFetch now cancels it.
         call = MetaApi.requestMetaDetail(metaId, new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                BookmarkManager.this.call = null;
                if (metaListener != null) {
                    metaListener.onMetaLoaded(null);
                }
                isLoadingLocalMeta = false;
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                BookmarkManager.this.call = null;
                // With no listener there is nobody to report to, so the response is dropped.
                if (metaListener == null) {
                    isLoadingLocalMeta = false;
                    return;
                }
                // A released or stopped owner, or a canceled call, gets onMetaLoaded(null) instead
                // of parsed data.
                if (lifecycle == null || !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    isLoadingLocalMeta = false;
                    metaListener.onMetaLoaded(null);
                    return;
                }
                if (call.isCanceled()) {
                    isLoadingLocalMeta = false;
                    metaListener.onMetaLoaded(null);
                    return;
                }
                // Only an EpisodeMeta is reported, with viewing data built from the locally stored
                // resume point for metaId and the current user, or an empty ViewingData when there
                // is none; an unsuccessful response or another meta type leads to no listener
                // call.
                if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                    Meta meta = MetaParser.parse(response.body().getAsJsonObject());
                    if (meta instanceof EpisodeMeta) {
                        ResumePointManager resumePointManager = new ResumePointManager();
                        int currentUserId = DataManager.getInstance().getCurrentUserId();
                        ResumePointEntity resumeData = resumePointManager.findEntity(metaId, currentUserId);
                        ViewingData viewingData;
                        if (resumeData != null) {
                            viewingData = resumeData.toViewingData();
                        } else {
                            viewingData = new ViewingData();
                        }
                        resumePointManager.close();
                        meta.setViewingData(viewingData);
                        metaListener.onMetaLoaded((EpisodeMeta) meta);
                    }
                }
                isLoadingLocalMeta = false;
            }
        });
    }

    /**
     * 設定されたmetaでブックマーク情報をリクエスト
     */
    public void refresh() {
        // Needs both a listener and a meta; otherwise the call does nothing, including the one
        // made from onResume.
        if (metaListener == null || meta == null) {
            return;
        }
        fetchBookmarkMeta(meta);
    }

    /**
     * リクエストキャンセル
     */
    public void cancelFetch(){
        // With nothing in flight this is a no-op; clearing call after the cancel stops a second
        // call from canceling it again.
        if (call == null) {
            return;
        }
        call.cancel();
        call = null;
    }

    //////////////////////////////////////////////////
    // LifecycleObserver
    //////////////////////////////////////////////////

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Dropping the references lets pending callbacks stop at their lifecycle null check.
        release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // Pausing cancels the outstanding request and resuming fetches again, so the bookmark is
        // reloaded each time the owner returns to the foreground.
        cancelFetch();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        refresh();
    }

    //////////////////////////////////////////////////
    // release
    //////////////////////////////////////////////////

    public void release() {
        // A null lifecycle makes a callback still in flight return at its state check, and a null
        // meta and metaListener make later refresh calls no-ops.
        lifecycle = null;
        context = null;
        meta = null;
        metaListener = null;
        call = null;
    }

    //////////////////////////////////////////////////
    // getter/setter
    //////////////////////////////////////////////////

    public void setMeta(Meta meta) {
        // The new meta is used at the next refresh or resume.
        this.meta = meta;
    }

    public void setMetaListener(BookmarkMetaListener metaListener) {
        this.metaListener = metaListener;
    }

    public interface BookmarkMetaListener {

        /**
         * Receives the bookmarked episode with its viewing data, or null when the lookup fails,
         * the response is unusable or the call is canceled.
         */
        void onMetaLoaded(EpisodeMeta meta);

    }
}
