/*
 * Turns a WebVTT byte buffer into a list of STRWebvttCueInfo, colouring cue text by its class
 * name. The constructor turns each entry of the two colour maps into a WebvttCssStyle that targets
 * one class. decode then checks the header, skips the rest of the header block and walks the file
 * block by block. It skips comment and style blocks and hands every other block to ExoPlayer's cue
 * parser along with those styles. The style list is filled once and shared by every decode call.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.webvtt.WebvttCssStyle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;

/**
 * WebVTT を {@link STRWebvttCueInfo} のリストに変換します。色の設定はクラス名 (&lt;c.name&gt;) ごとの文字色と背景色です。
 */
public class STRWebvttDecoder {

    /**
     * Matched as a prefix, so "NOTE" and "NOTE some text" both open a block that is skipped up to
     * the next blank line.
     */
    private static final String COMMENT_START = "NOTE";
    /**
     * Compared with equals, so only a line that is exactly this word opens a style block; its CSS
     * is never read, so only the constructor's colours reach the cues.
     */
    private static final String STYLE_START = "STYLE";

    /**
     * Filled only by the constructor and passed unchanged to every parseCue call.
     */
    private final List<WebvttCssStyle> styles = new ArrayList<>();

    public STRWebvttDecoder() {
        this(null, null);
    }

    /**
     * Each map entry adds a separate style, so a class named in both maps gets two styles: one
     * setting the text colour and one setting the background. A null map adds nothing.
     */
    public STRWebvttDecoder(@Nullable Map<String, Integer> foregroundColors, @Nullable Map<String, Integer> backgroundColors) {
        if (foregroundColors != null) {
            for (Map.Entry<String, Integer> entry : foregroundColors.entrySet()) {
                styleFor(entry.getKey()).setFontColor(entry.getValue());
            }
        }
        if (backgroundColors != null) {
            for (Map.Entry<String, Integer> entry : backgroundColors.entrySet()) {
                styleFor(entry.getKey()).setBackgroundColor(entry.getValue());
            }
        }
    }

    /**
     * Each call makes a new style aimed at exactly one class and registers it in styles before
     * returning it, so callers only set colours on it.
     */
    private WebvttCssStyle styleFor(String className) {
        WebvttCssStyle style = new WebvttCssStyle();
        style.setTargetClasses(new String[]{className});
        styles.add(style);
        return style;
    }

    /**
     * Reads the cues in file order. NOTE and STYLE blocks are skipped.
     */
    public List<STRWebvttCueInfo> decode(byte[] data, int length, boolean reset) throws SubtitleDecoderException {
        // Only the first length bytes of data are parsed.
        ParsableByteArray webvttData = new ParsableByteArray(data, length);
        try {
            // A missing or malformed signature line is rethrown as SubtitleDecoderException, so
            // callers handle a single exception type.
            WebvttParserUtil.validateWebvttHeaderLine(webvttData);
        } catch (ParserException e) {
            throw new SubtitleDecoderException(e);
        }
        // The rest of the header block
        while (!TextUtils.isEmpty(webvttData.readLine())) {
        }
        // A file with only a header yields an empty list.
        List<STRWebvttCueInfo> cues = new ArrayList<>();
        while (true) {
            // The position is saved before reading, so the block's first line (a cue identifier or
            // timing line) can be handed back to the cue parser.
            int position = webvttData.getPosition();
            String line = webvttData.readLine();
            // readLine returns null only at the end of the buffer, which is the one way this loop
            // ends.
            if (line == null) {
                return cues;
            }
            if (line.startsWith(COMMENT_START) || STYLE_START.equals(line)) {
                // Skips to a blank line or to the end of the buffer; readLine returns null at the
                // end and TextUtils.isEmpty treats that as empty.
                while (!TextUtils.isEmpty(webvttData.readLine())) {
                }
                continue;
            }
            // Rewinds so that parseCue reads the block from its first line.
            webvttData.setPosition(position);
            WebvttCueInfo cueInfo = WebvttCueParser.parseCue(webvttData, styles);
            // A block the parser returns null for is dropped silently and decoding goes on.
            if (cueInfo != null) {
                cues.add(new STRWebvttCueInfo(cueInfo));
            }
        }
    }
}
