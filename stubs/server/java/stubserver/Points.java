/*
 * Part of the stand-in API server (not the real service): a purchase paid with points. The
 * account's balance lives in its data entry ("points"), which users/points and the profile values
 * read; a paid purchase lowers it and adds a "use" row to the point history.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;

import stubserver.StubServer.HttpError;

final class Points {

    private Points() {
    }

    /**
     * Pays the price from the account's points, granted points first and of those the ones that expire
     * soonest, and records it in the point history; a parental code that was sent must be the
     * account's. Nothing changes on an error.
     */
    static void payWithPoints(Store store, JsonObject account, JsonObject product, String parentalCode) {
        int price = product.getAsJsonObject("active_pricing").get("payment_amount").getAsInt();
        JsonObject points = account.getAsJsonObject("points");
        int total = points == null ? 0 : points.get("total_point").getAsInt();
        if (parentalCode != null && !parentalCode.equals(Store.str(account, "passcode"))) {
            throw new HttpError(400, 9002114, "暗証番号が正しくありません");
        }
        if (total < price) throw new HttpError(400, 2056, "ポイントが不足しています");
        int granted = points.get("available_granted_points").getAsInt();
        int fromGranted = Math.min(granted, price);
        points.addProperty("total_point", total - price);
        points.addProperty("available_granted_points", granted - fromGranted);
        points.addProperty("purchased_points", points.get("purchased_points").getAsInt() - (price - fromGranted));
        if (points.has("recent_expiration_points")) {
            points.addProperty("recent_expiration_points", Math.max(0, points.get("recent_expiration_points").getAsInt() - fromGranted));
        }

        JsonObject reason = new JsonObject();
        reason.addProperty("product_name_ja", Store.str(product, "name"));
        reason.addProperty("product_name_en", Store.str(product, "name"));
        JsonObject row = new JsonObject();
        row.addProperty("id", store.array("point_histories").size() + 1);
        row.addProperty("point", -price);
        row.addProperty("reason_type", "use");
        row.add("reason_value", reason);
        row.addProperty("created_at", Store.format(new Date(), "yyyy/MM/dd HH:mm:ss"));
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(row);
        newestFirst.addAll(store.array("point_histories"));
        store.data.add("point_histories", newestFirst);
    }
}
