package jp.obnovio.android.download.vtt;

/**
 * VTTダウンロード関連共通定義
 */
public final class VttDownloadConstants {
    /**
     * サムネイルカテゴリ
     */
    static final String VTT_THUMBNAILS_DIR = "thumbnails";

    /**
     * キャプションカテゴリ
     */
    static final String VTT_CAPTION_DIR = "subtitle";
}
