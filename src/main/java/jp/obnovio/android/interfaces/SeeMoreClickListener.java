package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeeMore;

/**
 * もっと見るボタンクリック時の呼び出し
 */
public interface SeeMoreClickListener {
    /**
     * もっと見るを押したときの呼び出し
     * @param palette 対象のパレット
     * @param eventTrackingParams EventTracker に送信するための遷移元情報
     */
    void onSeeMoreClick(Palette palette, EventTrackingParams eventTrackingParams);

    /**
     * もっと見るをタイプで判定して呼び出し
     * @param seeMoreType もっと見る遷移用タイプ
     * @param palette 対象のパレット
     * @param eventTrackingParams EventTracker に送信するための遷移元情報
     */
    void onSeeMoreTypeClick(SeeMore.Type seeMoreType, Palette palette, EventTrackingParams eventTrackingParams);
}
