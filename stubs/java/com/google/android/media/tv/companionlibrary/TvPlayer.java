/* Stand-in for the Android TV input companion library's TvPlayer (a sample library that no registry serves): the player that a TV input session drives. */
package com.google.android.media.tv.companionlibrary;

import android.media.PlaybackParams;
import android.view.Surface;

public interface TvPlayer {
    void play();

    void pause();

    void seekTo(long position);

    void setPlaybackParams(PlaybackParams params);

    void setSurface(Surface surface);

    void setVolume(float volume);

    long getCurrentPosition();
}
