/*
 * Declares the Retrofit endpoints for events: list queries on events, a dsearch query that takes
 * one JSON string, and a detail lookup by id. The two get overloads differ only in their
 * parameters and path.
 */
package jp.obnovio.android.api.events;

import java.util.Map;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.EventMeta;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Single;

public interface EventService {
	@GET("events")
	@Headers("Content-Type: application/json")
	Call<Api.EventResponse> get(
			@QueryMap Map<String, String> map,
			@Query("expand_object_flag") int exoandObjectFlag,
			@Query("app_id") int appId,
			@Query("device_code") int deviceCode,
			@Query("datasource") String datasource
	);

	/**
	 * The whole search condition travels as one serialized JSON string in q.
	 */
	@GET("events/dsearch")
	Call<Api.EventResponse> get(
			@Query("q") String query
	);

	/**
	 * Because this returns Single<Response<...>>, non-2xx statuses arrive as a Response and not as
	 * an error, which is why EventApi checks isSuccessful itself.
	 */
	@GET("events")
	Single<Response<Api.EventResponse>> getEvents(
			@QueryMap Map<String, String> params
	);

	@GET("events/{unique_id}")
	Single<Response<EventMeta>> getDetail(
			@Path("unique_id") String unique_id,
			@Query("expand_object_flag") int exoandObjectFlag,
			@Query("app_id") int appId,
			@Query("device_code") int deviceCode,
			@Query("datasource") String datasource
	);

}
