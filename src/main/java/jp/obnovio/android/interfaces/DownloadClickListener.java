/*
 * Callbacks for request, pause, cancel and delete actions on a download button, each given the
 * Meta involved.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.Meta;

/**
 * ダウンロードボタンクリック処理
 */
public interface DownloadClickListener {
    void onDownloadRequested(final Meta meta);
    void onDownloadPaused(final Meta meta);
    void onDownloadCancelled(final Meta meta);
    void onDownloadDeleted(final Meta meta);
}
