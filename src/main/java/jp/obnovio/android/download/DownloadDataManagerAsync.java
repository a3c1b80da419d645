/*
 * Runs every public operation of DownloadDataManager on one background HandlerThread instead of on
 * the caller's thread. Each override logs, then posts a lambda to the handler; the lambda calls a
 * private run method, and that method invokes the superclass implementation. The handler's thread
 * has one Looper and one queue, so the posted operations run one at a time, in the order they were
 * posted, and each public call returns before its work is done. createMainHandler hands the base
 * class the same handler. destroy must be the last call: it tears down the base class and then
 * quits the thread.
 */
package jp.obnovio.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import jp.obnovio.android.download.error.DownloadErrorType;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.service.ConnectionReceiver;
import jp.obnovio.android.common.Log;

/**
 * Callers get no result or completion signal from these overrides. Any outcome has to come through
 * whatever the base class reports once the queued work runs.
 */
public class DownloadDataManagerAsync extends DownloadDataManager {
    private static final String TAG = "DownloadDataManagerAsync";
    /**
     * Bound to the worker thread's Looper. Every queued operation runs on that thread, and so does
     * anything the base class posts through createMainHandler.
     */
    private final Handler handler;
    /**
     * Left non-final because runDestroy sets it to null after quitting the thread.
     */
    private HandlerThread handlerThread;

    public DownloadDataManagerAsync() {
        // The thread is named after the base class, so it can be found by that name in thread
        // dumps.
        handlerThread = new HandlerThread(DownloadDataManager.class.getSimpleName());
        handlerThread.start();
        // start() must come before getLooper(). On a started HandlerThread, getLooper() waits
        // until the looper exists, but on a thread that was never started it returns null.
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void init() {
        Log.debug(TAG, "init()");
        // Queued like every other call. Operations posted earlier still run first, so a call made
        // before init() runs against the uninitialised base class.
        handler.post(this::runInit);
    }

    @Override
    public void checkAndDownload(Context context, DownloadTaskRequest request) {
        Log.debug(TAG, "checkAndDownload()");
        // The lambda keeps context and request alive until the worker thread reaches this message.
        handler.post(() -> runCheckAndDownload(context, request));
    }

    @Override
    public void destroy() {
        Log.debug(TAG, "destroy()");
        handler.post(this::runDestroy);
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        Log.debug(TAG, "onConnectionChanged() : connected = " + connected);
        // Connection changes are queued behind any work already pending, so the base class sees
        // them in order with the other operations.
        handler.post(() -> runOnConnectionChanged(connected));
    }

    @Override
    public void clearDownloadingTasks() {
        Log.debug(TAG, "clearAllOnDownloadingTasks()");
        handler.post(this::runClearAllOnDownloadingTasks);
    }

    @Override
    public void clearOnDownloadingTasks(String profileId) {
        Log.debug(TAG, "clearOnDownloadingTasks() : profileId = " + profileId);
        handler.post(() -> runClearOnDownloadingTasks(profileId));
    }

    @Override
    public void convertDownloadingStatusToError(DownloadErrorType errorType) {
        Log.debug(TAG, "convertDownloadingStatusDownloadDataToError() : " + errorType);
        handler.post(() -> runConvertDownloadingStatusDownloadDataToError(errorType));
    }

    @Override
    public void deleteAll() {
        Log.debug(TAG, "deleteAll()");
        handler.post(this::runDeleteAll);
    }

    @Override
    public void deleteBrightCoveData(Context context) {
        Log.debug(TAG, "deleteBcVideos()");
        handler.post(() -> runDeleteBcVideos(context));
    }

    @Override
    public void deleteDeletingData() {
        Log.debug(TAG, "deleteDeletingStatusDownloadData()");
        handler.post(this::runDeleteDeletingStatusDownloadData);
    }

    @Override
    public void deleteErrorData() {
        Log.debug(TAG, "deleteErrorStatusDownloadData()");
        handler.post(this::runDeleteErrorStatusDownloadData);
    }

    @Override
    public void registerConnectionReceiver(ConnectionReceiver receiver) {
        Log.debug(TAG, "registerConnectionObserver()");
        handler.post(() -> runRegisterConnectionObserver(receiver));
    }

    @Override
    public void removeAllDownloadTasks() {
        Log.debug(TAG, "removeAllDownloadTask()");
        handler.post(this::runRemoveAllDownloadTask);
    }

    @Override
    public void deleteDownloadData(String assetId, VODType vodType) {
        Log.debug(TAG, "deleteIfConnected() : assetId = " + assetId);
        handler.post(() -> runDeleteIfConnected(assetId, vodType));
    }

    @Override
    public void removeDownloadTaskById(String assetId, boolean isDownloading) {
        Log.debug(TAG, "removeDownloadTask()");
        handler.post(() -> runRemoveDownloadTask(assetId, isDownloading));
    }

    @Override
    public void deleteOtherAccountData(String accountId) {
        Log.debug(TAG, "deleteOtherThanAccountIdDownloadData()");
        handler.post(() -> runDeleteOtherThanAccountIdDownloadData(accountId));
    }

    @Override
    protected Handler createMainHandler() {
        return handler;
    }

    @Override
    public void downloadRequest(Context context, DownloadTaskRequest request) {
        Log.debug(TAG, "download()");
        handler.post(() -> runDownload(context, request));
    }

    @Override
    public void startSessionCheckTimer() {
        Log.debug(TAG, "startDownloadSessionCheckTimer()");
        handler.post(this::runStartDownloadSessionCheckTimer);
    }

    @Override
    public void stopSessionCheckTimer() {
        Log.debug(TAG, "stopDownloadCheckTimer()");
        handler.post(this::runStopDownloadCheckTimer);
    }

    @Override
    public void checkDownloadSessions() {
        Log.debug(TAG, "downloadSessionCheck()");
        handler.post(this::runDownloadSessionCheck);
    }

    /**
     * Each run method calls the superclass version directly. Calling the public override from here
     * would post the same operation again and keep re-queuing it without ever doing the work.
     */
    private void runCheckAndDownload(Context context, DownloadTaskRequest request) {
        super.checkAndDownload(context, request);
    }

    private void runClearAllOnDownloadingTasks() {
        super.clearDownloadingTasks();
    }

    private void runClearOnDownloadingTasks(final String profileId) {
        super.clearOnDownloadingTasks(profileId);
    }

    private void runConvertDownloadingStatusDownloadDataToError(final DownloadErrorType errorType) {
        super.convertDownloadingStatusToError(errorType);
    }

    private void runDeleteAll() {
        super.deleteAll();
    }

    private void runDeleteBcVideos(Context context) {
        super.deleteBrightCoveData(context);
    }

    private void runDeleteDeletingStatusDownloadData() {
        super.deleteDeletingData();
    }

    private void runDeleteErrorStatusDownloadData() {
        super.deleteErrorData();
    }

    private void runDeleteIfConnected(String assetId, VODType vodType) {
        super.deleteDownloadData(assetId, vodType);
    }

    private void runDeleteOtherThanAccountIdDownloadData(String accountId) {
        super.deleteOtherAccountData(accountId);
    }

    private void runDestroy() {
        // The base teardown runs first, while the looper is still alive, so it can still use the
        // handler.
        super.destroy();
        Log.debug(TAG, "DownloadDataManagerThread#quitSafely()");
        // quitSafely lets messages already due finish and drops any scheduled later. Once the
        // looper has quit, Handler.post returns false and later calls on this object are silently
        // not run.
        handlerThread.quitSafely();
        handlerThread = null;
    }

    private void runDownload(Context context, DownloadTaskRequest request) {
        super.downloadRequest(context, request);
    }

    private void runDownloadSessionCheck() {
        super.checkDownloadSessions();
    }

    private void runInit() {
        super.init();
    }

    private void runOnConnectionChanged(boolean connected) {
        super.onConnectionStateChanged(connected);
    }

    private void runRegisterConnectionObserver(ConnectionReceiver receiver) {
        super.registerConnectionReceiver(receiver);
    }

    private void runRemoveAllDownloadTask() {
        super.removeAllDownloadTasks();
    }

    private void runRemoveDownloadTask(String assetId, boolean isDownloading) {
        super.removeDownloadTaskById(assetId, isDownloading);
    }

    private void runStartDownloadSessionCheckTimer() {
        super.startSessionCheckTimer();
    }

    private void runStopDownloadCheckTimer() {
        super.stopSessionCheckTimer();
    }
}
