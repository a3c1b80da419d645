/*
 * Wraps the point endpoints of PointService for both RxJava 1 and RxJava 2 callers. Each method
 * builds a service through Api.builder with the application context and adds its query or JSON
 * body, and the request is subscribed on the io scheduler. The two Rx generations reach the same
 * paths with different entity classes, so the plan list and the history page each have two
 * methods. purchasePoint adapts the RxJava 1 Google Play purchase in purchaseExecute for RxJava 2
 * chains.
 */
package jp.obnovio.android.api.point;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.PointEntity;
import jp.obnovio.android.model.UserPointHistoriesEntity;
import jp.obnovio.android.model.UserPointsEntity;
import jp.obnovio.android.model.UserToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.Single;
import rx.schedulers.Schedulers;

public class PointApi extends Api {

    /**
     * ポイントプランを取得
     */
    public static Single<List<PointEntity>> fetchPointPurchaseInfo() {
        // Only the two plan fetches pass true to builder; the history, balance and purchase calls
        // use the one-argument form.
        PointService api = builder(Application.getAppContext(), true).create(PointService.class);
        return api.getPointPurchaseInfo().subscribeOn(Schedulers.io());
    }

    /**
     * The plans for the phone pages and the phone billing client.
     */
    public static io.reactivex.Single<List<jp.obnovio.android.model.api.PointEntity>> fetchPointProducts() {
        PointService api = builder(Application.getAppContext(), true).create(PointService.class);
        return api.getPointProducts().subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The history page of the phone points dialog, with the total count.
     */
    public static io.reactivex.Single<jp.obnovio.android.model.api.UserPointHistoriesEntity> fetchPointHistories(int page, int limit) {
        PointService service = builder(Application.getAppContext()).create(PointService.class);
        // Retrofit writes each map value with toString, so page 2 and limit 20 are sent as page=2,
        // limit=20 and with_total_count=true.
        Map<String, Object> queries = new HashMap<>();
        queries.put("page", page);
        queries.put("limit", limit);
        queries.put("with_total_count", true);
        return service.getPointHistories(queries).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * purchaseExecute for the phone pages' RxJava 2 chains.
     */
    public static io.reactivex.Completable purchasePoint(@NonNull Purchase purchase, @NonNull String productId, int planId) {
        // purchaseExecute runs only when this Completable is subscribed, so the token and body are
        // built once per subscription. Its completion and error are forwarded, and disposing the
        // RxJava 2 side unsubscribes the RxJava 1 subscription through setCancellable.
        return io.reactivex.Completable.create(emitter -> emitter.setCancellable(
                purchaseExecute(purchase, productId, planId).subscribe(emitter::onComplete, emitter::onError)::unsubscribe));
    }

    /**
     * ユーザーのポイントの数を取得
     *
     * @return Single
     */
    @NonNull
    public static Single<UserPointsEntity> fetchUserPoints() {
        PointService api = builder(Application.getAppContext()).create(PointService.class);
        return api.getUserPoints().subscribeOn(Schedulers.io());
    }

    /**
     * ユーザーの使用ポイント履歴を取得
     *
     * @return Single
     */
    @NonNull
    public static Single<UserPointHistoriesEntity> fetchUserPointHistory(int page, int limit) {
        PointService service = builder(Application.getAppContext()).create(PointService.class);
        Map<String, Object> queries = new HashMap<>();
        queries.put("page", page);
        queries.put("limit", limit);
        queries.put("with_total_count", true);
        return service.getUsersPointHistories(queries).subscribeOn(Schedulers.io());
    }

    public static Completable purchaseExecute(@NonNull Purchase purchase, @NonNull String productId, int planId) {
        PointService service = builder(Application.getAppContext()).create(PointService.class);
        // The one loaded token supplies both the Authorization value and the X-User-Id, so the two
        // headers describe the same user.
        UserToken userToken = UserToken.load(Application.getAppContext());
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, which skips the remaining puts and sends only the keys
        // added before it.
        try {
            json.put("app_id", 5);
            json.put("device_code", HuluUtils.getPageSizeLimit());
            // The server plan id goes in product_id and the Play product id in google_product_id,
            // next to the package name and purchase token taken from the Play Purchase.
            json.put("product_id", planId);
            json.put("package_name", purchase.getPackageName());
            json.put("google_product_id", productId);
            json.put("purchase_token", purchase.getPurchaseToken());
        } catch (JSONException ignored) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return service.purchaseExecute(userToken.access_token, getGaiaAuthToken(Application.getAppContext()), userToken.id, body).subscribeOn(Schedulers.io());
    }
}
