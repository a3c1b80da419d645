/*
 * Maps the logged-in user's point balance from JSON: a total, its purchased, granted and reserved
 * parts, and the nearest expiry. All amounts are floats read straight from the response, and no
 * sum is checked here.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ログインユーザーの保有ポイント
 */
public final class UserPointsEntity {
    /**
     * 合計保有ポイント
     */
    @Expose
    @SerializedName("total_point")
    public float totalPoint;
    /**
     * 購入済みポイント
     */
    @Expose
    @SerializedName("purchased_points")
    public float purchasedPoints;
    /**
     * 付与済みポイント（有効分）
     */
    @Expose
    @SerializedName("available_granted_points")
    public float availableGrantedPoints;

    /**
     * 付与予約分のポイント
     */
    @Expose
    @SerializedName("reserved_granted_points")
    public float reservedGrantedPoints;
    /**
     * 直近のポイント失効日
     */
    @Expose
    @SerializedName("recent_expiration_date")
    public String recentExpirationDate;
    /**
     * Amount that expires on recentExpirationDate; it stays 0 when the field is absent, because
     * Gson leaves the primitive at its default.
     */
    @Expose
    @SerializedName("recent_expiration_points")
    public float recentExpirationPoints;

    @Override
    public String toString() {
        return "UsersPointsEntity{" +
                "totalPoint=" + totalPoint +
                "purchasedPoints=" + purchasedPoints +
                "availableGrantedPoints=" + availableGrantedPoints +
                "reservedGrantedPoints=" + reservedGrantedPoints +
                "recentExpirationDate=" + recentExpirationDate +
                "recentExpirationPoints=" + recentExpirationPoints +
                '}';
    }
}
