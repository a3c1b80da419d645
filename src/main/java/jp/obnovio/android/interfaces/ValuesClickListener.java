package jp.obnovio.android.interfaces;

import jp.obnovio.android.utils.ClickableValues;

/**
 * Clickable spanのクリック通知
 */
public interface ValuesClickListener {
    /**
     * valuesが紐づくスキームに遷移する
     * @param values リンク情報
     */
    void onValuesClick(ClickableValues values);
}
