package jp.melrovio.streaksplayer.hls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.model.STRMeta;

/**
 * HLS のメディアプレイリストに現れる EXT-X-DATERANGE を検出し、リスナーに通知します。
 * プレイリストはプレイヤーのタイムラインが変わるたびに {@link HlsManifest} から読みます。
 * 同じ ID の DATERANGE は 1 度だけ通知します。
 */
public class HlsMetadataManager implements Player.Listener {

    public interface DateRangeListener {
        void onDateRangeDetect(STRMeta meta);
    }

    private static final String DATERANGE_TAG = "#EXT-X-DATERANGE:";
    private static final Pattern ID_ATTRIBUTE = Pattern.compile("(?:^|,)ID=\"([^\"]*)\"");

    private final DateRangeListener listener;
    private final Set<String> detected = new HashSet<>();
    @Nullable
    private ExoPlayer player;

    public HlsMetadataManager(DateRangeListener listener) {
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
        detected.clear();
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Object manifest = player != null ? player.getCurrentManifest() : null;
        if (!(manifest instanceof HlsManifest)) {
            return;
        }
        for (String tag : ((HlsManifest) manifest).mediaPlaylist.tags) {
            if (!tag.startsWith(DATERANGE_TAG)) {
                continue;
            }
            Matcher id = ID_ATTRIBUTE.matcher(tag.substring(DATERANGE_TAG.length()));
            if (detected.add(id.find() ? id.group(1) : tag)) {
                listener.onDateRangeDetect(new STRMeta());
            }
        }
    }
}
