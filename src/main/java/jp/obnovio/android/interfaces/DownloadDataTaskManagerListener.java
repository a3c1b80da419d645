package jp.obnovio.android.interfaces;

import jp.obnovio.android.download.DownloadTaskResponse;

/**
 * DownloadDataTaskManager を管理する用 Listener
 */
public interface DownloadDataTaskManagerListener {
    /** 一時停止後ダウンロード途中からの再開要求 */
    void onRetry();
    /** タスク終了コールバック(次のタスクへ) */
    void onTaskEnded();
    /** ダウンロード処理開始コールバック */
    void onStartDownload(DownloadTaskResponse task);
    /** タスク開始キューに映る */
    void onRequested(DownloadTaskResponse task);
    /** 開始完了コールバック */
    void onStarted(DownloadTaskResponse task);
    /** ダウンロード進捗コールバック */
    void onProgress(DownloadTaskResponse task);
    /** 一時停止後の待機キューに映る */
    void onPause(DownloadTaskResponse task);
    /** ダウンロード完了コールバック */
    void onComplete(DownloadTaskResponse task);
    /** ダウンロード処理で想定外のエラーが発生した場合のコールバック */
    void onFailed(DownloadTaskResponse task);
    /**
     * Unlike DownloadDataManagerListener, every method here is abstract, so each implementer must
     * handle all task callbacks, including this one.
     */
    void onError(DownloadTaskResponse task);
    /** キャンセルコールバック */
    void onCancel(DownloadTaskResponse task);
    /** タスク削除コールバック */
    void onDeleted(DownloadTaskResponse task);
}
