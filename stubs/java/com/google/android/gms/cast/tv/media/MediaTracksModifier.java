/* Stand-in for play-services-cast-tv's MediaTracksModifier (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv.media;

public class MediaTracksModifier {
    private long[] activeTrackIds;

    public MediaTracksModifier setActiveTrackIds(long[] activeTrackIds) {
        this.activeTrackIds = activeTrackIds;
        return this;
    }
}
