package jp.obnovio.android.enums;

import java.util.Arrays;
import java.util.List;

/**
 * Enum for downloadData status
 */
public enum DownloadDataStatus {

    /**
     * fromId matches these explicit ids, so they must stay unique; ordinals are never used.
     */
    IDLE(0),
    PROGRESS(1),
    REQUESTED(2),
    PAUSE(3),
    COMPLETE(4),
    DELETED(5),
    FAILED(6),
    STARTED(7),
    CANCEL(8),
    ERROR(9),
    LICENSE_EXPIRED(10),
    EXPIRED(11),
    START_DOWNLOAD(12),
    OFFLINE(13),
    PROGRESS_CANCEL(14),
    DELETING(15);

    private final int id;

    DownloadDataStatus(int id) {
        this.id = id;
    }

    /**
     * Get array list of status of being downloaded
     *
     * @return List of DownloadDataStatus
     */
    public static List<DownloadDataStatus> getDownloadingStatuses() {
        // Builds a new list on each call. PAUSE, COMPLETE and the failure and cancel statuses are
        // not included, so isDownloading returns false for them.
        return Arrays.asList(OFFLINE, START_DOWNLOAD, REQUESTED, STARTED, PROGRESS, IDLE);
    }

    /**
     * Convert status id to corresponding downloadDataStatus enum
     *
     * @param id status id
     * @return DownloadDataStatus
     */
    public static DownloadDataStatus fromId(int id) {
        // An unknown id throws IllegalArgumentException instead of returning null.
        for (DownloadDataStatus elem : values()) {
            if (elem.id == id) {
                return elem;
            }
        }
        throw new IllegalArgumentException("Invalid status id");
    }

    /**
     * Check if a download status is within progress
     *
     * @param status DownloadDataStatus
     * @return boolean
     */
    public static boolean isDownloading(DownloadDataStatus status) {
        // A null status returns false because the list never contains null.
        return getDownloadingStatuses().contains(status);
    }

    public int getId() {
        return id;
    }
}
