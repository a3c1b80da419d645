/*
 * Reads and changes the current user's favorites through FavoriteService. Add and delete post a
 * JSON body holding user_id, model_type "meta", model_id, app id 5 and the device code, with the
 * user id taken from DataManager. Reads query users/favorites with a user id passed in, and turn
 * each user_favorites entry into a Meta or a Data (a Meta plus its created time). Failure handling
 * differs by method: add and the Data fetch emit errors, while checkFavoriteRegistered and the
 * Context fetch turn failures into false or an empty list.
 */
package jp.obnovio.android.api.favorites;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.ApiUtils;
import jp.obnovio.android.api.Services;
import jp.obnovio.android.api.TokenRefreshCallback;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Meta;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.Single;

public class FavoriteApi extends Api {

    @NonNull
    public static Single<Boolean> add(@NonNull final String metaId) {
        // The user id is read once when add is called, not when the Single is subscribed.
        final int userId = DataManager.getInstance().getCurrentUserId();
        FavoriteService service = FavoriteApi.builder(Application.getAppContext()).create(FavoriteService.class);
        JsonObject object = new JsonObject();
        object.addProperty("user_id", userId);
        object.addProperty("model_type", "meta");
        object.addProperty("model_id", metaId);
        object.addProperty("app_id", 5);
        object.addProperty("device_code", getDeviceCode());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        final Call<JsonElement> call = service.add(body);
        return Single.create(subscriber -> call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                subscriber.onError(t);
            }
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // A non-2xx status, a null body or a non-object body errors with a plain Exception
                // that has no message.
                if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                    subscriber.onError(new Exception());
                    return;
                }
                JsonObject body = response.body().getAsJsonObject();
                boolean result = false;
                // A present result field is emitted as is, so a server answer of false arrives as
                // success with false. Only a missing field is an error.
                if (body.get("result") != null) {
                    result = body.get("result").getAsBoolean();
                    subscriber.onSuccess(result);
                } else {
                    subscriber.onError(new Exception());
                }
            }
        }));
    }

	@NonNull
	public static Single<Boolean> checkFavoriteRegistered(int userId, int metaId) {
		FavoriteService service = FavoriteApi.builder(Application.getAppContext(), false, 3L).create(FavoriteService.class);
		final Call<JsonElement> call = service.getDetail(userId, 1, 1, metaId, "meta", getDeviceCode(), "decorator");
        return Single.create(subscriber -> call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                    subscriber.onSuccess(Boolean.FALSE);
                    return;
                }
                JsonObject body = response.body().getAsJsonObject();
                if (body.get("user_favorites") != null &&
                        body.get("user_favorites").isJsonArray()) {
                    JsonArray user_favorites = body.get("user_favorites").getAsJsonArray();
                    if (user_favorites.size() > 0) {
                        JsonObject jsonObject = user_favorites.get(0).getAsJsonObject();
                        if (jsonObject.get("meta") != null && jsonObject.get("meta").isJsonObject()) {
                            JsonObject meta = jsonObject.get("meta").getAsJsonObject();
                            // Only the first entry is examined, and it matches only when the
                            // parsed Meta's metaId equals the requested id. For example, asking
                            // for 42 and getting back meta 43 emits false.
                            if (new Meta(meta).metaId == metaId) {
                                subscriber.onSuccess(Boolean.TRUE);
                                return;
                            }
                        }
                    }
                }
                subscriber.onSuccess(Boolean.FALSE);
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                subscriber.onSuccess(Boolean.FALSE);
            }
        }));
	}

	@NonNull
	public static Call<com.google.gson.JsonElement> fetchDetail(int userId, int limit, int page, int genreId, Callback<com.google.gson.JsonElement> callback, Context context) {
		FavoriteService service = FavoriteApi.builder(context, false, 3L).create(FavoriteService.class);
		Call<com.google.gson.JsonElement> call = service.getDetail(userId, limit, page, genreId, "meta", getDeviceCode(), "decorator");
		call.enqueue(callback);
		return call;
	}

    @NonNull
    public static Completable delete(@NonNull Meta entity) {
        // Routes a single Meta through the list delete, so it goes through the same split by flag.
        return delete(Collections.singletonList(entity));
    }

    @NonNull
    private static Completable deleteInternal(@NonNull List<Meta> metas) {
        final int userId = DataManager.getInstance().getCurrentUserId();
        FavoriteService service = FavoriteApi.builder(Application.getAppContext()).create(FavoriteService.class);
        JsonObject object = new JsonObject();
        object.addProperty("user_id", userId);
        object.addProperty("model_type", "meta");
        object.addProperty("model_id", ApiUtils.toModelId(metas));
        object.addProperty("app_id", 5);
        object.addProperty("device_code", getDeviceCode());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        return service.delete(body).flatMapCompletable(response -> {
                // A 2xx reply whose result is false becomes an error. A non-2xx reply already
                // errors inside the Retrofit Single.
                if (response.result) {
                    return Completable.complete();
                }
                return Completable.error(new Exception());
            });
    }
	@NonNull
	public static Single<List<Data>> fetch(int userId, int limit, long createdAt, @Nullable String order, boolean excludedServices) {
		return fetch(userId, HuluUtils.isPointsSupported() ? (excludedServices ? Services.STORE : Services.HULU_STORE) : Services.HULU, limit, createdAt, order);
	}

	@NonNull
	private static Single<List<Data>> fetch(int userId, @NonNull final Services service, int limit, final Long createdAt, final String order) {
        // Everything, including the Call, is created inside Single.create, so each subscription
        // sends a fresh request.
        return Single.create(subscriber -> {
            FavoriteService favoriteService = FavoriteApi.builder(Application.getAppContext()).create(FavoriteService.class);
            Integer int1 = 1;
            // A createdAt of 0 leaves from and from_created_at out of the query. Any other value,
            // for example 1500, sends from=1 and from_created_at=1500.
            Integer from = createdAt == 0L ? null : int1;
            Long created_at = createdAt == 0L ? null : createdAt;
            Map<String, Object> options = new HashMap<>();
            options.put("user_id", userId);
            options.put("limit", limit);
            if (created_at != null) {
                options.put("from", from);
                options.put("from_created_at", created_at);
            }
            // The page is always 1 here, while the Context overload takes the page from the
            // caller.
            options.put("page", int1);
            options.put("model_type", "meta");
            options.put("device_code", getDeviceCode());
            // order is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(order)) {
                options.put("order", order);
            }
            options.put("services", service.value);
            options.put("datasource", "decorator");
            final Call<com.google.gson.JsonElement> call = favoriteService.get(options);
            // The inner callback, wrapped in TokenRefreshCallback together with the Call, is the
            // one that reports to the subscriber.
            call.enqueue(new TokenRefreshCallback<com.google.gson.JsonElement>(Application.getAppContext(), call, new Callback<com.google.gson.JsonElement>() {
                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    subscriber.onError(t);
                }
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                        subscriber.onError(new ApiException());
                        return;
                    }
                    List<Data> datas = new ArrayList<>();
                    JsonObject body = response.body().getAsJsonObject();
                    JsonElement user_favorites = body.get("user_favorites");
                    if (user_favorites != null && user_favorites.isJsonArray()) {
                        JsonArray jsonArray = user_favorites.getAsJsonArray();
                        // Entries that Data.parse rejects are skipped, so the list can be shorter
                        // than user_favorites. A missing or non-array user_favorites yields an
                        // empty list, not an error.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            Data data = Data.parse(jsonObject);
                            if (data != null) {
                                datas.add(data);
                            }
                        }
                    }
                    subscriber.onSuccess(datas);
                }
            }));
        });
	}

	/**
	 * Holds a favorite's Meta together with its created_at time. Instances come only from parse,
	 * which ensures both fields are non-null.
	 */
	public static class Data implements Serializable {

		private static final String KEY_META = "meta";

		private static final String KEY_CREATED_AT = "created_at";

		@NonNull
		public final Meta meta;

		@NonNull
		public final Date createdAtDate;

		private Data(@NonNull Meta meta, @NonNull Date createdAtDate) {
			this.meta = meta;
			this.createdAtDate = createdAtDate;
		}

		@Nullable
		public static Data parse(@NonNull JsonObject jsonObject) {
			Meta meta = parseMeta(jsonObject);
			Date createdAtDate = parseCreatedAt(jsonObject);
			if (meta == null || createdAtDate == null) {
				return null;
			}

			return new Data(meta, createdAtDate);
		}

		@Nullable
		private static Date parseCreatedAt(@NonNull JsonObject jsonObject) {
			JsonElement jsonElement = jsonObject.get(KEY_CREATED_AT);
			if (jsonElement != null && jsonElement.isJsonPrimitive()) {
				JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
				// A numeric or boolean created_at is rejected, and only a JSON string is parsed.
				if (jsonPrimitive != null && jsonPrimitive.isString()) {
					String dateStr = jsonPrimitive.getAsString();
					if (TextUtils.isEmpty(dateStr)) {
						return null;
					}

					try {
						// created_at is read in the form yyyy-MM-dd HH:mm:ss in the device's
						// default time zone. A new formatter is made on each call, so no
						// SimpleDateFormat instance, which is not thread-safe, is shared.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
						return format.parse(dateStr);
					} catch (ParseException e) {
						return null;
					}
				}
			}

			return null;
		}

		@Nullable
		private static Meta parseMeta(@NonNull JsonObject jsonObject) {
			JsonElement jsonElement = jsonObject.get(KEY_META);
			if (jsonElement != null && jsonElement.isJsonObject()) {
				// parse treats a null from MetaParser the same as a missing meta.
				return MetaParser.parse(jsonElement.getAsJsonObject());
			}

			return null;
		}
	}

    @NonNull
    public static Completable delete(@NonNull List<Meta> metas) {
        // Splits the input into two lists by flag, so that each non-empty group gets its own
        // delete request.
        List<Meta> withoutList = HuluUtils.filterMetasWithoutFlag(metas);
        List<Meta> withList = HuluUtils.filterMetasWithFlag(metas);

        // Both Completables are built up front but stay idle. Only the one returned below is
        // subscribed, so the unused one sends nothing.
        Completable withoutCompletable = deleteInternal(withoutList);
        Completable withCompletable = deleteInternal(withList);

        // merge completes after both deletes complete, and errors as soon as either one fails.
        Completable bothCompletable = Completable.merge(withoutCompletable, withCompletable);

        if (!withoutList.isEmpty() && !withList.isEmpty()) {
            // 両方あり。
            return bothCompletable;
        }
        // If only the without-flag list has entries, its delete is returned. Otherwise the
        // with-flag delete is returned, and that includes the case where both lists are empty.
        if (!withoutList.isEmpty()) {
            // 対象はwithoutのみ
            return withoutCompletable;
        }

        // 対象はwithのみ
        return withCompletable;
    }

	@NonNull
	public static Single<List<jp.obnovio.android.model.Meta>> fetch(int userId, int limit, int page, Long createdAt, Context mContext) {
		FavoriteService service = FavoriteApi.builder(mContext).create(FavoriteService.class);

		// Follows the same createdAt rule as the private fetch, where 0 omits from and
		// from_created_at. No services or order parameters are sent here.
		Integer from = createdAt == 0 ? null : 1;
		Long created_at = createdAt == 0 ? null : createdAt;

		Map<String, Object> options = new HashMap<>();
		options.put("user_id", userId);
		options.put("limit", limit);
		if (created_at != null) {
			options.put("from", from);
			options.put("from_created_at", created_at);
		}
		options.put("page", page);
		options.put("model_type", "meta");
		options.put("device_code", getDeviceCode());
		options.put("datasource", "decorator");
		final Call<com.google.gson.JsonElement> call = service.get(options);

		return Single.create(subscriber -> call.enqueue(new TokenRefreshCallback<com.google.gson.JsonElement>(mContext, call, new Callback<com.google.gson.JsonElement>() {
            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                subscriber.onSuccess(Collections.<Meta>emptyList());
            }
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                    subscriber.onSuccess(Collections.<Meta>emptyList());
                    return;
                }

                List<Meta> metas = new ArrayList<>();
                JsonObject body = response.body().getAsJsonObject();
                if (body.get("user_favorites") != null &&
                        body.get("user_favorites").isJsonArray()) {
                    JsonArray user_favorites = body.get("user_favorites").getAsJsonArray();

                    if (user_favorites.size() > 0) {
                        for (int i = 0; i<user_favorites.size();i++) {
                            JsonObject jsonObject = user_favorites.get(i).getAsJsonObject();
                            if (jsonObject.get("meta") != null &&
                                    jsonObject.get("meta").isJsonObject()) {
                                JsonObject meta = jsonObject.get("meta").getAsJsonObject();
                                // Entries whose meta is missing or is not an object are skipped,
                                // and the result keeps the order of user_favorites.
                                metas.add(MetaParser.parse(meta));
                            }

                        }
                    }
                }
                subscriber.onSuccess(metas);
            }
        })));
	}
}
