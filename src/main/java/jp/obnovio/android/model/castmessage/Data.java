/*
 * Payload of a cast message. Playback settings arrive as loosely typed fields, and helpers map the
 * rate and subtitle selection to labels and the stream type to a live flag.
 */
package jp.obnovio.android.model.castmessage;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

import jp.obnovio.android.model.BaseModel;

public class Data extends BaseModel {

    /**
     * Declared as Object so any JSON value is accepted; Gson turns a JSON number into a Double,
     * which is the only type getPlaybackRateLabel handles.
     */
    @Nullable
    public Object playbackRate; // Double
    @Nullable
    public Object autoAdvance;
    /**
     * Stays NONE when the JSON has no streamType, so isLive returns false in that case.
     */
    public String streamType = "NONE";
    public Double duration;
    @Nullable
    public List<String> subtitleSelection;
    @Nullable
    public Object settingVisible;
    public CustomData customData;
    public PlaybackData playbackData;

    public String getPlaybackRateLabel() {
        if (!(playbackRate instanceof Double)) {
            return null;
        }
        // Formatting to two decimals pads 1.0 to "1.00" and 1.5 to "1.50", so those two checks
        // test whether the text contains the label, while the others test the reverse; e.g. 1.75
        // gives "1.75" and matches only the last check.
        String value = String.format(Locale.getDefault(), "%.2f", playbackRate);
        if ("0.75".contains(value)) {
            return "0.75";
        } else if (value.contains("1.0")) {
            return "1.0";
        } else if ("1.25".contains(value)) {
            return "1.25";
        } else if (value.contains("1.5")) {
            return "1.5";
        } else if ("1.75".contains(value)) {
            return "1.75";
        } else {
            return null;
        }
    }

    /**
     * Same mapping as in CustomData: a null list gives null, an empty list gives off, and only the
     * first entry decides the language.
     */
    public String getSubtitleLanguage() {
        if (subtitleSelection == null) {
            return null;
        }
        if (subtitleSelection.isEmpty()) {
            return "off";
        }
        if ("ja".contains(subtitleSelection.get(0))) {
            return "ja";
        }
        if ("en".contains(subtitleSelection.get(0))) {
            return "en";
        }
        return null;
    }

    public boolean hasJapaneseCc() {
        return subtitleSelection != null && subtitleSelection.contains("ja_cc");
    }

    // phoneplayer: read by the cast controller (CastControllerFragment); a live stream has the LIVE stream type.
    public boolean isLive() {
        return "LIVE".equals(streamType);
    }
}
