/*
 * Adds, deletes and fetches a user's favorites and flags Meta objects with isFavoriteRegistered
 * from the server's answer. Every fetch goes through fetchFavorites, which turns a
 * FetchQueryParams into a query map, calls FavoriteService.fetch and parses the JSON into a
 * UserFavoritesResponse. Marking runs as a chain: a non-store pass fetches favorites and flags the
 * non-store metas, then a store pass does the same for store metas. Each pass emits the original
 * list. Palette and MetasResponse wrappers run that chain and then emit their own object.
 */
package jp.obnovio.android.api.users.favorites;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FavoriteApi extends Api {

    /**
     * Posts user_id, model_type, model_id, app_id and device_code as JSON. The X-User-Palette
     * header is true only for PALETTE; for other types it stays null, and Retrofit leaves a null
     * header out.
     */
    public static Observable<JsonElement> addFavorite(int userId, int modelId, ModelType modelType) {
        FavoriteService huluFavoritesApi = getRetrofit().create(FavoriteService.class);

        Boolean useStoreMetaIdHeader = null;
        JsonObject obj = new JsonObject();
        obj.addProperty("user_id", userId);
        obj.addProperty("model_type", modelType.getValue());
        obj.addProperty("model_id", modelId);
        obj.addProperty("app_id", 3);
        obj.addProperty("device_code", Utils.getColumnCount());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        if (modelType.equals(ModelType.PALETTE)) {
            useStoreMetaIdHeader = true;
        }
        return huluFavoritesApi.add(body, useStoreMetaIdHeader)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * A logged-out user gets the list back with no request. Otherwise the non-store pass runs
     * first, and once it emits, the store pass runs on the same input list; the store pass's
     * output is what subscribers receive.
     */
    public static Observable<List<Meta>> markFavoriteMetas(List<Meta> metas) {
        if (!Utils.isLoggedIn()) {
            return Observable.just(metas);
        }
        return markHuluFavorites(metas)
                .flatMap(metas1 -> chainStoreFavorites(metas, (List<Meta>) metas1))
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Ignores the marked list and emits the response object passed in.
     */
    private static ObservableSource wrapMetasResponse(MetasResponse metasResponse, List<Meta> metas1) {
        return Observable.just(metasResponse);
    }

    /**
     * Emits the same MetasResponse it received once the marking chain has emitted; when logged out
     * it is emitted at once.
     */
    public static Observable markFavoriteMetasResponse(MetasResponse metasResponse) {
        if (!Utils.isLoggedIn()) {
            return Observable.just(metasResponse);
        }
        return markFavoriteMetas(metasResponse.metas)
                .flatMap(metas -> wrapMetasResponse(metasResponse, metas));
    }

    /**
     * A palette with no published objects is emitted without any request. Otherwise only its Meta
     * entries are collected and marked, then the palette itself is emitted; non-Meta entries are
     * never marked.
     */
    public static Observable markFavoritePalettes(Palette palette) {
        if (palette.published_objects.size() == 0) {
            return Observable.just(palette);
        }
        List<Meta> metas = new ArrayList<>();
        for (BaseModel model : palette.published_objects) {
            if (model instanceof Meta) {
                metas.add((Meta) model);
            }
        }
        return markFavoriteMetas(metas)
                .flatMap(metas1 -> wrapPalette(palette, metas1));
    }

    /**
     * Emits the same palette object it was given, whatever list the marking step produced.
     */
    private static ObservableSource wrapPalette(Palette palette, List<Meta> metas1) {
        return Observable.just(palette);
    }

    /**
     * Builds a META query on page 1. serviceType becomes the services value, type becomes the
     * service value, and metaIds becomes the model_id filter. For example, the non-store pass
     * passes a null serviceType, so no services key is sent.
     */
    public static Observable fetchMetaFavorites(int userId, int limit, String metaIds, String type, String serviceType) {
        FetchQueryParams queryParams = new FetchQueryParams.Builder(userId, limit, 1, serviceType, ModelType.META)
                .setService(type)
                .setModelId(metaIds)
                .build();
        return fetchFavorites(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Asks for one PALETTE entry on page 1, filtered by the palette id. type fills services, and
     * because no service is set, no schema_id is added.
     */
    public static Observable<UserFavoritesResponse> fetchPaletteFavorites(int userId, Palette palette, String type) {
        FetchQueryParams queryParams = new FetchQueryParams.Builder(userId, 1, 1, type, ModelType.PALETTE)
                .setModelId(String.valueOf(palette.palette_id))
                .build();
        return fetchFavorites(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Reads the user id from DataManager, and the distinct meta ids and a limit from
     * Utils.getDistinctModelIds. If the ids are empty or the limit is null, the list is emitted
     * with no request. Otherwise the favorites are fetched and the non-store subset is flagged.
     */
    public static Observable markHuluFavorites(List<Meta> metas) {
        int userId = DataManager.peekInstance().getUserId();
        Pair<String, Integer> distinctMetaIds = Utils.getDistinctModelIds(metas);
        String metaIds = distinctMetaIds.first;
        Integer limit = distinctMetaIds.second;
        if (!TextUtils.isEmpty(metaIds) && limit != null) {
            return fetchMetaFavorites(userId, limit, metaIds, "hulu", null)
                    .flatMap(userFavoritesResponse -> chainHuluFavorites(metas, (UserFavoritesResponse) userFavoritesResponse));
        }
        return Observable.just(metas);
    }

    /**
     * isStoreType picks which subset gets flagged, but the emitted value is always originalMetas,
     * so callers keep the full list.
     */
    public static Observable markFavorites(UserFavoritesResponse response, List<Meta> originalMetas, boolean isStoreType) {
        List<Meta> filteredMetas;
        if (isStoreType) {
            filteredMetas = Utils.filterStoreItems(originalMetas);
        } else {
            filteredMetas = Utils.filterNonStore(originalMetas);
        }
        return Observable.create(emitter -> markRegisteredMetas(response, filteredMetas, originalMetas, emitter));
    }

    /**
     * Follows the same flow as the non-store pass, but with the store model ids and the store
     * service name, and flags the store subset.
     */
    public static Observable markStoreFavorites(List<Meta> metas) {
        int userId = DataManager.peekInstance().getUserId();
        Pair<String, Integer> distinctStoreIds = Utils.getDistinctStoreModelIds(metas);
        String storeModelIds = distinctStoreIds.first;
        Integer limit = distinctStoreIds.second;
        if (!TextUtils.isEmpty(storeModelIds) && limit != null) {
            return fetchMetaFavorites(userId, limit, storeModelIds, "store", null)
                    .flatMap(userFavoritesResponse -> chainStoreFavoritesMark(metas, (UserFavoritesResponse) userFavoritesResponse));
        }
        return Observable.just(metas);
    }

    // After the hulu favorites are marked, marks the store favorites of the same metas
    private static ObservableSource chainStoreFavorites(List<Meta> metas, List<Meta> huluMarkedMetas) {
        return markStoreFavorites(metas);
    }

    private static ObservableSource chainHuluFavorites(List<Meta> metas, UserFavoritesResponse huluResponse) {
        return markFavorites(huluResponse, metas, false);
    }

    private static ObservableSource chainStoreFavoritesMark(List<Meta> metas, UserFavoritesResponse storeResponse) {
        return markFavorites(storeResponse, metas, true);
    }

    // Flags each meta that appears in the user's favorites, then emits the original list
    private static void markRegisteredMetas(UserFavoritesResponse userFavoritesResponse, List<Meta> nonStoreMetas, List<Meta> originalMetas, ObservableEmitter observableEmitter) {
        List<Meta> favoriteMetaList = userFavoritesResponse.getMetaList();
        // With no favorites returned, every meta in the subset is set to false; an empty subset
        // changes nothing.
        if (nonStoreMetas.size() == 0 || favoriteMetaList.size() == 0) {
            if (nonStoreMetas.size() != 0) {
                Iterator<Meta> it = nonStoreMetas.iterator();
                while (it.hasNext()) {
                    it.next().isFavoriteRegistered = false;
                }
            }
        } else {
            // A meta ends up true only if some favorite shares its metaId, because the inner loop
            // breaks on the first match; each mismatch before that match sets false. For example,
            // subset ids [1, 2] against favorites [2] leave 1 false and 2 true.
            for (Meta meta : nonStoreMetas) {
                for (Meta favoriteMeta : favoriteMetaList) {
                    if (meta.metaId == favoriteMeta.metaId) {
                        meta.isFavoriteRegistered = true;
                        break;
                    }
                    meta.isFavoriteRegistered = false;
                }
            }
        }
        observableEmitter.onNext(originalMetas);
        observableEmitter.onComplete();
    }

    /**
     * Wraps parsing in an Observable so fetchFavorites can flatMap the raw JSON into a
     * UserFavoritesResponse.
     */
    private static Observable parseFavoritesResponse(JsonElement jsonElement) {
        return Observable.create(emitter -> emitFavoritesResponse(jsonElement, emitter));
    }

    private static void emitFavoritesResponse(JsonElement jsonElement, ObservableEmitter observableEmitter) {
        // A non-object body ends the stream with IllegalStateException. If the subscriber has
        // already disposed, nothing is emitted at all.
        if (!jsonElement.isJsonObject()) {
            if (!observableEmitter.isDisposed()) {
                observableEmitter.onError(new IllegalStateException("JsonObjectではない"));
                return;
            }
            return;
        }
        observableEmitter.onNext(new UserFavoritesResponse(jsonElement));
        observableEmitter.onComplete();
    }

    /**
     * Mirrors addFavorite against the delete endpoint, except that modelId is a String and goes
     * into the body as given.
     */
    public static Observable<JsonElement> deleteFavorite(int userId, String modelId, ModelType modelType) {
        FavoriteService huluFavoritesApi = getRetrofit().create(FavoriteService.class);

        Boolean useStoreMetaIdHeader = null;
        JsonObject obj = new JsonObject();
        obj.addProperty("user_id", userId);
        obj.addProperty("model_type", modelType.getValue());
        obj.addProperty("model_id", modelId);
        obj.addProperty("app_id", 3);
        obj.addProperty("device_code", Utils.getColumnCount());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        if (modelType.equals(ModelType.PALETTE)) {
            useStoreMetaIdHeader = true;
        }
        return huluFavoritesApi
                .delete(body, useStoreMetaIdHeader)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Every favorites fetch passes through here. service, services, model_id and from_created_at
     * are left out when null. limit, page, model_type, device_code, with_total_count, datasource
     * and ts are always sent.
     */
    public static Observable fetchFavorites(FetchQueryParams queryParams) {
        Boolean useStoreMetaIdHeader = null;
        // Uses getRetrofitWithOptions with its third flag set, unlike add and delete, which use
        // getRetrofit().
        FavoriteService huluFavoritesApi = getRetrofitWithOptions(null, false, true).create(FavoriteService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", FetchQueryParams.getUserId(queryParams));
        if (FetchQueryParams.getService(queryParams) != null) {
            map.put("service", FetchQueryParams.getService(queryParams));
        }
        if (FetchQueryParams.getServices(queryParams) != null) {
            map.put("services", FetchQueryParams.getServices(queryParams));
        }
        map.put("limit", FetchQueryParams.getLimit(queryParams));
        map.put("with_total_count", true);
        map.put("page", FetchQueryParams.getPage(queryParams));
        if (FetchQueryParams.getModelId(queryParams) != null) {
            map.put("model_id", FetchQueryParams.getModelId(queryParams));
        }
        map.put("model_type", FetchQueryParams.getModelType(queryParams).getValue());
        map.put("device_code", String.valueOf(Utils.getColumnCount()));
        // Setting a creation-time lower bound also sends from=1.
        if (FetchQueryParams.getFromCreatedAt(queryParams) != null) {
            map.put("from_created_at", FetchQueryParams.getFromCreatedAt(queryParams));
            map.put("from", 1);
        }
        map.put("datasource", "decorator");
        // ts is the current time in milliseconds, so repeated calls differ in their query.
        map.put("ts", System.currentTimeMillis());
        // Extra entries are copied after the standard keys, so they override keys of the same
        // name; for example, an extra limit of 50 replaces the builder's limit.
        if (FetchQueryParams.getExtraParams(queryParams) != null) {
            for (Map.Entry entry : FetchQueryParams.getExtraParams(queryParams).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        // For PALETTE the header becomes true, and a non-empty service adds schema_id through
        // toServiceId. An unknown service name makes toServiceId throw IllegalArgumentException
        // here, before any Observable is returned.
        if (FetchQueryParams.getModelType(queryParams).equals(ModelType.PALETTE)) {
            useStoreMetaIdHeader = true;
            if (!TextUtils.isEmpty(FetchQueryParams.getService(queryParams))) {
                map.put("schema_id", toServiceId(FetchQueryParams.getService(queryParams)));
            }
        }
        // The flatMap sits after observeOn, so parsing runs on the observe scheduler.
        return huluFavoritesApi.fetch(useStoreMetaIdHeader, map)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler())
                .flatMap(element -> parseFavoritesResponse(element));
    }

    /**
     * fromCreatedAt must not be null. A value of 0 means no lower bound and is turned into null,
     * so fetchFavorites leaves the key out.
     */
    public static Observable<UserFavoritesResponse> fetchFavoritesFiltered(int userId, String serviceType, int limit, int page, Long fromCreatedAt, Map<String, Object> extraParams) {
        Long actualFromCreatedAt;
        if (fromCreatedAt.longValue() == 0) {
            actualFromCreatedAt = null;
        } else {
            actualFromCreatedAt = fromCreatedAt;
        }

        String actualServiceType;
        // In kids mode the caller's service type is replaced by the fixed non-store name.
        if (PreferenceUtil.isKids(Application.getContext())) {
            actualServiceType = "hulu";
        } else {
            actualServiceType = serviceType;
        }

        FetchQueryParams queryParams = new FetchQueryParams.Builder(userId, limit, page, actualServiceType, ModelType.META)
                .setFromCreatedAt(actualFromCreatedAt)
                .setExtraParams(extraParams)
                .build();
        return fetchFavorites(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Queries palettes across both service names. setService("") sends service as an empty string,
     * and because that string is empty, no schema_id is added.
     */
    public static Observable<UserFavoritesResponse> fetchPaletteFavoritesAll(int userId, int page, int limit) {
        FetchQueryParams queryParams = new FetchQueryParams.Builder(userId, limit, page, "hulu,store", ModelType.PALETTE)
                .setService("")
                .build();
        return fetchFavorites(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    // Maps a service name to the palette schema id
    private static int toServiceId(String str) {
        // Only the two service names have ids; fetchFavorites calls this only with a non-empty
        // service.
        switch (str) {
            case "hulu":
                return 17;
            case "store":
                return 18;
            default:
                throw new IllegalArgumentException("Unknown service type");
        }
    }

    /**
     * Holds the fetch query values copied from a Builder in final fields; fetchFavorites skips the
     * ones left null.
     */
    public static class FetchQueryParams {
        private final int userId;
        private final int limit;
        private final int page;
        private final ModelType modelType;
        private final String modelId;
        private final String service;
        private final Long fromCreatedAt;
        private final Map<String, Object> extraParams;
        private final String services;

        public FetchQueryParams(Builder builder) {
            this.userId = Builder.getUserId(builder);
            this.limit = Builder.getLimit(builder);
            this.page = Builder.getPage(builder);
            this.modelType = Builder.getModelType(builder);
            this.modelId = Builder.getModelId(builder);
            this.service = Builder.getService(builder);
            this.fromCreatedAt = Builder.getFromCreatedAt(builder);
            this.extraParams = Builder.getExtraParams(builder);
            this.services = Builder.getServices(builder);
        }

        /**
         * These static accessors take the instance as an argument, and fetchFavorites reads every
         * field through them.
         */
        static Long getFromCreatedAt(FetchQueryParams queryParams) {
            return queryParams.fromCreatedAt;
        }

        static int getLimit(FetchQueryParams queryParams) {
            return queryParams.limit;
        }

        static String getModelId(FetchQueryParams queryParams) {
            return queryParams.modelId;
        }

        static ModelType getModelType(FetchQueryParams queryParams) {
            return queryParams.modelType;
        }

        static Map<String, Object> getExtraParams(FetchQueryParams queryParams) {
            return queryParams.extraParams;
        }

        static int getPage(FetchQueryParams queryParams) {
            return queryParams.page;
        }

        static String getService(FetchQueryParams queryParams) {
            return queryParams.service;
        }

        static String getServices(FetchQueryParams queryParams) {
            return queryParams.services;
        }

        static int getUserId(FetchQueryParams queryParams) {
            return queryParams.userId;
        }

        /**
         * Required values come through the constructor and are final. modelId, service,
         * fromCreatedAt and extraParams are optional and default to null. The constructor's fourth
         * argument is services, which is a separate field from service.
         */
        public static class Builder {
            private final int userId;
            private final String services;
            private final int limit;
            private final int page;
            private final ModelType modelType;
            private Long fromCreatedAt;
            private String modelId;
            private String service;
            private Map<String, Object> extraParams;

            public Builder(int userId, int limit, int page, String services, ModelType modelType) {
                this.userId = userId;
                this.limit = limit;
                this.page = page;
                this.modelType = modelType;
                this.services = services;
            }

            static Long getFromCreatedAt(Builder builder) {
                return builder.fromCreatedAt;
            }

            static int getLimit(Builder builder) {
                return builder.limit;
            }

            static String getModelId(Builder builder) {
                return builder.modelId;
            }

            static ModelType getModelType(Builder builder) {
                return builder.modelType;
            }

            static Map<String, Object> getExtraParams(Builder builder) {
                return builder.extraParams;
            }

            static int getPage(Builder builder) {
                return builder.page;
            }

            static String getService(Builder builder) {
                return builder.service;
            }

            static String getServices(Builder builder) {
                return builder.services;
            }

            static int getUserId(Builder builder) {
                return builder.userId;
            }

            public FetchQueryParams build() {
                return new FetchQueryParams(this);
            }

            public Builder setFromCreatedAt(Long j) {
                this.fromCreatedAt = j;
                return this;
            }

            public Builder setModelId(String str) {
                this.modelId = str;
                return this;
            }

            /**
             * The map is stored by reference and passed on uncopied, so later changes by the
             * caller show up in the built params.
             */
            public Builder setExtraParams(Map<String, Object> map) {
                this.extraParams = map;
                return this;
            }

            public Builder setService(String str) {
                this.service = str;
                return this;
            }
        }
    }
}
