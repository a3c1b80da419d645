package jp.obnovio.android.download.nh4;

import java.io.Serializable;

public enum NH4DownloadState implements Serializable {
    /** Download is preparing and is downloading. */
    DOWNLOADING(0),
    /** Download is finished. */
    DOWNLOADED(1),
    /** Downloaded contents are expired, so these cannot be played back. */
    EXPIRED(2),
    /** License is revoked, so these cannot be played back. */
    REVOKED(3),
    /** Downloaded contents are removed. */
    REMOVED(4),
    /** Download is stopped by user. */
    STOPPED(5),
    /** Unable to download due to insufficient storage space. */
    DOWNLOAD_REQUIRED(6),
    /** Removing contents now. */
    REMOVING(7),
    /** The Download is waiting for start queued. */
    PAUSED(8),
    /** Download for other application is running, it is waitting to start. */
    QUEUED(9),
    /**
     * Download is interrupted because the storage space is full or we failed to check the current storage space.
     * This is because of an existing license in a Pending state, so download will automatically resume the download when a license becomes Active.
     */
    DOWNLOAD_CANCELED(10),
    /**
     * Codes must stay distinct, because fromState returns the first constant whose number matches.
     */
    NOT_DOWNLOADED(11),
    NOT_DOWNLOADABLE(12);

    private final int state;

    NH4DownloadState(int state) {
        this.state = state;
    }

    /**
     * Looks up by the declared number, not the ordinal, e.g. 10 gives DOWNLOAD_CANCELED. Any
     * number outside 0 to 12 throws IllegalArgumentException.
     */
    public static NH4DownloadState fromState(int state) {
        for (NH4DownloadState stateEnum : NH4DownloadState.values()) {
            if (stateEnum.getState() == state) {
                return stateEnum;
            }
        }
        throw new IllegalArgumentException("no such enum object for the state: " + state);
    }

    public int getState() {
        return state;
    }
}
