package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.Meta;

/**
 * シェアボタンのクリック通知
 */
public interface ShareClickListener {
    /**
     * シェアボタン押下時のアクション
     * @param base 共有する情報
     */
    void onShareClick(Meta base);
}
