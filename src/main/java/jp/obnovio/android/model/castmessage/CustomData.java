/*
 * Custom fields of a cast message, which parse3 builds from JSON, with helpers that turn the
 * playback rate and the subtitle selection into short labels.
 */
package jp.obnovio.android.model.castmessage;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Locale;

import jp.obnovio.android.model.BaseModel;

public class CustomData extends BaseModel {
    public String schemaKey;
    public int metaId;
    public int profileId;
    public double playbackRate;
    public boolean autoAdvance;
    @Nullable
    public List<String> subtitleSelection;

    /**
     * Returns null both for null input and for JSON that Gson rejects, so callers must check the
     * result before using it.
     */
    public static CustomData parse3(String customData) {
        if (null == customData) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(customData, CustomData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 受信したメッセージが再生速度の時、double型の値を0.75、1.0、1.25、1.5、1.75のいずれかの文字列にして返す
     * @return 再生速度(0.75、1.0等の数字を含む文字列)
     */
    public String getPlaybackRateLabel() {
        // The checks run in order and the first label that contains the rate's text wins; e.g.
        // 1.25 prints as "1.25" and matches the third check, while 2.0 prints as "2.0", matches
        // none and returns null.
        String value = String.valueOf(playbackRate);
        if ("0.75".contains(value)) {
            return "0.75";
        } else if ("1.0".contains(value)) {
            return "1.0";
        } else if ("1.25".contains(value)) {
            return "1.25";
        } else if ("1.5".contains(value)) {
            return "1.5";
        } else if ("1.75".contains(value)) {
            return "1.75";
        } else {
            return null;
        }
    }

    public String getSubtitleLanguage() {
        if (subtitleSelection == null) {
            return null;
        }
        // Null means no selection was sent, while an empty list means subtitles are turned off.
        if (subtitleSelection.isEmpty()) {
            return "off";
        }
        // Only the first entry decides; a first entry of ja_cc matches neither check and yields
        // null.
        if ("ja".contains(subtitleSelection.get(0))) {
            return "ja";
        }
        if ("en".contains(subtitleSelection.get(0))) {
            return "en";
        }
        return null;
    }

    /**
     * Looks for an exact ja_cc anywhere in the list, unlike getSubtitleLanguage, which reads only
     * the first entry.
     */
    public boolean hasJapaneseCc() {
        return subtitleSelection != null && subtitleSelection.contains("ja_cc");
    }
}
