package jp.melrovio.streaksplayer.subtitle;

/**
 * 画像字幕のキューのテキスト (画像のパス) を書き換えます.
 */
public interface CueTextConverter {
    String exec(String text);
}
