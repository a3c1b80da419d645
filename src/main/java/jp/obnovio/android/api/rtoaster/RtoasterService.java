/*
 * Retrofit interface for the recommendation and tracking endpoints. The two get methods hit the
 * same GET rt/meta/user_recommend and differ only in the is_kids query parameter, which the second
 * leaves out; RtoasterApi picks one by the kids preference. Results come wrapped in Response, so a
 * non-2xx status arrives as an item whose status and error body the caller reads itself, not as an
 * error signal. sendTrack is a POST that carries all its values in the query string, has no body,
 * and completes without a value.
 */
package jp.obnovio.android.api.rtoaster;

import jp.obnovio.android.api.Api;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Completable;
import rx.Single;

public interface RtoasterService {

    @GET("rt/meta/user_recommend")
    Single<Response<Api.MetasResponse>> get(@Query("palette_id") String paletteId,
                                      @Query("profile_id") String profileId,
                                      @Query("page") int page,
                                      @Query("limit") int limit,
                                      @Query("app_id") int appId,
                                      @Query("device_code") int deviceCode,
                                      @Query("is_kids") boolean isKids,
                                      @Query("datasource") String datasource,
                                      @Query("with_total_count") boolean withTotalCount,
                                      @Query("device") String device,
                                      @Query("location") String location,
                                      @Query("service") String service
                                      );

    /**
     * Same request without is_kids. A primitive boolean cannot be null, so a separate method is
     * how the key is dropped from the query.
     */
    @GET("rt/meta/user_recommend")
    Single<Response<Api.MetasResponse>> get(@Query("palette_id") String paletteId,
                                      @Query("profile_id") String profileId,
                                      @Query("page") int page,
                                      @Query("limit") int limit,
                                      @Query("app_id") int appId,
                                      @Query("device_code") int deviceCode,
                                      @Query("datasource") String datasource,
                                      @Query("with_total_count") boolean withTotalCount,
                                      @Query("device") String device,
                                      @Query("location") String location,
                                      @Query("service") String service
    );

    @POST("rt/user/track")
    Completable sendTrack(
            @Query("device") String device,
            @Query("location") String location,
            @Query("service") String service
    );

}
