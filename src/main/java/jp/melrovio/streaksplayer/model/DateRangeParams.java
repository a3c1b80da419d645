package jp.melrovio.streaksplayer.model;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The attributes of one HLS {@code #EXT-X-DATERANGE} tag that the ad players read.
 */
public class DateRangeParams {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    @Nullable
    public final String id;
    @Nullable
    public final String startDate;
    /** Seconds, as written in the tag. */
    @Nullable
    public final String plannedDuration;
    @Nullable
    public final String scte35Out;
    @Nullable
    public final String scte35In;

    public DateRangeParams(String tag) {
        String id = null;
        String startDate = null;
        String plannedDuration = null;
        String scte35Out = null;
        String scte35In = null;
        int colon = tag.indexOf(':');
        Matcher matcher = ATTRIBUTE.matcher(colon < 0 ? tag : tag.substring(colon + 1));
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (matcher.group(1)) {
                case "ID": id = value; break;
                case "START-DATE": startDate = value; break;
                case "PLANNED-DURATION": plannedDuration = value; break;
                case "SCTE35-OUT": scte35Out = value; break;
                case "SCTE35-IN": scte35In = value; break;
                default: break;
            }
        }
        this.id = id;
        this.startDate = startDate;
        this.plannedDuration = plannedDuration;
        this.scte35Out = scte35Out;
        this.scte35In = scte35In;
    }

    /**
     * A range that opens an ad break: it carries the SCTE-35 out cue or a planned duration.
     */
    public boolean isAdInsertion() {
        return scte35Out != null || (plannedDuration != null && scte35In == null);
    }

    /**
     * An ad break's opening range that tells when it starts.
     */
    public boolean isStart() {
        return isAdInsertion() && startDate != null;
    }
}
