/*
 * Coordinates offline video downloads: it checks whether a request may start, gets a download
 * session from the server, queues DownloadDataTask objects and runs them one at a time, and passes
 * their progress to registered listeners on the main thread. Waiting tasks sit in stackedTasks,
 * the running one is currentTask, and downloadingTasks mirrors both for callers, with
 * updateDownloadingList keeping that mirror in step after each change. Deletion marks stored
 * contents DELETING, removes the video files and, when online, releases the server session;
 * offline it leaves a DELETED record that is finished on the next reconnect. A timer syncs server
 * sessions every ten minutes, and network changes pause, resume or cancel work. init() must run
 * before any download or session check because it creates the executor, the contents helper and
 * the task lists.
 */
package jp.obnovio.android.download;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.download.DownloadApi;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.download.error.DownloadErrorType;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.interfaces.DownloadDataTaskManagerListener;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadNotify;
import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayBackRule;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.service.ConnectionReceiver;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageId;
import jp.obnovio.android.utils.storage.StorageInfo;
import jp.obnovio.android.utils.storage.StorageStateManager;
import jp.melrovio.streaksplayer.download.STROfflinePlaybackManager;

import org.json.JSONObject;

@Instrumented
public class DownloadDataManager implements DownloadDataTaskManagerListener, ConnectionReceiver.ExternalOfflineListener {
    private static final String tag = "DownloadDataManager";
    /**
     * Period of the session check timer: ten minutes is 600,000 ms. startSessionCheckTimer runs
     * the first check at once, then waits this long between checks.
     */
    private final static long sessionCheckInterval = TimeUnit.MINUTES.toMillis(10);
    /**
     * Shared main-thread handler that all listener notifications are posted through, so listeners
     * are always called on the UI thread whatever thread reported the event.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every read and write locks the set itself, so listeners can be added or removed from any
     * thread while a dispatch loop on the main thread runs.
     */
    private final Set<DownloadDataManagerListener> listeners = new HashSet<>();
    /**
     * Not synchronized; it is only iterated inside runnables posted to mainHandler.
     */
    private final List<DeleteVideoListener> deleteVideoListeners = new ArrayList<>();
    private DownloadContentsHelper contentsHelper;
    /**
     * The only task that may run. startNextTask takes it from the head of stackedTasks once the
     * previous one is null or terminal.
     */
    private DownloadDataTask currentTask;
    /**
     * Created by init(); it posts each command to the main looper, so Rx results observed on it
     * are handled on the UI thread.
     */
    private Executor executor;
    /**
     * First-in, first-out queue of waiting DownloadDataTask objects, stored as a raw list;
     * startNextTask removes index 0.
     */
    private ArrayList stackedTasks;
    // ダウンロードキューのタスクリスト
    private ArrayList downloadingTasks;
    private Timer sessionCheckTimer;
    private ConnectionReceiver connectionReceiver;

    /**
     * Each call makes a new main-looper Handler. The executor and onRetry use it, while the
     * notification methods use the fixed mainHandler field.
     */
    protected Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when no application context exists; removeTasksOfOtherProfile then does
     * nothing, and deletes run with a null profile id.
     */
    private String getProfileId() {
        if (Application.getContext() == null) return null;
        return PreferenceUtil.getProfileId(Application.getContext());
    }

    /**
     * The current task matches only while active; a queued task matches in any state. requestId
     * must be non-null, because equals is called on it.
     */
    private DownloadDataTask findTask(String requestId) {
        if (currentTask != null
                && currentTask.isActive()
                && requestId.equals(currentTask.getRequestId())) {
            return currentTask;
        }
        if (stackedTasks == null) return null;
        for (Object stackedTask1 : stackedTasks) {
            DownloadDataTask stackedTask = (DownloadDataTask) stackedTask1;
            if (requestId.equals(stackedTask.getRequestId())) {
                return stackedTask;
            }
        }
        return null;
    }

    /**
     * A storage type of 0 selects internal storage. Any other type uses external storage and falls
     * back to the internal path when no external storage info exists.
     */
    private static String getStoragePath() {
        final StorageStateManager sdm = Application.getInstance().getStorageStateManager();
        String path;
        if (sdm.getStorageType() == 0) {
            path = sdm.getInternalStorageInfo().getPath();
        } else {
            final StorageInfo storageInfo = sdm.getExternalStorageInfo();
            path = storageInfo != null ? storageInfo.getPath() : sdm.getInternalStorageInfo().getPath();
        }
        return path;
    }

    /**
     * Any earlier timer is cancelled first, so repeated calls never stack timers. java.util.Timer
     * runs the task on its own background thread.
     */
    public void startSessionCheckTimer() {
        Log.v(tag, "<" + Thread.currentThread().getName() + ">startDownloadSessionCheckTimer()");
        cancelTimer();
        sessionCheckTimer = new Timer();
        sessionCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //10分ごとに動画再生期限や状態をチェック
                checkDownloadSessions();
            }
        }, 0, sessionCheckInterval);
    }

    public void stopSessionCheckTimer() {
        Log.v(tag, "stopDownloadCheckTimer()");
        cancelTimer();
    }

    // SessionCheckTimerタイムアウト
    public void checkDownloadSessions() {
        Log.v(tag, "[ダウンロードセッション同期] downloadSessionCheck()");
        if (Application.getContext() == null) return;
        if (!Utils.isLoggedIn()) return;
        // With a null service no service parameter is sent. Results are observed on the executor,
        // so onNext runs on the main thread; this relies on init() having created the executor.
        DownloadApi.fetchDownloadSessions(buildCheckParams(null), null)
                .observeOn(Schedulers.from(executor))
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        Log.v(tag, "requestDownloadSession-onNext " + Thread.currentThread().getName());
                        List<DownloadSession> downloadSessionsList = parseSessions(jsonElement);
                        Log.v(tag, "[ダウンロードセッション同期] downloadSessionCheck : downloadSessionsList = " + downloadSessionsList);
                        // The session count recorded is the full parsed list, expired sessions
                        // included.
                        DataManager.getInstance().setCurrentDownloadSessionCount(downloadSessionsList.size());
                        // DownloadSession情報の保存
                        storeSessions(downloadSessionsList);

                        // 再生期限切れのコンテンツを削除
                        deleteExpiredSessions(downloadSessionsList);

                        // DownloadSession情報によって不正な状態になったコンテンツに対してエラー処理を行う
                        List<Integer> metaIds = getSessionMetaIds(downloadSessionsList);
                        // Example: sessions with meta 10 (downloaded) and 20 (expired) give
                        // metaIds [10], so a COMPLETE item for meta 20 or a downloading item for
                        // meta 30 is returned, but one for meta 10 is not.
                        List<DownloadContents> unfinishedContents = findUnfinishedContents(metaIds);
                        Log.v(tag, "[ダウンロードセッション同期] downloadSessionCheck : metaIds = " + metaIds);
                        for (DownloadContents downloadContents : unfinishedContents) {
                            // ダウンロードが行われている場合は中断
                            if (downloadContents.isDownloading()) {
                                // isAuto is false here, matching a removal the user did not
                                // trigger automatically through this manager.
                                removeDownloadTask2(downloadContents.getAssetId(), false);
                            }
                            if (downloadContents.isComplete()) {
                                // A complete download is not deleted here; only its contents are
                                // marked expired.
                                DownloadUtil.expireDownloadContent(downloadContents);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(tag, "requestDownloadSession-onError e:" + e);
                    }

                    @Override
                    public void onComplete() {
                        Log.v(tag, "requestDownloadSession-onComplete");
                    }
                });
    }

    // deleteSession
    private static void handleDeleteSessionResponse(DownloadSession session, Ref<Boolean> result, CountDownLatch latch, JsonElement je) {
        if (je.isJsonObject()) {
            JsonObject jsonObject = je.getAsJsonObject();
            DownloadNotify downloadNotify = new DownloadNotify(jsonObject);
            if (!downloadNotify.isError(session.download_session_id)) {
                result.setValue(true);
            }
        }
        latch.countDown();
    }

    public void deleteDownloadData(final String assetId, VODType vodType) {
        Log.v(tag, "deleteIfConnected : assetId=" + assetId + ", vodType=" + vodType);
        deleteWithProfile(assetId, vodType);
    }

    private void notifyStartDownload(DownloadTaskResponse response) {
        synchronized (listeners) {
            Log.v(tag, "onStartDownload()");
            for (DownloadDataManagerListener listener : listeners) {
                listener.onStartDownload(response);
            }
        }
    }

    /**
     * Blocks the calling thread for up to 10 seconds while the server is told to delete the
     * session. It returns true only on a reply without error; a timeout, an error reply, a failed
     * request or an interrupt all return false.
     */
    private boolean deleteDownloadSession2(final DownloadContents contents, final DownloadSession session) {
        Log.v(tag, "deleteDownloadSession()");
        if (Application.getContext() == null) return false;

        // The holder is final so the lambdas can capture it while still changing its value.
        final Ref result = new Ref<> (false);

        final CountDownLatch latch = new CountDownLatch(1);
        DownloadApi.notifyDownload(session, "delete", contents.getEpisodeService())
                .doOnComplete(() -> logNotifyComplete())
                .doOnError(e -> logNotifyError(e))
                .doOnNext(je -> logNotifyNext(je))
                .subscribe(je -> handleDeleteSessionResponse(session, result, latch, je),
                        e -> releaseLatch(latch, e));
        try {
            // The await result is ignored: after a timeout result still holds its default false.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.v(tag, "deleteDownloadSession() InterruptedException occurred!");
            return false;
        }
        return (boolean) (Boolean) result.getValue();
    }

    /**
     * Mutable box that lets a lambda, which may only capture effectively final locals, hand a
     * value back to the thread waiting on the latch.
     */
    private static class Ref<T> {
        private Object value;

        Ref(Object defaultValue) {
            this.value = defaultValue;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    /**
     * Collects COMPLETE and downloading contents of every VOD type whose meta id is not in
     * metaIds. An empty metaIds list returns all of them.
     */
    private List<DownloadContents> findUnfinishedContents(List<Integer> metaIds) {
        List<DownloadContents> result = new ArrayList<>();
        List<DownloadDataStatus> statuses = new ArrayList<>();
        statuses.add(DownloadDataStatus.COMPLETE);
        statuses.addAll(DownloadDataStatus.getDownloadingStatuses());
        for (DownloadContents downloadContents : DownloadUtil.getDownloadContents(statuses, getDownloadDataList())) {
            int metaId = downloadContents.getMetaId();
            if (!metaIds.contains(metaId)) {
                result.add(downloadContents);
            }
        }
        return result;
    }

    private List<VODType> getDownloadDataList() {
        return Utils.getAllVodTypes();
    }

    /**
     * A meta id counts as live only when its session is not expired, is downloaded, started or
     * authorized, and has a nonzero meta id; duplicates are kept.
     */
    private List<Integer> getSessionMetaIds(List<DownloadSession> downloadSessionsList) {
        List<Integer> metaIds = new ArrayList<>();
        for (DownloadSession downloadSession : downloadSessionsList) {
            if (downloadSession.isExpire()) continue;
            if (!(downloadSession.isDownloaded() || downloadSession.isStarted() || downloadSession.isAuth())) continue;
            int metaId = downloadSession.getMetaId();
            if (metaId != 0) {
                metaIds.add(metaId);
            }
        }
        return metaIds;
    }


    /**
     * Calling init again replaces the executor, helper and task lists, so any task still held by
     * the old lists is no longer reachable from this manager.
     */
    public void init() {
        Log.v(tag, "<" + Thread.currentThread().getName() + ">init()");
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                DownloadDataManager.this.createMainHandler().post(command);
            }
        };
        contentsHelper = new DownloadContentsHelper();
        stackedTasks = new ArrayList<>();
        downloadingTasks = new ArrayList<>();
    }

    public boolean isConnected() {
        return ConnectionReceiver.peekInstance().isNetworkConnected();
    }

    /**
     * Idle means nothing is queued and either no task was started or the current one has reached a
     * terminal state.
     */
    public boolean isIdle() {
        if (stackedTasks != null && !stackedTasks.isEmpty()) {
            return false;
        }
        return currentTask == null || currentTask.isTerminal();
    }

    public void addDeleteVideoListener(DeleteVideoListener listener) {
        deleteVideoListeners.add(listener);
    }

    /**
     * Returns the live queue, not a copy, so changes made by the caller affect scheduling.
     */
    public ArrayList getStackedTasks() {
        return stackedTasks;
    }

    /**
     * Expects a JSON object with a "download_sessions" array; each element must be an object and
     * becomes one DownloadSession in server order.
     */
    private List<DownloadSession> parseSessions(JsonElement je) {
        JsonArray sessions = je.getAsJsonObject().get("download_sessions").getAsJsonArray();
        List<DownloadSession> downloadSessionList = new ArrayList();

        for (int i = 0; i < sessions.size(); i++) {
            JsonObject object = sessions.get(i).getAsJsonObject();
            DownloadSession session = new DownloadSession(object);
            downloadSessionList.add(session);
        }
        return downloadSessionList;
    }

    /**
     * Expired sessions and sessions with meta id 0 are skipped. Each session is stored under the
     * currently selected storage and the current profile.
     */
    private void storeSessions(List<DownloadSession> sessions) {
        for (DownloadSession session : sessions) {
            if (session.isExpire()) {
                continue;
            }

            // Read on each pass, so a storage switch during the loop is picked up by later
            // sessions.
            StorageId storageId = Application.getInstance().getStorageStateManager().getSelectedStorageId();
            int metaId = session.meta_id;
            if (metaId != 0) {
                Log.v(tag, "[ダウンロードセッション同期] storeDownloadSession : metaId = " + metaId);
                contentsHelper.storeDownloadSession(metaId, storageId, getProfileId(), session);
            }
        }
    }

    /**
     * For each expired session with a nonzero meta id it searches every VOD type for matching
     * contents and removes only the video files; the stored record stays.
     */
    private void deleteExpiredSessions(List<DownloadSession> downloadSessionsList) {
        for (DownloadSession downloadSession : downloadSessionsList) {
            if (!downloadSession.isExpire() || downloadSession.getMetaId() == 0) continue;
            List<VODType> vodTypes = Arrays.asList(VODType.values());
            DownloadContents contents = DownloadUtil.findDownloadContentsByMetaId(downloadSession.getMetaId(), vodTypes);
            if (contents == null) continue;
            Log.v(tag, "deleteExpiredDownloadSessionVideo : " + contents);
            // 動画ファイルの削除のみ
            deleteVideoFiles(contents);
        }
    }

    /**
     * Blocks up to 10 seconds for the server's answer. It returns null when the request errors, no
     * item arrives in time or the wait is interrupted, and otherwise the first item received.
     */
    private DownloadCheckAvailabilityResult checkAvailability2(Meta meta) {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<DownloadCheckAvailabilityResult> syncData = new ArrayList<>();
        DownloadApi.checkDownloadAvailability(meta.metaId, meta.service)
                .doOnComplete(() -> logCheckAvailabilityComplete())
                .doOnError(e -> logCheckAvailabilityError(e))
                .doOnNext(next -> logCheckAvailabilityNext(next))
                .subscribe(next -> collectAvailabilityResult(syncData, latch, next),
                        e -> releaseLatchOnError(latch, e)
                );

        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.v(tag, "checkAvailability() InterruptedException occurred!");
        }

        // Only the first item is used even if more arrive before the caller reads the list.
        if (syncData.isEmpty()) return null;
        return syncData.get(0);
    }

    private static void logCheckAvailabilityError(Throwable e) {
        Log.d(tag, "requestDownloadCheckAvailability-onError e:" + e);
    }

    private static void logCheckAvailabilityComplete() {
        Log.v(tag, "requestDownloadCheckAvailability-onComplete");
    }

    private static void logCheckAvailabilityNext(DownloadCheckAvailabilityResult result) {
        Log.v(tag, "requestDownloadCheckAvailability-onNext");
    }

    /**
     * An error releases the waiting thread without adding a result, which makes checkAvailability2
     * return null.
     */
    private static void releaseLatchOnError(CountDownLatch latch, Throwable e) {
        latch.countDown();
    }

    /**
     * Builds the auth parameters, sends them and blocks up to 10 seconds for the reply. A usable
     * result needs media, a download session and a non-empty playback session id; any other
     * outcome returns a failed result carrying a message and code.
     */
    private DownloadAuthResult requestDownloadAuth2(Context context, DownloadTaskRequest request) {
        JsonObject params = new JsonObject();
        DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(request.getAssetId(), request.getVodType2());
        if (contents != null) {
            // The old session id is sent only when existing contents have expired and their
            // session id is nonzero, which marks the request as a re-download.
            if (contents.isExpired()) {
                DownloadSession downloadSession = contents.getDownloadSession();
                if (downloadSession != null) {
                    int downloadSessionId = downloadSession.download_session_id;
                    if (downloadSessionId != 0) {
                        //再ダウンロードの場合はセッションIdをパラメータに追加
                        params.addProperty("download_session_id", downloadSessionId);
                    }
                }
            }
        }

        // Formed as the schema type's key, a colon, then the id within that schema.
        params.addProperty("meta_id", request.getSchemaType().getKey() + ":" + request.getIdInSchema());
        int deviceCode = Utils.getColumnCount();
        params.addProperty("device_code", deviceCode);
        String viewing_uid = Utils.getOrCreateViewingUid(context);
        params.addProperty("vuid", viewing_uid);
        params.addProperty("app_id", 3);
        params.addProperty("device_display_name", Build.MODEL);
        int userId = DataManager.getInstance().getUserId();
        // -1 means no user id is known, so the user_id field is left out.
        if (userId != -1) {
            params.addProperty("user_id", userId);
        }

        if (!TextUtils.isEmpty(request.getEpisodeMeta().service)) {
            params.addProperty("service", request.getEpisodeMeta().service);
        }

        // Only store episodes get the common API parameters merged in.
        if (request.getEpisodeMeta().isStore()) {
            try {
                JsonParser parser = new JsonParser();
                JSONObject commonJson = Api.getCommonParams();
                JsonObject commonObject = parser.parse(!(commonJson instanceof JSONObject) ? commonJson.toString() : JSONObjectInstrumentation.toString(commonJson)).getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> commonEntrySet = commonObject.entrySet();
                for (Map.Entry<String, JsonElement> commonEntry : commonEntrySet) {
                    String key = commonEntry.getKey();
                    JsonElement value = commonEntry.getValue();
                    // For store episodes the common params are merged last. JsonObject.add
                    // replaces a member with the same name, so common values win over the fields
                    // set above. If the JSON cannot be parsed, the request goes out without them.
                    params.add(key, value);
                }
            } catch (JsonParseException e) {
            }
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final List<DownloadAuthResult> syncData = new ArrayList<>();

        // No observeOn is used, so onNext or onError runs on whichever thread the API emits on;
        // both release the latch.
        DownloadApi.requestDownloadAuth(params)
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        Log.v(tag, "requestDownloadAuth-onNext");
                        if (jsonElement.isJsonObject()) {
                            JsonObject object = jsonElement.getAsJsonObject();
                            JsonElement mediaElement = object.get("media");
                            JsonElement downloadSessionElement = object.get("download_session");
                            JsonElement playbackSessionIdElement = object.get("playback_session_id");
                            JsonElement logParamsElement = object.get("log_params");
                            JsonElement playbackRuleElement = object.get("playback_rule");
                            JsonElement downloadRuleElement = object.get("download_rule");
                            JsonElement entitlement = object.get("entitlement");
                            JsonElement exerciseTimingElement = object.get("exercise_timing");

                            MediaMeta mediaMeta = null;
                            if (mediaElement != null && mediaElement.isJsonObject()) {
                                mediaMeta = new MediaMeta(mediaElement.getAsJsonObject());
                            }

                            DownloadSession downloadSession = null;
                            if (downloadSessionElement != null && downloadSessionElement.isJsonObject()) {
                                downloadSession = new DownloadSession(downloadSessionElement.getAsJsonObject());
                                Log.v(tag, "requestDownloadAuth() onResponse : downloadSession.licenseExpireAt = " + downloadSession.licenseExpireAt);
                            }

                            // An empty string stands for a missing or non-primitive playback
                            // session id, and the success test below rejects it.
                            String playbackSessionId = "";
                            if (playbackSessionIdElement != null && playbackSessionIdElement.isJsonPrimitive()) {
                                playbackSessionId = playbackSessionIdElement.getAsString();
                            }

                            // Defaults to an empty map when log_params is missing or not an
                            // object, so setExtras never receives null.
                            HashMap logParams = new HashMap<>();
                            if (logParamsElement != null && logParamsElement.isJsonObject()) {
                                logParams = Utils.toStringMap(logParamsElement.getAsJsonObject());
                            }
                            PlayBackRule playbackRule = null;
                            if (playbackRuleElement != null && playbackRuleElement.isJsonObject()) {
                                playbackRule = new PlayBackRule(playbackRuleElement.getAsJsonObject());
                            }

                            DownloadRule downloadRule = null;
                            if (downloadRuleElement != null && downloadRuleElement.isJsonObject()) {
                                downloadRule = new DownloadRule(downloadRuleElement.getAsJsonObject());
                            }

                            EntitlementEntity entitlementEntity = null;
                            if (entitlement != null && entitlement.isJsonObject()) {
                                entitlementEntity = new EntitlementEntity(entitlement.getAsJsonObject());
                            }
                            String exerciseTiming = null;
                            if (exerciseTimingElement != null && exerciseTimingElement.isJsonPrimitive()) {
                                exerciseTiming = exerciseTimingElement.getAsString();
                            }

                            // All three are required; the rule, entitlement, log params and
                            // exercise timing are optional.
                            if (mediaMeta != null && downloadSession != null && !TextUtils.isEmpty(playbackSessionId)) {
                                DownloadAuthResult authResult = new DownloadAuthResult.Builder(mediaMeta, downloadSession, playbackSessionId)
                                        .setExtras(logParams)
                                        .setPlayBackRule(playbackRule)
                                        .setDownloadRule(downloadRule)
                                        .setEntitlement(entitlementEntity)
                                        .setAuthToken(exerciseTiming)
                                        .build();
                                syncData.add(authResult);
                            } else {
                                // A reply missing a required field becomes a failed result with an
                                // empty message and code 0.
                                DownloadAuthResult authResult = new DownloadAuthResult.Builder("", 0).build();
                                syncData.add(authResult);
                            }
                        } else {
                            DownloadAuthResult authResult = new DownloadAuthResult.Builder("", 0).build();
                            syncData.add(authResult);
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(tag, "requestDownloadAuth-onError e:" + e);

                        // Request failures become a failed result carrying the user-facing message
                        // and the API error code.
                        APIError apiError = APIError.fromThrowable(context, e);
                        String statusText = apiError.getDisplayMessage(context);
                        DownloadAuthResult authResult = new DownloadAuthResult.Builder(statusText, apiError.code).build();
                        syncData.add(authResult);

                        Log.v(tag, "Auth error : " + statusText);
                        latch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        Log.v(tag, "requestDownloadAuth-onComplete");
                    }
                });

        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.v(tag, "auth() InterruptedException occurred!");
        }

        // Reached after a timeout or interrupt with no reply: a failed result with an empty
        // message and code 0.
        if (syncData.isEmpty()) {
            return new DownloadAuthResult.Builder("", 0).build();
        }
        return syncData.get(0);
    }

    /**
     * Returns true only when a non-terminal current task has this request id. The task is asked to
     * cancel but stays as currentTask until it ends and startNextTask replaces it.
     */
    private boolean cancelCurrentTask(final String requestId, boolean isAuto) {
        if (currentTask != null && !currentTask.isTerminal()) {
            Log.v(tag, "cancelCurrentDownloadDataTask : assetId = " + requestId + ", currentAssetId = " + currentTask.getRequestId());
            if (requestId.equals(currentTask.getRequestId())) {
                currentTask.cancel(isAuto);
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels a queued task with this request id and takes it out of the queue so it is never
     * started.
     */
    private void cancelStackedTask(final String requestId, boolean isAuto) {
        final DownloadDataTask task = findStackedTask(requestId);
        if (task != null) {
            task.cancel(isAuto);
            if (!getStackedTasks().isEmpty()) {
                getStackedTasks().remove(task);
            }
        }
    }

    /**
     * Unlike findTask it ignores currentTask and matches only queued tasks, in queue order.
     */
    private DownloadDataTask findStackedTask(String requestId) {
        for (int i = 0; i < stackedTasks.size(); i++) {
            DownloadDataTask stackedTask = (DownloadDataTask) stackedTasks.get(i);
            if (requestId.equals(stackedTask.getRequestId())) {
                return stackedTask;
            }
        }
        return null;
    }

    /**
     * Removes the task of every stored contents in a downloading state, across all VOD types, with
     * isAuto false.
     */
    public void removeAllDownloadTasks() {
        List<DownloadContents> contentses = DownloadUtil.getDownloadContents(DownloadDataStatus.getDownloadingStatuses(), getDownloadDataList());
        for (DownloadContents contents : contentses) {
            removeDownloadTask2(contents.getAssetId(), false);
        }
    }

    public void addListener(DownloadDataManagerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeDownloadTaskById(final String requestId, boolean isAuto) {
        removeDownloadTask2(requestId, isAuto);
    }

    private static void logNotifyNext(JsonElement je) {
        Log.v(tag, "requestDownloadNotify-onNext");
    }

    /**
     * Authorizes the request, adjusts the download rule, drops tasks of other profiles, then
     * either queues a new task or refreshes the auth of an existing one. Auth blocks up to 10
     * seconds on the calling thread.
     */
    private void downloadInternal2(Context context, DownloadTaskRequest dtr) {
        DownloadAuthResult authResult = requestDownloadAuth2(context, dtr);
        if (!authResult.isAvailable()) {
            // A failed auth reports AUTH_ERROR with the auth message and attempt count, and no
            // task is created.
            notifyCheckError(DownloadCheckResult.create(DownloadErrorType.AUTH_ERROR,
                    authResult.getStatusText(),
                    authResult.getAttemptCount(),
                    dtr.getEpisodeMeta()));
            return;
        }
        String authToken = authResult.getAuthToken();
        Log.i(tag, "downloadInternal : exerciseTiming=" + authToken);
        if (!TextUtils.isEmpty(authToken)) {
            // An exercise timing of "auth" sets the scheduled date to now. The entitlement
            // adjustment below applies only when some exercise timing was returned.
            if ("auth".equals(authToken)) {
                dtr.setScheduledDate(new Date());
            }
            EntitlementEntity entitlement = authResult.getEntitlement();
            if (entitlement != null) {
                DownloadRule downloadRule = authResult.getDownloadRule();
                // When an entitlement is present, the playback duration from the download rule is
                // replaced by the entitlement's remaining viewable seconds; a response without a
                // rule gets an empty one, so that limit still applies.
                if (downloadRule == null) {
                    downloadRule = new DownloadRule(new JsonObject());
                }
                downloadRule.playback_duration_seconds = entitlement.getRemainViewableEndAtSeconds();
                authResult.setDownloadRule(downloadRule);
            }
        }
        // Runs before the lookup so a task left from another profile cannot be found and reused
        // for this request.
        removeTasksOfOtherProfile();
        StorageId storageId = Application.getInstance().getStorageStateManager().getSelectedStorageId();
        DownloadDataTask task = findTask(dtr.getAssetId());
        if (task == null) {
            Log.v(tag, "downloadInternal() : not exists running or stacked task contains " + dtr.getAssetId() + ", " + dtr.getEpisodeName());
            task = new DownloadDataTask(dtr, storageId, authResult, executor, this);
            // Queued first, then the downloading list refreshed and onAdd posted; startNextTask
            // starts it only if nothing else is running.
            stackedTasks.add(task);
            updateDownloadingList();
            postAdded(new DownloadTaskResponse.Builder(dtr.getAssetId(), dtr.getVodType2(), dtr.getEpisodeMeta())
                    .setProfileId(dtr.getProfileId())
                    .build());
            startNextTask();
        } else {
            Log.v(tag, "downloadInternal() : exists running or stacked task contains " + dtr.getAssetId() + ", " + dtr.getEpisodeName());
            // An existing task keeps its place and only gets the new auth. The current task is
            // resumed if active, whichever request it belongs to.
            task.updateAuthResult(authResult);
            if (currentTask != null && currentTask.isActive()) {
                Log.v(tag, "downloadInternal() : resume current task");
                currentTask.resume();
            }
        }

    }

    /**
     * Posted to the main thread because callers such as checkAndDownload and downloadInternal2 may
     * run off it.
     */
    private void notifyCheckError(DownloadCheckResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onCheckError()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onCheckError(result);
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure wins: missing context gives UNKNOWN, then
     * WIFI_ONLY, ALREADY_DOWNLOADED, STORAGE_INVALID and INSUFFICIENT_SPACE_ERROR.
     */
    private DownloadCheckResult checkDownloadable(DownloadTaskRequest request) {
        EpisodeMeta meta = request.getEpisodeMeta();
        Context context = Application.getContext();
        if (context == null) {
            return DownloadCheckResult.createError(DownloadErrorType.UNKNOWN, meta);
        }

        boolean isMobileBlocked = PreferenceUtil.isMobileDownloadBlocked(context);
        boolean isWifi = Utils.isWifiConnected(context);

        // Example: with mobile downloads blocked on a mobile connection this returns WIFI_ONLY;
        // with no connection at all this check passes.
        if (isMobileBlocked && Utils.isNetworkConnected(context) && !isWifi) {
            return DownloadCheckResult.createError(DownloadErrorType.WIFI_ONLY, meta);
        }
        DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(request.getAssetId(), request.getVodType2());

        // Contents that exist but cannot play offline, such as failed or expired ones, still pass
        // this check.
        if (contents != null && contents.canPlayOffline()) {
            return DownloadCheckResult.createError(DownloadErrorType.ALREADY_DOWNLOADED, meta);
        }
        String path = getStoragePath();
        if (TextUtils.isEmpty(path)) {
            return DownloadCheckResult.createError(DownloadErrorType.STORAGE_INVALID, meta);
        }
        if (hasInsufficientSpace(path)) {
            return DownloadCheckResult.createError(DownloadErrorType.INSUFFICIENT_SPACE_ERROR, meta);
        }

        return DownloadCheckResult.createSuccess(meta);
    }

    /**
     * Runs the local checks, then asks the server about availability. An available answer goes to
     * listeners as onConfirm instead of starting; a missing or negative answer starts the download
     * directly.
     */
    public void checkAndDownload(Context context, DownloadTaskRequest request) {
        DownloadCheckResult checkResult = checkDownloadable(request);
        Log.v(tag, "checkAndDownload() : checkResult = " + checkResult);
        if (!checkResult.isSuccess()) {
            // When the check fails for an item already downloading, that item is deleted for the
            // current profile before the error is reported.
            if (isDownloading(request)) {
                deleteWithProfile(request.getAssetId(), request.getVodType2());
            }
            notifyCheckError(checkResult);
            return;
        }
        DownloadCheckAvailabilityResult availabilityResult = checkAvailability2(request.getEpisodeMeta());
        if (availabilityResult != null && availabilityResult.isAvailableForDownload()) {
            request.setFilePath(availabilityResult.getExerciseTiming());
            notifyConfirm(request, availabilityResult);
            return;
        }
        // Also reached when checkAvailability2 returned null after an error or timeout.
        downloadInternal2(context, request);
    }

    private void notifyConfirm(DownloadTaskRequest request, DownloadCheckAvailabilityResult availabilityResult) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onConfirm()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onConfirm(request, availabilityResult);
                    }
                }
            }
        });
    }

    private boolean isDownloading(DownloadTaskRequest request) {
        DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(request.getAssetId(), request.getVodType2());
        if (contents != null) {
            return contents.isDownloading();
        }
        return false;
    }

    /**
     * 1024 * 1024 * 900 is 943,718,400 bytes, which still fits in an int. A path with less free
     * space than that fails the check.
     */
    private static boolean hasInsufficientSpace(String path) {
        // 空き容量900MB未満
        return Utils.getAvailableBytes(path) < (1024 * 1024 * 900);
    }

    /**
     * Waits 2,000 ms on a new main-thread handler, then resumes whatever currentTask holds at that
     * moment, which may differ from the task that asked for the retry.
     */
    public void onRetry() {
        Log.v(tag, "onRetry");
        createMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v(tag, "onRetry->resume : currentTask = " + currentTask);
                if (currentTask != null) {
                    currentTask.resume();
                }
            }
        }, 2000);
    }

    /**
     * Lets the queue advance when a task finishes.
     */
    public void onTaskEnded() {
        startNextTask();
    }

    // DownloadDataTask reports each step through the listener method below that its notify helper
    // calls (notifyStartDownload through onTaskCancelled, notifyComplete through onTaskPaused, ...);
    // each is handled by this manager's step of the same meaning.

    @Override
    public void onTaskManagerStarted() {
        onRetry();
    }

    @Override
    public void onTaskManagerStopped() {
        onTaskEnded();
    }

    @Override
    public void onTaskQueued(DownloadTaskResponse task) {
        onCancel(task);
    }

    @Override
    public void onTaskStarted(DownloadTaskResponse task) {
        onProgress(task);
    }

    @Override
    public void onTaskPaused(DownloadTaskResponse task) {
        onComplete(task);
    }

    @Override
    public void onTaskResumed(DownloadTaskResponse task) {
        onPause(task);
    }

    @Override
    public void onTaskCompleted(DownloadTaskResponse task) {
        onDeleted(task);
    }

    @Override
    public void onTaskFailed(DownloadTaskResponse task) {
        onFailed(task);
    }

    @Override
    public void onTaskCancelled(DownloadTaskResponse task) {
        onStartDownload(task);
    }

    @Override
    public void onTaskRemoved(DownloadTaskResponse task) {
        onRequested(task);
    }

    @Override
    public void onTaskUpdated(DownloadTaskResponse task) {
        onError(task);
    }

    @Override
    public void onTaskProgress(DownloadTaskResponse task) {
        onStarted(task);
    }

    /**
     * With an empty queue currentTask is cleared. Otherwise the head of the queue becomes current
     * and is resumed, but only when the previous task is null or terminal. The downloading list is
     * refreshed either way.
     */
    private void startNextTask() {
        if (stackedTasks == null || stackedTasks.isEmpty()) {
            currentTask = null;
        } else if (currentTask == null || currentTask.isTerminal()) {
            currentTask = (DownloadDataTask) stackedTasks.remove(0);
            currentTask.resume();
        }

        updateDownloadingList();
    }

    public void removeListener(DownloadDataManagerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Skips checkDownloadable and the availability check and goes straight to auth and queueing.
     */
    public void downloadRequest(Context context, DownloadTaskRequest dtr) {
        downloadInternal2(context, dtr);
    }

    /**
     * Only the first receiver is kept; later calls are ignored until destroy unregisters it.
     */
    public void registerConnectionReceiver(ConnectionReceiver connectionReceiver) {
        if (this.connectionReceiver == null) {
            connectionReceiver.addExternalOfflineListener(this);
            this.connectionReceiver = connectionReceiver;
        }
    }

    /**
     * Safe to call twice: the second call finds no receiver and does nothing.
     */
    private void unregisterConnectionReceiver() {
        if (connectionReceiver != null) {
            connectionReceiver.removeExternalOfflineListener(this);
            connectionReceiver = null;
        }
    }

    @Override
    public void onConnectionStateChanged(boolean on) {
        Log.v(tag, "onConnectionChanged : " + on);
        if (on) {
            checkDeletedContents();
            Context context = Application.getContext();
            if (context == null) return;
            boolean isMobileBlocked = PreferenceUtil.isMobileDownloadBlocked(context);
            boolean isWifi = Utils.isWifiConnected(context);

            // Without Wi-Fi while mobile downloads are blocked, the current task and every queued
            // task are cancelled; queued tasks stay in the list.
            if (isMobileBlocked && !isWifi) {
                Log.v(tag, "onConnectionChanged : setting is Wifi only, but wifi not connected");
                if (currentTask != null) {
                    currentTask.cancel(false);
                }
                if (stackedTasks == null) return;
                for (Object stackedTask1 : stackedTasks) {
                    DownloadDataTask stackedTask = (DownloadDataTask) stackedTask1;
                    stackedTask.cancel(false);
                }
            } else {
                // Only a paused current task is resumed; queued tasks wait for startNextTask.
                if (currentTask != null && currentTask.isPaused()) {
                    currentTask.resume();
                }
            }
        } else {
            if (currentTask != null && currentTask.isActive()) {
                currentTask.pause();
            }
        }
    }

    /**
     * Covers every known storage id, not only the selected one.
     */
    public void deleteAll() {
        Log.v(tag, "deleteAll()");
        List<StorageId> storageIds = Application.getInstance().getStorageStateManager().getStorageIds();
        deleteByStorageId2(storageIds);
    }

    /**
     * Removes the player database named "default" and the internal BrightCove directory. A failed
     * database delete is only logged, and the directory step still runs.
     */
    public void deleteBrightCoveData(Context context) {
        // BrightCoveデータベースの削除例外で発生するものは無視する
        try {
            File databaseFile = context.getDatabasePath("default");
            if (databaseFile != null) {
                SQLiteDatabase.deleteDatabase(databaseFile);
            }
        } catch (Exception e) {
            Log.d(tag, "BC database delete failed");
        }
        // BrightCoveファイルの削除
        String directoryName = DownloadUtil.getInternalDirectory(VideoInfo.VideoType.BrightCove);
        if (directoryName == null) return;
        File directory = new File(directoryName);
        if (!directory.exists()) return;
        DownloadUtil.deleteRecursively(directory);
    }

    /**
     * Listeners are cleared first so nothing is reported during teardown. Clearing contentsHelper
     * makes updateStatus and markError no-ops from then on.
     */
    public void destroy() {
        Log.v(tag, "destroy()");
        synchronized (listeners) {
            listeners.clear();
        }
        cancelTimer();
        destroyAllTasks();
        if (contentsHelper != null) {
            contentsHelper.close();
            contentsHelper = null;
        }
        unregisterConnectionReceiver();
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks from the timer's queue; the field
     * is cleared so a new timer can be started.
     */
    private void cancelTimer() {
        if (sessionCheckTimer != null) {
            sessionCheckTimer.cancel();
            sessionCheckTimer.purge();
            sessionCheckTimer = null;
        }
    }

    private static void logNotifyError(Throwable e) {
        Log.d(tag, "requestDownloadNotify-onError e:" + e);
    }

    private static void logNotifyComplete() {
        Log.v(tag, "requestDownloadNotify-onComplete");
    }

    private static void releaseLatch(CountDownLatch latch, Throwable e) {
        latch.countDown();
    }

    /**
     * Deletes the stored record for this asset on every storage id, not only the selected one.
     */
    private void deleteLocal(String assetId, String profileId, VODType type) {
        List<StorageId> storageIds = Application.getInstance().getStorageStateManager().getStorageIds();
        contentsHelper.deleteEntity(assetId, storageIds, profileId, type);
    }

    /**
     * Removes only the video files; the stored record and its status are kept. Nothing happens
     * when no contents match.
     */
    void deleteDownloadedVideo(String assetId, String profileId, VODType vodType) {
        DownloadContents contents = DownloadUtil.findDownloadContents(assetId, profileId, vodType);
        if (contents == null) return;
        deleteVideoFiles(contents);
    }

    /**
     * Cancels the current task if it matches, otherwise the queued one, then drops the first entry
     * with this request id from downloadingTasks and refreshes the list.
     */
    private void removeDownloadTask2(final String requestId, boolean isAuto) {
        Log.v(tag, "removeDownloadTaskInternal() : assetId = " + requestId);
        if (!cancelCurrentTask(requestId, isAuto)) {
            cancelStackedTask(requestId, isAuto);
        }
        Iterator<DownloadDataTask> iterator = downloadingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadDataTask task = iterator.next();
            if (requestId.equals(task.getRequestId())) {
                iterator.remove();
                break;
            }
        }
        updateDownloadingList();
    }

    /**
     * A missing name is passed on as null.
     */
    private void sendStartEvent(Meta meta) {
        String name = meta.name != null ? meta.name.getValue() : null;
        HLReproEventUtils.trackDownload(Application.getContext(), name);
    }

    /**
     * Written under the currently selected storage, not the storage the contents were saved on.
     */
    private void markDeleted(String assetId, String profileId, VODType vodType) {
        updateStatus(assetId, profileId, vodType, DownloadDataStatus.DELETED);
    }

    private void markDeleting(String assetId, String profileId, VODType type) {
        updateStatus(assetId, profileId, type, DownloadDataStatus.DELETING);
    }

    private void notifyVideoDeleteStarted(String assetId) {
        for (DeleteVideoListener listener : deleteVideoListeners) {
            listener.onVideoDeleteStarted(assetId);
        }
    }

    /**
     * Posted so delete listeners are always called on the main thread.
     */
    private void postVideoDeleteStarted(final String assetId) {
        mainHandler.post(() -> notifyVideoDeleteStarted(assetId));
    }

    /**
     * Does nothing when no profile id is known. Tasks whose profile differs from the current one
     * are destroyed and taken out of currentTask, the queue and the downloading list.
     */
    private void removeTasksOfOtherProfile() {
        String profileId = getProfileId();
        if (profileId == null) return;
        if (currentTask != null && !profileId.equals(currentTask.getProfileId())) {
            currentTask.destroy();
            currentTask = null;
        }
        if (stackedTasks != null) {
            Iterator<DownloadDataTask> iterator = stackedTasks.iterator();
            while (iterator.hasNext()) {
                DownloadDataTask task = iterator.next();
                if (!profileId.equals(task.getProfileId())) {
                    task.destroy();
                    iterator.remove();
                }
            }
        }
        if (downloadingTasks != null) {
            Iterator<DownloadDataTask> iterator = downloadingTasks.iterator();
            while (iterator.hasNext()) {
                DownloadDataTask task = iterator.next();
                if (!profileId.equals(task.getProfileId())) {
                    task.destroy();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Destroys the current and queued tasks and empties both lists. The downloading list is only
     * emptied, since it holds the same tasks.
     */
    private void destroyAllTasks() {
        Log.v(tag, "destroyAllTask");
        if (currentTask != null) {
            currentTask.destroy();
            currentTask = null;
        }
        if (stackedTasks != null) {
            for (Object stackedTask1 : stackedTasks) {
                DownloadDataTask stackedTask = (DownloadDataTask) stackedTask1;
                stackedTask.destroy();
            }
            stackedTasks.clear();
        }
        if (downloadingTasks != null) {
            downloadingTasks.clear();
        }
    }


    /**
     * Covers PROGRESS_CANCEL, PAUSE and all downloading statuses across every VOD type. Each
     * item's status changes only after the server accepts its error notification.
     */
    public synchronized void convertDownloadingStatusToError(DownloadErrorType errorType) {
        // ダウンロード中とポーズ中のステータスをすべてエラーに変更
        if (Application.getContext() == null) return;
        Log.v(tag, "convertDownloadingStatusDownloadDataToError() : " + errorType);
        List<DownloadDataStatus> statuses = new ArrayList<>();
        statuses.add(DownloadDataStatus.PROGRESS_CANCEL);
        statuses.add(DownloadDataStatus.PAUSE);
        statuses.addAll(DownloadDataStatus.getDownloadingStatuses());
        List<DownloadContents> contentsList = DownloadUtil.getDownloadContents(statuses, getDownloadDataList());
        for (DownloadContents contents : contentsList) {
            notifyDownloadError(contents, errorType);
        }
    }

    /**
     * Contents without a session are skipped. The status becomes ERROR only in onComplete, so a
     * failed notification leaves the stored status as it was.
     */
    private void notifyDownloadError(final DownloadContents contents, final DownloadErrorType errorType) {
        Log.v(tag, "downloadNotifyError : " + contents);
        if (Application.getContext() == null) return;
        final DownloadSession downloadSession = contents.getDownloadSession();
        if (downloadSession == null) return;

        DownloadApi.notifyDownload(downloadSession, "error", contents.getEpisode().service)
                .observeOn(Schedulers.from(executor))
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(tag, "downloadNotifyError : onError -> Failure e:" + e);
                    }

                    @Override
                    public void onComplete() {
                        Log.v(tag, "downloadNotifyError : onComplete -> Success");
                        markError(contents, errorType);
                    }
                });
    }

    /**
     * Writes ERROR and the error type under the currently selected storage and current profile,
     * not the storage or profile stored with the contents. It does nothing after destroy.
     */
    private synchronized void markError(DownloadContents contents, DownloadErrorType errorType) {
        if (contentsHelper == null) return;
        StorageId storageId = Application.getInstance().getStorageStateManager().getSelectedStorageId();
        String assetId = contents.getAssetId();
        VODType vodType = contents.getSchemaType().getVodType();
        contentsHelper.updateStatus(assetId, storageId, getProfileId(), vodType, DownloadDataStatus.ERROR);
        contentsHelper.storeErrorType(assetId, storageId, getProfileId(), vodType, errorType);
    }

    /**
     * Retries deletes that were left in DELETED state, for example after an offline delete or a
     * failed server release; each goes through the full deleteInternal flow again.
     */
    private void checkDeletedContents() {
        Log.trace("downloadDeletedCheck");
        if (Application.getContext() == null) return;
        if (contentsHelper == null) return;
        List<DownloadContents> downloadContentsList = DownloadUtil.getDownloadContentsByStatus(DownloadDataStatus.DELETED, getDownloadDataList());
        for (DownloadContents downloadContents : downloadContentsList) {
            deleteContents(downloadContents);
        }
    }

    private void notifyDeleteFinished(String assetId) {
        for (DeleteVideoListener listener : deleteVideoListeners) {
            listener.onVideoDeleteFinished(assetId);
        }
    }

    private void postDeleteFinished(final String assetId) {
        mainHandler.post(() -> notifyDeleteFinished(assetId));
    }

    /**
     * Uses the current profile, unlike deleteContents, which uses the profile stored with the
     * contents.
     */
    private void deleteWithProfile(String assetId, VODType vodType) {
        String profileId = getProfileId();
        deleteInternal(assetId, profileId, vodType);
    }

    /**
     * Uses the profile stored with the contents, so it can delete items of profiles other than the
     * current one.
     */
    private void deleteContents(DownloadContents contents) {
        deleteInternal(contents.getAssetId(), contents.getProfileId(), contents.getSchemaType().getVodType());
    }

    /**
     * Marks DELETING, posts the start, removes files, then settles the record: offline or on a
     * failed session release it becomes DELETED for a later retry, and otherwise the record is
     * removed. Delete-finished is posted on every path.
     */
    private void deleteInternal(String assetId, String profileId, VODType vodType) {
        Log.v(tag, "deleteIfConnected():" + assetId);
        markDeleting(assetId, profileId, vodType);
        postVideoDeleteStarted(assetId);

        // 実データの削除
        deleteDownloadedVideo(assetId, profileId, vodType);

        // 未接続の場合はステータス変更のみ行う
        if (!isConnected()) {
            // Left for checkDeletedContents to finish when the connection returns.
            markDeleted(assetId, profileId, vodType);
            postDeleteFinished(assetId);
            return;
        }

        // 接続時はセッションを開放する
        final DownloadContents contents = DownloadUtil.findDownloadContents(assetId, profileId, vodType);
        // With no stored session there is nothing to release on the server, so the record is
        // removed at once.
        if (contents == null || contents.getDownloadSession() == null) {
            deleteLocal(assetId, profileId, vodType);
            postDeleteFinished(assetId);
            return;
        }
        // Blocks up to 10 seconds on the calling thread.
        boolean deleted = deleteDownloadSession2(contents, contents.getDownloadSession());
        if (deleted) {
            Log.v(tag, "deleteIfConnected() success");
            deleteLocal(assetId, profileId, vodType);
        } else {
            Log.v(tag, "deleteIfConnected() failure");
            markDeleted(assetId, profileId, vodType);
        }
        postDeleteFinished(assetId);
    }

    /**
     * Picks up deletes left in DELETING state, for example when an earlier delete stopped before
     * it finished.
     */
    public void deleteDeletingData() {
        if (Application.getContext() == null) return;
        Log.v(tag, "deleteDeletingStatusDownloadData()");
        List<DownloadContents> contentses = DownloadUtil.getDownloadContentsByStatus(DownloadDataStatus.DELETING, getDownloadDataList());
        for (DownloadContents contents : contentses) {
            deleteContents(contents);
        }
    }

    /**
     * Treats ERROR and FAILED contents alike and deletes both through the normal flow.
     */
    public void deleteErrorData() {
        if (Application.getContext() == null) return;
        Log.v(tag, "deleteErrorStatusDownloadData()");
        List<DownloadDataStatus> statuses = new ArrayList<>();
        statuses.add(DownloadDataStatus.ERROR);
        statuses.add(DownloadDataStatus.FAILED);
        List<DownloadContents> contentses = DownloadUtil.getDownloadContents(statuses, getDownloadDataList());
        for (DownloadContents contents : contentses) {
            deleteContents(contents);
        }
    }

    /**
     * Deletes every contents that DownloadUtil.getDownloadList returns for this profile id, each
     * under its own stored profile.
     */
    public void deleteOtherAccountData(String profileId) {
        List<DownloadContents> contentses = DownloadUtil.getDownloadList(profileId);
        Log.v(tag, "deleteOtherThanAccountIdDownloadData() : " + contentses);
        for (DownloadContents downloadContents : contentses) {
            deleteContents(downloadContents);
        }
    }

    /**
     * Drops the profile's tasks from the downloading list only; the tasks are not cancelled and
     * stay queued or current.
     */
    public void clearOnDownloadingTasks(String profileId) {
        Log.v(tag, "clearOnDownloadingTasks : profileId = " + profileId);
        if (downloadingTasks == null) return;
        List<DownloadDataTask> onDownloadingTasks = getDownloadingTasks(profileId);
        for (DownloadDataTask task : onDownloadingTasks) {
            downloadingTasks.remove(task);
        }
    }

    public void clearDownloadingTasks() {
        Log.v(tag, "clearAllOnDownloadingTasks");
        if (downloadingTasks != null) {
            downloadingTasks.clear();
        }
    }

    public void removeDeleteVideoListener(DeleteVideoListener listener) {
        deleteVideoListeners.remove(listener);
    }

    /**
     * Returns a new filtered list, or an immutable empty list when nothing is downloading.
     * profileId must be non-null because equals is called on it.
     */
    public List getDownloadingTasks(String profileId) {
        if (downloadingTasks == null || downloadingTasks.isEmpty()) return Collections.emptyList();
        List<DownloadDataTask> downloadingTasks = new ArrayList<>();
        for (Object downloadingTask1 : this.downloadingTasks) {
            DownloadDataTask downloadingTask = (DownloadDataTask) downloadingTask1;
            if (profileId.equals(downloadingTask.getProfileId())) {
                downloadingTasks.add(downloadingTask);
            }
        }
        return downloadingTasks;
    }

    /**
     * Tasks are destroyed first so none writes to the storage while its contents are deleted; the
     * storage contents are removed last.
     */
    private void deleteByStorageId2(List<StorageId> storageIds) {
        Log.v(tag, "deleteByStorageId() : " + storageIds);
        destroyAllTasks();
        List<DownloadContents> contentses = contentsHelper.listContents(storageIds);
        for (DownloadContents contents : contentses) {
            deleteContents(contents);
        }
        DownloadUtil.deleteStorageContents(storageIds);
    }

    /**
     * Only the first item reaches the caller, but each call releases the latch; extra countDown
     * calls are harmless.
     */
    private static void collectAvailabilityResult(List<DownloadCheckAvailabilityResult> syncData, CountDownLatch latch, DownloadCheckAvailabilityResult next) {
        syncData.add(next);
        latch.countDown();
    }

    /**
     * The status is written under the currently selected storage id. It does nothing once
     * contentsHelper is cleared by destroy.
     */
    private synchronized void updateStatus(String assetId, String profileId, VODType vodType, DownloadDataStatus status) {
        if (contentsHelper == null) return;
        StorageId storageId = Application.getInstance().getStorageStateManager().getSelectedStorageId();
        contentsHelper.updateStatus(assetId, storageId, profileId, vodType, status);
    }

    /**
     * user_device_id is sent only when an active session has a nonzero id. without_hangup, app_id
     * and device_code are always sent, and service only when non-empty.
     */
    private HashMap buildCheckParams(String service) {
        HashMap<String, String> params = new HashMap<>();
        DownloadSession session = DownloadUtil.getActiveDownloadSession();
        if (session != null && session.user_device_id != 0) {
            params.put("user_device_id", Integer.toString(session.user_device_id));
        }
        params.put("without_hangup", String.valueOf(true));
        params.put("app_id", Integer.toString(3));
        params.put("device_code", Integer.toString(Utils.getColumnCount()));
        if (!TextUtils.isEmpty(service)) {
            params.put("service", service);
        }
        return params;
    }

    /**
     * Both callbacks run on the main thread and are called once per delete with the asset id.
     */
    public interface DeleteVideoListener {
        public void onVideoDeleteStarted(String assetId);

        public void onVideoDeleteFinished(String assetId);
    }

    private void postAdded(final DownloadTaskResponse response) {
        mainHandler.post(() -> notifyAdded(response));
    }

    private void notifyAdded(DownloadTaskResponse response) {
        synchronized (listeners) {
            Log.v(tag, "onAdd()");
            for (DownloadDataManagerListener listener : listeners) {
                listener.onAdd(response);
            }
        }
    }

    /**
     * Posts to the main thread because task callbacks may arrive from other threads.
     */
    public void onStartDownload(final DownloadTaskResponse response) {
        mainHandler.post(() -> notifyStartDownload(response));
    }

    public void onRequested(final DownloadTaskResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onRequested()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onRequested(response);
                    }
                }
            }
        });
    }

    public void onError(final DownloadTaskResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onError()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onError(response);
                    }
                }
            }
        });
    }

    /**
     * The tracking event is sent inside the posted runnable, once per call, before the listeners
     * run.
     */
    public void onStarted(final DownloadTaskResponse response) {
        mainHandler.post(() -> notifyStarted(response));
    }

    private void notifyStarted(DownloadTaskResponse response) {
        synchronized (listeners) {
            Log.v(tag, "onStarted()");
            sendStartEvent(response.getMeta());
            for (DownloadDataManagerListener listener : listeners) {
                listener.onStarted(response);
            }
        }
    }

    public void onPause(final DownloadTaskResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onPause()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onPause(response);
                    }
                }
            }
        });
    }

    public void onProgress(final DownloadTaskResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onProgress(response);
                    }
                }
            }
        });
    }

    /**
     * After the listeners run, a content-saved local broadcast is sent, but only when at least one
     * listener is registered and an application context exists.
     */
    public void onComplete(final DownloadTaskResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onComplete()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onComplete(response);
                    }
                    if (!listeners.isEmpty() && Application.getContext() != null) {
                        Intent intent = new Intent("jp.obnovio.android.INTENT_ACTION_CONTENT_SAVED");
                        LocalBroadcastManager.getInstance(Application.getContext()).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * The video files are deleted on the calling thread before the listeners are told about the
     * failure.
     */
    public void onFailed(final DownloadTaskResponse response) {
        deleteDownloadedVideo(response.getAssetId(), response.getProfileId(), response.getVodType());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onFailed()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onFailed(response);
                    }
                }
            }
        });
    }

    public void onCancel(final DownloadTaskResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onCancel()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onCancel(response);
                    }
                }
            }
        });
    }

    /**
     * The video files are deleted on the calling thread before the listeners are notified.
     */
    public void onDeleted(final DownloadTaskResponse response) {
        deleteDownloadedVideo(response.getAssetId(), response.getProfileId(), response.getVodType());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //UI thread
                synchronized (listeners) {
                    Log.v(tag, "onDeleted()");
                    for (DownloadDataManagerListener listener : listeners) {
                        listener.onDeleted(response);
                    }
                }
            }
        });
    }

    /**
     * Merges queued and current tasks into downloadingTasks without duplicate request ids, then
     * removes the entries of tasks that are finished. With no queue and no current task the list
     * is emptied.
     */
    private void updateDownloadingList() {
        if (stackedTasks == null) return;
        if (stackedTasks.isEmpty() && currentTask == null) {
            if (downloadingTasks != null) {
                downloadingTasks.clear();
            }
            return;
        }

        //すべての処理中のタスクをリストに入れ替える
        ArrayList tempDownloadTasks = (ArrayList) stackedTasks.clone();
        ArrayList<DownloadDataTask> taskListRemoveForAfter = new ArrayList(); //後で対象からの削除を行う
        // currentTask may be null here; the loop skips null entries.
        tempDownloadTasks.add(currentTask);

        for (int i = 0; i < tempDownloadTasks.size(); i++) {
            DownloadDataTask downloadTask = (DownloadDataTask) tempDownloadTasks.get(i);
            if (downloadTask == null) continue;

            if (downloadTask.isFinished()) {
                taskListRemoveForAfter.add(downloadTask);
                continue;
            }
            // Example: downloadingTasks holds A, the queue holds A and B, and current C is
            // finished. Then A is skipped as a duplicate, B is added and C is marked for removal,
            // leaving A and B.
            if (!downloadingTasks.isEmpty()) {
                boolean status = false;
                for (int j = 0; j < downloadingTasks.size(); j++) {
                    //not add 2 and more same assetId tasks.
                    DownloadDataTask ddt = (DownloadDataTask) downloadingTasks.get(j);
                    if (ddt.getRequestId().equals(downloadTask.getRequestId())) {
                        status = true;
                        break;
                    }
                }
                if (!status) {
                    downloadingTasks.add(downloadTask);
                }
            } else {
                //just add.
                downloadingTasks.add(downloadTask);
            }

            Log.v(tag, "setDownloadingTask : " + downloadingTasks);
        }

        //処理が終わったダウンロードアイテムを処理中のリストから消す
        Iterator<DownloadDataTask> iterator = downloadingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadDataTask downloadTask = iterator.next();
            if (downloadTask == null) continue;
            if (downloadTask.getRequestId() == null) continue;

            for (int tempTaskIndex = 0; tempTaskIndex < taskListRemoveForAfter.size(); tempTaskIndex++) {
                DownloadDataTask tempTask = taskListRemoveForAfter.get(tempTaskIndex);
                if (tempTask == null) continue;
                if (tempTask.getRequestId() == null) continue;
                if (tempTask.getRequestId().equals(downloadTask.getRequestId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Contents without a video id are skipped. BrightCove videos remove their extra download
     * directories; Streaks videos remove the offline asset and then the downloaded file.
     */
    private void deleteVideoFiles(DownloadContents downloadContents) {
        Log.v(tag, "videoDelete() : downloadContents = " + downloadContents);
        String videoId = downloadContents.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        VideoInfo.VideoType videoType = downloadContents.getVideoType();
        Log.v(tag, "videoDelete: videoType = " + videoType);
        switch (videoType) {
            case BrightCove:
                ExtraDownloadDataManager.removeExtraDownloadDirectories(videoType, videoId);
                break;
            case Streaks:
                STROfflinePlaybackManager.getInstance().removeDownloadAssetId(videoId);
                DownloadUtil.deleteDownloadedFile(videoId);
                break;
            default:
                // Any other video type throws IllegalArgumentException, which nothing in this
                // class catches, so the caller's delete stops here.
                throw new IllegalArgumentException("Video type is Unknown");
        }
    }
}
