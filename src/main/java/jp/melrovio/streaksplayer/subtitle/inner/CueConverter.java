package jp.melrovio.streaksplayer.subtitle.inner;

import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.subtitle.CueTextConverter;

/**
 * 画像字幕のキューのテキスト (画像のパス) を、ベース URL と {@link CueTextConverter} で書き換えます.
 */
public class CueConverter {

    private CueConverter() {
    }

    /**
     * ベース URL を前に付け、converter があればそれを通したテキストのキューを返します.
     * 例: "https://a/" と "4x3/p.png" は "https://a/4x3/p.png" になります.
     */
    public static STRWebvttCueInfo convert(STRWebvttCueInfo cue, @Nullable String baseUrl,
                                           @Nullable CueTextConverter converter) {
        String text = (baseUrl == null ? "" : baseUrl) + (cue.text == null ? "" : cue.text);
        if (converter != null) {
            text = converter.exec(text);
        }
        return new STRWebvttCueInfo(cue, text);
    }
}
