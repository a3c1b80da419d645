/*
 * Realm-persisted cache entry that stores a preview play-info JSON string per asset id, together
 * with an update time. The fields are public and are also exposed through getters and setters. The
 * three-argument constructor fills them through those setters.
 */
package jp.obnovio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CachePreviewPlayInfo extends RealmObject {
    /**
     * Primary key: one cached entry per asset id.
     */
    @PrimaryKey
    public int assetId;

    public String previewPlayInfoJsonStr;

    /**
     * Caller-supplied number; this class neither sets nor checks its unit.
     */
    public long updateSeconds;

    public CachePreviewPlayInfo() {

    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setUpdateSeconds(long updateSeconds) {
        this.updateSeconds = updateSeconds;
    }

    public CachePreviewPlayInfo(int assetId, String previewPlayInfoJsonStr, long updateSeconds) {
        setAssetId(assetId);
        setPreviewPlayInfoJsonStr(previewPlayInfoJsonStr);
        setUpdateSeconds(updateSeconds);
    }

    public String getPreviewPlayInfoJsonStr() {
        return previewPlayInfoJsonStr;
    }

    public void setPreviewPlayInfoJsonStr(String previewPlayInfoJsonStr) {
        this.previewPlayInfoJsonStr = previewPlayInfoJsonStr;
    }

    public long getUpdateSeconds() {
        return this.updateSeconds;
    }

}
