/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.adapter.PlayerAdapter (analytics; no registry serves the library): the fire* events send nothing. */
package com.npaw.youbora.lib6.adapter;

import java.util.Map;

/** Wraps a player; subclasses answer the getters and report playback through the fire* calls. */
public class PlayerAdapter<PlayerT> {
    private final PlayerT player;
    private final PlaybackFlags flags = new PlaybackFlags();

    public PlayerAdapter(PlayerT player) {
        this.player = player;
    }

    public PlaybackFlags getFlags() {
        return flags;
    }

    public PlayerT getPlayer() {
        return player;
    }

    public String getVersion() {
        return null;
    }

    public String getPlayerName() {
        return null;
    }

    public String getPlayerVersion() {
        return null;
    }

    public Boolean getIsLive() {
        return null;
    }

    public Double getPlayhead() {
        return null;
    }

    public Double getDuration() {
        return null;
    }

    public Long getBitrate() {
        return null;
    }

    public String getRendition() {
        return null;
    }

    public String getResource() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    /**
     * Here each fire* call only tracks the seeking flag. The library's adapter reports each event
     * to its plugin.
     */
    public void fireStart() {
    }

    public void fireJoin() {
    }

    public void firePause() {
    }

    public void fireResume() {
    }

    public void fireBufferBegin() {
    }

    public void fireBufferEnd() {
    }

    public void fireSeekBegin() {
        flags.seeking = true;
    }

    public void fireSeekEnd() {
        flags.seeking = false;
    }

    public void fireStop() {
        flags.seeking = false;
    }

    public void fireError(Map<String, String> params) {
    }

    public void fireFatalError(Map<String, String> params) {
    }
}
