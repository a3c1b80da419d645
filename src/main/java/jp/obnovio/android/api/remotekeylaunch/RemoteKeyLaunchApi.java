/*
 * Sends a remote key launch event, either logged_in or pushed, to the analytics service and
 * reports the outcome as an RxJava 1 Completable. The method prefixes the stored auth token and
 * adds app_id and device_code to the caller's JSON. It builds the Retrofit Call at once but
 * enqueues it only on subscription, and turns an HTTP error body into an ApiException.
 */
package jp.obnovio.android.api.remotekeylaunch;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.io.IOException;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.APIError;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.CompletableSubscriber;

/**
 * リモートキーランチャー：API通信
 */
public class RemoteKeyLaunchApi extends Api {

    /**
     * リモートキーランチャーのリクエスト
     * 第1引数がtrueの場合はlogged_in、falseの場合はpushedを呼ぶ
     *
     * @param loggedIn   ログイン状態フラグ
     * @param additional リクエストパラメータ
     * @param context    コンテキスト
     * @return 処理が成功したかを返します。
     */
    public static Completable requestRemoteKeyLaunch(boolean loggedIn, JSONObject additional, Context context) {

        final Call<JsonElement> request;
        RemoteKeyLaunchService service = analyticsBuilder(context).create(RemoteKeyLaunchService.class);
        String authToken = PreferenceUtil.getAuthToken(context);
        // Only a non-empty token gets the R.string.g text and a space in front, so "abc" becomes
        // that text followed by " abc"; a null or empty token is passed on unchanged.
        if(!TextUtils.isEmpty(authToken)){
            authToken = context.getString(R.string.g) + " " + authToken;
        }
        try {
            // The caller's JSONObject is changed in place, so these two keys remain in it
            // afterwards, and a null object fails here with a NullPointerException.
            additional.put("app_id", 5);
            additional.put("device_code", getDeviceCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loggedIn) {
            // The Call is created once per method call, and a Retrofit Call can be enqueued only
            // once, so the returned Completable should be subscribed a single time.
            request = service.loggedIn(authToken, RequestBody.create(MediaType.parse("application/json"), additional.toString()));
        } else {
            request = service.pushed(authToken, RequestBody.create(MediaType.parse("application/json"), additional.toString()));
        }
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(CompletableSubscriber completableSubscriber) {
                request.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            completableSubscriber.onCompleted();
                        } else {
                            // エラーレスポンスのメッセージをApiExceptionとして通知する
                            try {
                                // The error body is read as text and parsed by APIError, and its
                                // message becomes the ApiException message; a failed read is
                                // reported as the IOException itself.
                                APIError apiError = APIError.parseFromJson(response.errorBody().string());
                                completableSubscriber.onError(new ApiException(apiError.message));
                            } catch (IOException e) {
                                completableSubscriber.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        completableSubscriber.onError(t);
                    }
                });
            }
        });
    }

}
