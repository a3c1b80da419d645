/*
 * Callbacks for check and selection changes of download list items, keyed by download id.
 */
package jp.obnovio.android.interfaces;

public interface DownloadListEditableClickListener {
    void onDownloadItemChecked(String downloadId, boolean checked);
    void onDownloadItemSelectionChanged(String downloadId, boolean checked);
}
