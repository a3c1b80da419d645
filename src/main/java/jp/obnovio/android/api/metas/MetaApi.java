/*
 * Static entry points for meta searches and meta details, built on Retrofit MetaService calls and
 * wrapped in RxJava 1 Singles, with a few RxJava 2 Observables on top. Search parameters are JSON
 * objects that gain device_code and app_id 5 before they are sent. The listener-based fetch is the
 * core search path: the Single fetch wraps it, and so do checkPurchased and the TVOD detail
 * lookup. Both of those build an entitled TVOD asset search, so they go without authorization and
 * carry the user id. The Callback-based requestMetaDetail(String, Callback) is the core detail
 * path, and the other detail overloads lead to it.
 */
package jp.obnovio.android.api.metas;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Product;
import jp.obnovio.android.model.Right;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class MetaApi extends Api {
    private static final String TAG = "MetaApi";

    /**
     * Searches for an entitled TVOD asset with the episode's meta id. Emits true when at least one
     * parsed meta comes back, and false on an empty result.
     */
    @NonNull
    public static Single<Boolean> checkPurchased(@NonNull final EpisodeMeta episodeMeta) {
        return fetch(createTVODAssetSearchParams(episodeMeta.metaId), false)
            .flatMap(metasResponse -> Single.just(!metasResponse.getParsedMetas().isEmpty()));
    }

    /**
     * Because is_entitled is true, fetch sends this search without authorization and adds the user
     * id. ts holds the current time in milliseconds, so the parameter string changes with each
     * call. On a JSONException, the stack trace is printed and the object built so far is
     * returned.
     */
    @NonNull
    private static JSONObject createTVODAssetSearchParams(final int metaId) {
        final JSONObject params = new JSONObject();
        try {
            final JSONObject condition = new JSONObject();
            condition.put("meta_schema_id", SchemeId.TVOD_ASSET.value);
            condition.put("is_entitled", true);
            condition.put("id", metaId);
            params.put("condition", condition);
            params.put("datasource", "decorator");
            params.put("ts", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Changes the caller's params in place, writing device_code, app_id and datasource over any
     * existing values. The call is enqueued at once and also returned to the caller. The condition
     * goes to the callback inside a MetasRequest.
     */
    public static Call<MetasResponse> fetch(@NonNull final JSONObject params, final RequestMetaListener requestMetaListener, final boolean isTVOD) {
        boolean needAuthorization = true;
        JSONObject condition = null;
        try {
            params.put("device_code", Api.getDeviceCode());
            params.put("app_id", 5);
            params.put("datasource", "decorator");
            // When there is no "condition" key, this throws a JSONException. The catch then skips
            // the remaining steps, so condition stays null and authorization stays required.
            params.get("condition");
            condition = (JSONObject) params.get("condition");
            final boolean isEntitled = condition.has("is_entitled") && condition.getBoolean("is_entitled");
            final boolean isAvailable = condition.has("is_available") && condition.getBoolean("is_available");
            // A search for entitled or available items is built without authorization and tagged
            // with the current user id instead. A user id of -1 adds no user_id.
            if (isEntitled || isAvailable) {
                needAuthorization = false;
                final int currentUserId = DataManager.getInstance().getCurrentUserId();
                if (currentUserId != -1) {
                    params.put("user_id", String.valueOf(currentUserId));
                }
            }
        } catch (JSONException e) {
        }

        final MetaService service = Api.builder(Application.getAppContext(), needAuthorization).create(MetaService.class);

        final Call<MetasResponse> call = service.get(params.toString(), isTVOD, false);
        call.enqueue(new MetasCallback(requestMetaListener, new MetasRequest(condition)));
        return call;
    }

    /**
     * The service and query map are built inside Single.create, so each subscription sends its own
     * request without authorization. init runs on the response before it is emitted, so
     * subscribers get parsed delivery dates.
     */
    @Nonnull
    public static Single<MediaResponse> fetchMedias(final int metaId) {
        return Single.create(subscriber -> {
            final MetaService service = Api.builder(Application.getAppContext(), false).create(MetaService.class);
            final Map<String, String> params = new HashMap<>();
            params.put("datasource", "decorator");
            params.put("app_id", String.valueOf(5));
            params.put("device_code", String.valueOf(Api.getDeviceCode()));
            params.put("fields", "values");
            service.getMedias(metaId, params).subscribe(new SingleSubscriber<MediaResponse>() {
                @Override
                public void onError(Throwable error) {
                    subscriber.onError(error);
                }

                @Override
                public void onSuccess(MediaResponse response) {
                    response.init();
                    subscriber.onSuccess(response);
                }
            });
        });
    }

    /**
     * A series with no related-series group gives an empty list without a request. The search asks
     * for up to 60 items on page 0, sorted by premiere year and then by id_in_schema, both
     * descending. The series itself is removed from the result. Example: if the group returns
     * metas 10, 12 and 15 for series 12, the list is 10, 15.
     */
    @Nonnull
    public static Single<List<Meta>> fetchRelatedSeries(@NonNull final SeriesMeta seriesMeta) {
        if (seriesMeta.relatedSeries == null) {
            return Single.just(Collections.emptyList());
        }

        final JSONObject params = new JSONObject();
        final JSONObject condition = new JSONObject();
        final JSONArray sort = new JSONArray();
        try {
            condition.put("values.related_series", seriesMeta.relatedSeries.id);
            final JSONArray jsonArray = new JSONArray();
            final List<SchemeId> schemeIds = getSchemeIds();
            for (SchemeId id : schemeIds) {
                jsonArray.put(id.value);
            }
            condition.put("meta_schema_id", jsonArray);

            if (DataManager.getInstance().isPreferenceEnabled()) {
                condition.put("values.is_kids", true);
            }

            params.put("limit", 60);
            params.put("page", 0);
            params.put("condition", condition);
            params.put("expand_object_flag", false);
            sort.put(new JSONObject().put("values.premiere_year", "desc"));
            sort.put(new JSONObject().put("id_in_schema", "desc"));
            params.put("sort", sort);
        } catch (JSONException e) {
        }
        return fetch(params, false)
            .flatMap(response -> {
                final List<Meta> relatedSeries = new ArrayList<>();
                for (Meta parsedMeta : response.getParsedMetas()) {
                    if (parsedMeta.metaId == seriesMeta.metaId) {
                        continue;
                    }
                    relatedSeries.add(parsedMeta);
                }
                return Single.just(relatedSeries);
            });
    }

    /**
     * The call is built when this method runs and enqueued only when the Single is subscribed. A
     * null response emits -1 instead of a count. Any failure the callback reports becomes an
     * error.
     */
    public static Single<Integer> fetchTotalCount(final int metaId, final String episodeMode, final Context context) {
        final MetaService service = Api.builder(context, true).create(MetaService.class);
        final int deviceCode = getDeviceCode();
        Call<MetasResponse> call = service.getChildren(
            metaId,
            0,
            5,
            deviceCode,
            "decorator",
            0,
            1,
            true,
            episodeMode,
            true
        );
        // An empty MetasRequest is passed because this path needs no condition.
        return Single.create(subscriber -> call.enqueue(new MetasCallback(new RequestMetaListener() {
            @Override
            public void failed(final Call<MetasResponse> call, final Throwable t) {
                subscriber.onError(t);
            }

            @Override
            public void response(final Call<MetasResponse> call, final MetasResponse response, final Response<MetasResponse> raw, @NonNull final MetasRequest request) {
                if (response != null) {
                    subscriber.onSuccess(response.getTotalCount());
                } else {
                    subscriber.onSuccess(-1);
                }
            }
        }, new MetasRequest())));
    }

    /**
     * With available points, the search covers the TVOD series schema as well as the series
     * schema. Otherwise it covers series only.
     */
    @NonNull
    private static List<SchemeId> getSchemeIds() {
        if (HuluUtils.hasAvailablePoints()) {
            return Arrays.asList(SchemeId.SERIES, SchemeId.TVOD_SERIES);
        } else {
            return Collections.singletonList(SchemeId.SERIES);
        }
    }

    /**
     * HuluUtils.getSortParams splits the sort string into a pair, and its two values are passed as
     * separate arguments. A withTotalCount of 1 also sets the boolean argument after it; any other
     * value clears it. The enqueued call is returned to the caller.
     */
    public static Call<MetasResponse> requestChildrenMeta(final int metaId, final String sort, final int page, final int withTotalCount, final String episodeMode, final RequestMetaListener requestMetaListener, final Context context) {
        final MetaService service = Api.builder(context, true).create(MetaService.class);
        final Pair<String, String> sortParams = HuluUtils.getSortParams(sort);
        final Call<MetasResponse> call = service.getChildren(
            metaId,
            0,
            sortParams.first,
            sortParams.second,
            5,
            getDeviceCode(),
            "decorator",
            page,
            withTotalCount,
            (withTotalCount == 1 ? true : false),
            episodeMode,
            true
        );
        call.enqueue(new MetasCallback(requestMetaListener, new MetasRequest()));
        return call;
    }

    public static Call<JsonElement> requestMetaDetail(final int metaId, final Callback<JsonElement> callback) {
        return requestMetaDetail(String.valueOf(metaId), callback);
    }

    /**
     * Uses the same authorization rule as fetch, but takes the user id from the current profile.
     * No user_id is added when there is no profile or its id is 0. jsonObject is changed in place,
     * and datasource is not added here.
     */
    public static Single<MetasResponse> requestMoreLikeThis(final int seriesId, final JSONObject jsonObject, final boolean showTotalCount) {
        boolean needAuthorization = true;
        try {
            jsonObject.put("device_code", getDeviceCode());
            jsonObject.put("app_id", 5);
            // A missing "condition" throws here, so the flags are not read and authorization stays
            // required.
            jsonObject.get("condition");
            // The detail managers send a list of conditions, one a schema; only a single condition
            // object can carry the entitlement and availability flags.
            JSONObject condition = jsonObject.optJSONObject("condition");
            boolean isEntitled = condition != null && condition.has("is_entitled") && condition.getBoolean("is_entitled");
            boolean isAvailable = condition != null && condition.has("is_available") && condition.getBoolean("is_available");
            if (isEntitled || isAvailable) {
                needAuthorization = false;
                UserProfile userProfile = DataManager.getInstance().getCurrentUserProfile();
                if (userProfile != null && userProfile.id != 0) {
                    jsonObject.put("user_id", String.valueOf(userProfile.id));
                }
            }
        } catch (JSONException e) {
        }

        MetaService service = Api.builder(Application.getAppContext(), needAuthorization).create(MetaService.class);
        return service.getMoreLikeThis(seriesId, jsonObject.toString(), showTotalCount);
    }

    /**
     * Fetches the previous meta of metaId through the detail-style endpoint. The response is
     * checked the same way as in requestMetaDetail(String).
     */
    public static Single<Meta> requestPrevMetaDetail(final int metaId) {
        return Single.create(subscriber -> {
            MetaService service = Api.builder(Application.getAppContext(), true).create(MetaService.class);
            Call<JsonElement> call = service.getPrev(metaId, 0, 5, getDeviceCode(), "decorator");
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(@NonNull final Call<JsonElement> call, @NonNull final Throwable t) {
                    subscriber.onError(t);
                }

                @Override
                public void onResponse(@NonNull final Call<JsonElement> call, @NonNull final Response<JsonElement> response) {
                    // An unsuccessful status, an empty body or a body that is not a JSON object is
                    // answered from the error body's APIError message. If reading or parsing the
                    // error body throws, that exception is emitted instead.
                    if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                        try {
                            final APIError error = APIError.parseFromJson(response.errorBody().string());
                            subscriber.onError(new ApiException(error.message));
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    } else {
                        final Meta meta = MetaParser.parse(response.body().getAsJsonObject());
                        subscriber.onSuccess(meta);
                    }
                }
            });
        });
    }

    /**
     * Pairs each priced product with the first right whose id is in the product's right ids.
     * Products with no active pricing, a zero amount or no matching right are left out. The chain
     * is subscribed on the io scheduler.
     */
    @NonNull
    public static Single<List<ProductItem>> requestProducts(@NonNull final Meta meta) {
        return Api.builder(Application.getAppContext(), true).create(MetaService.class)
            .getHowToPlay(
                meta.metaId,
                5,
                HuluUtils.getPageSizeLimit(),
                true,
                "decorator")
            .flatMap(rights -> {
                final List<ProductItem> adapterItems = new ArrayList<>();
                for (Product product : rights.products) {
                    if (product.active_pricing == null) {
                        continue;
                    }
                    if (product.active_pricing.payment_amount == 0) {
                        continue;
                    }

                    for (Right right : rights.rights) {
                        if (product.getRightIds().contains(right.right_id)) {
                            adapterItems.add(new ProductItem(product, right, meta.isTVODLive));
                            break;
                        }
                    }
                }

                // Live TVOD lists the highest price first, and everything else lists the lowest
                // first. Example: amounts 500 and 300 give 300, 500, or 500, 300 for live TVOD.
                Collections.sort(adapterItems, (productItem1, productItem2) -> {
                    if (meta.isTVODLive) {
                        return productItem2.getPaymentAmount() - productItem1.getPaymentAmount();
                    }

                    return productItem1.getPaymentAmount() - productItem2.getPaymentAmount();
                });

                return Single.just(adapterItems);
            })
            .subscribeOn(Schedulers.io());
    }

    @NonNull
    public static Single<Meta> requestMetaDetail(final int metaId, final boolean isTvod) {
        // A TVOD meta is looked up among the user's entitled TVOD assets. The first parsed meta is
        // emitted, or null when no asset matches.
        if (isTvod) {
            Log.error(TAG, "requestMetaDetail(TVOD) : metaId=" + metaId);
            return fetch(createTVODAssetSearchParams(metaId), true)
                .flatMap(metasResponse -> Single.create(subscriber -> {
                    final List<Meta> metaList = metasResponse.getParsedMetas();
                    if (metaList.isEmpty()) {
                        subscriber.onSuccess(null);
                    } else {
                        subscriber.onSuccess(metaList.get(0));
                    }
                }));
        } else {
            Log.error(TAG, "requestMetaDetail(SVOD) : metaId=" + metaId);
            return requestMetaDetail(metaId);
        }
    }

    public static Single<Meta> requestMetaDetail(final int metaId) {
        return requestMetaDetail(String.valueOf(metaId));
    }

    /**
     * Wraps the Callback-based request in a Single. A failure or an unusable body becomes an
     * error, using the same APIError mapping as requestPrevMetaDetail.
     */
    public static Single<Meta> requestMetaDetail(@NonNull final String metaId) {
        return Single.create(subscriber -> {
            requestMetaDetail(metaId, new Callback<JsonElement>() {
                @Override
                public void onFailure(@NonNull final Call<JsonElement> call, @NonNull final Throwable t) {
                    subscriber.onError(t);
                }

                @Override
                public void onResponse(@NonNull final Call<JsonElement> call, @NonNull final Response<JsonElement> response) {
                    if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                        try {
                            final APIError error = APIError.parseFromJson(response.errorBody().string());
                            subscriber.onError(new ApiException(error.message));
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    } else {
                        final Meta meta = MetaParser.parse(response.body().getAsJsonObject());
                        subscriber.onSuccess(meta);
                    }
                }
            });
        });
    }

    /**
     * Enqueues the detail request at once and returns the call to the caller.
     */
    public static Call<JsonElement> requestMetaDetail(final String metaId, final Callback<JsonElement> callback) {
        final MetaService service = Api.builder(Application.getAppContext(), true).create(MetaService.class);
        final Call<JsonElement> call = service.getMeta(metaId, 0, 5, getDeviceCode(), "decorator");
        call.enqueue(callback);
        return call;
    }

    /**
     * Adapts the listener-based fetch to a Single. Whatever response the listener receives is
     * emitted as it is, without a check here.
     */
    public static Single<MetasResponse> fetch(@NonNull final JSONObject params, final boolean isTvod) {
        return Single.create(subscriber -> {
            fetch(params, new RequestMetaListener() {
                @Override
                public void failed(final Call<MetasResponse> call, final Throwable t) {
                    subscriber.onError(t);
                }

                @Override
                public void response(final Call<MetasResponse> call, final MetasResponse response, final Response<MetasResponse> error, @NonNull final MetasRequest request) {
                    subscriber.onSuccess(response);
                }
            }, isTvod);
        });
    }

    /**
     * Sends the search as a query map, with the condition serialized into q, or an empty string
     * when the condition is null. A null response is replaced with an empty MetasResponse, so
     * subscribers always get an object.
     */
    public static Single<MetasResponse> fetch(
        final int limit,
        final int page,
        final boolean showTotalCount,
        @Nullable final JSONObject condition
    ) {
        final MetaService service = Api.builder(Application.getAppContext(), true).create(MetaService.class);

        final Map<String, Object> params = new HashMap<>();
        params.put("device_code", Api.getDeviceCode());
        params.put("datasource", "decorator");
        params.put("app_id", 5);
        params.put("expand_object_flag", false);
        params.put("limit", limit);
        params.put("page", page);
        params.put("with_total_count", showTotalCount);
        params.put("q", condition != null ? condition.toString() : "");

        return service.get(params, false).flatMap(res -> {
            if (res == null) {
                res = new MetasResponse();
            } else {
                res.getParsedMetas();
            }
            return Single.just(res);
        });
    }

    /**
     * A meta search (RxJava 2); withTotalCount asks for the total as well.
     */
    public static io.reactivex.Observable<MetasResponse> requestMetas(@NonNull final JSONObject params, final boolean withTotalCount) {
        return requestMeta(params, withTotalCount);
    }

    /**
     * Does the same as requestMetas: the params go to requestMeta unchanged.
     */
    public static io.reactivex.Observable<MetasResponse> searchMetas(@NonNull final JSONObject params, final boolean withTotalCount) {
        return requestMeta(params, withTotalCount);
    }

    /**
     * A meta search by a condition, with the other query values given as a map.
     */
    public static io.reactivex.Observable<MetasResponse> searchMetas(@NonNull final JSONObject condition, @NonNull final Map<String, String> query) {
        final JSONObject params = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            params.put("condition", condition.has("condition") ? condition.get("condition") : condition);
            if (condition.has("sort")) {
                params.put("sort", condition.get("sort"));
            }
        } catch (JSONException e) {
        }
        return requestMeta(params, true);
    }

    /**
     * One result per search, in the given order. skipCache asks for the totals again.
     */
    public static io.reactivex.Observable<MetaRequestResult> getMetas(@NonNull final List<JSONObject> searches, final boolean skipCache) {
        // concatMap starts each search only after the previous one completes, so results arrive in
        // list order. The MetasRequest condition is null when a search's condition is an array or
        // is absent.
        return io.reactivex.Observable.fromIterable(searches).concatMap(params -> {
            final JSONObject condition = params.optJSONObject("condition");
            return requestMeta(params, skipCache).map(response -> new MetaRequestResult(response, new MetasRequest(condition)));
        });
    }

    /**
     * Runs each search and answers them together, each with the meta schema of its first condition.
     */
    public static io.reactivex.Single<List<jp.obnovio.android.api.meta.MetaResponse>> requestMetaResponses(@NonNull final List<JSONObject> searches) {
        // toList emits once, after every search has finished, with the responses in search order.
        // An error in any search fails the whole Single.
        return io.reactivex.Observable.fromIterable(searches).concatMap(params -> {
            final int schemaId = getMetaSchemaId(params);
            return requestMeta(params, true).map(response ->
                new jp.obnovio.android.api.meta.MetaResponse(schemaId, response.getTotalCount(), response.getParsedMetas()));
        }).toList();
    }

    /**
     * Takes the first object of a condition array, or the condition object itself. The result is 0
     * when there is no such object or it has no numeric meta_schema_id. Example: a condition of
     * [{"meta_schema_id":3},{...}] gives 3.
     */
    private static int getMetaSchemaId(@NonNull final JSONObject params) {
        final Object condition = params.opt("condition");
        final JSONObject first = condition instanceof JSONArray ? ((JSONArray) condition).optJSONObject(0)
            : condition instanceof JSONObject ? (JSONObject) condition : null;
        return first == null ? 0 : first.optInt("meta_schema_id");
    }

    /**
     * Whether a TVOD episode is bought (checkPurchased, RxJava 2).
     */
    public static io.reactivex.Observable<Boolean> requestEpisodeMeta(@NonNull final EpisodeMeta episodeMeta) {
        return fromV1(checkPurchased(episodeMeta));
    }

    /**
     * Does the same as requestEpisodeMeta.
     */
    public static io.reactivex.Observable<Boolean> getPurchasedStatus(@NonNull final EpisodeMeta episodeMeta) {
        return fromV1(checkPurchased(episodeMeta));
    }

    /**
     * A meta's detail (RxJava 2); a TVOD one is found among the bought assets.
     */
    public static io.reactivex.Observable<Meta> getMeta(final int metaId, final boolean isTvod) {
        return fromV1(requestMetaDetail(metaId, isTvod));
    }
}
