/*
 * Listener for a download data manager, covering per-task state changes, availability checks and
 * check results. Every method has a default body, so implementers override only what they need,
 * and the first group does nothing by default, so an event with no override is dropped silently.
 * Each method of the second group passes its arguments straight to one first-group method;
 * overriding a second-group method replaces that forwarding, and the first-group method is then
 * not reached through it.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;

/**
 * DownloadDataManager用のリスナー
 * タスク単位、チェック結果のコールバックを受け取る
 */
public interface DownloadDataManagerListener {

    default void onDownloadTaskQueued(DownloadTaskResponse task) {}
    default void onDownloadTaskStarted(DownloadTaskResponse task) {}
    default void onDownloadTaskPaused(DownloadTaskResponse task) {}
    default void onDownloadTaskResumed(DownloadTaskResponse task) {}
    default void onDownloadTaskCompleted(DownloadTaskResponse task) {}
    default void onDownloadTaskFailed(DownloadTaskResponse task) {}
    default void onDownloadTaskCancelled(DownloadTaskResponse task) {}
    default void onDownloadTaskRemoved(DownloadTaskResponse task) {}
    default void onDownloadTaskUpdated(DownloadTaskResponse task) {}
    default void onDownloadTaskProgress(DownloadTaskResponse task) {}
    default void onDownloadAvailabilityChecked(DownloadTaskRequest taskRequest, DownloadCheckAvailabilityResult result) {}
    default void onDownloadCheckCompleted(DownloadCheckResult result) {}
    default void onDownloadTaskStateChanged(DownloadTaskResponse task) {}

    /**
     * The events that DownloadDataManager posts on the main thread, named as it calls them. Each
     * hands on to the callback above that its implementers override for the same event.
     */
    default void onAdd(DownloadTaskResponse response) { onDownloadTaskStateChanged(response); }
    default void onStartDownload(DownloadTaskResponse response) { onDownloadTaskCancelled(response); }
    default void onRequested(DownloadTaskResponse response) { onDownloadTaskRemoved(response); }
    default void onStarted(DownloadTaskResponse response) { onDownloadTaskProgress(response); }
    default void onProgress(DownloadTaskResponse response) { onDownloadTaskStarted(response); }
    default void onPause(DownloadTaskResponse response) { onDownloadTaskResumed(response); }
    default void onComplete(DownloadTaskResponse response) { onDownloadTaskPaused(response); }
    default void onFailed(DownloadTaskResponse response) { onDownloadTaskFailed(response); }
    default void onError(DownloadTaskResponse response) { onDownloadTaskUpdated(response); }
    default void onCancel(DownloadTaskResponse response) { onDownloadTaskQueued(response); }
    default void onDeleted(DownloadTaskResponse response) { onDownloadTaskCompleted(response); }
    /**
     * Forwards both the request and the availability result unchanged.
     */
    default void onConfirm(DownloadTaskRequest request, DownloadCheckAvailabilityResult result) {
        onDownloadAvailabilityChecked(request, result);
    }
    /**
     * Like the other forwarding defaults it has no logic of its own and only calls one first-group
     * method.
     */
    default void onCheckError(DownloadCheckResult result) { onDownloadCheckCompleted(result); }
}
