/*
 * Callbacks for thumbnail lists: one for a thumbnail click with its model and tracking parameters,
 * and one for a scheme click.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.MetaSchemeId;

public interface ThumbnailListViewListener {
    void onThumbnailClick(BaseModel base, EventTrackingParams eventTrackingParams);

    /**
     * スキームのクリック
     * @param scheme 対象のスキーム
     */
    void onThumbnailSchemeClick(MetaSchemeId scheme);
}
