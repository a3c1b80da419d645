package jp.melrovio.streaksplayer.subtitle;

/**
 * 画像字幕の画像ロード状況を受け取るリスナー
 */
public interface ImageSubtitleListener {
    /**
     * 画像のロードを始めた時に呼ばれます.
     *
     * @param isReadAhead 先読みの場合 true、表示する画像のロードの場合 false
     */
    void startBuffering(boolean isReadAhead);

    /**
     * 始めたロードがすべて終わった時に呼ばれます.
     */
    void bufferingComplete();

    /**
     * 画像のロードに失敗した時に呼ばれます.
     *
     * @param url       画像の URL
     * @param startTime キューの表示開始時間(マイクロ秒)
     */
    void imageLoadFail(String url, long startTime);
}
