package jp.melrovio.streaksplayer.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.DateRangeParams;

/**
 * A media playlist segment with the {@code #EXT-X-DATERANGE} tags written before it. The served
 * playlist keeps its tags in order ({@code HlsMediaPlaylist.tags}), each segment after its
 * {@code #EXTINF}, so the date ranges are assigned by walking them.
 */
public class STRHlsSegment {
    public final long relativeStartTimeUs;
    public final List<DateRangeParams> dateRanges;

    STRHlsSegment(long relativeStartTimeUs, List<DateRangeParams> dateRanges) {
        this.relativeStartTimeUs = relativeStartTimeUs;
        this.dateRanges = dateRanges;
    }

    public static List<STRHlsSegment> of(HlsMediaPlaylist playlist) {
        List<STRHlsSegment> segments = new ArrayList<>();
        List<DateRangeParams> pending = new ArrayList<>();
        for (String tag : playlist.tags) {
            if (tag.startsWith("#EXT-X-DATERANGE")) {
                pending.add(new DateRangeParams(tag));
            } else if (tag.startsWith("#EXTINF") && segments.size() < playlist.segments.size()) {
                segments.add(new STRHlsSegment(playlist.segments.get(segments.size()).relativeStartTimeUs, pending));
                pending = new ArrayList<>();
            }
        }
        return segments;
    }
}
