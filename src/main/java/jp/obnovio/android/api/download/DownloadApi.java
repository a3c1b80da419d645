/*
 * Exposes the download endpoints as Observables. Each public method builds a fresh
 * DownloadService, makes an unexecuted Call and passes it to observe from Api. The notify and
 * availability requests add a fixed app_id of 5 and getDeviceCode(). The sessions query copies the
 * caller's parameters and adds "service" only when one is given. requestDownloadNotify sends
 * exactly the same request as notifyDownload.
 */
package jp.obnovio.android.api.download;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.model.DownloadSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Download authorization, availability, sessions and their notifications.
 */
public class DownloadApi extends Api {

    /**
     * Each method only declares a Call; nothing is sent until the public wrappers hand it to
     * observe.
     */
    interface DownloadService {
        @GET("download/sessions")
        Call<JsonElement> sessions(@QueryMap Map<String, String> params);

        @POST("download/sessions/{download_session_id}/notify")
        Call<JsonElement> notify(@Path("download_session_id") int downloadSessionId, @Body RequestBody body);

        @GET("download/availability")
        Call<DownloadCheckAvailabilityResult> availability(@Query("meta_id") int metaId, @Query("service") String service,
                                                           @Query("app_id") int appId, @Query("device_code") int deviceCode);

        @POST("download/auth")
        Call<JsonElement> auth(@Body RequestBody body);
    }

    /**
     * A new service is created on every request, with the application context and the true flag
     * passed to builder.
     */
    private static DownloadService service() {
        return builder(Application.getAppContext(), true).create(DownloadService.class);
    }

    public static Observable<JsonElement> fetchDownloadSessions(HashMap<String, String> params, String service) {
        // Copying keeps the caller's map unchanged. For example, {page=1} with service "store"
        // becomes {page=1, service=store}, while a null or empty service leaves {page=1}.
        Map<String, String> query = new HashMap<>(params);
        if (service != null && !service.isEmpty()) {
            query.put("service", service);
        }
        return observe(service().sessions(query));
    }

    /**
     * Tells the service what happened to a download (for example "delete", "error",
     * "playback_start").
     */
    public static Observable<JsonElement> notifyDownload(DownloadSession session, String action, String service) {
        // The JSON body carries the caller's action and service, plus the fixed app id and the
        // device code.
        JsonObject body = new JsonObject();
        body.addProperty("action", action);
        body.addProperty("service", service);
        body.addProperty("app_id", 5);
        body.addProperty("device_code", getDeviceCode());
        // session is dereferenced for its id, which fills the path segment, so it must not be
        // null. The body goes out as JSON text.
        return observe(service().notify(session.download_session_id,
                RequestBody.create(MediaType.parse("application/json"), body.toString())));
    }

    /**
     * This is an alias and sends an identical request.
     */
    public static Observable<JsonElement> requestDownloadNotify(DownloadSession session, String action, String service) {
        return notifyDownload(session, action, service);
    }

    public static Observable<DownloadCheckAvailabilityResult> checkDownloadAvailability(int metaId, String service) {
        // The query always sends app_id 5 next to the caller's meta id and service.
        return observe(service().availability(metaId, service, 5, getDeviceCode()));
    }

    public static Observable<JsonElement> requestDownloadAuth(JsonObject params) {
        // params is sent verbatim as the JSON body. Unlike the notify request, nothing is added to
        // it.
        return observe(service().auth(RequestBody.create(MediaType.parse("application/json"), params.toString())));
    }
}
