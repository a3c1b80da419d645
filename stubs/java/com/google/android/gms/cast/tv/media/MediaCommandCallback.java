/* Stand-in for play-services-cast-tv's MediaCommandCallback (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Handles senders' media commands; the default accepts the command. */
public class MediaCommandCallback {
    public Task<Void> onEditTracksInfo(String senderId, EditTracksInfoData editTracksInfoData) {
        return Tasks.forResult(null);
    }
}
