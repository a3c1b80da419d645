/*
 * Pairs a string key with an untyped value; both fields are public and can be changed.
 */
package jp.obnovio.android.service;

public class DownloadDataReceiver {
    public String key;
    public Object value;

    public DownloadDataReceiver(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
