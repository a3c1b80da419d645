/*
 * WebVTT cue model that extends STRCue with start and end times in microseconds, built either
 * directly or field by field through the nested Builder. Float.MIN_VALUE and Integer.MIN_VALUE
 * mark unset layout values: the short constructors pass them for every positioning argument,
 * Builder.reset restores them, and isNormalCue compares line and position against them.
 * Builder.build fills in a missing position anchor from the text alignment before calling the full
 * text constructor, and getTimeRange turns the time span into whole-second indices.
 */
package jp.melrovio.streaksplayer.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class STRWebvttCue extends STRCue {
    public static final String TAG = "jp.melrovio.streaksplayer.model.STRWebvttCue";

    /**
     * 字幕の表示開始時間(マイクロ秒)
     */
    public final long startTime;
    /**
     * 字幕の表示終了時間(マイクロ秒)
     */
    public final long endTime;

    /**
     * Text-only cue: the alignment is null and every layout argument is the unset MIN_VALUE
     * sentinel.
     */
    public STRWebvttCue(final long startTime, final long endTime, final CharSequence text) {
        this(startTime, endTime, text, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE,
            Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Both times are zero, so getTimeRange on such a cue returns an empty list.
     */
    public STRWebvttCue(final CharSequence text) {
        this(0L, 0L, text);
    }

    /**
     * Creates a cue with text positioning, anchoring information.
     *
     * <p>This is a specific functionality for WebVTT format. Prefer using {@link #STRWebvttCue(long,
     * long, CharSequence)} in the general case.
     */
    public STRWebvttCue(
        final long startTime,
        final long endTime,
        final CharSequence text,
        final Layout.Alignment textAlignment,
        final float line,
        final int lineType,
        final int lineAnchor,
        final float position,
        final int positionAnchor,
        final float size,
        final int vertical) {
        // The bitmap slot is null and the bitmap-height slot gets the unset sentinel, since a text
        // cue carries no image.
        super(text, textAlignment, null, line, lineType, lineAnchor, position, positionAnchor, size, Float.MIN_VALUE,
            false, Color.BLACK, vertical);

        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Creates a bitmap cue.
     */
    public STRWebvttCue(
        final long startTime,
        final long endTime,
        final Bitmap bitmap,
        final float position,
        final int positionAnchor,
        final float line,
        final int lineAnchor,
        final float size,
        final float bitmapHeight,
        final int vertical) {
        // Bitmap cue: text and alignment are null and lineType is fixed at 0, unlike the text
        // constructor, which takes lineType from the caller.
        super(null, null, bitmap, line, 0, lineAnchor, position, positionAnchor, size, bitmapHeight,
            false, Color.BLACK, vertical);

        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * get interval sec
     */
    public List<Integer> getTimeRange() {
        // Collects every whole second the cue touches: the start is floored and the end ceiled
        // after dividing microseconds by one million, and the loop adds start up to end minus one.
        // Example: startTime 1,500,000 and endTime 3,200,000 give start 1 and end 4, so the list
        // is [1, 2, 3]. When the ceiled end is not above the floored start, as when both times are
        // 0, the list is empty.
        List<Integer> list = new ArrayList<>();
        double dstart = this.startTime;
        int start = (int) Math.floor(dstart / 1000.0 / 1000);
        double dend = this.endTime;
        int end = (int) Math.ceil(dend / 1000.0 / 1000);

        // 秒単位のリスト作成
        for (int i = start; i < end; i++) {
            list.add(i);
        }

        return list;
    }

    /**
     * check this wevvt-cue is normal cue (no line and no position set) or not
     */
    public boolean isNormalCue() {
        // Only line and position are checked; a cue with alignment, size or anchors set but both
        // of these unset still counts as normal.
        return (line == Float.MIN_VALUE) && (position == Float.MIN_VALUE);
    }

    @Override
    public String toString() {
        return "STRWebvttCue{" +
            "startTime=" + startTime +
            ", endTime=" + endTime +
            ", text=" + text +
            ", textAlignment=" + textAlignment +
            ", line=" + line +
            ", lineType=" + lineType +
            ", lineAnchor=" + lineAnchor +
            ", position=" + position +
            ", positionAnchor=" + positionAnchor +
            ", size=" + size +
            ", vertical=" + vertical +
            '}';
    }

    /** A builder for {@link STRWebvttCue}. */
    public static class Builder {

        public static final String TAG = "WebvttCueBuilder";

        /**
         * These public fields mirror the text constructor's arguments, with width passed as its
         * size.
         */
        public long startTime;
        public long endTime;
        public SpannableStringBuilder text;
        public Layout.Alignment textAlignment;
        public float line;
        public int lineType;
        public int lineAnchor;
        public float position;
        public int positionAnchor;
        public float width;
        public int vertical;

        /** Creates a new {@code STRWebvttCue.Builder}. */
        public Builder() {
            // Starting from reset puts every field at its unset value, so build on a fresh builder
            // gives a cue with null text and no layout.
            reset();
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setText(SpannableStringBuilder text) {
            this.text = text;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setTextAlignment(Layout.Alignment textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setLine(float line) {
            this.line = line;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setLineType(int lineType) {
            this.lineType = lineType;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setLineAnchor(int lineAnchor) {
            this.lineAnchor = lineAnchor;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setPosition(float position) {
            this.position = position;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setPositionAnchor(int positionAnchor) {
            this.positionAnchor = positionAnchor;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        /**
         * see {@link STRWebvttCue#STRWebvttCue}.
         */
        public Builder setVertical(int vertical) {
            this.vertical = vertical;
            return this;
        }

        /** Resets all values to unset. */
        public void reset() {
            // Times go back to 0, references to null, and each layout field to its MIN_VALUE
            // sentinel, which build reads as unset.
            startTime = 0;
            endTime = 0;
            text = null;
            textAlignment = null;
            line = Float.MIN_VALUE;
            lineType = Integer.MIN_VALUE;
            lineAnchor = Integer.MIN_VALUE;
            position = Float.MIN_VALUE;
            positionAnchor = Integer.MIN_VALUE;
            width = Float.MIN_VALUE;
            vertical = Integer.MIN_VALUE;
        }

        /**
         * Maps the alignment to an anchor code: ALIGN_NORMAL 0, ALIGN_CENTER 1, ALIGN_OPPOSITE 2,
         * anything else 0. A null alignment leaves the anchor at its unset sentinel.
         */
        private Builder derivePositionAnchorFromAlignment() {
            if (textAlignment == null) {
                positionAnchor = Integer.MIN_VALUE;
            } else {
                switch (textAlignment) {
                    case ALIGN_NORMAL:
                        positionAnchor = 0;
                        break;
                    case ALIGN_OPPOSITE:
                        positionAnchor = 2;
                        break;
                    case ALIGN_CENTER:
                        positionAnchor = 1;
                        break;
                    default:
                        positionAnchor = 0;
                        break;
                }
            }
            return this;
        }

        /** Creates a {@link STRWebvttCue} based on current builder configuration. */
        public STRWebvttCue build() {
            // The anchor is derived only when a position is set but no anchor is; an explicit
            // anchor, or no position, passes through untouched. Example: position 0.5 with
            // ALIGN_CENTER and no anchor builds with positionAnchor 1. The derived value is
            // written into the builder, so it persists for later build calls until reset or
            // setPositionAnchor.
            if ((position != Float.MIN_VALUE) && (positionAnchor == Integer.MIN_VALUE)) {
                derivePositionAnchorFromAlignment();
            }
            return new STRWebvttCue(
                startTime,
                endTime,
                text,
                textAlignment,
                line,
                lineType,
                lineAnchor,
                position,
                positionAnchor,
                width,
                vertical);
        }
    }
}
