/*
 * A Throwable carrying an int latestId, fixed at construction and read through getLatestId; it is
 * not an Exception subclass.
 */
package jp.obnovio.android.feature.detail.exception;

public class ServerBookmarkNotAvailableException extends Throwable {

    private final int latestId;

    public ServerBookmarkNotAvailableException(int latestId) {
        this.latestId = latestId;
    }

    public int getLatestId() {
        return latestId;
    }
}
