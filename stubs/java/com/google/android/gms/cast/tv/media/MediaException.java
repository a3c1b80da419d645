/* Stand-in for play-services-cast-tv's MediaException (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaError;

/** Fails a media command with the error that the sender receives. */
public class MediaException extends Exception {
    private final MediaError mediaError;

    public MediaException(MediaError mediaError) {
        this.mediaError = mediaError;
    }

    public MediaError getMediaError() {
        return mediaError;
    }
}
