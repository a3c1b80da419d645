/*
 * Reports a check-state change for the item at a given index.
 */
package jp.obnovio.android.interfaces;

/**
 * CommonItemクリック処理インターフェース
 * （主に編集モードでのタップ処理用）
 */
public interface EditableClickListener {
    void onEditableItemChecked(int index, boolean checked);
}
