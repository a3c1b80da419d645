package jp.melrovio.streaksplayer.thumbnail;

import android.text.TextUtils;

import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

/**
 * サムネイル WebVTT を {@link STRThumbnailCue} のリストにします。キューの画像ファイル名は WebVTT の URL からの相対で解決します。
 */
public final class STRThumbnailvttDecoder {
    private final STRThumbnailvttCueParser cueParser = new STRThumbnailvttCueParser();

    /**
     * @param bytes  WebVTT の内容
     * @param length 読む長さ
     * @param reset  (使いません: 毎回はじめから読みます)
     * @param url    WebVTT の URL
     */
    public List<STRThumbnailCue> decode(byte[] bytes, int length, boolean reset, String url) throws Exception {
        ParsableByteArray data = new ParsableByteArray(bytes, length);
        WebvttParserUtil.validateWebvttHeaderLine(data);
        // Skips the rest of the header block.
        while (!TextUtils.isEmpty(data.readLine())) {
        }
        List<STRThumbnailCue> cues = new ArrayList<>();
        while (data.bytesLeft() > 0) {
            STRThumbnailCue.Builder builder = new STRThumbnailCue.Builder();
            if (!cueParser.parseCue(data, builder)) {
                continue;
            }
            STRThumbnailCue cue = builder.build();
            if (url != null && cue.fileName != null) {
                builder.setFileName(UriUtil.resolve(url, cue.fileName));
                cue = builder.build();
            }
            cues.add(cue);
        }
        return cues;
    }
}
