/*
 * Holds the user's point balance split into purchased, available granted and reserved granted
 * amounts, plus the nearest expiration. Amounts are floats, so a whole number prints with a
 * decimal, such as 100.0. The expiration date stays a raw string.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** ユーザポイント取得 */
public final class UsersPointsEntity {
  /** point : 保有ポイント数 */
  @Expose
  @SerializedName("total_point")
  public float totalPoint;
  /** point : 購入ポイント */
  @Expose
  @SerializedName("purchased_points")
  public float purchasedPoints;
  /** point : 利用可能な付与ポイント */
  @Expose
  @SerializedName("available_granted_points")
  public float availableGrantedPoints;
  /** point : 付与予約済みポイント */
  @Expose
  @SerializedName("reserved_granted_points")
  public float reservedGrantedPoints;
  /** recentExpirationDate: 期限日時 */
  @Expose
  @SerializedName("recent_expiration_date")
  public String recentExpirationDate;
  /** recentExpirationPoints: 期限付きポイント */
  @Expose
  @SerializedName("recent_expiration_points")
  public float recentExpirationPoints;

  /**
   * Appends each label directly after the previous value with no separator, giving output like
   * UsersPointsEntity{totalPoint=100.0purchasedPoints=60.0availableGrantedPoints=40.0...}.
   */
  @Override
  public String toString() {
      return "UsersPointsEntity{" +
              "totalPoint=" +
              totalPoint +
              "purchasedPoints=" +
              purchasedPoints +
              "availableGrantedPoints=" +
              availableGrantedPoints +
              "reservedGrantedPoints=" +
              reservedGrantedPoints +
              "recentExpirationDate=" +
              recentExpirationDate +
              "recentExpirationPoints=" +
              recentExpirationPoints +
              "}";
  }
}
