/*
 * Base for download-list screens. It ties a background worker thread, the download manager's
 * listeners, the offline-connection listener and the event bus to the onStart/onStop window, and
 * routes download prompts and errors to TopActivity. Subclasses post background work through
 * postToWorker and implement refreshContent, which also runs when the bottom controller's
 * visibility changes. The worker and listeners start only for logged-in users, while onStop tears
 * everything down unconditionally. Offline playback checks the stored download before opening the
 * episode.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.Application;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.service.ConnectionReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class DownloadListFragmentBase extends BaseFragment implements ConnectionReceiver.ExternalOfflineListener, DownloadDataManagerListener, DownloadDataManager.DeleteVideoListener {
    private static final String TAG = "DownloadListFragmentBase";
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * quitSafely lets messages already due finish and drops later ones; nulling handler makes
     * postToWorker discard new work until the next startWorker.
     */
    private void releaseWorker() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Repeated calls while the thread lives keep the existing looper.
     */
    private void startWorker() {
        if (handlerThread != null) {
            return;
        }
        handlerThread = new HandlerThread("GetDownloadDataThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Drops the runnable when no worker runs: before onStart, after onStop, and for logged-out
     * users.
     */
    protected void postToWorker(@NonNull Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private void registerDownloadListener() {
        DownloadDataManager manager = Application.getDownloadDataManager();
        if (manager != null) {
            manager.addListener(this);
            manager.addDeleteVideoListener(this);
        }
    }

    private void unregisterDownloadListener() {
        DownloadDataManager manager = Application.getDownloadDataManager();
        if (manager != null) {
            manager.removeListener(this);
            manager.removeDeleteVideoListener(this);
        }
    }

    /**
     * The download is looked up by asset id and by a VOD type derived from the episode's store
     * flag. Playback starts only if it exists and canPlayOffline() holds; otherwise only a log
     * line is written.
     */
    protected void playOffline(@NonNull String assetId, @Nullable EpisodeMeta episodeMeta) {
        if (episodeMeta == null) {
            Log.i(TAG, "playOffline : episodeMeta = null");
            return;
        }
        DownloadContents dc = DownloadUtil.findDownloadContentsByAsset(assetId, Utils.toVodType(episodeMeta.isStore()));
        if (dc != null && dc.canPlayOffline()) {
            playOfflineEpisode(episodeMeta);
        } else {
            Log.d(TAG, "Downloaded video is not available");
        }
    }

    private void playOfflineEpisode(@NonNull EpisodeMeta episodeMeta) {
        HomeFragment fragment = getHomeFragment();
        EpisodeInstantiateParams params = new EpisodeInstantiateParams(episodeMeta.metaId, episodeMeta.isTVODLive);
        params.isContinuousPlayOnline = false;
        // With a home fragment the episode opens there; otherwise an EpisodeFragment is pushed
        // through the parent, and only that path also sets assetId and type on the params.
        if (fragment != null) {
            fragment.openEpisode(params);
        } else {
            params.assetId = episodeMeta.getAssetId();
            params.type = episodeMeta.getLiveType();
            showChildFragment(EpisodeFragment.createInstance(params));
        }
    }

    /**
     * Does nothing unless the parent fragment is a PagerItemChildFragment.
     */
    protected void showChildFragment(Fragment fragment) {
        Fragment parent = getParentFragment();
        if (parent instanceof PagerItemChildFragment) {
            ((PagerItemChildFragment) parent).showFragment(fragment);
        }
    }

    abstract protected void refreshContent();

    /**
     * Registered only between onStart and onStop, so this event never triggers refreshContent
     * while stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        refreshContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Logged-out users still get event bus updates, but no worker, download listeners or
        // offline listener.
        if (Utils.isLoggedIn()) {
            startWorker();
            registerDownloadListener();
            ConnectionReceiver.peekInstance().addExternalOfflineListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        releaseWorker();
        unregisterDownloadListener();
        ConnectionReceiver.peekInstance().removeExternalOfflineListener(this);
    }

    protected void showMetaDownloadError(@NonNull Meta meta) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showMetaDownloadError(meta, null);
        }
    }

    /**
     * Like the other TopActivity helpers here, a no-op when hosted by another activity.
     */
    protected void startDownload(@NonNull DownloadTaskRequest request) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).requestDownload(request);
        }
    }

    @Override
    public void onDownloadAvailabilityChecked(@NonNull DownloadTaskRequest request,
                                              @NonNull DownloadCheckAvailabilityResult result) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDownloadConfirmDialog(request, result);
        }
    }

    @Override
    public void onDownloadCheckCompleted(@NonNull DownloadCheckResult result) {
        handleDownloadCheckResult(result, null);
    }

    /** A failed check shows the code's message through the phone shell. */
    protected void handleDownloadCheckResult(@NonNull DownloadCheckResult result, @Nullable TopActivity.DialogListener listener) {
        // Successful checks produce nothing; only failures reach TopActivity, together with the
        // optional dialog listener.
        FragmentActivity activity = getActivity();
        if (!result.isSuccess() && activity instanceof TopActivity) {
            ((TopActivity) activity).onDownloadCheckError(result, listener);
        }
    }

    /**
     * Empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onDownloadTaskProgress(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskPaused(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskResumed(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskFailed(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskCompleted(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskCancelled(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskStarted(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskQueued(DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskRemoved(DownloadTaskResponse data) {

    }

    @Override
    public void onVideoDeleteFinished(final String id) {

    }

    @Override
    public void onDownloadTaskUpdated(final DownloadTaskResponse data) {

    }

    @Override
    public void onDownloadTaskStateChanged(final DownloadTaskResponse data) {

    }

    @Override
    public void onVideoDeleteStarted(String id) {

    }
}
