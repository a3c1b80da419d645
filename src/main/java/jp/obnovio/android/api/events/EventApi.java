/*
 * Wraps the events endpoints in two styles. The Rx methods (fetchEvents, fetchEvent, fetch) turn a
 * Retrofit Response into a Single of EventMeta. The callback methods enqueue a Call and return it.
 * Most requests add app id 5, the device code from getDeviceCode and the "decorator" datasource.
 * The Rx methods share one error path: a bare ApiException when there is no error body, an
 * ApiException with the parsed APIError message, or the IOException itself if the error body
 * cannot be read.
 */
package jp.obnovio.android.api.events;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.TokenRefreshCallback;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EventMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.functions.Func1;

public class EventApi extends Api {

	public static Single<List<EventMeta>> fetchEvents(final Context context, final Map<String, String> parameters) {
		// These puts write into the caller's map, so the map is changed after the call and any
		// keys of the same name that it held are overwritten.
		parameters.put("expand_object_flag", "false");
		parameters.put("datasource", "decorator");
		parameters.put("app_id", String.valueOf(5));
		parameters.put("device_code", String.valueOf(getDeviceCode()));
		final EventService service = EventApi.builder(context, true).create(EventService.class);
		return service.getEvents(parameters).flatMap(new Func1<Response<EventResponse>, Single<? extends List<EventMeta>>>() {
			@Override
			public Single<? extends List<EventMeta>> call(Response<EventResponse> response) {
				// Derived fields are filled in before the events leave this class, as in fetchEvent
				// and fetch.
				if (response.isSuccessful() && response.body() != null) {
					for (EventMeta eventMeta : response.body().events) {
						eventMeta.initDerivedFields();
					}
					return Single.just(response.body().events);
				}
				if (response.errorBody() == null) {
					return Single.error(new ApiException());
				}
				try {
					APIError apiError = APIError.parseFromJson(response.errorBody().string());
					return Single.error(new ApiException(apiError.message));
				} catch (IOException e) {
					// Unlike ConfigApi, a failure to read the error body emits the IOException
					// itself, not an empty ApiException.
					return Single.error(e);
				}
			}
		});
	}

	/**
	 * Fetches the first event the server returns for a linear channel by sending limit 1. The
	 * Single emits null, not an error, when the events list comes back empty.
	 */
	public static Single<EventMeta> fetchEvent(final Context context, final String linearChannelId) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("linear_channel_meta_id", linearChannelId);
		parameters.put("expand_object_flag", "false");
		parameters.put("datasource", "decorator");
		parameters.put("limit", "1");
		parameters.put("app_id", String.valueOf(5));
		parameters.put("device_code", String.valueOf(getDeviceCode()));
		final EventService service = EventApi.builder(context, true).create(EventService.class);
		return service.getEvents(parameters).flatMap(new Func1<Response<EventResponse>, Single<? extends EventMeta>>() {
			@Override
			public Single<? extends EventMeta> call(Response<EventResponse> response) {
				if (response.isSuccessful() && response.body() != null) {
					if (!response.body().events.isEmpty()) {
						EventMeta eventMeta = response.body().events.get(0);
						eventMeta.initDerivedFields();
						return Single.just(eventMeta);
					} else {
						// The cast selects the just(T) overload for a null value, so subscribers
						// receive a null EventMeta in this case.
						return Single.just((EventMeta)null);
					}
				}
				if (response.errorBody() == null) {
					return Single.error(new ApiException());
				}
				try {
					APIError apiError = APIError.parseFromJson(response.errorBody().string());
					return Single.error(new ApiException(apiError.message));
				} catch (IOException e) {
					return Single.error(e);
				}
			}
		});
	}

	/**
	 * Loads one event by id from events/{unique_id}, with expand_object_flag sent as 0 so the
	 * response is not expanded by that flag.
	 */
	public static Single<EventMeta> fetch(final Context context, final String eventId) {
		EventService service = EventApi.builder(context, true).create(EventService.class);
		Single<Response<EventMeta>> eventRequest = service.getDetail(
				eventId,
				0,
				5,
				Api.getDeviceCode(),
				"decorator"
		);
		return eventRequest.flatMap(new Func1<Response<EventMeta>, Single<? extends EventMeta>>() {
			@Override
			public Single<? extends EventMeta> call(Response<EventMeta> response) {
				if (response.isSuccessful() && response.body() != null) {
					EventMeta eventMeta = response.body();
					eventMeta.initDerivedFields();
					return Single.just(eventMeta);
				}
				if (response.errorBody() == null) {
					return Single.error(new ApiException());
				}
				try {
					APIError apiError = APIError.parseFromJson(response.errorBody().string());
					return Single.error(new ApiException(apiError.message));
				} catch (IOException e) {
					return Single.error(e);
				}
			}
		});
	}


	public static Call<EventResponse> requestEventMeta(Map<String, String> condition, boolean expand_object_flag,  Callback<EventResponse> callback, Context mContext) {
		// The boolean is sent as expand_object_flag 1 or 0. The Call is enqueued here with the
		// caller's callback and also returned, which lets the caller cancel it.
		Call<EventResponse> call = EventApi.builder(mContext, true).create(EventService.class).get(condition, expand_object_flag ? 1 : 0, 5, getDeviceCode(), "decorator");
		call.enqueue(callback);

		return call;
	}
	/**
	 * Adds device_code and app_id into the caller's JSONObject, then sends the whole object as the
	 * q parameter of events/dsearch. The reply goes to a TokenRefreshCallback built from the
	 * context, the call and the caller's callback.
	 */
	public static Call<EventResponse> getEvents(Context mContext, JSONObject condition, Callback<EventResponse> callback) {
		try {
			condition.put("device_code", getDeviceCode());
			condition.put("app_id", 5);
		} catch (JSONException e) {
		}
		Call<EventResponse> call = EventApi.builder(mContext, true).create(EventService.class).get(condition.toString());
		call.enqueue(new TokenRefreshCallback<EventResponse>(mContext, call, callback));

		return call;
	}

	public static Call<EventResponse> dSearch(
			Context mContext,
			boolean onair,
			JSONArray ids,
			RequestEventListener listener
	) {
		// Builds the dsearch query: page "1" and limit "30" as strings, a condition matching
		// linear_channel_meta_id against the given ids, and a sort by start_at ascending. For
		// example, onair=false gives a condition holding only linear_channel_meta_id, while
		// onair=true adds is_onair "true".
		JSONObject condition = new JSONObject();
		JSONObject chan  = new JSONObject();
		JSONObject sort  = new JSONObject();
		try {
			condition.put("page", "1");
			condition.put("limit", "30");
			chan.put("linear_channel_meta_id", ids);
			if (onair) {
				chan.put("is_onair", String.valueOf(true));
			}
			condition.put("condition", chan);
			condition.put("datasource", "decorator");
			sort.put("start_at", "asc");
			condition.put("sort", sort);
			condition.put("device_code", getDeviceCode());
			condition.put("app_id", 5);
		} catch (JSONException e) {
		}
		final EventService service = EventApi.builder(mContext, true).create(EventService.class);
		Call<EventResponse> call = service.get(condition.toString());
		// The listener is wrapped in EventsCallback instead of taking a Retrofit Callback from the
		// caller.
		call.enqueue(new EventsCallback(listener));
		return call;
	}
}
