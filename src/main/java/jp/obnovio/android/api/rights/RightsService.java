/*
 * Retrofit interface for rights metas. Both methods send the same GET to rights/{right_id}/metas,
 * with the id in the path and the map as query parameters; they differ only in the RxJava version
 * of the returned Observable.
 */
package jp.obnovio.android.api.rights;

import java.util.Map;

import jp.obnovio.android.api.Api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RightsService {

    @GET("rights/{right_id}/metas")
    Observable<Api.MetasResponse> fetch(
            @Path("right_id") String rightId,
            @QueryMap Map<String, String> params
    );

    @GET("rights/{right_id}/metas")
    io.reactivex.Observable<Api.MetasResponse> fetchSegmentMetas(
            @Path("right_id") String rightId,
            @QueryMap Map<String, String> params
    );
}
