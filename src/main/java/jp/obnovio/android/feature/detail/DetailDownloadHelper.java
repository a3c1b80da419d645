/*
 * Relays download and delete callbacks from the application-wide DownloadDataManager to one
 * ProcessListener, mostly as per-asset status changes. register adds this helper as both listener
 * types and unregister removes it from both, so the calls must be paired. Each relay checks the
 * listener for null, so callbacks that arrive before setProcessListener, or after it is set to
 * null, are dropped. Only logging and the HLReproEventUtils call in onDownloadTaskPaused still run
 * then.
 */
package jp.obnovio.android.feature.detail;

import android.content.Context;

import jp.obnovio.android.Application;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.Log;

/**
 * 詳細画面に関わるダウンロード処理の解決
 */
public class DetailDownloadHelper implements DownloadDataManager.DeleteVideoListener, DownloadDataManagerListener {

    private final Context context;
    /**
     * Single receiver; setProcessListener replaces it rather than adding another, and it may be
     * null.
     */
    private ProcessListener listener;

    public DetailDownloadHelper(Context context) {
        // Keeps only the application context, so the helper does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * イベント登録
     */
    public void register() {
        DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
        downloadDataManager.addListener(this);
        downloadDataManager.addDeleteVideoListener(this);
    }

    /**
     * イベント登録解除
     */
    public void unregister() {
        DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
        downloadDataManager.removeListener(this);
        downloadDataManager.removeDeleteVideoListener(this);
    }

    /**
     * A queued task reports its asset as unavailable (false).
     */
    @Override
    public void onDownloadTaskQueued(DownloadTaskResponse downloadTaskResponse) {
        //キャンセルが完了した
        Log.d(getClass().getSimpleName(), "[ダウンロード] onCancel : " + downloadTaskResponse);
        if (listener != null) {
            listener.onStatusChanged(downloadTaskResponse.getAssetId(), false);
        }
    }

    /**
     * Progress is passed on only while isCancelable returns true, which is the default, and the
     * response's rating is passed as the progress amount.
     */
    @Override
    public void onDownloadTaskStarted(DownloadTaskResponse downloadTaskResponse) {
        //進捗を伝える
        if (listener == null) {
            return;
        }
        if (listener.isCancelable()) {
            listener.onProgress(downloadTaskResponse.getAssetId(), downloadTaskResponse.getRating());
        }
    }

    /**
     * A paused task reports completion to the listener, and trackFavorite runs with the asset id
     * even when no listener is set.
     */
    @Override
    public void onDownloadTaskPaused(DownloadTaskResponse downloadTaskResponse) {
        //DL完了した
        Log.d(getClass().getSimpleName(), "[ダウンロード] onComplete : " + downloadTaskResponse);
        if (listener != null) {
            listener.onComplete(downloadTaskResponse.getAssetId());
        }
        HLReproEventUtils.trackFavorite(context, downloadTaskResponse.getAssetId());
    }

    /**
     * The resumed, completed and progress callbacks are only logged and never reach the listener.
     */
    @Override
    public void onDownloadTaskResumed(DownloadTaskResponse downloadTaskResponse) {
        //DLが一時停止した
        Log.d(getClass().getSimpleName(), "[ダウンロード] onPause : " + downloadTaskResponse);
    }

    @Override
    public void onDownloadTaskCompleted(DownloadTaskResponse downloadTaskResponse) {
        //DL削除した
        Log.d(getClass().getSimpleName(), "[ダウンロード] onDeleted : " + downloadTaskResponse);
    }

    /**
     * onFailed comes first, then the asset is reported unavailable, so the listener sees the
     * failure before the status change.
     */
    @Override
    public void onDownloadTaskFailed(DownloadTaskResponse downloadTaskResponse) {
        //DL失敗した
        Log.d(getClass().getSimpleName(), "[ダウンロード] onFailed : " + downloadTaskResponse);
        if (listener != null) {
            listener.onFailed(downloadTaskResponse);
            listener.onStatusChanged(downloadTaskResponse.getAssetId(), false);
        }
    }

    /**
     * The cancelled, removed and state-changed callbacks all report the asset as available (true).
     */
    @Override
    public void onDownloadTaskCancelled(DownloadTaskResponse downloadTaskResponse) {
        //DL開始した
        Log.d(getClass().getSimpleName(), "[ダウンロード] onStartDownload : " + downloadTaskResponse);
        if (listener != null) {
            listener.onStatusChanged(downloadTaskResponse.getAssetId(), true);
        }
    }

    @Override
    public void onDownloadTaskRemoved(DownloadTaskResponse downloadTaskResponse) {
        //DLリクエストを受け付けた
        Log.d(getClass().getSimpleName(), "[ダウンロード] onRequested : " + downloadTaskResponse);
        if (listener != null) {
            listener.onStatusChanged(downloadTaskResponse.getAssetId(), true);
        }
    }

    /**
     * An updated task goes to onFailed with no status change.
     */
    @Override
    public void onDownloadTaskUpdated(DownloadTaskResponse downloadTaskResponse) {
        Log.d(getClass().getSimpleName(), "[ダウンロード] onError : " + downloadTaskResponse);
        if (listener != null) {
            listener.onFailed(downloadTaskResponse);
        }
    }

    @Override
    public void onDownloadTaskProgress(DownloadTaskResponse downloadTaskResponse) {
        //ダウンローダーのStarted通知
        Log.d(getClass().getSimpleName(), "[ダウンロード] onStarted : " + downloadTaskResponse);
    }

    @Override
    public void onDownloadCheckCompleted(DownloadCheckResult downloadCheckResult) {
        Log.d(getClass().getSimpleName(), "[ダウンロード] onCheckError : " + downloadCheckResult);
        if (listener != null) {
            listener.onCheckError(downloadCheckResult);
        }
    }

    @Override
    public void onDownloadTaskStateChanged(DownloadTaskResponse downloadTaskResponse) {
        //DLリクエストした
        Log.d(getClass().getSimpleName(), "[ダウンロード] onAdd : " + downloadTaskResponse);
        if (listener != null) {
            listener.onStatusChanged(downloadTaskResponse.getAssetId(), true);
        }
    }

    /**
     * Hands the request together with its availability result to onConfirm.
     */
    @Override
    public void onDownloadAvailabilityChecked(DownloadTaskRequest downloadTaskRequest, DownloadCheckAvailabilityResult downloadCheckAvailabilityResult) {
        //DLリクエストの確認画面表示
        Log.d(getClass().getSimpleName(), "[ダウンロード] onConfirm : " + downloadCheckAvailabilityResult);
        if (listener != null) {
            listener.onConfirm(downloadTaskRequest, downloadCheckAvailabilityResult);
        }
    }

    @Override
    public void onVideoDeleteStarted(String assetId) {
        //動画削除開始
        Log.d(getClass().getSimpleName(), "[ダウンロード] onStart(Delete) : [" + assetId + "] ");
        if (listener != null) {
            listener.onDeleteStarted(assetId);
        }
    }

    /**
     * A finished delete reports the asset unavailable, while the start of a delete goes to
     * onDeleteStarted instead.
     */
    @Override
    public void onVideoDeleteFinished(String assetId) {
        //動画削除完了
        Log.d(getClass().getSimpleName(), "[ダウンロード] onCompleted(Delete) : [" + assetId + "] ");
        if (listener != null) {
            listener.onStatusChanged(assetId, false);
        }
    }

    public void setProcessListener(ProcessListener listener) {
        this.listener = listener;
    }

    /**
     * Every method has a default body, so implementers override only what they need; the defaults
     * do nothing, and isCancelable returns true, which lets progress through.
     */
    public interface ProcessListener {

        default void onProgress(String assetId, double rating) {
        }

        default void onFailed(DownloadTaskResponse downloadTaskResponse) {
        }

        default boolean isCancelable() {
            return true;
        }

        default void onDeleteStarted(String assetId) {
        }

        default void onConfirm(DownloadTaskRequest downloadTaskRequest, DownloadCheckAvailabilityResult downloadCheckAvailabilityResult) {
        }

        default void onCheckError(DownloadCheckResult downloadCheckResult) {
        }

        default void onComplete(String assetId) {
        }

        /**
         * available is true for cancelled, removed and state-changed tasks, and false for queued,
         * failed and deleted ones.
         */
        default void onStatusChanged(String assetId, boolean available) {
        }
    }
}
