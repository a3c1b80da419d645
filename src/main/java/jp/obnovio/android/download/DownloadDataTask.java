/*
 * Runs one offline download of one asset through the shared STROfflinePlaybackManager, from server
 * notification to stored completion. The constructor stores the request metadata, first fetching
 * episode meta when the thumbnail is missing, and then fetches next-episode and series data.
 * resume() on an IDLE task sends a "start" notify; on success it installs progress callbacks and
 * reuses a stored VideoInfo or builds one from a playback session's sources.
 * requestStreaksDownload then installs error and license listeners and requests a license, and a
 * successful license leads to the media download. Completion fetches a resume point before the
 * task reaches COMPLETE, and every status change goes through setState, which persists the status,
 * may post a server notify and informs the listener.
 */
package jp.obnovio.android.download;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLException;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.download.DownloadApi;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.api.streaks.StreaksPlayBackApi;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.eventbus.DownloadApiCalledEvent;
import jp.obnovio.android.interfaces.DownloadDataTaskManagerListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadNotify;
import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayBackRule;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.model.setting.Rendition;
import jp.obnovio.android.service.ConnectionReceiver;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.StreaksUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageId;
import jp.obnovio.android.utils.storage.StorageInfo;
import jp.melrovio.streaksplayer.download.STRDownloadException;
import jp.melrovio.streaksplayer.download.STROfflinePlaybackManager;
import jp.melrovio.streaksplayer.model.STRDownloadOptions;
import jp.melrovio.streaksplayer.model.STRDownloadStatus;
import jp.melrovio.streaksplayer.model.STRMedia;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * Callback work from the manager is mostly re-posted to the executor, so status, videoInfo and
 * downloadPercent are normally changed there. The error listener reads and clears canRetry on the
 * thread the manager calls it on. The manager is a process-wide singleton, so installing listeners
 * here replaces those of any other task.
 */
public class DownloadDataTask {

    private static final String TAG = "DownloadDataTask";
    /**
     * Set to null by destroy(). Getters, notify helpers and store helpers return early once it is
     * null.
     */
    private DownloadTaskRequest request;
    /**
     * mediaMeta, session, profileId, optionMap and playBackRule come from the auth result and are
     * replaced together by updateAuthResult. downloadRule stays the value given at construction.
     */
    private MediaMeta mediaMeta;
    private DownloadSession session;
    private final DownloadRule downloadRule;
    private String profileId;
    /**
     * Cast to HashMap in storeDownloadData, so a non-null value of any other Map type would throw
     * ClassCastException there.
     */
    private Map optionMap;
    private PlayBackRule playBackRule;
    /**
     * Taken once from the request. requestDownloadNotify does nothing when it is null, and
     * startOfflinePlaybackDownload reads its id_in_schema.
     */
    private final EpisodeMeta episodeMeta;

    /**
     * Closed and set to null by destroy(). Writers check for null, so storage writes after destroy
     * are skipped.
     */
    private DownloadContentsHelper contentsHelper = new DownloadContentsHelper();
    private DownloadDataStatus status = DownloadDataStatus.IDLE;

    /**
     * Series thumbnail, filled in by onSeriesMetaResponse. It stays null until that asynchronous
     * response arrives, and startExtraDownload skips series master art while it is null.
     */
    private String thumbnailUrl;

    /**
     * Either restored from stored offline info in startOfflinePlaybackDownload or built from
     * playback-session sources in onPlaybackMediaResponse.
     */
    private VideoInfo videoInfo;

    private boolean downloadErrorFound = false;

    private DownloadDataTaskManagerListener listener;
    private final StorageId storageId;
    /**
     * Last percent reported to the listener. onProgress compares new values against it to throttle
     * notifications, and several callbacks reset it to 0.
     */
    private double downloadPercent;
    /**
     * Allows one automatic pause-and-retry for a network error while connected. Only
     * setCanRetry(false) is called, so after the first retry later network errors are not retried
     * by this task.
     */
    private boolean canRetry = true;

    private final Executor executor;

    /**
     * errorCode and errorMessage are written by handleError just before setState(ERROR), whose
     * ERROR branch reads them.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * Call order matters. checkDownloadError reads stored contents before anything is written.
     * When the thumbnail is missing, checkDownloadMetaAndStore stores the request later on the
     * executor, so the IDLE status write can come before storeRequest.
     */
    DownloadDataTask(
            DownloadTaskRequest requestParams,
            StorageId storageId,
            DownloadAuthResult downloadAuthResult,
            Executor executor,
            DownloadDataTaskManagerListener listener) {
        this.request = requestParams;
        this.storageId = storageId;
        this.listener = listener;
        this.executor = executor;
        this.mediaMeta = downloadAuthResult.getMediaMeta();
        this.session = downloadAuthResult.getSession();
        this.downloadRule = downloadAuthResult.getDownloadRule();
        this.profileId = downloadAuthResult.getContentId();
        this.optionMap = downloadAuthResult.getExtras();
        this.playBackRule = downloadAuthResult.getPlayBackRule();
        this.episodeMeta = requestParams.getEpisodeMeta();

        checkDownloadError();
        checkDownloadMetaAndStore(requestParams, storageId);
        setState(DownloadDataStatus.IDLE);
    }

    /**
     * Refreshes the auth-derived fields for a task that already exists. downloadRule and
     * episodeMeta keep their constructor values.
     */
    void updateAuthResult(DownloadAuthResult downloadAuthResult){
        this.mediaMeta = downloadAuthResult.getMediaMeta();
        this.session = downloadAuthResult.getSession();
        this.profileId = downloadAuthResult.getContentId();
        this.optionMap = downloadAuthResult.getExtras();
        this.playBackRule = downloadAuthResult.getPlayBackRule();
    }

    /**
     * With an active download and known media, setting CANCEL posts a "cancel" notify, whose reply
     * deletes the stored entity, and then the manager's asset download is cancelled. Otherwise
     * CANCEL is set and the stored entity is deleted at once. When isNeedUpdateResult is true the
     * listener also gets onTaskManagerStopped.
     */
    public void cancel(boolean isNeedUpdateResult) {
        Log.debug(TAG, "cancel");

        if (isActive() && this.videoInfo != null) {
            setState(DownloadDataStatus.CANCEL);
            // Clearing the progress and license listeners before cancelling keeps callbacks caused
            // by the cancellation from reaching this task.
            clearStreaksListeners();
            cancelStreaksDownload(this.videoInfo);
        } else {
            Log.debug(TAG, "can't cancel because it is not downloading. status = " + this.status);
            setState(DownloadDataStatus.CANCEL);
            refreshContents();
        }

        if(isNeedUpdateResult) {
            notifyListenerUpdated();
        }
    }

    public boolean isProgress() {
        return this.status == DownloadDataStatus.PROGRESS;
    }

    /**
     * Broader than isFinished: it also counts COMPLETE, ERROR and DELETED as end states.
     */
    public boolean isTerminal() {
        return this.status == DownloadDataStatus.COMPLETE
                || this.status == DownloadDataStatus.ERROR
                || this.status == DownloadDataStatus.CANCEL
                || this.status == DownloadDataStatus.DELETED
                || this.status == DownloadDataStatus.FAILED
                || this.status == DownloadDataStatus.PROGRESS_CANCEL;
    }

    boolean isFinished() {
        return this.status == DownloadDataStatus.CANCEL
                || this.status == DownloadDataStatus.FAILED
                || this.status == DownloadDataStatus.PROGRESS_CANCEL;
    }

    /**
     * Which statuses count as downloading is decided by DownloadDataStatus.isDownloading.
     */
    public boolean isActive() {
        return DownloadDataStatus.isDownloading(this.status);
    }

    /**
     * Only an active Streaks download is cancelled in the manager and has its asset id removed.
     * setState(PROGRESS_CANCEL) has no case in setState's switch, so that change is only
     * persisted. An active task with no videoInfo is cancelled and its entity deleted instead.
     * References are dropped last, so later callbacks find null listener, request and
     * contentsHelper and mostly return early.
     */
    void destroy() {
        Log.debug(TAG, "destroy()");

        if (isDownloadingVideoType(VideoInfo.VideoType.Streaks)) {
            Log.debug(TAG, "Streaks destroy() : " + this.videoInfo.getVideoId());

            setState(DownloadDataStatus.PROGRESS_CANCEL);
            STROfflinePlaybackManager.getInstance().cancelAssetDownload(this.videoInfo.getVideoId());
            STROfflinePlaybackManager.getInstance().removeDownloadAssetId(this.videoInfo.getVideoId());
        } else if (isActive() && this.videoInfo == null) {
            setState(DownloadDataStatus.CANCEL);
            refreshContents();
        }

        if (this.contentsHelper != null) {
            this.contentsHelper.close();
            this.contentsHelper = null;
        }

        this.listener = null;
        this.request = null;
        this.videoInfo = null;
    }

    /**
     * Only moves the status to PAUSE, which posts a "pause" notify and informs the listener. No
     * manager call is made here. It is skipped when the task is inactive, already paused or has no
     * STRMedia.
     */
    void pause() {
        Log.debug(TAG, "pause() : current state = " + this.status);
        if (!isActive() || isPaused()) return;

        if (this.videoInfo != null && this.videoInfo.getSTRMedia() != null) {
            setState(DownloadDataStatus.PAUSE);
        }
    }

    /**
     * PAUSE restarts with the existing media, IDLE begins a fresh download, and ERROR only tells
     * the listener to update. Any other status is ignored.
     */
    void resume() {
        Log.debug(TAG, "resume() : currentStatus = " + this.status);

        switch (this.status) {
            case PAUSE:
                restartDownload();
                break;
            case ERROR:
                notifyListenerUpdated();
                break;
            case IDLE:
                startDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null after destroy(), because request has been cleared.
     */
    public String getRequestId() {
        if (this.request == null) return null;

        return this.request.getAssetId();
    }

    public DownloadDataStatus getStatus() {
        return status;
    }

    public String getTitle() {
        if (this.request == null) return null;
        return this.request.getEpisodeName();
    }

    public String getProfileId() {
        if (this.request == null) return null;
        return this.request.getProfileId();
    }

    @Override
    public String toString() {
        String title = this.request != null ? request.getEpisodeName() : "";
        String profileId = this.request != null ? this.request.getProfileId() : "";
        String vodType = this.request != null ? this.request.getVodType2().toString() : "";
        return "DownloadDataTask[title=" + title + ", status=" + status
                + ", profileId=" + profileId + ", vodType=" + vodType
                + "]";
    }



    //------------------------------------------------
    //  PRIVATE
    //------------------------------------------------

    private void startExtraDownload() {
        // Needs request, videoInfo, mediaMeta and contentsHelper. Any of them being null, for
        // example after destroy(), skips all extra files.
        if (this.request == null || this.videoInfo == null || this.mediaMeta == null || this.contentsHelper == null) {
            Log.error(TAG, "startExtraDownload failed : requestParams = " + this.request
                    + ", currentVideo = " + this.videoInfo
                    + ", mediaMeta = " + this.mediaMeta);
            return;
        }

        Log.debug(TAG, "###### startExtraDownload enter");
        // vtt
        ExtraDownloadDataManager.startVttCaptionFileDownload(this.storageId,
                this.videoInfo, this.mediaMeta.mediaValues);

        // thumbnails
        Application.getAppContext();
        // When the thumbnail download yields an empty list, the meta's tile URLs are stored
        // instead, so storage always receives one of the two lists.
        ArrayList thumbnailUrls = ExtraDownloadDataManager
                .startThumbnailsFileDownload(this.storageId, this.videoInfo, this.mediaMeta);
        if (thumbnailUrls.isEmpty()) {
            thumbnailUrls = this.mediaMeta.thumbnail_tile_urls;
        }
        contentsHelper.storeThumbnailUrls(
                request.getAssetId(),
                storageId,
                request.getVodType2(),
                thumbnailUrls);

        // episode poster art
        String episodeImageUrl = request.getEpisodeThumbnail();
        // Poster art is fetched only when the request carries an episode thumbnail URL, which the
        // constructor's meta lookup may have filled in.
        if (episodeImageUrl != null) {
            ExtraDownloadDataManager.startEpisodePosterArtDownload(
                    this.storageId,
                    this.videoInfo,
                    episodeImageUrl);
        }

        // series master art
        if (this.thumbnailUrl != null) {
            // Runs only if the series meta response has already set thumbnailUrl by the time
            // onRequested fires.
            ExtraDownloadDataManager.startSeriesMasterArtDownload(
                    storageId,
                    this.videoInfo,
                    this.thumbnailUrl);
        }
        Log.debug(TAG, "###### startExtraDownload leave");
    }

    /**
     * Deletes the stored entity for this asset, profile and VOD type in this task's storage only.
     * It is used by cancel paths and by the replies to "delete" and "cancel" notifies.
     */
    private void refreshContents() {
        if (this.contentsHelper == null || this.request == null) return;

        this.contentsHelper.deleteEntity(
                this.request.getAssetId(),
                Collections.singletonList(this.storageId),
                this.request.getProfileId(),
                this.request.getVodType2());
    }

    /**
     * Resumes only Streaks media (judged by ovp_id) that already has an STRMedia. No "start"
     * notify is sent and the progress listener from startOfflinePlaybackDownload is not installed
     * again. requestStreaksDownload re-installs the error and license listeners.
     */
    private void restartDownload() {
        Log.debug(TAG, "restartDownload");

        if (!Utils.isStreaks(this.mediaMeta.ovp_id))
            return;

        if (this.videoInfo != null) {
            STRMedia rtmpMedia = this.videoInfo.getSTRMedia();
            if (rtmpMedia == null) return;

            setState(DownloadDataStatus.START_DOWNLOAD);

            requestStreaksDownload(rtmpMedia);
        }
    }

    private void startDownload() {
        if (this.status == DownloadDataStatus.CANCEL) return;

        setState(DownloadDataStatus.START_DOWNLOAD);
        // The runnable runs only after a successful "start" reply with no session error message. A
        // failed or rejected notify leaves the task without starting the manager.
        requestDownloadNotify(this.session, "start", new Runnable() {
            @Override
            public void run() {
                // A cancel can arrive while the "start" request is in flight, so the status is
                // checked again before the manager is touched.
                if (status == DownloadDataStatus.CANCEL) {
                    Log.debug(TAG, "startVttCaptionFileDownload, but already canceled");
                    return;
                }
                startOfflinePlaybackDownload();
            }
        });
    }

    private boolean isDownloadingVideoType(VideoInfo.VideoType videoType) {
        if (!isActive()) return false;
        if (this.videoInfo == null) return false;
        return videoType == this.videoInfo.getVideoType();
    }

    private void startOfflinePlaybackDownload(){
        // The manager is a singleton, so clearListener drops listeners left by any earlier task
        // before this task adds its own.
        STROfflinePlaybackManager manager = STROfflinePlaybackManager.getInstance();
        manager.clearListener();
        manager.setDefaultDashSkipOption(Utils.createDashSkipOption());

        // settings
        manager.addListener(new STROfflinePlaybackManager.STROfflinePlaybackManagerListener() {
            // On the executor, onRequested resets the percent. If the task was cancelled meanwhile
            // it removes the asset id. Otherwise it starts caption, thumbnail and art downloads,
            // stores media info and moves to STARTED.
            @Override
            public void onRequested(String assetId) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadPercent(0);
                        Log.debug(TAG, "onRequested(): assetId = " + assetId);
                        if(status == DownloadDataStatus.CANCEL){
                            Log.debug(TAG, "onRequested(): " + assetId + " is already canceled");
                            STROfflinePlaybackManager.getInstance().removeDownloadAssetId(assetId);
                            return;
                        }

                        startExtraDownload();

                        storeDownloadData(videoInfo, mediaMeta, session);

                        setState(DownloadDataStatus.STARTED);
                    }
                });
            }

            // The status parameter shadows the field, so the field is read as
            // DownloadDataTask.this.status.
            @Override
            public void onProgress(String assetId, final STRDownloadStatus status) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.debug(TAG, "onProgress(): percent = " + status.getDownloadPercent());
                        // Progress that arrives after a cancel or error is dropped and the stored
                        // percent is reset to 0.
                        if(DownloadDataTask.this.status == DownloadDataStatus.CANCEL
                                || DownloadDataTask.this.status == DownloadDataStatus.PROGRESS_CANCEL
                                || DownloadDataTask.this.status == DownloadDataStatus.ERROR){
                            Log.print("video onDownloadProgress cancel return");
                            setDownloadPercent(0);
                            return;
                        }

                        double pp = status.getDownloadPercent();
                        double progress = pp - DownloadDataTask.this.downloadPercent;
                        // Throttles notifications to steps of 3 or more points. From a stored
                        // 10.0, a report of 12.5 (difference 2.5) is dropped and 13.0 (difference
                        // 3.0, compare returns 0) is stored and sent. Each sent step also persists
                        // PROGRESS through setState.
                        if (Double.compare(progress, 3) < 0) {
                            return;
                        }
                        setDownloadPercent(pp);
                        Log.print("video onDownloadProgress " + DownloadDataTask.this.downloadPercent + ", " + Thread.currentThread().getName());

                        setState(DownloadDataStatus.PROGRESS);
                        notifyProgressPercent(downloadPercent);
                    }
                });
            }

            // Completion is not final here: requestPlaySession fetches the resume point and then
            // completeDownload sets COMPLETE.
            @Override
            public void onComplete(String assetId) {
                Log.debug(TAG, "onComplete(): assetId = " + assetId);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadPercent(0);
                        requestPlaySession();
                    }
                });
            }

            @Override
            public void onAllComplete() {
                Log.debug(TAG, "onAllComplete()");
                // onAllComplete, onError and onException only reset the percent. Failure handling
                // is done by the error listener installed in requestStreaksDownload.
                executor.execute(() -> setDownloadPercent(0));
            }

            @Override
            public void onError(STRDownloadException e) {
                Log.debug(TAG, "onError(): " + e);
                executor.execute(() -> setDownloadPercent(0));
            }

            @Override
            public void onException(String assetId, Exception e) {
                Log.debug(TAG, "onException(): " + assetId + ", " + e);
                executor.execute(() -> setDownloadPercent(0));
            }
        });

        // check video info to reset
        final VideoInfo currentVideo = DownloadUtil.getOfflineVideoInfo(request.getAssetId(), request.getVodType2());
        // Stored offline video info for this asset and VOD type is reused directly, which skips
        // the playback-session request.
        if (currentVideo != null) {
            this.videoInfo = currentVideo;
            STRMedia media = this.videoInfo.getSTRMedia();
            requestStreaksDownload(media);
        } else {
            // Otherwise a playback session is requested for this media's video id. Its result is
            // handled on the executor by onPlaybackMediaResponse or onPlaybackMediaError.
            Observable<JsonElement> session = StreaksPlayBackApi.getSessionWithExecutor(profileId, "hulu", mediaMeta.ovp_video_id, true, null, episodeMeta.id_in_schema);
            session.observeOn(Schedulers.from(executor))
                    .subscribe(this::onPlaybackMediaResponse, this::onPlaybackMediaError);
        }

    }
    /**
     * Expects a JSON object with a non-empty "sources" array. Anything else, such as a missing key
     * or an empty array, ends in handleError(0, ""), which sets ERROR without storing an error
     * message.
     */
    private void onPlaybackMediaResponse(final JsonElement response) {
        boolean success = false;
        if(response.isJsonObject()) {
            Log.debug(TAG, "requestPlaybackMedia -> onNext success");
            JsonObject object = response.getAsJsonObject();
            JsonElement element = object.get("sources");
            if (element != null && element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    this.videoInfo = createVideoInfo(jsonArray);
                    STRMedia rtmpMedia = this.videoInfo.getSTRMedia();
                    requestStreaksDownload(rtmpMedia);
                    success = true;
                }
            }
        }

        if (!success) {
            Log.debug(TAG, "requestPlaybackMedia -> onResponse 結果パース失敗");
            handleError(0, "");
        }
        // The play session is closed after both outcomes, success or parse failure.
        requestSeriesInfo();
    }

    /**
     * The connection state decides the outcome. Connected, an HTTP error is parsed from its body
     * and any other throwable becomes a generic ERROR. Offline, the task moves to OFFLINE, which
     * setState only persists, without notify or listener call.
     */
    private void onPlaybackMediaError(Throwable e) {
        Log.debug(TAG, "requestPlaybackMedia -> onError e:" + e);

        if (isNetworkConnected()) {
            // NOT network connection error
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                handleHttpError(httpException.response().errorBody());
            } else {
                handleThrowable(e);
            }
        }else{
            setState(DownloadDataStatus.OFFLINE);
        }

        requestSeriesInfo();
    }

    /**
     * Despite its name, it only closes the play session for profileId. Results are logged and
     * dropped. The explicit no-op error consumer keeps a failure from reaching RxJava's default
     * error handler.
     */
    private void requestSeriesInfo() {
        Api.closePlaySession(profileId, true)
                .observeOn(Schedulers.io())
                .doOnComplete(DownloadDataTask::onPlaySessionCloseComplete)
                .doOnError(DownloadDataTask::onPlaySessionCloseError)
                .doOnNext(DownloadDataTask::onPlaySessionCloseNext)
                .subscribe(DownloadDataTask::ignorePlaybackResponse, DownloadDataTask::ignorePlaybackError);
    }

    private static void onPlaySessionCloseNext(JsonElement jsonElement) {
        Log.debug(TAG, "requestPlaySessionClose-onNext");
    }

    private static void onPlaySessionCloseError(Throwable e) {
        Log.error(TAG, "requestPlaySessionClose-onError e:" + e);
    }

    private static void onPlaySessionCloseComplete() {
        Log.debug(TAG, "requestPlaySessionClose-onComplete");
    }

    private static void ignorePlaybackError(Throwable throwable) {
        // ignore
    }

    private static void ignorePlaybackResponse(JsonElement element) {
        // ignore
    }


    /**
     * Builds the media from parsed stream sources. The result is what requestStreaksDownload and
     * later the license and size steps work with.
     */
    private VideoInfo createVideoInfo(JsonArray jsonArray) {
        ArrayList playlists = StreaksUtils.parseStreamSources(jsonArray, true, true);
        STRMedia rtmpMedia = new STRMedia(playlists);
        return new VideoInfo(rtmpMedia);
    }

    /**
     * Cancels through the manager using the video id of the given info, not the request's asset
     * id.
     */
    private void cancelStreaksDownload(final VideoInfo videoInfo) {
        Log.debug(TAG, "cancel() : " + videoInfo);

        STROfflinePlaybackManager.getInstance().cancelAssetDownload(videoInfo.getVideoId());
    }

    private boolean isNetworkConnected(){
        return ConnectionReceiver.peekInstance().isNetworkConnected();
    }

    /**
     * Counts only two cases as network errors: no cause and a message containing "No address
     * associated with hostname", or an SSLException cause with "Software caused connection abort".
     * An SSLException with any other message, or a null message, returns false and is handled as a
     * general error.
     */
    private boolean isNetworkError(STRDownloadException e){
        String message = e.getMessage();
        Throwable cause = e.getCause();
        if (cause == null){
            if (message != null && message.contains("No address associated with hostname")){
                return true;
            }
        }else if (cause instanceof SSLException){
            if (message != null && message.contains("Software caused connection abort")){
                return true;
            }
        }

        return false;
    }

    /**
     * Matches the manager's cancel signal by exact message text. Any other message, or null, is
     * not treated as a cancel.
     */
    private boolean isCancelMessage(final STRDownloadException e) {
        String message = e.getMessage();
        if (message != null) {
            return message.equals("On cancelAssetIdRequest");
        }
        return false;
    }

    private void notifyStartDownload() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskCancelled(buildResponse(this.request));
    }

    private void notifyProgressPercent(final double progress) {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskStarted(buildProgressResponse(this.request, progress));
    }

    private void notifyStarted() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskProgress(buildResponse(this.request));
    }

    private void notifyFailed() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskFailed(buildResponse(this.request));
    }

    private void notifyPaused() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskResumed(buildResponse(this.request));
    }

    private void notifyDeleted() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskCompleted(buildResponse(this.request));
    }

    private void notifyCancelled() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskQueued(buildResponse(this.request));
    }

    private void notifyComplete() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskPaused(buildResponse(this.request));
    }

    private void notifyError(){
        if (this.listener == null) return;
        this.listener.onTaskUpdated(buildResponse(this.request));
    }

    private void notifyListenerUpdated() {
        if (this.listener == null) return;

        this.listener.onTaskManagerStopped();
    }

    private void notifyListenerRetry() {
        if (this.listener == null) return;

        this.listener.onTaskManagerStarted();
    }

    private void notifyRequested() {
        if (this.listener == null || this.request == null) return;
        this.listener.onTaskRemoved(buildResponse(this.request));
    }

    /**
     * Carries only the asset id, VOD type, episode meta and profile id of the request. Progress
     * responses add the percent.
     */
    private DownloadTaskResponse buildResponse(DownloadTaskRequest requestParams) {
        DownloadTaskResponse.Builder builder =
                new DownloadTaskResponse.Builder(
                        requestParams.getAssetId(),
                        requestParams.getVodType2(),
                        requestParams.getEpisodeMeta())
                        .setProfileId(requestParams.getProfileId());
        return builder.build();
    }

    private DownloadTaskResponse buildProgressResponse(DownloadTaskRequest requestParams, double downloadPercent) {
        DownloadTaskResponse.Builder builder =
                new DownloadTaskResponse.Builder(
                        requestParams.getAssetId(),
                        requestParams.getVodType2(),
                        requestParams.getEpisodeMeta())
                        .setProfileId(requestParams.getProfileId())
                        .setRating(downloadPercent);
        // The download percent travels in the response through setRating.
        return builder.build();
    }

    /**
     * The error listener is left in place here. Only the general and license listeners are
     * removed.
     */
    private void clearStreaksListeners() {
        STROfflinePlaybackManager.getInstance().clearListener();
        STROfflinePlaybackManager.getInstance().setLisenceListener(null);
    }

    /**
     * Passes two profile values: the request's profile id and this.profileId, which holds the auth
     * result's content id.
     */
    private void storeDownloadData(VideoInfo videoInfo, MediaMeta mediaMeta, DownloadSession session) {
        if (this.request == null) return;
        String assetId = this.request.getAssetId();
        String profileId = this.request.getProfileId();
        VODType vodType = this.request.getVodType2();

        contentsHelper.storeMediaInfo(
                assetId,
                this.storageId,
                profileId,
                vodType,
                mediaMeta,
                videoInfo,
                this.profileId,
                session,
                (HashMap) this.optionMap,
                this.playBackRule,
                this.downloadRule);
    }

    /**
     * Stores the total byte count of the asset's download directory, computed at completion time,
     * as a float.
     */
    private void storeCompleteSize() {
        if (this.contentsHelper == null || this.videoInfo == null)
            return;

        float size = calculateVideoSize(this.videoInfo);
        contentsHelper.storeDownloadFileSize(
                this.request.getAssetId(),
                this.storageId,
                this.request.getProfileId(),
                this.request.getVodType2(),
                size);
    }

    private long calculateVideoSize(VideoInfo videoInfo) {
        String videoId = videoInfo.getVideoId();
        // The directory is the internal or external Streaks directory, chosen by the storage id,
        // plus "/" and the video id. A missing directory gives 0.
        String dirPath = this.storageId.isInternal()
                ? DownloadUtil.getInternalDirectory(VideoInfo.VideoType.Streaks) + "/" + videoId
                : DownloadUtil.getExternalDirectory(VideoInfo.VideoType.Streaks) + "/" + videoId;
        File dir = new File(dirPath);
        return dir.exists() ? calculateFileSize(dir) : 0;
    }

    /**
     * Sums file lengths recursively. For a folder holding files of 100 and 200 bytes and a
     * subfolder with a 50-byte file, it returns 350. A folder whose listFiles returns null adds 0.
     */
    private static long calculateFileSize(File videoDir) {
        if (videoDir == null || !videoDir.exists()) return 0;

        if (videoDir.isFile()) return videoDir.length();

        File[] files = videoDir.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += calculateFileSize(f);
            }
        }
        return size;
    }

    private void requestDownloadNotify(final DownloadSession downloadSession, final String action, final Runnable startRunnable) {
        // Returns silently with no app context or no episode meta. In that case a "start" runnable
        // never runs and the task stays in START_DOWNLOAD.
        if (Application.getAppContext() == null) return;

        if (this.episodeMeta == null)
            return;

        // The reply is observed on the executor, so state changes from it happen on the same
        // thread as the manager callbacks.
        DownloadApi.notifyDownload(downloadSession, action, this.episodeMeta.service)
                .observeOn(Schedulers.from(this.executor))
                .subscribe(new Observer<JsonElement>() {
                        @Override
                        public void onSubscribe(Disposable d) {}

                        @Override
                        public void onNext(JsonElement item) {
                            Log.debug(TAG, "requestDownloadNotify-onNext");

                            switch (action) {
                                case "start":
                                    // A "start" reply can report an error for this session id. A
                                    // non-empty message sends the task to ERROR and returns before
                                    // the runnable and before the event is posted.
                                    if (item.isJsonObject()) {
                                        JsonObject jsonObject = item.getAsJsonObject();
                                        DownloadNotify downloadNotify = new DownloadNotify(jsonObject);
                                        if (downloadSession != null) {
                                            String errorMessage = downloadNotify.getErrorMessage(downloadSession.download_session_id);
                                            if (!TextUtils.isEmpty(errorMessage)) {
                                                handleErrorMessage(errorMessage);
                                                return;
                                            }
                                        }
                                    }

                                    if (startRunnable != null) {
                                        startRunnable.run();
                                    }
                                    break;
                                // "delete" and "cancel" replies delete the stored entity. Other
                                // actions such as "pause", "complete" and "error" only lead to the
                                // event below.
                                case "delete":
                                    refreshContents();
                                    break;
                                case "cancel":
                                    refreshContents();
                                    break;
                            }

                            // Posted for every successful reply except a rejected "start", so
                            // other components learn which action the server accepted.
                            EventBus.getDefault().post(new DownloadApiCalledEvent(action, episodeMeta));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.error(TAG, "requestDownloadNotify-onError e:" + e);
                            // An HTTP failure moves the task to ERROR for any action, including
                            // "pause" or "complete". A non-HTTP failure does so only for "start".
                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                if (httpException.response() != null) {
                                    handleHttpError(httpException.response().errorBody());
                                }
                            } else if ("start".equals(action)) {
                                handleThrowable(e);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.debug(TAG, "requestDownloadNotify-onComplete");
                        }
                    });
    }

    private void handleErrorMessage(String displayMessage) {
        Log.debug(TAG, "onErrorOccurred() : " + displayMessage);

        handleError(0, displayMessage);
    }

    /**
     * The exception goes to the crash logging utility, and the error message stays empty, so
     * setState(ERROR) stores no message for it.
     */
    private void handleThrowable(Throwable e) {
        HLCrashlyticsUtil.logException(e);

        handleErrorMessage("");
    }

    /**
     * The code and message must be assigned before setState(ERROR), because its ERROR branch reads
     * these fields to decide whether to persist them.
     */
    private void handleError(int errorCode, String errorMessage) {
        Log.debug(TAG, "onErrorOccurred() : errorCode = " + errorCode
                + ", errorMessage = " + errorMessage);

        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        setState(DownloadDataStatus.ERROR);
        notifyListenerUpdated();
    }

    /**
     * Reads the error body once and turns it into an API code and a display message. If reading
     * fails with IOException, handleError still runs with code 0 and an empty message.
     */
    private void handleHttpError(ResponseBody responseBody) {
        String displayMessage = "";
        int resultCode = 0;
        try {
            String responseStr = responseBody.string();
            APIError apiError = APIError.parseFromJson(responseStr);
            resultCode = apiError.code;
            displayMessage = apiError.getDisplayMessage(Application.getAppContext());
        } catch (IOException ex) {}

        handleError(resultCode, displayMessage);
    }

    private void checkDownloadMetaAndStore(final DownloadTaskRequest request, final StorageId store) {
        Log.debug(TAG, "checkDownloadMetaAndStore thread:" +Thread.currentThread().getName());
        final Meta meta = request.getEpisodeMeta();
        // An empty thumbnail triggers a meta lookup by "ref:ASSET-" plus the episode's schema id.
        // Both the success and the error path end in storeRequestAndFetchExtras, so the request is
        // stored either way.
        final String thumbnailUrl = meta.getThumbnailUrl();
        if (TextUtils.isEmpty(thumbnailUrl)) {
            // doOnComplete and doOnError come before observeOn, so they run on the API's thread.
            // The subscriber callbacks run on the executor.
            Api.getMetaDetail("ref:ASSET-" + meta.id_in_schema)
                    .doOnComplete(DownloadDataTask::onCheckMetaComplete)
                    .doOnError(e -> onCheckMetaError(thumbnailUrl, e))
                    .observeOn(Schedulers.from(DownloadDataTask.this.executor))
                    .subscribe(
                        metaResponse -> onUpdateEpisodeInfo(request, store, metaResponse),
                        error -> onUpdateEpisodeError(request, store, error)
                );
        } else {
            // With a thumbnail already present, the request is stored synchronously inside the
            // constructor.
            storeRequestAndFetchExtras(request, store);
        }
    }

    /**
     * Storing the request first gives the later next-episode and series writes an entity to update
     * for this asset.
     */
    private void storeRequestAndFetchExtras(DownloadTaskRequest request, StorageId store) {
        if (this.contentsHelper == null) return;
        this.contentsHelper.storeRequest(request, store, this.session);
        requestNextMeta(request);
        requestResumePoint(request);
    }

    private static void onCheckMetaError(String thumbnail, Throwable e) {
        Log.error(TAG, "requestMetaDetail-onError e:" + thumbnail);
    }

    private void onUpdateEpisodeError(DownloadTaskRequest request, StorageId store, Throwable e) {
        storeRequestAndFetchExtras(request, store);
    }

    private void onUpdateEpisodeInfo(DownloadTaskRequest request, StorageId store, Meta result){
        // Only an EpisodeMeta result updates the request, and its thumbnail may still be empty.
        // Other Meta types leave the request unchanged.
        if (result instanceof EpisodeMeta) {
            Log.debug(TAG, "updateEpisodeInfo : thumbnail = " + result.getThumbnailUrl());
            request.setEpisodeAndThumbnail((EpisodeMeta) result, result.getThumbnailUrl());
        }
        storeRequestAndFetchExtras(request, store);
    }

    private static void onCheckMetaComplete() {
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    private void setDownloadPercent(double downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    private void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    /**
     * Errors are logged by doOnError and then dropped by the no-op consumer, so a failed lookup
     * just leaves the next-episode data unstored.
     */
    private void requestNextMeta(final DownloadTaskRequest request) {
        final String assetId = request.getAssetId();
        final int metaId = request.getMetaId();
        Api.getNextMeta(metaId)
                .doOnError(DownloadDataTask::onNextMetaError)
                .doOnComplete(DownloadDataTask::onNextMetaComplete)
                .observeOn(Schedulers.from(this.executor))
                .subscribe(
                        response -> onNextMetaResponse(metaId, assetId, request, response),
                        DownloadDataTask::ignoreNextMetaError
                );
    }

    private static void ignoreNextMetaError(Throwable throwable) {
        // ignore
    }

    private void onNextMetaResponse(int metaId, String assetId, DownloadTaskRequest request, Meta response) {
        if (response instanceof EpisodeMeta) {
            EpisodeMeta nextMeta = (EpisodeMeta) response;
            // The next episode is stored only if it differs from the current one and is in its
            // delivery period. A reply with the same metaId, for example 42 for 42, is ignored.
            if (nextMeta.metaId != metaId && nextMeta.isInDeliveryPeriod() && contentsHelper != null) {
                contentsHelper.storeNextEpisodeMeta(
                        assetId,
                        this.storageId,
                        request.getProfileId(),
                        request.getVodType2(),
                        nextMeta);
            }
        }
    }

    private static void onNextMetaComplete() {
        Log.debug(TAG, "requestNextMeta-onComplete");
    }

    private static void onNextMetaError(Throwable e) {
        Log.error(TAG, "requestNextMeta-onError e:" + e);
    }

    /**
     * Despite its name, it fetches the series meta. It is skipped when the series meta id is 0 or
     * negative, or when there is no app context.
     */
    private void requestResumePoint(final DownloadTaskRequest request) {
        if (Application.getAppContext() == null)
            return;

        final int metaId = request.getSeriesMetaId(); // must be seriesMeta id
        if (metaId > 0) {
            Api.getMetaDetail(String.valueOf(metaId))
                    .observeOn(Schedulers.from(this.executor))
                    .doOnComplete(DownloadDataTask::onMetaDetailComplete)
                    .doOnError(DownloadDataTask::onMetaDetailError)
                    .subscribe(
                            response -> onSeriesMetaResponse(request, response),
                            DownloadDataTask::ignoreResumePointError
                    );
        }
    }

    private void onSeriesMetaResponse(DownloadTaskRequest request, Meta response) {
        if (response instanceof SeriesMeta && this.contentsHelper != null) {
            final String mediaType = response.getMediaType();
            // Setting the field here makes the series art available to a later startExtraDownload
            // on the same executor.
            thumbnailUrl = response.getThumbnailUrl();

            this.contentsHelper.storeSeriesInfo(
                    request.getAssetId(),
                    storageId,
                    request.getProfileId(),
                    request.getVodType2(),
                    mediaType,
                    thumbnailUrl);
        }
    }

    private static void ignoreResumePointError(Throwable t) {
        // ignore
    }

    private static void onMetaDetailComplete(){
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    private static void onMetaDetailError(Throwable e) {
        Log.error(TAG, "requestMetaDetail-onError e:" + e);
    }

    private static void onResumePointNext(JsonElement root) {
        Log.debug(TAG, "requestResumePoint-onNext");
    }

    private static void onResumePointError(Throwable e) {
        Log.error(TAG, "requestResumePoint-onError e:" + e);
    }

    private static void onResumePointComplete() {
        Log.debug(TAG, "requestResumePoint-onComplete");
    }

    /**
     * Reached from onComplete on the executor. Its outcomes all end in completeDownload.
     */
    private void requestPlaySession() {
        DataManager dataManager = DataManager.peekInstance();
        int userId = dataManager.getUserId();
        // Without an app context, a known user (-1 means none) or a request, the download is still
        // completed. assetId is null, so no resume point is stored.
        if (Application.getAppContext() == null || userId == -1 || this.request == null) {
            completeDownload(null, VODType.SVOD, 0);
            return;
        }

        final String assetId = this.request.getAssetId();
        final SchemaType schemaType = request.getSchemaType();
        String service = "";
        if (!TextUtils.isEmpty(request.getEpisodeMeta().service)) {
            service = request.getEpisodeMeta().service;
        }

        // The resume point key is the schema type's key, a colon and the asset id. service stays
        // empty when the episode meta has none.
        PlaybackApi.getResumePoint(schemaType.getKey() + ":" + assetId, userId, service)
                .observeOn(Schedulers.io())
                .doOnError(DownloadDataTask::onResumePointError)
                .doOnComplete(DownloadDataTask::onResumePointComplete)
                .doOnNext(DownloadDataTask::onResumePointNext)
                .subscribe(response -> onPlaySessionResponse(assetId, schemaType, response),
                        e -> onPlaySessionError(assetId, schemaType, e),
                        DownloadDataTask::onPlaySessionDone);
    }

    private static void onPlaySessionDone() {

    }

    private void onPlaySessionResponse(String assetId, SchemaType schemaType, JsonElement response) {
        int resumePoint = 0;
        if (response.isJsonObject()) {
            JsonObject jsonObject = response.getAsJsonObject();
            // resume_point
            JsonElement resumePointElement = jsonObject.get("resume_point");
            // A missing or non-primitive "resume_point" leaves 0. A reply of {"resume_point": 125}
            // stores 125.
            if (resumePointElement != null && resumePointElement.isJsonPrimitive()){
                resumePoint = resumePointElement.getAsInt();
            }
        }

        completeDownload(assetId, schemaType.getVodType(), resumePoint);
    }

    /**
     * A failed resume-point request still completes the download, with resume point 0.
     */
    private void onPlaySessionError(String assetId, SchemaType schemaType, Throwable t) {
        completeDownload(assetId, schemaType.getVodType(), 0);
    }

    private void completeDownload(final String assetId, final VODType vodType, final int resumePoint) {
        Log.debug(TAG, "ダウンロード完了 resumepoint更新:" + resumePoint);

        // Re-posted to the executor because the resume-point reply is observed on the io
        // scheduler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (contentsHelper != null && assetId != null) {
                    contentsHelper.storeResumePoint(assetId, storageId, vodType, resumePoint);
                }
                // COMPLETE sends the "complete" notify, stores the directory size and informs the
                // listener. notifyListenerUpdated then follows.
                setState(DownloadDataStatus.COMPLETE);
                notifyListenerUpdated();
            }
        });
    }

    private void sendDownloadNotify(DownloadSession downloadSession, final String action) {
        requestDownloadNotify(downloadSession, action, null);
    }

    /**
     * The only synchronized method here. It writes the new status for this asset, profile and VOD
     * type on every setState.
     */
    private synchronized void updateContentsStatus(DownloadDataStatus newStatus) {
        if(contentsHelper == null || request == null) return;

        contentsHelper.updateStatus(request.getAssetId(), storageId, request.getProfileId(), request.getVodType2(), newStatus);
    }

    private void updateContentsError(int errorCode, String errorMessage) {
        if (this.contentsHelper == null || this.request == null) return;

        this.contentsHelper.storeErrorCode(
                this.request.getAssetId(),
                this.storageId,
                this.request.getProfileId(),
                this.request.getVodType2(),
                errorCode,
                errorMessage);
    }

    /**
     * Installs error and license listeners on the shared manager, then may request a license. The
     * media download itself starts only from the license listener's onSuccess.
     */
    private void requestStreaksDownload(final STRMedia media) {
        Log.debug(TAG, "requestDownloadForStreaks : assetId = " + media.getAssetId());

        // Cellular download is allowed unless the user blocked mobile downloads. These options are
        // captured and reused by requestMediaDownload.
        final STRDownloadOptions options = buildDownloadOptions(!PreferenceUtil.isMobileDownloadBlocked(Application.getAppContext()));

        // set error listener
        STROfflinePlaybackManager.getInstance().setErrorListener(new STROfflinePlaybackManager.STROfflinePlaybackManagerErrorListener() {
            @Override
            public boolean onDownloadError(final STRDownloadException e) {

                // handle cancel
                if (isCancelMessage(e)) {
                    // A manager cancel returns true with no state change, because the cancel paths
                    // already set the status.
                    Log.debug(TAG, "onDownloadError cancel");
                    return true;
                }

                // ネットワーク未接続の場合はdownloadPauseとする
                if(!Utils.isNetworkConnected(Application.getAppContext())) {
                    // Offline errors are turned into a pause on the executor and return false.
                    Log.debug(TAG, "onDownloadError not connected -> pause");
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            pause();
                        }
                    });
                    return false;
                }

                // ネットワーク接続している時のネットワークエラーの場合は一度はretryする
                if (isNetworkError(e)) {
                    if(canRetry) {
                        // The flag is cleared on the calling thread before the work is posted, so
                        // a second network error arriving right after sees no retry left.
                        setCanRetry(false);

                        Log.debug(TAG, "onDownloadError connected and network error -> retry");
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 再Download用に TaskManager に通知
                                pause();
                                notifyListenerRetry();
                            }
                        });
                        // The retry pauses the task and then asks the task manager to start again
                        // through onTaskManagerStarted.
                        return false;
                    }
                    // A second network error while connected returns true and changes no state in
                    // this task.
                    return true;
                }

                // ネットワークエラー以外の場合はerrorとしエラーを表示
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Remaining errors become ERROR through handleThrowable on the executor.
                        handleThrowable(e);
                    }
                });

                return true;
            }
        });

        // set listener's event callback
        STROfflinePlaybackManager.getInstance().setLisenceListener(
            new STROfflinePlaybackManager.STROfflinePlaybackManagerLicenseListener() {
                // On the executor, onSuccess checks the stored contents for the asset. A missing
                // record or EXPIRED_DOWNLOAD, NONE or NOT_EXPIRED starts the media download. Only
                // EXPIRED_LICENSE can finish without downloading the media again.
                @Override
                public void onSuccess(final String assetId) {
                    Log.debug(TAG, "LicenseListener#onSuccess() : " + assetId);

                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A cancel or a destroy() that lands before this runs leaves the
                            // license result unused.
                            if (status == DownloadDataStatus.CANCEL) return;
                            if (videoInfo == null) return;

                            String requestAssetId = request.getAssetId();
                            DownloadContents content = DownloadUtil
                                    .findDownloadContentsByAsset(requestAssetId,
                                            request.getVodType2());

                            if (content == null) {
                                requestMediaDownload(requestAssetId);
                                return;
                            }

                            DownloadContents.ExpiredCheckResult checkResult = content.checkExpired();
                            Log.debug(TAG, "checkExpired() assetId = " + requestAssetId
                                    + ", checkResult = " + checkResult);

                            switch (checkResult) {
                                case EXPIRED_LICENSE:
                                    if (needsLicenseDownload()) {
                                        Log.debug(TAG, "LicenseListener#onSuccess() needs Download");
                                        requestMediaDownload(requestAssetId);
                                    } else {
                                        Log.debug(TAG, "LicenseListener#onSuccess() : not needs Download");
                                        Log.debug(TAG, "storeDownloadData() downloadSession.licenseExpireAt = " + session.licenseExpireAt);

                                        // When the media can be kept, only the new session and
                                        // rule data are stored, and the task completes without a
                                        // media download.
                                        storeDownloadData(videoInfo, mediaMeta, session);

                                        setState(DownloadDataStatus.COMPLETE);
                                        notifyListenerUpdated();
                                    }
                                    break;
                                case EXPIRED_DOWNLOAD:
                                case NONE:
                                case NOT_EXPIRED:
                                    requestMediaDownload(requestAssetId);
                                    break;
                                default:
                                    // Thrown on the executor thread for a check result this switch
                                    // does not list.
                                    throw new IllegalStateException("Expire check result is invalid");
                            }
                        }
                    });
                }

                @Override
                public void onError(String assetId, final Exception e) {
                    Log.debug(TAG, "LicenseListener#onError() : " + assetId);
                    if (e != null) {
                        e.printStackTrace();
                    } else {
                        Log.debug(TAG, "LicenseListener#onError() : e = null");
                    }

                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isNetworkConnected()) {
                                handleThrowable(e);
                            } else {
                                pause();
                            }
                        }
                    });
                }

                // Tells the application which asset, profile and VOD type is starting, then asks
                // the manager to download the media captured by requestStreaksDownload with the
                // options built there.
                private void requestMediaDownload(String assetId) {
                    Log.debug(TAG, "requestMediaDownload() : media assetId = " + media.getAssetId());

                    Application.getInstance().onMediaDownloadRequested(assetId,
                            request.getProfileId(),
                            request.getVodType2());

                    STROfflinePlaybackManager.getInstance().requestMediaDownload(media, options);
                }
            }
        );

        String assetId = request.getAssetId();
        VODType vodType = request.getVodType2();
        DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(assetId, vodType);
        // A license is requested only when no playable offline copy is stored. If stored contents
        // can already play offline, this call requests nothing, and nothing reaches onSuccess.
        if (contents == null || !contents.canPlayOffline()) {
            String videoId = media.getAssetId();

            if (this.contentsHelper != null) {
                // The local playable window starts at the request's scheduled date, and the
                // playable duration start is reset to null.
                this.contentsHelper.storeLocalPlayableStart(assetId, storageId, getProfileId(), vodType, request.getScheduledDate());
                this.contentsHelper.storePlayableDurationStart(assetId, storageId, getProfileId(), vodType, null);
            }
            // A renewal and a first-time request use the same manager call. The branches differ
            // only in their log line.
            if (contents != null) {
                Log.debug(TAG, "requestRenewalLicenseDownload() : videoId = " + videoId);
                STROfflinePlaybackManager.getInstance().requestLicenseDownload(media);
            } else {
                Log.debug(TAG, "requestLicenseDownload() : videoId = " + videoId);
                STROfflinePlaybackManager.getInstance().requestLicenseDownload(media);
            }
        }
    }

    /**
     * Decides whether an expired license needs the media downloaded again. That is true with no
     * prior record, with a stored media id of 0, with a stored id that differs from the current
     * one (501 against 502, for example) or when the stored copy can't play offline.
     */
    private boolean needsLicenseDownload() {
        String assetId = this.request.getAssetId();
        VODType vodType = this.request.getVodType2();
        DownloadContents lastDownload =
                this.contentsHelper.findByAssetIdForCurrentProfile(assetId, this.storageId, vodType);
        if (lastDownload == null) {
            return true;
        }

        int lastMediaId = lastDownload.getMediaId();
        if (lastMediaId == 0 || lastMediaId != this.mediaMeta.media_id)
            return true;

        return !lastDownload.canPlayOffline();
    }

    /**
     * Sets downloadErrorFound when the stored record's error message equals the app's download
     * error string. With no request or no stored record the flag stays false.
     */
    private void checkDownloadError() {
        if (this.request == null) return;
        DownloadContents info = this.contentsHelper.findByAssetIdForCurrentProfile(
                this.request.getAssetId(),
                this.storageId,
                this.request.getVodType2());
        if (info == null) return;
        // compares against the download error message resource
        if (TextUtils.equals(info.getErrorMessage(), Application.getAppContext().getResources().getString(2131821038))) {
            this.downloadErrorFound = true;
        }

        Log.debug("checkDownloadError", "checkDownloadError : " + this.downloadErrorFound);
    }

    public boolean isPaused() {
        return this.status == DownloadDataStatus.PAUSE;
    }

    private void setState(DownloadDataStatus newStatus) {
        Log.debug(TAG, "setState() : " + this.status + "->" + newStatus + ", thread:" + Thread.currentThread().getName());
        // The field is set before the persistence and side effects, so listeners called below
        // already see the new status.
        this.status = newStatus;
        updateContentsStatus(newStatus);

        // START_DOWNLOAD, STARTED, FAILED and REQUESTED only inform the listener. PAUSE, DELETED
        // and CANCEL also post a server notify. Other statuses such as IDLE, PROGRESS, OFFLINE and
        // PROGRESS_CANCEL are only persisted.
        switch (newStatus) {
            case START_DOWNLOAD:
                notifyStartDownload();
                break;
            case STARTED:
                notifyStarted();
                break;
            case FAILED:
                notifyFailed();
                break;
            case PAUSE:
                sendDownloadNotify(this.session, "pause");
                notifyPaused();
                break;
            case DELETED:
                notifyDeleted();
                sendDownloadNotify(this.session, "delete");
                break;
            case CANCEL:
                sendDownloadNotify(this.session, "cancel");
                notifyCancelled();
                break;
            case COMPLETE:
                // The "complete" notify is sent before the size is stored and the listener
                // informed. Its reply changes no stored data.
                sendDownloadNotify(this.session, "complete");
                storeCompleteSize();
                notifyComplete();
                break;
            case ERROR:
                sendDownloadNotify(this.session, "error");
                // An empty message, as from handleThrowable or a failed error-body read, leaves
                // the stored error code and message unchanged.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    updateContentsError(this.errorCode, this.errorMessage);
                }
                notifyError();
                break;
            case REQUESTED:
                notifyRequested();
                break;
            default:
                break;
        }
    }

    /**
     * The requested bitrate is the default download quality's maxBitrate, read from the player
     * settings.
     */
    private STRDownloadOptions buildDownloadOptions(boolean allowsCellularDownload){
        Context context = Application.getAppContext();
        STRDownloadOptions options = new STRDownloadOptions(context);
        options.setAllowsCellularDownload(allowsCellularDownload);

        Rendition rendition = PlayerSettingsManager.getInstance()
                .getDefaultDownloadQualityItem(context)
                .getImageQuality()
                .getRendition();
        Log.info("rendition", "" + rendition.maxBitrate);
        Log.debug("DOWNLOAD_DEBUG", "rendition : max bitrate = " + rendition.maxBitrate);
        options.setRequestedBitrate(rendition.maxBitrate);

        // Path type 1 puts downloads under the external storage path plus "/.Download/Streaks". If
        // no external storage info is found, the library's default path is kept.
        if(PreferenceUtil.getDownloadPathType(context) == 1) {
            StorageInfo info = Application.getInstance().getStorageManager().getExternalStorageInfo();
            if(info != null) {
                options.setDownloadPath(info.getPath() + "/.Download/Streaks");
            }
        }

        return options;
    }

}
