package jp.obnovio.android.download.vtt;

import java.util.List;

/**
 * Vttダウンロードイベント通知インターフェース
 */
public interface VttDownloadListener {
    /**
     * Vttダウンロードが成功したときのコールバック
     *
     * @param results Vttダウンロード結果
     */
    void onSuccess(List<VttDownloadResult> results);

    /**
     * Vttダウンロードがエラーになった時のコールバック
     *
     * @param errorReason エラー発生状況
     */
    void onError(VttDownloadErrorReason errorReason);

    /**
     * Vttダウンロードがキャンセルされた時のコールバック
     */
    void onCancel();
}
