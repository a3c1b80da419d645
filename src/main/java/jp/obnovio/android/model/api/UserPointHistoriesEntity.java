/*
 * Holds a total count and the list of point-history entries from the point-history API.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** ユーザポイント履歴API */
public final class UserPointHistoriesEntity {
  /** totalCount:合計件数 */
  @Expose
  @SerializedName("total_count")
  public int totalCount;
  /** userPointHistoryEntities:ユーザポイント履歴がリストで格納 */
  @Expose
  @SerializedName("user_point_histories")
  public List<UserPointHistoryEntity> userPointHistoryEntities;

  /**
   * Delegates to List.toString, so each entry shows only point and reasonType, e.g.
   * UserPointHistoriesEntity{totalCount=1,
   * userPointHistoryEntities=[UserPointHistoryEntity{point=100, reasonType='use'}]}. A null list
   * prints null.
   */
  @Override
  public String toString() {
      return "UserPointHistoriesEntity{" +
              "totalCount=" +
              totalCount +
              ", userPointHistoryEntities=" +
              userPointHistoryEntities +
              '}';
  }
}
