/* Stand-in for play-services-cast-tv's MediaStatusModifier (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv.media;

/** Overrides of the media status that the receiver reports. */
public class MediaStatusModifier {
    private final MediaTracksModifier mediaTracksModifier = new MediaTracksModifier();

    public MediaTracksModifier getMediaTracksModifier() {
        return mediaTracksModifier;
    }

    public void clear() {
        mediaTracksModifier.setActiveTrackIds(null);
    }
}
