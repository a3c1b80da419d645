/*
 * Wraps the viewing-bookmark endpoints for adding, deleting, reading one title's bookmark and
 * listing the user's bookmarks. add and fetchDetail enqueue at once and return the Call so the
 * caller can cancel it, while delete and fetch return a Completable or Single that enqueues only
 * on subscription. Each request's callback is wrapped in TokenRefreshCallback along with its
 * context and Call. fetch turns the listing into Meta objects and, for episodes, attaches
 * ViewingData reconciled with locally stored resume points, plus a badge and thumbnails taken from
 * the accompanying series meta.
 */
package jp.obnovio.android.api.viewingbookmarks;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.Services;
import jp.obnovio.android.api.TokenRefreshCallback;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.Single;

public class ViewingBookmarkApi extends Api {

    /**
     * Posts the caller's JSON as the bookmark payload. The passed JsonObject is changed in place:
     * app_id and device_code are added to it, replacing any values already under those keys.
     */
    public static Call<JsonElement> add(JsonObject json, final Callback<JsonElement> callback, Context context) {
        final ViewingBookmarkService service = builder(context).create(ViewingBookmarkService.class);
        json.addProperty("app_id", 5);
        json.addProperty("device_code", getDeviceCode());
        final Call<JsonElement> call = service.add(RequestBody.create(MediaType.parse("application/json"), json.toString()));
        call.enqueue(new TokenRefreshCallback<>(context, call, callback));
        return call;
    }

    /**
     * Completes only when the response body holds "result": true. onError is signalled when the
     * request fails or the response does not confirm the deletion.
     */
    public static Completable delete(int userId, String metaId, String id, Context context) {
        // The body holds the user, the bookmarked meta id and the meta id, plus the same app_id
        // and device_code fields that add appends.
        final JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("bookmark_meta_id", metaId);
        json.addProperty("meta_id", id);
        final ViewingBookmarkService service = builder(context).create(ViewingBookmarkService.class);
        json.addProperty("app_id", 5);
        json.addProperty("device_code", getDeviceCode());
        final Call<JsonElement> call = service.delete(RequestBody.create(MediaType.parse("application/json"), json.toString()));
        return Completable.create(subscriber -> call.enqueue(new TokenRefreshCallback<>(context, call, new Callback<JsonElement>() {

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // A transport failure reaches the subscriber as its original Throwable, not
                // wrapped.
                subscriber.onError(t);
            }

            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                    final JsonObject result = response.body().getAsJsonObject();
                    // A missing "result" key, or one that reads as false, does not count as
                    // success and falls through to the error below.
                    if (result.get("result") != null && result.get("result").getAsBoolean()) {
                        subscriber.onCompleted();
                        return;
                    }
                }
                // Non-2xx replies, empty or non-object bodies and unconfirmed results all end
                // here. For example, a 200 reply of {"result": false} produces a message ending in
                // 200.
                subscriber.onError(new IllegalStateException("Viewing bookmark delete not confirmed: " + response.code()));
            }
        })));
    }

    public static Call<JsonElement> fetchDetail(
            int userId,
            @NonNull final Meta meta,
            boolean withMeta,
            boolean withBookmarkMeta,
            String datasource,
            final Callback<JsonElement> callback,
            Context context) {
        final String metaId = meta.getSchemaIdInSchema();
        // meta_id is the value of getSchemaIdInSchema() and the service name comes from
        // meta.service. This builder overload takes extra arguments that the other requests here
        // do not pass.
        final ViewingBookmarkService service = builder(context, false, 3L).create(ViewingBookmarkService.class);
        final Call<JsonElement> call = service.getDetail(userId, meta.service, metaId, withMeta, withBookmarkMeta, 5, Api.getDeviceCode(), datasource);
        call.enqueue(new TokenRefreshCallback<>(context, call, callback));
        return call;
    }


    /**
     * Picks the Services value from the points-support check and delegates to the overload below,
     * so callers need not choose one.
     */
    public static Single<List<Meta>> fetch(
            int userId,
            int limit,
            @NonNull Long fromUpdatedAt) {
        Services service = HuluUtils.isPointsSupported() ? Services.HULU_STORE : Services.HULU;
        return fetch(userId, service, limit, fromUpdatedAt);
    }

    public static Single<List<Meta>> fetch(
            int userId, @NonNull
            Services mService,
            int limit, @NonNull Long fromUpdatedAt) {
        final Context context = Application.getAppContext();
        final ViewingBookmarkService service = builder(context).create(ViewingBookmarkService.class);
        // A fromUpdatedAt of 0 means no lower bound: from and from_updated_at both become null,
        // and Retrofit leaves null query parameters out. Any other value, say 12345, sends from=1
        // and from_updated_at=12345. fromUpdatedAt must not be null, because comparing it with 0
        // unboxes it.
        final Integer from = fromUpdatedAt == 0 ? null : 1;
        final Long fromUpdatedAtOrNull = fromUpdatedAt == 0 ? null : fromUpdatedAt;
        // Always asks for page 1 with both meta flags on and datasource "decorator". ts is the
        // current time in milliseconds, taken when fetch is called, so each call's URL differs.
        final Call<JsonElement> call = service.get(
                userId,
                mService.value,
                limit,
                1,
                true,
                true,
                "decorator",
                5,
                Api.getDeviceCode(),
                String.valueOf(System.currentTimeMillis()),
                from,
                fromUpdatedAtOrNull
                );
        return Single.create(subscriber -> call.enqueue(
                new TokenRefreshCallback<>(context, call, new Callback<JsonElement>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        // A network failure becomes an empty list, so a subscriber cannot tell a
                        // failed request from a user with no bookmarks.
                        subscriber.onSuccess(Collections.emptyList());
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        // Non-2xx replies, and bodies that are absent or not a JSON object, also
                        // yield an empty list rather than an error.
                        if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                            subscriber.onSuccess(Collections.emptyList());
                            return;
                        }
                        final JsonObject json = response.body().getAsJsonObject();
                        final List<Meta> metas = new ArrayList<>();
                        final JsonElement objectsArray = json.get("viewing_bookmarks");
                        if (objectsArray != null && objectsArray.isJsonArray()) {
                            final JsonArray viewingBookmarks = objectsArray.getAsJsonArray();
                            for (final JsonElement ele : viewingBookmarks) {
                                if (ele.isJsonObject()) {
                                    final JsonObject viewingBookmarkMeta = ele.getAsJsonObject();
                                    final JsonElement metaObjElem = viewingBookmarkMeta.get("bookmark_meta");
                                    // Entries whose bookmark_meta is missing or not an object are
                                    // skipped, so the result can be shorter than the server's
                                    // list.
                                    if (metaObjElem == null || !metaObjElem.isJsonObject()) {
                                        continue;
                                    }
                                    final JsonObject metaObj = metaObjElem.getAsJsonObject();
                                    if (metaObj == null) {
                                        continue;
                                    }
                                    final Meta item = MetaParser.parse(metaObj);
                                    // Only episodes get viewing data and series-derived fields;
                                    // any other parsed Meta is added exactly as parsed.
                                    if (item instanceof EpisodeMeta) {
                                        // ViewingData is built from the whole bookmark entry and
                                        // then reconciled with this user's local resume point.
                                        // When a local record comes back, its resume point
                                        // replaces viewingData.position.
                                        final ViewingData viewingData = new ViewingData(viewingBookmarkMeta);
                                        ResumePointManager manager = new ResumePointManager();
                                        final ResumePointEntity resumePoint = manager.syncWithMasterData(viewingData, userId);
                                        if (resumePoint != null) {
                                            viewingData.position = resumePoint.getResumePoint();
                                        }
                                        item.setViewingData(viewingData);
                                        // A new ResumePointManager is opened for each episode and
                                        // closed once its data has been applied.
                                        manager.close();

                                        // The sibling "meta" object is parsed separately, and the
                                        // episode takes something from it only when it is a
                                        // SeriesMeta.
                                        final JsonElement metaResElem = viewingBookmarkMeta.get("meta");
                                        if (metaResElem != null && metaResElem.isJsonObject()) {
                                            final JsonObject metaResObj = metaResElem.getAsJsonObject();
                                            Meta metaRes = MetaParser.parse(metaResObj);
                                            if (metaRes instanceof SeriesMeta) {
                                                SeriesMeta seriesMeta = (SeriesMeta) metaRes;
                                                String badgeText = seriesMeta.getBadgeText(context);
                                                // The series badge text is copied onto the episode
                                                // only when it equals the R.string.K2 text; any
                                                // other badge is left off.
                                                if (TextUtils.equals(badgeText, context.getString(R.string.K2))) {
                                                    item.badge_text = badgeText;
                                                }

                                                // サムネイル差し替え
                                                if (seriesMeta.getThumbnailUrlSet() != null) {
                                                    item.setThumbnailUrlSet(seriesMeta.getThumbnailUrlSet());
                                                }
                                            }
                                        }
                                    }
                                    metas.add(item);
                                }
                            }
                        }
                        subscriber.onSuccess(metas);
                    }
                })
        ));
    }


}
