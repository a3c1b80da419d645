/* Stand-in for play-services-cast-tv's MediaLoadCommandCallback (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.tasks.Task;

/** Handles a sender's load request; the task's result is the media that was loaded. */
public abstract class MediaLoadCommandCallback {
    public abstract Task<MediaLoadRequestData> onLoad(String senderId, MediaLoadRequestData loadRequestData);
}
