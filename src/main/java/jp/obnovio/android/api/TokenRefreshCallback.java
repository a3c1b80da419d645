/*
 * Wraps a Retrofit callback so that a 401 for a logged-in user starts a token refresh and a retry
 * before the caller is answered. Responses other than 401, and all transport failures, go straight
 * to the wrapped callback. On a 401 it loads the stored UserToken, asks Api.refreshToken for new
 * tokens, saves them and re-enqueues a clone of the wrapped call. If the refresh fails, the caller
 * receives the original 401. Every refresh outcome is then reported to Api.onTokenRefreshFinished.
 */
package jp.obnovio.android.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.event.TokenInvalidatedEvent;
import jp.obnovio.android.model.UserToken;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenRefreshCallback<T> implements Callback<T> {

    public static final String TAG = "TokenRefreshCallback";

    private final Context context;
    /**
     * The call being wrapped; retries use clone() because a Retrofit Call can be executed only
     * once.
     */
    private final Call<T> mCall;
    private final Callback<T> mCallback;

    public TokenRefreshCallback(Context context, Call<T> call, Callback<T> callback) {
        this.context = context;
        mCall = call;
        mCallback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        mCallback.onFailure(call, t);
    }

    @Override
    public void onResponse(@NonNull final Call<T> originalCall, @NonNull final Response<T> originalResponse) {
        if (originalResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // ログインしているはずなのに401だったら何らかの理由で認証が切れてるから再認証する
            UserToken token = UserToken.load(context);
            // A zero id is taken as not logged in, so the 401 is returned as it is.
            if (token.id != 0) {
                // Handed to Api.refreshToken: its success task re-enqueues a clone wrapped in a
                // new TokenRefreshCallback, and its failure task hands back the original response.
                AfterRefreshTask afterRefreshTask = new AfterRefreshTask(
                        () -> mCall.clone().enqueue(
                                new TokenRefreshCallback<>(context, mCall, mCallback)),
                        // 再認証に失敗したときは元のレスポンスを呼び出し元に返す
                        () -> mCallback.onResponse(originalCall, originalResponse)
                );
                Api.refreshToken(
                        token.refresh_token,
                        new Callback<JsonElement>() {
                            @Override
                            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                                // If the refresh request itself fails in transport, the caller
                                // gets the original 401 first, and only then is the refresh
                                // reported as failed.
                                mCallback.onResponse(originalCall, originalResponse);
                                Api.onTokenRefreshFinished(false);
                            }

                            @Override
                            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                                int code = response.code();
                                // A refresh counts as successful only with a 2xx status and a JSON
                                // object body; anything else takes the failure branch.
                                if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                                    // 再認証に必要なリクエストが成功したら最新のトークンを保存
                                    JsonObject tokenJsonObject = response.body().getAsJsonObject();
                                    UserToken tokenToSet = new UserToken(tokenJsonObject);
                                    // The new tokens go through updateTokens on a freshly loaded
                                    // token. Then a clone is retried with the bare callback, so a
                                    // second 401 reaches the caller without another refresh.
                                    UserToken.load(context).updateTokens(context, tokenToSet);
                                    // 再トライ
                                    mCall.clone().enqueue(mCallback);
                                    Api.onTokenRefreshFinished(true);
                                } else {
                                    // 401や400で認証エラーと判断されたらトークンの失効を通知する
                                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_BAD_REQUEST) {
                                        // TokenInvalidatedEvent is posted only for a 401 or 400
                                        // whose body the auth-error check accepts; in every case
                                        // the caller gets the original response.
                                        if (HuluUtils.isAuthErrorResponse(response)) {
                                            EventBus.getDefault().post(new TokenInvalidatedEvent());
                                        }
                                        // 呼び出し元に元のレスポンスを返す
                                        mCallback.onResponse(originalCall, originalResponse);
                                    } else {
                                        mCallback.onResponse(originalCall, originalResponse);
                                    }
                                    Api.onTokenRefreshFinished(false);
                                }
                            }
                        },
                        context,
                        afterRefreshTask
                );
            } else {
                // ログインしていないので401は正しい結果として呼び出し元に戻す
                mCallback.onResponse(originalCall, originalResponse);
            }
        } else {
            mCallback.onResponse(originalCall, originalResponse);
        }
    }

    /**
     * Pair of runnables that say what to do after a refresh succeeds or fails; the fields are
     * package-private and hold no other state.
     */
    public static class AfterRefreshTask {
        Runnable succeedTask, failedTask;

        public AfterRefreshTask(Runnable succeedTask, Runnable failedTask) {
            this.succeedTask = succeedTask;
            this.failedTask = failedTask;
        }
    }
}
