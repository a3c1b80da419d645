/* Stand-in for play-services-cast-tv's EditTracksInfoData (com.google.android.gms:play-services-cast-tv is served by no registry here): a sender's request to change the active tracks. */
package com.google.android.gms.cast.tv.media;

public class EditTracksInfoData {
    private final long[] activeTrackIds;

    public EditTracksInfoData(long[] activeTrackIds) {
        this.activeTrackIds = activeTrackIds;
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }
}
