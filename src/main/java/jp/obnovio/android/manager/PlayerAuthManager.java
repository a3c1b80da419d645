/*
 * Requests playback authorization for an episode and reports the result through
 * PlayerAuthCallback, tied to an Android lifecycle. startAuth resets the retry counter and calls
 * requestAuth. requestAuth builds a JSON body from PlayAuthParams, sends it through PlaybackApi
 * and keeps the pending call in authCall. Responses and failures are ignored while the lifecycle
 * is below STARTED. A JSON object body becomes a PlayAuth, and an error body is parsed into
 * APIError, with code 2050 retried after a delay. Because the manager observes the lifecycle,
 * ON_PAUSE cancels the pending call.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerAuthManager implements LifecycleObserver {

    private static final String TAG = PlayerAuthManager.class.getSimpleName();
    /**
     * Holds the most recent request from requestAuth, which cancelAuth cancels; each retry
     * replaces it with the new call.
     */
    private Call authCall;
    /**
     * Counts code 2050 retries since the last startAuth; retries call requestAuth directly, so the
     * count carries across them.
     */
    private int retryCount = 0;

    private final Lifecycle lifecycle;

    /**
     * When a result reaches the callback, one method runs: onError for a transport failure,
     * onAuthSuccess or onAuthUnavailable for a successful JSON object body, and onApiError for
     * other responses unless a retry is scheduled.
     */
    public interface PlayerAuthCallback {
        void onAuthSuccess(PlayAuth playAuth);

        void onAuthUnavailable();

        void onApiError(final APIError apiError);

        void onError(final Throwable e);
    }

    /**
     * Registering as an observer is what lets ON_PAUSE reach onPause; the same lifecycle is read
     * later to drop late results.
     */
    public PlayerAuthManager(final Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(this);
    }

    /**
     * Meta fields are added only when episodeMeta is set, and a store item starts from the TVOD
     * auth parameters instead of an empty object. If any put throws JSONException, the method
     * returns without sending a request or calling the callback.
     */
    private void requestAuth(final Context context, final PlayAuthParams params,
                             final PlayerAuthCallback callback) {
        final Meta episodeMeta = params.episodeMeta;
        final int startPosition = params.startPosition;
        final Media media = params.media;
        final boolean trailerMode = params.trailerMode;
        final boolean isForPip = params.forceRefresh;

        final JSONObject authParams;
        try {
            if (episodeMeta != null) {
                authParams = episodeMeta.isStore() ?
                        LoginApi.createRequestTvodAuthParams(Application.getAppContext()) : new JSONObject();
                if (!TextUtils.isEmpty(episodeMeta.service)) {
                    authParams.put("service", episodeMeta.service);
                }
                final String schemaId = episodeMeta.getSchemaIdInSchema();
                // The schema id is preferred; when it is empty, the numeric metaId is sent as a
                // string, so an empty schema id with metaId 123 gives meta_id "123".
                authParams.put("meta_id", TextUtils.isEmpty(schemaId) ?
                        String.valueOf(episodeMeta.metaId) : schemaId);
                if (media != null) {
                    authParams.put("media_id", media.mediaId);
                }
            } else {
                authParams = new JSONObject();
            }

            authParams.put("device_code", HuluUtils.getPageSizeLimit());

            if (trailerMode) {
                authParams.put("exercise", true);
            }
            if (startPosition != 0) {
                authParams.put("media_id", startPosition);
            }
            // The resume point, vuid and user id are sent only when isForPip is false, and a user
            // id of -1 is left out.
            if (!isForPip) {
                authParams.put("with_resume_point", true);
                authParams.put("vuid", HuluUtils.getOrCreateVuid(context));
                int userId = DataManager.getInstance().getCurrentUserId();
                if (userId != -1) {
                    authParams.put("user_id", userId);
                }
            }
        } catch (JSONException e) {
            return;
        }
        // The psid is fetched and sent only when subtitles are enabled; otherwise null is passed.
        final String psid = params.subtitleEnabled ? DataManager.getInstance().getPsid() : null;

        Log.error(TAG, "auth : params = " + authParams);
        authCall = PlaybackApi.requestAuth(psid, authParams, isForPip,
                new Callback<JsonElement>() {

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Log.error(TAG, "auth->onFailure : currentState=" + lifecycle.getCurrentState());
                        // A failure is reported only while the lifecycle is at least STARTED;
                        // otherwise it reaches no callback method.
                        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            return;
                        }
                        callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        Log.error(TAG, "auth->onResponse : currentState=" + lifecycle.getCurrentState());
                        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            return;
                        }
                        // Success needs a 2xx status and a JSON object body; a PlayAuth without a
                        // playback session id is reported as unavailable, not as an error.
                        if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                            JsonObject json = response.body().getAsJsonObject();
                            if (new PlayAuth(json).hasPlaybackSessionId()) {
                                callback.onAuthSuccess(new PlayAuth(json));
                            } else {
                                callback.onAuthUnavailable();
                            }
                        } else {
                            APIError localErrInfo = null;
                            try {
                                localErrInfo = APIError.parseFromJson(response.errorBody().string());
                                // Codes 2057 and 2050 get a local message; any other code keeps
                                // the message parsed from the body.
                                switch (localErrInfo.code) {
                                case 2057:
                                    localErrInfo.setMessage(context.getString(R.string.q7));
                                    break;
                                case 2050:
                                    retryCount++;
                                    // Allows up to three retries, each 2 seconds later, so one
                                    // startAuth sends at most four requests for this code; a
                                    // fourth 2050 sets a local message and falls through to
                                    // onApiError. The no-argument Handler posts to the looper of
                                    // the thread running this callback.
                                    if (retryCount <= 3) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PlayerAuthManager.this.requestAuth(context, params,
                                                        callback);
                                            }
                                        }, 2000L);
                                        // Returning here skips onApiError, so the caller hears
                                        // only the result of the retried request.
                                        return;
                                    } else {
                                        localErrInfo.setMessage(context.getString(R.string.D8));
                                    }
                                    break;
                                }
                            } catch (IOException e) {
                                // the error body could not be read; report what was parsed so far
                            }
                            callback.onApiError(localErrInfo);
                        }
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Log.logMessage(TAG);
        cancelAuth();
    }

    public void cancelAuth() {
        if (authCall != null) {
            authCall.cancel();
        }
    }

    /**
     * Resetting retryCount before the first request gives each start its own three retries.
     */
    public void startAuth(final Context context, final PlayAuthParams param, final PlayerAuthCallback callback) {
        retryCount = 0;
        requestAuth(context, param, callback);
    }

}
