package jp.obnovio.android.subtitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which subtitles and captions a title offers, as its playback data reports them.
 */
public class SubtitleEnability implements Serializable {
    /** Japanese, English, closed-caption and forced subtitles, and burned-in text. */
    public boolean ja;
    public boolean en;
    public boolean cc;
    public boolean fc;
    public boolean burned;
    /** The Japanese and closed-caption subtitles come as text tracks. */
    public boolean jaText;
    public boolean ccText;
    /** The same choices as the player's caption files name them. */
    public boolean noCaption;
    public boolean forcedCaption;
    public boolean closedCaption;
    public boolean japaneseSubtitle;
    public boolean englishSubtitle;
    public boolean japaneseExtraSubtitle;
    public boolean closedCaptionExtra;
    /** Subtitles are switched off, none can be shown, or an audio description guide exists. */
    public boolean disabled;
    public boolean unavailable;
    public boolean guideAvailable;

    /**
     * The caption choices to offer as caption-language codes: 0 Japanese, 1 English, 2 none,
     * 3 closed captions, 4 forced. None is always offered.
     */
    public int[] getEnableCaptions() {
        List<Integer> codes = new ArrayList<>();
        if (ja || japaneseSubtitle) {
            codes.add(0);
        }
        if (en || englishSubtitle) {
            codes.add(1);
        }
        codes.add(2);
        if (cc || closedCaption) {
            codes.add(3);
        }
        if (fc || forcedCaption) {
            codes.add(4);
        }
        int[] result = new int[codes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = codes.get(i);
        }
        return result;
    }

    public int[] getAvailableLanguages() {
        return getEnableCaptions();
    }

    public int[] getEnableSubtitleArray() {
        return getEnableCaptions();
    }
}
