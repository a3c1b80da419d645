package jp.melrovio.streaksplayer.hls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the tags that start with the given prefixes in each loaded HLS media playlist (the served
 * player keeps them in {@code HlsMediaPlaylist.tags}) and hands them to the listener.
 */
public class STRHlsTagSearcher implements Player.Listener {

    public interface Listener {
        void onTagsFound(List<String> tags);
    }

    private final String[] prefixes;
    private final boolean newTagsOnly;
    private final Listener listener;
    private final Set<String> reported = new HashSet<>();
    @Nullable
    private ExoPlayer player;

    /**
     * @param newTagsOnly when true a tag is handed on once, the first time a playlist holds it
     */
    public STRHlsTagSearcher(String[] prefixes, boolean newTagsOnly, Listener listener) {
        this.prefixes = prefixes;
        this.newTagsOnly = newTagsOnly;
        this.listener = listener;
    }

    public void attachPlayer(ExoPlayer player) {
        release();
        this.player = player;
        player.addListener(this);
    }

    public void release() {
        if (player != null) {
            player.removeListener(this);
            player = null;
        }
        reported.clear();
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Object manifest = player != null ? player.getCurrentManifest() : null;
        if (!(manifest instanceof HlsManifest)) {
            return;
        }
        List<String> found = new ArrayList<>();
        for (String tag : ((HlsManifest) manifest).mediaPlaylist.tags) {
            for (String prefix : prefixes) {
                if (tag.startsWith(prefix) && (!newTagsOnly || reported.add(tag))) {
                    found.add(tag);
                    break;
                }
            }
        }
        if (!found.isEmpty()) {
            listener.onTagsFound(found);
        }
    }
}
