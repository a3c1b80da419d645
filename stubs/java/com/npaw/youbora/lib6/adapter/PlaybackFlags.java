/* Stand-in for NPAW Youbora lib6's playback state flags (analytics; no registry serves the library): PlayerAdapter's fire* calls keep it. */
package com.npaw.youbora.lib6.adapter;

/** The playback state that an adapter's fire* calls have reported. */
public class PlaybackFlags {
    boolean seeking;

    public boolean isSeeking() {
        return seeking;
    }
}
