/*
 * Checks whether a product, points included, can be bought, and buys it. Each method posts a JSON
 * body built here to PurchaseService with the user's access token and the gaia token, subscribed
 * on the io scheduler. Both bodies carry the same app_id and device_code values as the point
 * purchase in PointApi.
 */
package jp.obnovio.android.api.purchase;

import androidx.annotation.Nullable;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.PurchaseCheckResponseEntity;
import jp.obnovio.android.model.UserToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.Single;
import rx.schedulers.Schedulers;

public class PurchaseApi extends Api {
    /**
     * 商品（ポイント含む）の購入可否をチェックする
     *
     * @param productId: 商品ID
     * @return PurchaseCheckResponseEntity
     */
    public static Single<PurchaseCheckResponseEntity> purchaseCheck(int productId) {
        UserToken userToken = UserToken.load(Application.getAppContext());
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", 5);
            json.put("device_code", HuluUtils.getPageSizeLimit());
            json.put("product_id", productId);
        } catch (JSONException ignored) {
        }
        PurchaseService service = builder(Application.getAppContext()).create(PurchaseService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return service.purchaseCheck(userToken.access_token, getGaiaAuthToken(Application.getAppContext()), body).subscribeOn(Schedulers.io());
    }

    /**
     * 商品（ポイント含む）を購入する
     * @param plainId : 商品ID
     * @param parentalCode: ペアレンタルコード
     */
    public static Completable purchaseExecute(int plainId, @Nullable String parentalCode) {
        PurchaseService service = builder(Application.getAppContext()).create(PurchaseService.class);
        UserToken userToken = UserToken.load(Application.getAppContext());
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", 5);
            json.put("device_code", HuluUtils.getPageSizeLimit());
            json.put("product_id", plainId);
            // use_point is fixed to "all"; no argument of this method changes it.
            json.put("use_point", "all");
            // With Android's JSONObject, putting a null value removes the key, so a null
            // parentalCode leaves parental_code out of the body instead of sending JSON null.
            json.put("parental_code", parentalCode);
        } catch (JSONException ignored) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // Only the two token headers are sent, with no X-User-Id header as in
        // PointApi.purchaseExecute.
        return service.purchaseExecute(userToken.access_token, getGaiaAuthToken(Application.getAppContext()), body).subscribeOn(Schedulers.io());
    }
}
