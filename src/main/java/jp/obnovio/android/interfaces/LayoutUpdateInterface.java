/*
 * Callback asking the implementer to refresh its layout, with no arguments.
 */
package jp.obnovio.android.interfaces;

/**
 * レイアウトの更新インターフェース
 */
public interface LayoutUpdateInterface {
    void updateLayout();
}
