/*
 * Callback that passes the clicked additional-info URL string to the implementer.
 */
package jp.obnovio.android.interfaces;

/**
 * 追加情報クリック
 *
 */
public interface AddInfoClickListener {

    void onAddInfoClick(String mAddInfoUrl);
}
