/*
 * Callbacks for a download task manager: two report the manager itself starting and stopping, and
 * the rest report changes to one task, each given its DownloadTaskResponse. Every method is
 * abstract, so implementers must handle all of them.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.download.DownloadTaskResponse;

/**
 * DownloadDataTaskManager を管理する用 Listener
 */
public interface DownloadDataTaskManagerListener {
    /** 開始完了コールバック */
    void onTaskManagerStarted();
    /** 停止完了コールバック */
    void onTaskManagerStopped();
    /** タスク開始キューに映る */
    void onTaskQueued(DownloadTaskResponse task);
    /** ダウンロード処理開始コールバック */
    void onTaskStarted(DownloadTaskResponse task);
    /** 一時停止後の待機キューに映る */
    void onTaskPaused(DownloadTaskResponse task);
    /** 一時停止後ダウンロード途中からの処理実行 */
    void onTaskResumed(DownloadTaskResponse task);
    /** ダウンロード完了コールバック */
    void onTaskCompleted(DownloadTaskResponse task);
    /** ダウンロード処理で想定外のエラーが発生した場合のコールバック */
    void onTaskFailed(DownloadTaskResponse task);
    /** キャンセルコールバック */
    void onTaskCancelled(DownloadTaskResponse task);
    /** タスク削除コールバック */
    void onTaskRemoved(DownloadTaskResponse task);
    void onTaskUpdated(DownloadTaskResponse task);
    /** ダウンロード進捗コールバック */
    void onTaskProgress(DownloadTaskResponse task);
}
