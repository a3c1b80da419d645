package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.Meta;

/**
 * Mark an favorite's click
 */
public interface SignClickListener {
    /**
     * mark 後のアクション
     * @param isMarked 否定・肯定
     * @param meta 情報
     */
    void onSignStateClick(boolean isMarked, Meta meta);

}
