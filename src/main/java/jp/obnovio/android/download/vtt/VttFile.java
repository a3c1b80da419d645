package jp.obnovio.android.download.vtt;

/**
 * Vttファイルインターフェース
 */
public interface VttFile {
}
