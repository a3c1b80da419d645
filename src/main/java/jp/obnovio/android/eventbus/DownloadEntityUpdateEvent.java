/*
 * Carries one download id in a public field that any receiver can overwrite.
 */
package jp.obnovio.android.eventbus;

public class DownloadEntityUpdateEvent {

    public String downloadId;

    public DownloadEntityUpdateEvent(String downloadId) {
        this.downloadId = downloadId;
    }
}
