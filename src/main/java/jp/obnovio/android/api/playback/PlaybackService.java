/*
 * Retrofit interface for the playback host: authorization, availability checks sent either as a
 * JSON body or as query parameters, and resume points.
 */
package jp.obnovio.android.api.playback;

import com.google.gson.JsonElement;

import java.util.Map;

import jp.obnovio.android.model.CheckAvailabilityResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PlaybackService {
    /**
     * Authorizes playing a media; the answer carries playback_session_id, media and log_params.
     */
    @POST("playback/auth")
    Call<JsonElement> auth(@Query("psid") String psid, @Query("is_pip") boolean isPip,
                           @Query("is_consecutive") boolean isConsecutive, @Query("confirmation") boolean confirmation,
                           @Body RequestBody body);

    /**
     * This POST and the GET below form the same availability check; Java picks one by whether a
     * RequestBody or a Map is passed.
     */
    @POST("playback/availability")
    Call<CheckAvailabilityResponse> checkAvailability(@Body RequestBody body);

    @GET("playback/availability")
    Call<CheckAvailabilityResponse> checkAvailability(@QueryMap Map<String, String> params);

    /**
     * user_id is a primitive int, so it is always sent, while Retrofit leaves out a null meta_id
     * or service.
     */
    @GET("playback/resume_point")
    Call<JsonElement> resumePoint(@Query("meta_id") String metaId, @Query("user_id") int userId,
                                  @Query("service") String service);
}
