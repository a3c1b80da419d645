package jp.melrovio.streaksplayer.hls;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.model.STRMeta;

/**
 * HLS のメディアプレイリストに現れる EXT-X-DATERANGE を検出し、リスナーに通知します。
 * プレイリストはプレイヤーのタイムラインが変わるたびに {@link HlsManifest} から読みます。
 * 同じ ID の DATERANGE は 1 度だけ通知します。
 */
public class HlsMetadataManager {

    public interface DateRangeListener {
        void onDateRangeDetect(STRMeta meta);
    }

    private static final String DATERANGE_TAG = "#EXT-X-DATERANGE:";
    private static final Pattern ID_ATTRIBUTE = Pattern.compile("(?:^|,)ID=\"([^\"]*)\"");

    private final DateRangeListener listener;
    private final Set<String> detected = new HashSet<>();
    private final STRHlsTagSearcher searcher =
            new STRHlsTagSearcher(new String[]{DATERANGE_TAG}, false, this::onDateRangeTags);

    public HlsMetadataManager(DateRangeListener listener) {
        this.listener = listener;
    }

    public void attachPlayer(ExoPlayer player) {
        release();
        searcher.attachPlayer(player);
    }

    public void release() {
        searcher.release();
        detected.clear();
    }

    private void onDateRangeTags(List<String> tags) {
        for (String tag : tags) {
            Matcher id = ID_ATTRIBUTE.matcher(tag.substring(DATERANGE_TAG.length()));
            if (detected.add(id.find() ? id.group(1) : tag)) {
                listener.onDateRangeDetect(new STRMeta());
            }
        }
    }
}
