/*
 * Directs playback logging either to a local log server bound to a download session or back to the
 * remote log host, and uploads stored log files when the network returns. startTracking sets the
 * offline flag and calls handleLog. In offline mode handleLog starts LogTracker's local web server
 * for the video's session id and points Api at it. Otherwise it restores the remote log host,
 * stops the local server and marks the stored video as needing its logs sent. The constructor
 * registers the instance as a connectivity listener. On reconnect uploadLogs posts the stored
 * files, and each successful upload clears the requireSendLog flag of the video whose session id
 * begins the file name.
 */
package jp.obnovio.android.manager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimeZone;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.service.ConnectionReceiver;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageId;
import jp.melrovio.offline_log_tracker.android.LogTracker;
import jp.melrovio.offline_log_tracker.android.SimpleWebServer;

@SuppressWarnings("unused")
public class OfflineTrackManager implements ConnectionReceiver.ExternalOfflineListener {

    /**
     * Lazily created and not synchronized; peekInstance returns null until getInstance has run
     * once.
     */
    private static OfflineTrackManager instance = null;

    public static OfflineTrackManager getInstance() {
        if (instance == null) {
            instance = new OfflineTrackManager();
        }
        return instance;
    }

    public static OfflineTrackManager peekInstance() {
        return instance;
    }

    private static final String TAG = OfflineTrackManager.class.getSimpleName();

    private final LogTracker logTracker;
    private boolean offlinePlayback = false;
    private VideoInfo videoInfo;

    @SuppressWarnings("SameParameterValue")
    private int findDownloadSessionId(String videoId, boolean isMovie) {

        final VODType vodType = Utils.toVodType(isMovie);

        DownloadSession downloadSession = DownloadUtil
                .getDownloadSessionForCurrentProfile(videoId, vodType);
        if (downloadSession != null) {
            return downloadSession.download_session_id;
        } else {

            return -1;
        }
    }

    /**
     * Maps a server session id back to a video id through the download contents store and returns
     * null when no contents match. The helper is closed before returning.
     */
    private String getVideoIdForContents(final int serverStartId) {

        DownloadContentsHelper downloadContentsHelper = new DownloadContentsHelper();
        DownloadContents downloadContents = downloadContentsHelper.findBySessionId(serverStartId);
        String videoId = null;
        if (downloadContents != null) {
            videoId = downloadContents.getVideoId();
        }
        downloadContentsHelper.close();
        return videoId;

    }

    /**
     * Requires the ConnectionReceiver instance to exist already, as the constructor does.
     */
    private boolean isConnected() {
        return ConnectionReceiver.peekInstance().isNetworkConnected();
    }

    /**
     * Only records the requireSendLog flag for the video against the currently selected storage,
     * where true means its logs still need sending.
     */
    private void downloadVideo(String videoId, boolean requireSendLog) {

        StorageId storageId = Application.getInstance().getStorageStateManager().getSelectedStorageId();

        DownloadContentsHelper downloadContentsHelper = new DownloadContentsHelper();
        downloadContentsHelper.storeRequireSendLog(videoId, storageId, requireSendLog);
        downloadContentsHelper.close();
    }

    private void fallbackToRemoteLog() {
        Log.trace(TAG);
        if (videoInfo != null) {
            // The remote host is set with port -1. The local server is then stopped before the
            // flag is stored for the last tracked video.
            Api.setLogServer(Api.getHostUrl("log/", "https://stock.video-service.example/"), -1);
            logTracker.stopServer();

            // ローカルサーバを停止し、requireSendLogフラグをTrueにして保存する。
            this.downloadVideo(videoInfo.getVideoId(), true);

        }

    }

    private void sendLogViaLocalServer(String videoId, boolean isMovie) {
        Log.trace(TAG);

        if (!offlinePlayback) {
            return;
        }

        int sessionId = findDownloadSessionId(videoId, isMovie);
        if (sessionId < 0) {
            return;
        }

        try {
            Log.trace(TAG);
            // The session id is passed to the tracker's server. Only if startServer succeeds is
            // Api pointed at the loopback address and the tracker's port. If the socket cannot be
            // opened, the exception is printed and Api keeps its previous log server.
            logTracker.startServer(String.valueOf(sessionId));
            Api.setLogServer("http://127.0.0.1", logTracker.getPort());
            Log.debug(TAG, "http://127.0.0.1:" + logTracker.getPort());

        } catch (SimpleWebServer.InitSocketException e) {
            e.printStackTrace();
        }

    }

    private void handleLog(String videoId, boolean isMovie) {
        Log.trace(TAG);
        if (offlinePlayback) {
            sendLogViaLocalServer(videoId, isMovie);
        } else {
            fallbackToRemoteLog();
        }
    }

    /**
     * Takes the text before the first "-" as the session id: "42-abc" gives 42, "abc-1" gives -1
     * through NumberFormatException, and "-" splits into an empty array and also gives -1.
     */
    private int parseSessionId(String scidStr) {

        String[] split = scidStr.split("-");
        if (split.length > 0) {
            try {
                return Integer.parseInt(split[0]);
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public OfflineTrackManager() {

        // コネクションレシーバーにリスナーを登録する
        ConnectionReceiver.peekInstance().addExternalOfflineListener(this);
        // Log times use the Asia/Tokyo zone, and the tracker is given a file limit of 100.
        logTracker = new LogTracker(Application.getAppContext(), TimeZone.getTimeZone("Asia/Tokyo"));
        logTracker.setMaxFiles(100);
        logTracker.addListener(new LogTracker.SendLogListener() {
            @Override
            public void onFailure(String s, int i, Exception e) {
                // Failed uploads are only traced, so the requireSendLog flag of the affected video
                // stays as it was.
                Log.trace(TAG);
            }

            @Override
            public void onSuccess(String message, String fileName) {
                Log.trace(TAG);
                // Parses sessionId from the part before the first "-"
                int serverSessionId = parseSessionId(fileName);

                // 送信したログのセッションIDからビデオIDをストレージから取得
                String videoId = getVideoIdForContents(serverSessionId);

                // requireSendLogフラグをOffにする。
                OfflineTrackManager.this.downloadVideo(videoId, false);
            }
        });
    }

    /**
     * Does nothing while disconnected. Otherwise it builds the post URL from the configured
     * offline host and hands it to the tracker, and a malformed URL is only printed.
     */
    public void uploadLogs() {
        if (!isConnected()) {
            return;
        }

        try {
            URL url = new URL(Api.getHostUrl("offline/", "https://offline-playback.prod.video-service.example/") + "offline_playback_log_post/");
            logTracker.sendLogs(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * handleLog runs before videoInfo is assigned, so the remote-fallback branch reads the
     * VideoInfo left by the previous call. On the first call that is null, and the fallback does
     * nothing.
     */
    public void startTracking(boolean offlinePlayback, VideoInfo videoInfo, String videoId, boolean isMovie) {
        Log.trace(TAG);
        this.offlinePlayback = offlinePlayback;
        handleLog(videoId, isMovie);
        this.videoInfo = videoInfo;
    }

    /**
     * Called by ConnectionReceiver; only a change to connected starts an upload.
     */
    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        if (isConnected) {
            uploadLogs();
        }
    }

}
