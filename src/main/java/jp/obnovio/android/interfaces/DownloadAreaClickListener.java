/*
 * Callbacks for play, delete and detail actions on a download area item, each given the
 * DownloadContents concerned.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.DownloadContents;

/**
 * DownloadAreaクリック処理
 */
public interface DownloadAreaClickListener {
    void onDownloadContentsPlay(final DownloadContents contents);
    void onDownloadContentsDelete(final DownloadContents contents);
    void onDownloadContentsDetail(final DownloadContents contents);
}
