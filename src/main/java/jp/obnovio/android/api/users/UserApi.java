/*
 * Static Rx wrappers around the user endpoints in UserService. fetch and both fetchEntitlement
 * overloads build a service and a Retrofit Call when they are invoked, but enqueue that Call only
 * when the returned Single is subscribed, and turn the HTTP outcome into onSuccess or an
 * ApiException. checkAgreed builds on fetch and reads one flag from the main profile of the
 * returned UserToken. All three requests send app_id 5 and the value of getDeviceCode().
 */
package jp.obnovio.android.api.users;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.GetEntitlementsResponse;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;

public class UserApi extends Api {
    /**
     * Emits the terms-of-service agreed flag from the main profile's userProfileValue. A token
     * without a main profile yields false, and an error from fetch goes straight to the subscriber
     * because flatMap never runs.
     */
    public static Single<Boolean> checkAgreed() {
        return fetch(Application.getAppContext()).flatMap(
                (UserToken token) -> {
                    UserProfile profile = token.getMainProfile();
                    if (profile != null) {
                        return Single.just(profile.userProfileValue.hulustore_terms_of_service_agreed_flag);
                    }
                    return Single.just(false);
                    }
                );
    }

    /**
     * Reads the current user with profiles included. Nothing goes over the network until the
     * Single is subscribed, because enqueue runs inside Single.create.
     */
    public static Single<UserToken> fetch(Context context) {
        final UserService service = builder(context).create(UserService.class);
        final Call<JsonElement> userCall = service.get(true, 5, getDeviceCode());

        return Single.create(subscriber -> userCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                subscriber.onError(new ApiException());
            }

            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Only a 2xx reply whose body is a JSON object becomes a UserToken. A 2xx reply
                // with an array or primitive body falls to the next branch, where errorBody() is
                // null for a successful Retrofit response, so it ends as an ApiException with no
                // message.
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().isJsonObject()) {
                    UserToken token = new UserToken(response.body().getAsJsonObject());
                    subscriber.onSuccess(token);
                } else if (response.errorBody() == null) {
                    subscriber.onError(new ApiException());
                } else {
                    try {
                        // The error body is parsed as an APIError so that its message reaches the
                        // subscriber. If reading the body fails, a plain ApiException is sent
                        // instead.
                        APIError error = APIError.parseFromJson(response.errorBody().string());
                        subscriber.onError(new ApiException(error.message));
                    } catch (IOException e) {
                        subscriber.onError(new ApiException());
                    }
                }
            }
        }));
    }

    /**
     * Looks up entitlements by right id, with app_id, device_code and right_id in the query map.
     * Any failure, non-2xx reply or empty body becomes an ApiException with no message, unlike
     * fetch, which forwards the server's error message.
     */
    public static Single<List<Entitlement>> fetchEntitlement(String id) {
        UserService service = builder(Application.getAppContext()).create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(5));
        map.put("device_code", String.valueOf(getDeviceCode()));
        map.put("right_id", id);
        final Call<GetEntitlementsResponse> userCall = service.getEntitlements(map);
        return Single.create(subscriber -> userCall.enqueue(new Callback<GetEntitlementsResponse>() {
            @Override
            public void onFailure(@NonNull Call<GetEntitlementsResponse> call, @NonNull Throwable t) {
                subscriber.onError(new ApiException());
            }

            @Override
            public void onResponse(@NonNull Call<GetEntitlementsResponse> call, @NonNull Response<GetEntitlementsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    subscriber.onSuccess(response.body().getEntitlements());
                } else {
                    subscriber.onError(new ApiException());
                }
            }
        }));
    }

    /**
     * Same as the String overload, but keyed by meta_id, which String.valueOf converts, so 42 is
     * sent as "42".
     */
    public static Single<List<Entitlement>> fetchEntitlement(int metaId) {
        UserService service = builder(Application.getAppContext()).create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(5));
        map.put("device_code", String.valueOf(getDeviceCode()));
        map.put("meta_id", String.valueOf(metaId));
        final Call<GetEntitlementsResponse> userCall = service.getEntitlements(map);
        return Single.create(subscriber -> userCall.enqueue(new Callback<GetEntitlementsResponse>() {
            @Override
            public void onFailure(@NonNull Call<GetEntitlementsResponse> call, @NonNull Throwable t) {
                subscriber.onError(new ApiException());
            }

            @Override
            public void onResponse(@NonNull Call<GetEntitlementsResponse> call, @NonNull Response<GetEntitlementsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    subscriber.onSuccess(response.body().getEntitlements());
                } else {
                    subscriber.onError(new ApiException());
                }
            }
        }));
    }
}
