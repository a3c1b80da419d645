/*
 * Reads, adds and deletes a user's viewing histories through ViewingHistoryService, and returns
 * the results as callbacks, rx Singles or Completables. One read takes a given list of metas and
 * attaches the server's viewing data to matching entries. The other read returns a page of metas
 * parsed from the histories. Both reads pass the caller's callback to the request inside a
 * TokenRefreshCallback. mergeMetas also reads locally stored resume points for the current
 * DataManager user, and a local position takes precedence over the server's.
 */
package jp.obnovio.android.api.viewinghistories;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.Single;
import rx.SingleSubscriber;

public class ViewingHistoryApi extends Api {

    /**
     * Wraps fetch in a Single. It emits the input metas with viewing data attached when the body
     * has a "viewing_histories" array. It emits an empty list when that key is missing or is not
     * an array. It emits ApiException when the response is unsuccessful, has no body, or the body
     * is not a JSON object.
     */
    public static Single<List<Meta>> fetchMetas(@NonNull Context context,
                                                int userId,
                                                int page,
                                                @NonNull List<Meta> metas,
                                                int limit) {
        return Single.create(new Single.OnSubscribe<List<Meta>>() {
            @Override
            public void call(SingleSubscriber<? super List<Meta>> singleSubscriber) {
                // fetch sends nothing for an empty list, so the empty result is emitted here.
                if (metas.isEmpty()) {
                    singleSubscriber.onSuccess(new ArrayList<>());
                    return;
                }
                fetch(context, userId, page, metas, limit, new retrofit2.Callback<JsonElement>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<JsonElement> call,
                            @NonNull Response<JsonElement> response
                    ) {
                        if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                            singleSubscriber.onError(new ApiException());
                            return;
                        }
                        JsonObject object = response.body().getAsJsonObject();

                        final List<Meta> viewingHistoryList = new ArrayList<>();
                        final JsonElement viewingHistories = object.get("viewing_histories");
                        if (viewingHistories != null && viewingHistories.isJsonArray()) {

                            JsonArray jsonArray = viewingHistories.getAsJsonArray();
                            // The merged list keeps every input meta in its original order,
                            // including metas with no matching history entry.
                            List<Meta> mergedMetas = mergeHistoryMetas(metas, jsonArray);
                            singleSubscriber.onSuccess(mergedMetas);
                        } else {
                            // With no history array the subscriber gets an empty list, not the
                            // unmerged input metas.
                            singleSubscriber.onSuccess(viewingHistoryList);
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<JsonElement> call,
                            @NonNull Throwable t
                    ) {
                        singleSubscriber.onError(t);
                    }
                });
            }
        });
    }

    /**
     * Package-visible entry point that returns exactly what mergeMetas returns.
     */
    static List<Meta> mergeHistoryMetas(@NonNull List<Meta> src, @NonNull JsonArray jsonArray) {
        return mergeMetas(src, jsonArray);
    }

    public static void fetch(
            @NonNull Context context,
            final int userId,
            final int page,
            @NonNull List<Meta> metas,
            int limit,
            retrofit2.Callback<JsonElement> callback
    ) {
        // No request is enqueued for an empty list, so the callback is never invoked; callers must
        // handle that case themselves, as fetchMetas does.
        if (metas.isEmpty()) return;
        String ids = createMetaIdsString(metas);

        ViewingHistoryService service = Api.builder(context).create(ViewingHistoryService.class);

        // Arguments map in order onto the @Query parameters of the positional get: app id 5,
        // datasource "decorator", with_total_count false, and no extra parameters.
        Call<JsonElement> call = service.get(
                limit,
                page,
                userId,
                5,
                ids,
                Api.getDeviceCode(),
                "decorator",
                false,
                new HashMap<>()
        );
        call.enqueue(new TokenRefreshCallback<>(context, call, callback));
    }

    /**
     * Joins each meta's getSchemaIdInSchema with commas and no trailing separator. For example,
     * ids a, b, c give "a,b,c", and a single meta gives just its id.
     */
    @NonNull
    private static String createMetaIdsString(@NonNull List<Meta> metas) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < metas.size(); i++) {
            ids.append(metas.get(i).getSchemaIdInSchema());
            if (i < metas.size() - 1) {
                ids.append(",");
            }
        }
        return ids.toString();
    }

    /**
     * 視聴履歴追加
     *
     * @param item         視聴開始させるEpisodeMeta
     * @param resumePoint  再開位置
     * @param reachToEnd   再開位置を終点とする視聴履歴として記録する場合はtrue
     * @param viewingQuery 視聴履歴送信時に添付する情報
     * @param callback     戻り値コールバック
     */
    public static void addHistory(
            @Nullable EpisodeMeta item,
            int resumePoint,
            boolean reachToEnd,
            @Nullable HashMap<String, String> viewingQuery,
            @Nullable Callback<JsonElement> callback,
            Context context
    ) {
        // A null item sends nothing, and the callback is never invoked.
        if (item == null) {
            return;
        }
        JsonObject body = new JsonObject();
        if (reachToEnd) {
            body.addProperty("reach_to_end_flag", true);
        }
        // If reading the current user id throws, user_id is sent as -1 so the request still goes
        // out.
        try {
            body.addProperty("user_id", DataManager.getInstance().getCurrentUserId());
        } catch (Exception e) {
            body.addProperty("user_id", -1);
        }
        body.addProperty("meta_id", item.getSchemaIdInSchema());
        // Only the "vdid" and "psid" entries are copied, and only when they are non-empty; any
        // other keys in viewingQuery are ignored.
        if (viewingQuery != null) {
            String viewingDeviceId = viewingQuery.get("vdid");
            if (!TextUtils.isEmpty(viewingDeviceId)) {
                body.addProperty("viewing_device_id", viewingDeviceId);
            }
            String psid = viewingQuery.get("psid");
            if (!TextUtils.isEmpty(psid)) {
                body.addProperty("psid", psid);
            }
        }
        body.addProperty("resume_point", resumePoint);
        // For example, seriesId 42 produces "series:42".
        body.addProperty("grouped_meta_id", "series:" + item.seriesId);

        ViewingHistoryService service = Api.builder(context).create(ViewingHistoryService.class);
        body.addProperty("app_id", 5);
        body.addProperty("device_code", Api.getDeviceCode());
        RequestBody addBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        Call<JsonElement> call = service.add(addBody);
        // Retrofit's enqueue rejects a null callback, so this no-op callback is used when the
        // caller passes none. Unlike the fetch paths, this call is not wrapped in
        // TokenRefreshCallback.
        Callback<JsonElement> empty = new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
            }
        };
        call.enqueue(callback == null ? empty : callback);
    }

    /**
     * Splits the targets with the two HuluUtils filters and deletes each group with its own
     * request. When both groups are non-empty, the merged Completable completes after both
     * requests succeed and errors if either fails. When both groups are empty, deleteNormal is
     * returned.
     */
    public static Completable delete(@NonNull List<Meta> targetMetas) {
        List<Meta> pointsMetas = HuluUtils.filterMetasWithFlag(targetMetas);
        List<Meta> normalMetas = HuluUtils.filterMetasWithoutFlag(targetMetas);

        // Both Completables are built here, so the user id is read and a body is built for each
        // group even when only one is returned.
        Completable deletePoint = deleteInternal(pointsMetas);
        Completable deleteNormal = deleteInternal(normalMetas);
        Completable deleteBoth = Completable.merge(deletePoint, deleteNormal);

        if (!pointsMetas.isEmpty() && !normalMetas.isEmpty()) {
            return deleteBoth;
        }
        if (!pointsMetas.isEmpty()) {
            return deletePoint;
        }
        return deleteNormal;
    }

    /**
     * Sends every meta id in a single POST body built by ApiUtils.toModelId. A reply with result
     * false becomes an error carrying a plain Exception, and errors from the request itself pass
     * through unchanged.
     */
    private static Completable deleteInternal(@NonNull List<Meta> metas) {
        int userId = DataManager.getInstance().getCurrentUserId();

        JsonObject body = new JsonObject();
        body.addProperty("app_id", 5);
        body.addProperty("device_code", Api.getDeviceCode());
        body.addProperty("user_id", userId);
        body.addProperty("meta_id", ApiUtils.toModelId(metas));

        // No Context is passed in, so the application context builds the client.
        final ViewingHistoryService service = Api.builder(Application.getAppContext()).create(ViewingHistoryService.class);

        RequestBody addBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        return service.delete(addBody).flatMapCompletable(response -> {
            if (response.result) {
                return Completable.complete();
            } else {
                return Completable.error(new Exception());
            }
        });
    }

    /**
     * Chooses HULU_STORE when points are supported, otherwise HULU. An fromUpdateAt of 0 means no
     * lower bound on update time.
     */
    public static Single<List<Meta>> fetch(int userId, int limit, long fromUpdateAt, @NonNull String order) {
        return fetch(userId, HuluUtils.isPointsSupported() ? Services.HULU_STORE : Services.HULU, limit, fromUpdateAt, order);
    }

    private static Single<List<Meta>> fetch(
            int userId,
            @NonNull Services value,
            int limit,
            long fromUpdateAt,
            @NonNull String order
    ) {

        return Single.create(subscriber -> {

            Context context = Application.getAppContext();

            ViewingHistoryService service = Api.builder(context).create(ViewingHistoryService.class);

            // from and from_updated_at are sent only when fromUpdateAt is non-zero. For example, 0
            // sends neither key, while 12345 sends from=1 and from_updated_at=12345. Retrofit
            // rejects null values in a query map, so neither key is ever added as null.
            Integer from = fromUpdateAt == 0 ? null : 1;
            Long fromUpdateAtLong = fromUpdateAt == 0 ? null : fromUpdateAt;

            Map<String, Object> params = new HashMap<>();
            params.put("app_id", 5);
            params.put("datasource", "decorator");
            params.put("device_code", Api.getDeviceCode());
            params.put("user_id", userId);
            params.put("limit", limit);
            // Always requests the first page; limit alone controls how many entries come back.
            params.put("page", 1);
            if (fromUpdateAtLong != null) {
                params.put("from", from);
                params.put("from_updated_at", fromUpdateAtLong);
            }
            params.put("services", value.value);
            params.put("order", order);
            // Adds the current time in milliseconds, so the query differs on every request.
            params.put("ts", String.valueOf(System.currentTimeMillis()));

            Call<JsonElement> call = service.get(params);

            call.enqueue(new TokenRefreshCallback<>(context, call, new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                        subscriber.onError(new ApiException());
                        return;
                    }


                    // The list follows the order of the response array. An entry is skipped when
                    // it is not an object, has no "meta" object, or MetaParser returns null for
                    // it.
                    final JsonObject root = response.body().getAsJsonObject();
                    final List<Meta> viewingHistoryList = new ArrayList<>();

                    final JsonElement viewingHistories = root.get("viewing_histories");
                    if (viewingHistories != null && viewingHistories.isJsonArray()) {

                        JsonArray jsonArray = viewingHistories.getAsJsonArray();

                        if (jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                if (!jsonArray.get(i).isJsonObject()) {
                                    continue;
                                }

                                final JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                JsonElement metaObject = jsonObject.get("meta");

                                if (metaObject == null || !metaObject.isJsonObject()) {
                                    continue;
                                }

                                final Meta meta = MetaParser.parse(metaObject.getAsJsonObject());
                                if (meta != null) {
                                    // ViewingData is built from the whole history entry, not just
                                    // its meta object.
                                    meta.setViewingData(new ViewingData(jsonObject));
                                    viewingHistoryList.add(meta);
                                }
                            }
                        }
                    }
                    // A missing or non-array "viewing_histories" still succeeds, with an empty
                    // list.
                    subscriber.onSuccess(viewingHistoryList);
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    subscriber.onError(t);
                }
            }));
        });
    }

    /**
     * Returns a copy of src with viewing data attached. For a non-empty array, each parsed meta
     * updates only the first src meta with the same metaId, and entries with no match are ignored.
     * For example, src [A(1), B(2)] with one entry for 2 updates only B, and A keeps whatever
     * viewing data it had. An array made up only of invalid entries still takes this branch, so
     * the local-only fallback is not applied.
     */
    @NonNull
    private static List<Meta> mergeMetas(@NonNull List<Meta> src, @NonNull JsonArray jsonArray) {
        ResumePointManager resumePointManager = new ResumePointManager();
        int userId = DataManager.getInstance().getCurrentUserId();
        // The list is a new container, but it holds the same Meta objects, so setViewingData also
        // changes the caller's metas.
        List<Meta> result = new ArrayList<>(src);

        if (jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (!jsonArray.get(i).isJsonObject()) {
                    continue;
                }

                JsonObject json = jsonArray.get(i).getAsJsonObject();
                JsonElement metaObject = json.get("meta");
                if (metaObject == null || !metaObject.isJsonObject()) {
                    continue;
                }

                Meta jMeta = MetaParser.parse(metaObject.getAsJsonObject());
                if (jMeta != null) {

                    // the first meta with the same id receives the viewing data
                    Meta hit = null;
                    for (Meta meta : result) {
                        if (meta.metaId == jMeta.metaId) {
                            hit = meta;
                            break;
                        }
                    }
                    if (hit == null) {
                        continue;
                    }

                    // A stored local resume point replaces the server's position but keeps the
                    // rest of the server's viewing data.
                    ResumePointEntity resumePointEntity = resumePointManager.findEntity(hit.metaId, userId);
                    if (resumePointEntity == null) {
                        hit.setViewingData(new ViewingData(json));
                    } else {
                        ViewingData viewingData = new ViewingData(json);
                        viewingData.position = resumePointEntity.getResumePoint();
                        hit.setViewingData(viewingData);
                    }
                }
            }
        } else {
            // With an empty history array, viewing data comes only from locally stored resume
            // points; metas without one are left unchanged.
            for (Meta meta : result) {
                ResumePointEntity entity = resumePointManager.findEntity(meta.metaId, userId);
                if (entity != null) {
                    meta.setViewingData(entity.toViewingData());
                }
            }
        }

        return result;
    }
}
