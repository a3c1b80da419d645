/*
 * Cue type for image subtitles: it extends STRWebvttCue with a bitmap field and a video aspect
 * flag. convert builds one from a parsed WebVTT cue by joining a base URL with the cue text and
 * picking the 16:9 or 4:3 variant from the path.
 */
package jp.obnovio.android.subtitle;

import android.graphics.Bitmap;
import android.text.Layout;
import android.text.TextUtils;

import jp.melrovio.streaksplayer.model.STRWebvttCue;

public class SubtitleCue extends STRWebvttCue {
    public static final String TAG = SubtitleCue.class.getName();

    /**
     * Set by neither constructor nor convert.
     */
    public Bitmap image;

    @VIDEO_ASPECT_RATIO
    public int videoAspectRatio = VIDEO_ASPECT_16_9;

    public static final int VIDEO_ASPECT_16_9 = 1;
    public static final int VIDEO_ASPECT_4_3 = 2;

    public SubtitleCue(
            long startTime,
            long endTime,
            Bitmap bitmap,
            float line,
            int lineType,
            float position,
            int positionAnchor,
            float size,
            float windowColor,
            int vertical) {
        super(startTime, endTime, bitmap, line, lineType, position, positionAnchor, size, windowColor,
                vertical);
    }

    public SubtitleCue(
            long startTime,
            long endTime,
            CharSequence text,
            Layout.Alignment textAlignment,
            float line,
            int lineType,
            int lineAnchor,
            float position,
            int positionAnchor,
            float size,
            int vertical) {
        super(startTime, endTime, text, textAlignment, line, lineType, lineAnchor, position,
                positionAnchor, size, vertical);
    }

    @Override
    public String toString() {

        // Leaves out vertical, videoAspectRatio and image.
        return "SubtitleCue{" +
            "startTime=" + this.startTime +
            ", endTime=" + this.endTime +
            ", text=" + this.text +
            ", textAlignment=" + this.textAlignment +
            ", line=" + this.line +
            ", lineType=" + this.lineType +
            ", lineAnchor=" + this.lineAnchor +
            ", position=" + this.position +
            ", positionAnchor=" + this.positionAnchor +
            ", size=" + this.size +
            '}';
    }

    static SubtitleCue convert(STRWebvttCue cue, String baseURL) {
        String text = null;
        int videoAspectRatio = VIDEO_ASPECT_16_9;

        // Example: base "base/4x3/" and text "a.png" give VIDEO_ASPECT_4_3 with text
        // "base/4x3s/a.png". A path without "/4x3/" stays 16:9, and only "/16x9/" in it is
        // rewritten to "/16x9s/".
        if (!TextUtils.isEmpty(baseURL + cue.text)) {
            if ((baseURL + cue.text).contains("/4x3/")) {
                videoAspectRatio = VIDEO_ASPECT_4_3;
                text = (baseURL + cue.text).replace("/4x3/", "/4x3s/");
            } else {
                text = (baseURL + cue.text).replace("/16x9/", "/16x9s/");
            }
        }

        // Uses the text constructor, so the joined path travels in text, and every other layout
        // field is copied unchanged from the source cue.
        SubtitleCue result = new SubtitleCue(
                cue.startTime,
                cue.endTime,
                text,
                cue.textAlignment,
                cue.line,
                cue.lineType,
                cue.lineAnchor,
                cue.position,
                cue.positionAnchor,
                cue.size,
                cue.vertical);

        result.videoAspectRatio = videoAspectRatio;
        return result;
    }

    /**
     * Has no members or meta-annotations, so it only marks which constants videoAspectRatio is
     * meant to take.
     */
    public @interface VIDEO_ASPECT_RATIO {
    }
}
