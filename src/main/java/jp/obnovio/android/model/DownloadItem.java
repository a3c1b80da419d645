/*
 * Pairs an asset position with its DownloadDataReceiver in a plain holder with public, mutable
 * fields.
 */
package jp.obnovio.android.model;

import jp.obnovio.android.service.DownloadDataReceiver;

public class DownloadItem {
    public int assetPosition;
    public DownloadDataReceiver downloadDataReceiver;

    public DownloadItem(int assetPosition, DownloadDataReceiver downloadDataReceiver) {
        this.assetPosition = assetPosition;
        this.downloadDataReceiver = downloadDataReceiver;
    }
}
