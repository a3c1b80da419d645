package jp.melrovio.streaksplayer.subtitle;

/**
 * 字幕ファイルのパース結果を受け取るリスナー
 */
public interface OnSubtitleParseListener {
    /**
     * 字幕の準備が終わった時に呼ばれます.
     */
    void onParseFinished();

    /**
     * 字幕ファイルの読み込み・パースに失敗した時に呼ばれます.
     *
     * @param exception 発生した例外
     * @param url       失敗したファイルの URL
     */
    void onParseFailed(Exception exception, String url);
}
