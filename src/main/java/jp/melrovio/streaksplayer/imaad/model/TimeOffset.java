package jp.melrovio.streaksplayer.imaad.model;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.imaad.TimeOffsetParser;

/**
 * 広告ブレークの再生位置 (VMAP の timeOffset)。"start" は 0 秒、"end" は -1、"HH:MM:SS" は秒数 ({@link TimeOffsetParser})、
 * "n%" はコンテンツ長に対する割合です。位置が分からないときは -2 です。
 */
public class TimeOffset {

    private static final Pattern PERCENT = Pattern.compile("^(\\d+(?:\\.\\d+)?)%$");

    private final float seconds;
    /** A percentage of the content's length, or -1 when the offset is not one. */
    private final float percent;

    public TimeOffset(int seconds) {
        this.seconds = seconds;
        this.percent = -1f;
    }

    /** Reads a VMAP timeOffset value; an unreadable one (or "#n", a position) gives an unknown position. */
    public TimeOffset(@Nullable String value) {
        float parsedSeconds = -2f;
        float parsedPercent = -1f;
        String text = value == null ? "" : value.trim();
        Matcher percentMatcher = PERCENT.matcher(text);
        if (percentMatcher.matches()) {
            parsedPercent = Float.parseFloat(percentMatcher.group(1));
        } else if (!text.isEmpty()) {
            try {
                parsedSeconds = TimeOffsetParser.parseOffset(text);
            } catch (NumberFormatException e) {
                parsedSeconds = -2f;
            }
        }
        this.seconds = parsedSeconds;
        this.percent = parsedPercent;
    }

    /** A percentage offset resolved against the content's length in seconds. */
    public TimeOffset(@Nullable String value, long contentDurationSec) {
        TimeOffset parsed = new TimeOffset(value);
        this.seconds = parsed.percent >= 0 ? contentDurationSec * parsed.percent / 100f : parsed.seconds;
        this.percent = -1f;
    }

    public boolean isStart() {
        return percent < 0 && seconds == 0f;
    }

    public boolean isEnd() {
        return percent < 0 && seconds == -1f;
    }

    /** Whole seconds, or the given value when the position is a percentage or unknown. */
    public int getSecond(int defaultValue) {
        return percent >= 0 || seconds < 0 ? defaultValue : (int) seconds;
    }

    /** Seconds, -1 for the end, -2 when unknown (or a percentage without the content's length). */
    public float getFloatOffset() {
        return percent >= 0 ? -2f : seconds;
    }
}
