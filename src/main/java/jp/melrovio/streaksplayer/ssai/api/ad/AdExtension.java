package jp.melrovio.streaksplayer.ssai.api.ad;

/**
 * 広告の VAST 拡張 1 件。
 */
public class AdExtension {
    public String content;
    public String type;
}
