/*
 * Maps a point history response: the server's total_count and the list of entries, each a
 * UserPointHistoryEntity. totalCount is read as given and is not derived from the list.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ユーザーのポイント履歴一覧
 */
public final class UserPointHistoriesEntity {
    @Expose
    @SerializedName("total_count")
    public int totalCount;

    @Expose
    @SerializedName("user_point_histories")
    public List<UserPointHistoryEntity> userPointHistoryEntities;

    /**
     * The list prints through each entry's own toString.
     */
    @Override
    public String toString() {
        return "UserPointHistoriesEntity{" +
                "totalCount=" + totalCount +
                ", userPointHistoryEntities=" + userPointHistoryEntities +
                '}';
    }
}
