/*
 * Fetches the app configuration as an RxJava 1 Single. fetch builds a Retrofit call for
 * "config.json" through ConfigService, enqueues it when the Single is subscribed, and turns the
 * JSON object body into a Config. HTTP errors become ApiException, which carries the server
 * message when the error body parses as APIError. Transport failures pass through unchanged.
 */
package jp.obnovio.android.api.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;

public class ConfigApi extends Api {
    public static Single<Config> fetch(Context context) {
        // The call is built here, but enqueue runs only inside the OnSubscribe below, so nothing
        // goes over the network until something subscribes.
        Call<JsonElement> call = ConfigApi.builder(context, true).create(ConfigService.class).get(5, "config.json");
        return Single.create(new Single.OnSubscribe<Config>() {
            @Override
            public void call(final SingleSubscriber<? super Config> subscriber) {
                call.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        // A non-2xx status, an empty body, or a body that is not a JSON object all
                        // count as failure, and the error message is read from the error body when there is one.
                        if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                            // With no error body there is no message to read, so a bare
                            // ApiException is emitted.
                            if (response.errorBody() == null) {
                                subscriber.onError(new ApiException());
                                return;
                            }
                            try {
                                APIError apiError = APIError.parseFromJson(response.errorBody().string());
                                subscriber.onError(new ApiException(apiError.message));
                            } catch (IOException e) {
                                subscriber.onError(new ApiException());
                            }
                            return;
                        }
                        // The check above ensures a non-null JSON object, so getAsJsonObject
                        // cannot throw here.
                        JsonObject body = response.body().getAsJsonObject();
                        Config config = new Config(body);
                        subscriber.onSuccess(config);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        // Network and conversion failures reach the subscriber as the raw
                        // Throwable, not wrapped in ApiException.
                        subscriber.onError(t);
                    }
                });
            }
        });
    }
}
