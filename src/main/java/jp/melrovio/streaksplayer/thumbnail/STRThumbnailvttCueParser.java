/*
 * Reads thumbnail cues one at a time from WebVTT text. A cue starts with a header line of the form
 * start --> end, which may follow a single id line. The non-empty lines after the header are
 * joined as the cue text. The text holds a file name, and the value of the first key=value after
 * '#' goes to setCrwhi. Any settings that follow the end time on the header line are not used.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.text.TextUtils;

import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

/**
 * STRThumbnailCue用のWebVTTのパーサ
 * @see STRThumbnailLoader STRThumbnailLoader
 * @see STRThumbnailCue STRThumbnailCue
 */
public final class STRThumbnailvttCueParser {
    private static final String TAG = STRThumbnailvttCueParser.class.getName();

    private static final char CHAR_HASH = '#';

    /**
     * キュー・ヘッダ行の正規表現。
     *
     * <p>通常期待される値は次のようになります。<br>
     * <code>00:00:00.000 --&gt; 00:00:00.000</code><br>
     * グループ1と2のキャプチャには開始時間と終了時間が含まれます。<br>
     * グループ3には、終了時間の後に続く残りの文字列が含まれる場合があります。
     */
    public static final Pattern CUE_HEADER_PATTERN =
            Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    /** キューの引数の正規表現 */
    public static final Pattern ARGUMENT_PATTERN = Pattern.compile("(\\S+?)=(\\S+)");

    /**
     * Reused by every parseCue call on this instance, so one parser must not be used by two
     * threads at once.
     */
    private final StringBuilder textBuilder;

    /**
     * コンストラクタ
     */
    public STRThumbnailvttCueParser() {
        textBuilder = new StringBuilder();
    }

    /**
     * WebVTTデータから次のキューを読み込みます。
     * 解析された情報は {@code builder} に格納されます。
     *
     * @param webvttData データを読み込むテキスト
     * @param builder 解析された情報を格納するビルダー
     * @return キューを解析できた場合はtrue、それ以外はfalse
     */
    public boolean parseCue(ParsableByteArray webvttData, STRThumbnailCue.Builder builder) {
        Matcher cueHeaderMatcher;

        // A null line means the end of the data, so there is no cue.
        String line = webvttData.readLine();
        if(line == null) {
            return false;
        }
        // 1行目がキューヘッダの場合
        cueHeaderMatcher = CUE_HEADER_PATTERN.matcher(line);
        if(cueHeaderMatcher.matches()) {
            return parseCue(null, cueHeaderMatcher, webvttData, builder, textBuilder);
        }

        // When the first line is not a header it is taken as a cue id, and the second line must be
        // the header.
        String secondLine = webvttData.readLine();
        if(secondLine == null) {
            return false;
        }
        // 2行目がキューヘッダの場合、1行目をキューIDとして扱う
        cueHeaderMatcher = CUE_HEADER_PATTERN.matcher(secondLine);
        if(cueHeaderMatcher.matches()) {
            return parseCue(line.trim(), cueHeaderMatcher, webvttData, builder, textBuilder);
        }

        // Neither line was a header; both lines have been consumed.
        return false;
    }

    /**
     * キュー・ヘッダが見つかった後のキュー解析処理。
     *
     * @param id キューのID。存在しない場合はnull
     * @param cueHeaderMatcher キューのヘッダ行の Matcher。
     * @param webvttData キューテキストを取得するWebVTTファイルのデータ
     * @param builder 解析されたデータを入れるキュービルダ
     * @param textBuilder キューテキストを解析するためのビルダー。
     * @return 開始・終了時刻を解析できた場合はtrue
     */
    private static boolean parseCue(String id, Matcher cueHeaderMatcher, ParsableByteArray webvttData, STRThumbnailCue.Builder builder, StringBuilder textBuilder) {
        try {
            // Timestamps become microseconds, e.g. 00:00:01.500 gives 1,500,000. Malformed times
            // throw NumberFormatException, which turns into false.
            builder
                    .setStartTime(WebvttParserUtil.parseTimestampUs(cueHeaderMatcher.group(1)))
                    .setEndTime(WebvttParserUtil.parseTimestampUs(cueHeaderMatcher.group(2)));
        } catch(NumberFormatException e) {
            cueHeaderMatcher.group();
            return false;
        }

        // Cleared, since the builder still holds the previous cue's text.
        textBuilder.setLength(0);
        String line;
        // 空行までの行をキューテキストとして改行で連結する
        while(!TextUtils.isEmpty(line = webvttData.readLine())) {
            if(textBuilder.length() > 0) {
                textBuilder.append("\n");
            }
            textBuilder.append(line.trim());
        }
        parseCueText(textBuilder.toString(), builder);
        return true;
    }

    /**
     * サムネイルキュー本文に含まれるファイル名と'#'以降の引数の値を抽出する
     *
     * @param text キュー本文
     * @param builder 解析された情報を格納する Builder
     */
    static void parseCueText(String text, STRThumbnailCue.Builder builder) {
        int len = text.length();

        // For example, "a.jpg#k=v" gives the file name "a.jpg". The argument becomes "k=v", and
        // setCrwhi receives "v".
        int hashStartIndex = text.indexOf(CHAR_HASH);
        if(hashStartIndex < 0) {
            builder.setFileName(text);
            return;
        }
        builder.setFileName(text.substring(0, hashStartIndex));
        // A '#' as the last character, as in "a.jpg#", leaves only the file name, because 5 is not
        // less than 5.
        if(hashStartIndex < --len) {
            String argument = text.substring(++hashStartIndex);
            Matcher matcher = ARGUMENT_PATTERN.matcher(argument);
            // Only the first match is used and its key is ignored. The value runs to the next
            // whitespace or line break, so "k=v&x=y" passes "v&x=y".
            if(matcher.find()) {
                builder.setCrwhi(matcher.group(2));
            }
        }
    }
}
