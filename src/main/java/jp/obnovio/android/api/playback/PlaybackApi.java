/*
 * Builds playback requests from JSON parameters and hands them back as callbacks, RxJava 2 streams
 * or RxJava 1 Singles. Every request goes through a PlaybackService created fresh from Api's
 * builder, and toBody serializes the JSON bodies. The auth variants differ only in the psid,
 * is_pip, is_consecutive and confirmation values they pass. The availability check by episode
 * pairs the answer with the episode it was asked about.
 */
package jp.obnovio.android.api.playback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.model.CheckAvailabilityResponse;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Playback authorization, availability and resume point requests.
 */
public class PlaybackApi extends Api {

    /**
     * An availability answer together with the episode it was asked for.
     */
    public static class CheckAvailabilityResponseResult {
        /**
         * The episode passed to checkAvailability, handed back unchanged alongside the server's
         * answer.
         */
        public final EpisodeMeta meta;
        public final CheckAvailabilityResponse response;

        public CheckAvailabilityResponseResult(EpisodeMeta meta, CheckAvailabilityResponse response) {
            this.meta = meta;
            this.response = response;
        }

        @Override
        public String toString() {
            return "CheckAvailabilityResponseResult{meta=" + meta.metaId + ", response=" + response + "}";
        }
    }

    /**
     * Every call creates a new service object from Api.builder with the application context; no
     * instance is kept between requests.
     */
    private static PlaybackService service() {
        return builder(Application.getAppContext(), true).create(PlaybackService.class);
    }

    /**
     * Sends the JSON's toString form with an application/json content type.
     */
    private static RequestBody toBody(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /**
     * Authorizes playback; psid is sent only when given.
     */
    public static Call<JsonElement> requestAuth(String psid, JSONObject params, boolean isForPip, Callback<JsonElement> callback) {
        Call<JsonElement> call = service().auth(psid, isForPip, false, false, toBody(params));
        // Runs asynchronously. The returned Call lets the caller cancel the request, and on
        // Android Retrofit delivers the callback on the main thread.
        call.enqueue(callback);
        return call;
    }

    public static Observable<JsonElement> requestAuth(boolean isConsecutive, JSONObject params) {
        // psid is null, so it is left out of the query, and is_pip and confirmation are false.
        return observe(service().auth(null, false, isConsecutive, false, toBody(params)));
    }

    public static Observable<JsonObject> requestPlayAuth(boolean isConsecutive, JSONObject params) {
        return requestAuth(isConsecutive, params).map(element -> {
            // Any answer that is not a JSON object, such as an array or null, becomes an
            // ApiException, so subscribers get an error instead of a cast failure.
            if (!element.isJsonObject()) {
                throw new ApiException();
            }
            return element.getAsJsonObject();
        });
    }

    /**
     * Authorizes playback after the user confirmed a store title's viewing period.
     */
    public static Observable<JsonElement> requestConfirmationAuth(JSONObject params) {
        // The only method here that sets confirmation to true.
        return observe(service().auth(null, false, false, true, toBody(params)));
    }

    public static rx.Single<CheckAvailabilityResponseResult> checkAvailability(EpisodeMeta meta) {
        JSONObject params = getCommonParams();
        try {
            String schemaId = meta.getSchemaIdInSchema();
            // Prefers the schema id. When it is null or empty, metaId is sent as text instead: a
            // null schema id with metaId 123 sends "123".
            params.put("meta_id", schemaId == null || schemaId.isEmpty() ? String.valueOf(meta.metaId) : schemaId);
            // service is added only when it is non-empty, so the key is absent rather than blank.
            if (meta.service != null && !meta.service.isEmpty()) {
                params.put("service", meta.service);
            }
        } catch (JSONException e) {
        }
        // The call is built once, when checkAvailability runs, but the request goes out only when
        // the Single is subscribed and the enqueue below runs.
        final Call<CheckAvailabilityResponse> call = service().checkAvailability(toBody(params));
        return rx.Single.create(subscriber -> call.enqueue(new Callback<CheckAvailabilityResponse>() {
            @Override
            public void onResponse(Call<CheckAvailabilityResponse> c, Response<CheckAvailabilityResponse> response) {
                // A 2xx answer with no body counts as a failure, so a success always carries a
                // non-null response.
                if (response.isSuccessful() && response.body() != null) {
                    subscriber.onSuccess(new CheckAvailabilityResponseResult(meta, response.body()));
                } else {
                    // HttpException carries the status code and error body of the answer.
                    subscriber.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<CheckAvailabilityResponse> c, Throwable t) {
                subscriber.onError(t);
            }
        }));
    }

    /**
     * POST form that takes ready-made params; its answer is not paired with a meta.
     */
    public static Observable<CheckAvailabilityResponse> checkAvailability(JSONObject params) {
        return observe(service().checkAvailability(toBody(params)));
    }

    /**
     * GET form, in which each map entry becomes a query parameter.
     */
    public static Observable<CheckAvailabilityResponse> checkAvailabilityGet(Map<String, String> params) {
        return observe(service().checkAvailability(params));
    }

    /**
     * Emits the meta with the user's entitlements to it applied (the furthest one wins).
     */
    public static io.reactivex.Single<Meta> checkEntitlement(final Meta meta) {
        // fetchEntitlement is an RxJava 1 stream, so fromV1 converts it, and only its first list
        // is used; a stream that ends empty becomes an error. The meta is changed in place, and
        // that same instance is emitted.
        return fromV1(UserApi.fetchEntitlement(meta.metaId)).firstOrError().map(entitlements -> {
            for (Entitlement entitlement : entitlements) {
                meta.updateEntitlement(entitlement);
            }
            return meta;
        });
    }

    /**
     * The user's resume point of a meta: {"resume_point": seconds}.
     */
    public static Observable<JsonElement> requestResumePoint(String metaId, int userId, String service) {
        return observe(service().resumePoint(metaId, userId, service));
    }

    public static Observable<JsonElement> getResumePoint(String metaId, int userId, String service) {
        // Sends the same request as requestResumePoint under another name.
        return requestResumePoint(metaId, userId, service);
    }
}
