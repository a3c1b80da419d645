/*
 * Ties the app's episode choice to a Google Cast session: it holds the current, previous and next
 * episodes and the user ids, and relays each session lifecycle event to a
 * ChromeCastSessionListener together with the current episode. sendEpisode builds the receiver
 * metadata, fetches a one-time token when logged in, and loads the media through the session's
 * RemoteMediaClient with custom data that includes the resume point. checkAvailability asks the
 * playback API whether the episode may play, by POST when a user id exists and by GET otherwise,
 * and reports the outcome as a possibly null APIError to the ChromeCastAuthCheckListener. While a
 * session runs, progress is recorded each second and saved as a resume point when the session is
 * ending. An episode must be set first; sendEpisode and checkAvailability return early without
 * one.
 */
package jp.obnovio.android.interfaces;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.CheckAvailabilityResponse;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered both as the session listener and as a progress listener; the session callbacks attach
 * and detach it from the RemoteMediaClient, so progressPosition only moves while a session is
 * started or resumed.
 */
public class ChromeCastManager implements SessionManagerListener<CastSession>, RemoteMediaClient.ProgressListener {
    /**
     * The episode that sendEpisode, checkAvailability and every session callback use; clearState
     * sets it to null.
     */
    private EpisodeMeta currentMeta;
    private EpisodeMeta nextEpisode;
    private EpisodeMeta prevEpisode;
    /**
     * Sent as mediaId in the receiver custom data unless it is -1, the value that setEpisode and
     * clearState store.
     */
    private int mediaId;
    // 0の場合、リジュームさせない
    private int resumePosition = -1;
    /**
     * Compared with DataManager's current user id in isSameUser and written as the owner of saved
     * resume points; 0 stops saving, and clearState leaves it unchanged.
     */
    private int userId;
    /**
     * Compared with the UserToken id in isSameUser; clearState resets it to 0.
     */
    private int storedUserId;
    private String token;
    private final Object lock = new Object();
    /**
     * One-shot flag: loadRemoteMedia adds exercise=true once and then clears it, and while it is
     * set handleAvailabilityResponse reports no remaining-view message.
     */
    private boolean exerciseRequired;
    private boolean startFromBeginning;
    /**
     * Last playback position in milliseconds reported by the receiver, -1 until the first update;
     * saveResumePoint writes nothing while it is -1.
     */
    private long progressPosition = -1;

    /**
     * When set, its locale is preferred over the application context's in loadRemoteMedia.
     */
    private Activity activity;
    private ChromeCastSessionListener sessionListener;
    private ChromeCastAuthCheckListener authCheckListener;

    /**
     * Holds the availability and token subscriptions so that ending the session can stop their
     * pending results.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * ユーザーIDを保存.<br>
     * キャッシュ時などの通信しないとき同期を取るため.<br>
     *
     * @param value
     */
    public void setStoredUserId(int value) {
        this.storedUserId = value;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAuthCheckListener(ChromeCastAuthCheckListener value) {
        this.authCheckListener = value;
    }

    public void setSessionListener(ChromeCastSessionListener value) {
        this.sessionListener = value;
    }

    public void setUserId(final int value) {
        this.userId = value;
    }

    /**
     * Query variant for users without an id: every value is sent as a string, e.g. error_flag
     * becomes "true" or "false". Any successful response is reported as a null error without
     * looking at its content, unlike the POST path.
     */
    private void requestAvailabilityGet(final Context context, boolean errorFlag) {
        Map<String, String> params = new HashMap<>();
        params.put("meta_id", this.currentMeta.getModelId());
        if (!TextUtils.isEmpty(this.currentMeta.service)) {
            params.put("service", this.currentMeta.service);
        }
        params.put("error_flag", String.valueOf(errorFlag));
        params.put("device_code", String.valueOf(Utils.getColumnCount()));

        Disposable disposable = PlaybackApi.checkAvailabilityGet(params)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.i("CastManager", "requestCheckAvailabilityGet-onComplete"))
                .doOnError((e) -> Log.d("CastManager", "requestCheckAvailabilityGet-onError e:" + e))
                .doOnNext((CheckAvailabilityResponse checkAvailabilityResponse) -> Log.i("CastManager", "requestCheckAvailabilityGet-onNext"))
                .subscribe((CheckAvailabilityResponse checkAvailabilityResponse) -> notifyAuthCheckSuccess(checkAvailabilityResponse), (Throwable e) -> notifyAuthCheckError(context, e));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void notifyAuthCheckSuccess(CheckAvailabilityResponse response) {
        APIError error = null;
        if (authCheckListener != null) {
            authCheckListener.onAuthCheckResult(error);
        }
    }

    /**
     * Converts the failure with APIError.fromThrowable and the caller's context before reporting
     * it.
     */
    private void notifyAuthCheckError(Context context, Throwable e) {
        APIError error = APIError.fromThrowable(context, e);
        if (authCheckListener != null) {
            authCheckListener.onAuthCheckResult(error);
        }
    }

    /**
     * Returns exactly what isSameUser returns.
     */
    public boolean isCurrentUser(Context context) {
        if (this.isSameUser(context)) {
            return true;
        } else {
            return false;
        }
    }

    public EpisodeMeta getCurrentMeta() {
        return this.currentMeta;
    }

    /**
     * Returns 0 when no episode is set.
     */
    public int getMetaId() {
        if (this.currentMeta != null) {
            return this.currentMeta.metaId;
        } else {
            return 0;
        }
    }

    public EpisodeMeta getPrevEpisode() {
        return this.prevEpisode;
    }

    public EpisodeMeta getNextEpisode() {
        return this.nextEpisode;
    }

    /**
     * すでにcacheされているデータと現在のセッションのユーザーが同じかを確認.<br>
     * @param context
     * @return
     */
    public boolean isSameUser(Context context) {
        UserToken userToken = UserToken.getInstance(context);
        int currentUserId = DataManager.peekInstance().getUserId();

        // Both zero means no user now and none stored, which counts as the same user even if
        // DataManager's id and userId differ.
        if (userToken.id == 0 && storedUserId == 0) {
            return true;// ログインしていない
        }

        // Example: token id 5, storedUserId 5, current id 12, userId 7 gives false since 12 ≠ 7;
        // with userId 12 it gives true.
        if (userToken.id != this.storedUserId || currentUserId != this.userId) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * cacheされたデータを削除.<br>
     */
    public void clearState() {
        Log.i("CastManager", "deleteCash");

        // mediaId and resumePosition go to -1; userId, progressPosition and the one-shot flags are
        // left as they are.
        this.setEpisodeData(null, -1, -1);
        this.setPrevEpisode(null);
        this.setNextEpisode(null);
        this.setStoredUserId(0);
        this.setToken(null);
    }

    /**
     * Does nothing when no episode is set; otherwise it changes the EpisodeMeta object itself, so
     * every holder of that same reference sees the new event.
     */
    public void setCurrentEvent(Event event) {
        if (currentMeta != null) {
            currentMeta.currentEvent = event;
        }
    }

    /**
     * Replaces all three values at once; pass -1 for mediaId to leave it out, and 0 or less for
     * resumePosition to send no resume point.
     */
    public void setEpisodeData(EpisodeMeta currentMeta, int mediaId, int resumePosition) {
        this.currentMeta = currentMeta;
        this.mediaId = mediaId;
        this.resumePosition = resumePosition;
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        Log.i("CastManager", "onSessionEnded");
        // 購読の解除
        if (disposables != null) {
            disposables.clear();
        }

        if (sessionListener != null) {
            sessionListener.onCastEnded(session, error, this.currentMeta);
        }
    }

    @Override
    public void onSessionEnding(CastSession session) {
        Log.i("CastManager", "onSessionEnding");

        // Progress updates stop first, then the last reported position is stored, so the saved
        // point is the final value seen before the session ends.
        final RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.removeProgressListener(this);
        }
        saveResumePoint();

        if (sessionListener != null) {
            sessionListener.onCastEnding(session, this.currentMeta);
        }
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        Log.i("CastManager", "onSessionResumeFailed");
        if (sessionListener != null) {
            sessionListener.onCastResumeFailed(session, error, this.currentMeta);
        }
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        Log.i("CastManager", "onSessionResumed");
        // A new container replaces a null one, or one that is disposed, so later requests are
        // still tracked.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

        final RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            // Progress arrives every 1000 ms, so the saved resume point can trail the receiver by
            // up to about a second.
            remoteMediaClient.addProgressListener(this, 1000L);
        }

        if (sessionListener != null) {
            sessionListener.onCastResumed(session, wasSuspended, this.currentMeta);
        }
    }

    @Override
    public void onProgressUpdated(long progressMs, long durationMs) {
        // durationMs is not used; only the position is kept for saveResumePoint.
        progressPosition = progressMs;
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
        Log.i("CastManager", "onSessionResuming");
        if (sessionListener != null) {
            sessionListener.onCastResuming(session, sessionId, this.currentMeta);
        }
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        Log.i("CastManager", "onSessionStartFailed");
        if (sessionListener != null) {
            sessionListener.onCastStartFailed(session, error, this.currentMeta);
        }
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        Log.i("CastManager", "onSessionStarted");
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

        final RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            // Same registration as on resume; without it a started session would never save a
            // resume point.
            remoteMediaClient.addProgressListener(this, 1000L);
        }

        if (sessionListener != null) {
            sessionListener.onCastStarted(session, sessionId, this.currentMeta);
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
        Log.i("CastManager", "onSessionStarting");
        if (sessionListener != null) {
            sessionListener.onCastStarting(session, this.currentMeta);
        }
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        Log.i("CastManager", "onSessionSuspended");
        if (sessionListener != null) {
            sessionListener.onCastSuspended(session, reason, this.currentMeta);
        }
    }

    /**
     * Needs a reported position, an episode and a non-zero userId, otherwise nothing is written.
     * The position is stored in whole seconds, e.g. 125,400 ms becomes 125, and the manager is
     * closed right after the single update.
     */
    private void saveResumePoint() {
        if (progressPosition != -1 && currentMeta != null && userId != 0) {
            ResumePointManager manager = new ResumePointManager();
            ResumePointEntity entity = new ResumePointEntity();
            entity.setMetaId(currentMeta.metaId);
            entity.setUserId(userId);

            manager.updateEntity(entity, (int)progressPosition / 1000);
            manager.close();
        }
    }

    public void setToken(final String value) {
        this.token = value;
    }

    /**
     * sendEpisodeで途中再生をキャンセルするかをセット.
     * デフォルトはfalse
     *
     * @param value true=途中から再生しない/false=途中から再生
     */
    public void setStartFromBeginning(boolean value) {
        this.startFromBeginning = value;
    }

    public void setExerciseRequired(boolean exerciseRequired) {
        this.exerciseRequired = exerciseRequired;
    }

    public void setNextEpisode(EpisodeMeta nextEpisode) {
        this.nextEpisode = nextEpisode;
    }

    public void setPrevEpisode(EpisodeMeta prevEpisode) {
        this.prevEpisode = prevEpisode;
    }

    /**
     * Leaves resumePosition at -1, so no resume point is sent unless startFromBeginning forces 0.
     */
    public void setEpisode(EpisodeMeta episode, int mediaId) {
        setEpisodeData(episode, mediaId, -1);
    }

    public void sendEpisode() {
        Log.i("CastManager", "sendEpisode:" + this.currentMeta);

        // Without an episode nothing is sent and no listener is told.
        if (this.currentMeta == null) {
            return;
        }

        // The title is null when the episode has no name, and an image is added only for a
        // non-empty thumbnail URL.
        final MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, currentMeta.short_name);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, currentMeta.name != null ? currentMeta.name.getText() : null);

        if (!TextUtils.isEmpty(currentMeta.getThumbnailUrl())) {
            mediaMetadata.addImage(new WebImage(Uri.parse(currentMeta.getThumbnailUrl())));
        }

        // ログイン済みの場合はワンタイムトークンを取得
        if (Utils.isLoggedIn()) {
            // The token response is turned into a string by fetchOnetimeTokenObservable and
            // handled on the main thread. If either step fails the error is only logged and no
            // media is loaded on the receiver.
            Disposable disposable = Api.requestOnetimeToken().flatMap((JsonElement jsonElement) -> fetchOnetimeTokenObservable(jsonElement))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            token -> loadRemoteMediaWithToken(mediaMetadata, token),
                            e -> logOneTimeTokenError(e),
                            () -> logOneTimeTokenComplete()
                    );

            if (disposables != null) {
                disposables.add(disposable);
            }
        } else {
            // Logged-out users load at once with a null token, so no token key is added.
            loadRemoteMedia(null, mediaMetadata);
        }
    }

    /**
     * Wraps emitOnetimeToken so a malformed response surfaces as onError inside the same chain.
     */
    private Observable<String> fetchOnetimeTokenObservable(JsonElement jsonElement) {
        return Observable.create(emitter -> emitOnetimeToken(jsonElement, emitter));
    }

    private void loadRemoteMediaWithToken(MediaMetadata mediaMetadata, String token) {
        loadRemoteMedia(token, mediaMetadata);
    }

    /** 購読のemitter */
    private static void emitOnetimeToken(JsonElement jsonElement, ObservableEmitter emitter) {
        // ワンタイムトークン
        String onetimeToken = null;
        // Emits one token and completes, or emits one error: when the body is not a JSON object,
        // or when onetime_token is missing or not a primitive. For example {"onetime_token": 42}
        // yields "42", since Gson's getAsString converts numbers.
        if (!jsonElement.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        JsonObject responseObj = jsonElement.getAsJsonObject();
        JsonElement onetimeTokenElement = responseObj.get("onetime_token");
        if (onetimeTokenElement != null && onetimeTokenElement.isJsonPrimitive()) {
            onetimeToken = onetimeTokenElement.getAsString();
        }

        if (onetimeToken == null) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("OnetimeToken取得失敗"));
            }
            return;
        }

        emitter.onNext(onetimeToken);
        emitter.onComplete();
    }

    /**
     * すべてのデータが揃ったらリモートメディアに情報を送信.
     */
    private void loadRemoteMedia(String token, MediaMetadata metadata) {
        // With no application context nothing is sent, not even onCastLoading.
        if (Application.getContext() == null) {
            return;
        }
        JSONObject customData = new JSONObject();
        // A JSONException stops adding further keys but is only logged; the load below still goes
        // ahead with the keys added so far.
        try {
            customData.put("appId", 3);
            customData.put("deviceCode", Utils.getColumnCount());
            customData.put("metaId", this.currentMeta.metaId);
            // -1 means no specific media, so the key is left out.
            if (this.mediaId != -1) {
                customData.put("mediaId", this.mediaId);
            }
            customData.put("vuid", Utils.getOrCreateViewingUid(Application.getContext()));
            customData.put("autoAdvance", PlayerSettingsManager.getInstance().isAutoPlayEnabled());

            // This local userId comes from DataManager, not the field, and is sent as profileId
            // unless it is -1.
            int userId = DataManager.peekInstance().getUserId();

            if (userId != -1) {
                customData.put("profileId", userId);
            }
            if (!TextUtils.isEmpty(token)) {
                customData.put("token", token);
            }
            String device_token = UserToken.getInstance(Application.getContext()).device_token;
            if (!TextUtils.isEmpty(device_token)) {
                customData.put("deviceToken", device_token);
            }
            customData.put("schemaKey", currentMeta.getSchemaType().getKey());
            customData.put("subtitleSelection", Utils.getCaptionLanguageOrder());
            customData.put("playbackRate", PreferenceUtil.getPlaybackRate(Application.getContext()));
            // deviceModel is added only when a session exists whose device reports a non-empty
            // model name.
            if (Application.getCastSession() != null) {
                CastDevice castDevice = Application.getCastSession().getCastDevice();
                if (castDevice != null && !TextUtils.isEmpty(castDevice.getModelName())) {
                    customData.put("deviceModel", castDevice.getModelName());
                }
            }

            customData.put("locale", LocaleManager.getDefaultLocale((this.activity != null) ? this.activity : Application.getContext()).getLanguage());
            if (this.exerciseRequired) {
                customData.put("exercise", true);
            }
            // Cleared after each use, so exercise is requested for one load only.
            this.exerciseRequired = false;

            // startFromBeginning wins and sends 0; otherwise a positive resumePosition is sent;
            // otherwise no key. E.g. resumePosition 300 with startFromBeginning true sends 0, and
            // resumePosition -1 sends nothing.
            if (this.startFromBeginning) {
                customData.put("resumePoint", 0);
            } else if (this.resumePosition > 0) {
                customData.put("resumePoint", this.resumePosition);
                Log.i("CastManager", "[RESUMEPOINT] " + "キャスト開始 resumePoint:" + this.resumePosition);
            }
            // Reset so the next sendEpisode resumes again unless the flag is set anew.
            this.startFromBeginning = false;

        } catch (JSONException e) {
            Log.e("CastManager", "receiverへ送信するjsonデータの生成に失敗", e);
        }

        // The MediaInfo below uses the episode's metaId as text for its content id and
        // episode_runtime times 1000 in long arithmetic for its duration, e.g. 1440 becomes
        // 1,440,000.
        Log.i("CastManager", "remoteMediaLoad:" + customData);
        // media情報
        MediaInfo mediaInfo = new MediaInfo.Builder(String.valueOf(currentMeta.metaId))
                .setCustomData(customData)
                .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                .setContentType("application/dash+xml")
                .setStreamDuration(currentMeta.episode_runtime * 1000L)
                .setMetadata(metadata)
                .build();

        CastSession castSession = Application.getCastSession();
        // onCastLoading fires before the session check, so listeners hear of a load even when no
        // session is available and nothing is sent.
        if (sessionListener != null) {
            sessionListener.onCastLoading(castSession, this.currentMeta);
        }

        if (castSession != null) {
            final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            UserProfile profile = UserToken.getInstance(Application.getContext()).mainProfile;
            MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
            builder.setMediaInfo(mediaInfo);

            // Credentials of type atv are attached only for a main profile with a non-empty
            // uuid_in_schema.
            if (profile != null && !TextUtils.isEmpty(profile.uuid_in_schema)) {
                builder.setCredentials(profile.uuid_in_schema).setCredentialsType("atv");
            }
            MediaLoadRequestData request = builder.build();

            // Without a media client the request is built but not sent.
            if (remoteMediaClient != null) {
                remoteMediaClient.load(request);
            }
        }
    }

    private static void logOneTimeTokenError(Throwable e) {
        Log.i("CastManager", "requestOneTimeTokenPublish-onError e:" + e);
    }

    private static void logOneTimeTokenComplete() {
        Log.i("CastManager", "requestOneTimeTokenPublish-onComplete");
    }

    /**
     * 再生可否判定
     */
    public void checkAvailability(Context context, boolean errorFlag) {
        Log.i("CastManager", "checkAvailability");

        // NULLチェック
        if (context == null || this.currentMeta == null) {
            return;
        }

        //　未ログイン時はGET
        if (DataManager.peekInstance().getUserId() != -1) {
            requestAvailabilityPost(context, errorFlag);
        } else {
            requestAvailabilityGet(context, errorFlag);
        }
    }

    /**
     * 再生可否判定(POST)
     */
    private void requestAvailabilityPost(Context context, boolean errorFlag) {
        // Values keep their JSON types here, e.g. error_flag is a boolean, unlike the string query
        // of the GET path.
        JSONObject params = new JSONObject();
        try {
            params.put("meta_id", this.currentMeta.getModelId());
            if (!TextUtils.isEmpty(this.currentMeta.service)) {
                params.put("service", this.currentMeta.service);
            }
            params.put("error_flag", errorFlag);
            params.put("device_code", Utils.getColumnCount());
            params.put("vuid", Utils.getOrCreateViewingUid(context));
            int userId = DataManager.peekInstance().getUserId();
            if (userId != -1) {
                params.put("user_id", userId);
            }
        } catch (JSONException e) {

        }

        Disposable disposable = PlaybackApi.checkAvailability(params)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> logAvailabilityComplete())
                .doOnError((e) -> logAvailabilityError(e))
                .doOnNext((CheckAvailabilityResponse checkAvailabilityResponse) -> logAvailabilityNext(checkAvailabilityResponse))
                .subscribe((CheckAvailabilityResponse checkAvailabilityResponse) -> handleAvailabilityResponse(context, checkAvailabilityResponse), (Throwable e) -> handleAvailabilityError(context, e));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * 再生可否判定の結果を通知
     */
    private void handleAvailabilityResponse(Context context, CheckAvailabilityResponse checkResponse) {

        // Stays null unless the response is available, its first entitlement is not yet exercised,
        // a remaining-view message exists, an episode is set and exerciseRequired is false. Only
        // then is that entitlement stored on the episode and an APIError with the message and the
        // episode's delivery_start_at reported.
        APIError error = null;
        if (checkResponse.isAvailable()) {
            List<Entitlement> entitlements = checkResponse.getEntitlements();
            // 一本目判断
            if (!entitlements.isEmpty()) {
                EntitlementEntity entitlement = entitlements.get(0).toEntity();
                // 未消化時の動画がどこまで見れるかメッセージ設定
                if (entitlement.isNotExercised()) {
                    String remainViewableMessage = entitlement.getRemainViewableEndAtMessage(context, false, null);
                    if (remainViewableMessage != null
                            && this.currentMeta != null
                            && !exerciseRequired) {
                        this.currentMeta.entitlement = entitlements.get(0);
                        error = new APIError(remainViewableMessage, 2069, this.currentMeta.delivery_start_at, null);
                    }
                }
            }
        }

        if (authCheckListener != null) {
            authCheckListener.onAuthCheckResult(error);
        }
    }

    /** ログ用 */
    private static void logAvailabilityComplete() {
        Log.i("CastManager", "requestCheckAvailability-onComplete");
    }
    /** ログ用 */
    private static void logAvailabilityError(Throwable e) {
        Log.d("CastManager", "requestCheckAvailability-onError e:" + e);
    }
    /** ログ用 */
    private static void logAvailabilityNext(CheckAvailabilityResponse response) {
        Log.i("CastManager", "requestCheckAvailability-onNext");
    }

    /**
     * POST failures are reported the same way as GET failures.
     */
    private void handleAvailabilityError(Context context, Throwable e) {
        APIError error = APIError.fromThrowable(context, e);
        if (authCheckListener != null){
            authCheckListener.onAuthCheckResult(error);
        }
    }

}
