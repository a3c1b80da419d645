/*
 * Locates, downloads and deletes the per-video extra data kept beside offline videos: episode and
 * series poster art, seek-bar thumbnail tiles, and VTT caption files with their zip archives.
 * Every lookup first checks a fixed layout under the app files directory (files/offline/<videoId>
 * or files/seriesMasterArt/<videoId>). It then walks each StorageId from the application's storage
 * manager and builds that storage's extra directory through resolveExtraDirectoryPath, whose
 * layout depends on internal versus external storage and on the BrightCove or Streaks video type.
 * Download methods write into the same extra directory, so a later lookup for that storage finds
 * the file. All members are static and share no mutable state, and caption downloads run as
 * asynchronous tasks whose outcome is only logged.
 */
package jp.obnovio.android.download;

import android.content.Context;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.download.vtt.VttCaptionFile;
import jp.obnovio.android.download.vtt.VttDownloadErrorReason;
import jp.obnovio.android.download.vtt.VttDownloadListener;
import jp.obnovio.android.download.vtt.VttDownloadRequest;
import jp.obnovio.android.download.vtt.VttDownloadResult;
import jp.obnovio.android.download.vtt.VttDownloadTask;
import jp.obnovio.android.download.vtt.VttFile;
import jp.obnovio.android.download.vtt.VttThumbnailsFile;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.MediaValues;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.downloader.FileDownloader;
import jp.obnovio.android.utils.storage.StorageId;
import jp.melrovio.streaksplayer.download.STROfflinePlaybackManager;

/**
 * エクストラデータ管理クラス
 */
@Instrumented
public class ExtraDownloadDataManager {

    /**
     * Log tag used by every log call in this class and exposed through getTag.
     */
    private static final String TAG = "ExtraDownloadDataManager";

    /**
     * Package-private accessor so other classes in the download package can log under the same
     * tag.
     */
    static String getTag() {
        return TAG;
    }

    /*
     * 字幕取得
     */

    /**
     * vttファイルのダウンローストリガーを引くRequest生成
     *
     * @param directoryPath オフラインディレクトリパス
     * @param mediaValues   字幕のURLを含むモデル
     * @return VttDownloadRequestのリスト
     */
    private static List<VttDownloadRequest> buildCaptionRequests(String directoryPath, MediaValues mediaValues) {
        // Builds at most four requests, always in the order Japanese, English, closed caption,
        // forced. A kind whose URL is null or empty (TextUtils.isEmpty) is skipped, so the list
        // may be empty. For example, with only caption_ja_normal and caption_ja_cc set, the list
        // holds two requests, JA_CAPTION then CLOSED_CAPTION. Each request pairs the download URL
        // with the matching caption_archived_* value as its file name, and every request targets
        // the same directory.
        List<VttDownloadRequest> veVttDownloadRequestList = new ArrayList<>();

        // 1. 日本語字幕 vtt
        if (!TextUtils.isEmpty(mediaValues.caption_ja_normal)) {
            VttDownloadRequest ve = new VttDownloadRequest.Builder(VttCaptionFile.JA_CAPTION, mediaValues.caption_ja_normal, directoryPath)
                    .setFileName(mediaValues.caption_archived_ja_normal)
                    .build();

            veVttDownloadRequestList.add(ve);
        }

        // 2. 英語字幕 vtt
        if (!TextUtils.isEmpty(mediaValues.caption_en_normal)) {
            VttDownloadRequest ve = new VttDownloadRequest.Builder(VttCaptionFile.EN_CAPTION, mediaValues.caption_en_normal, directoryPath)
                    .setFileName(mediaValues.caption_archived_en_normal)
                    .build();

            veVttDownloadRequestList.add(ve);
        }

        // 3. closed caption 日本語字幕
        if (!TextUtils.isEmpty(mediaValues.caption_ja_cc)) {
            VttDownloadRequest ve = new VttDownloadRequest.Builder(VttCaptionFile.CLOSED_CAPTION, mediaValues.caption_ja_cc, directoryPath)
                    .setFileName(mediaValues.caption_archived_ja_cc)
                    .build();

            veVttDownloadRequestList.add(ve);
        }

        // 4. forced caption 日本語字幕
        if (!TextUtils.isEmpty(mediaValues.caption_ja_forced)) {
            VttDownloadRequest ve = new VttDownloadRequest.Builder(VttCaptionFile.FORCED_CAPTION, mediaValues.caption_ja_forced, directoryPath)
                    .setFileName(mediaValues.caption_archived_ja_forced)
                    .build();
            veVttDownloadRequestList.add(ve);
        }
        // The caller treats an empty list as "no captions" and starts no task.
        return veVttDownloadRequestList;
    }

    /**
     * エピソードポスターアート取得
     *
     * @param videoType 動画のタイプ
     * @param videoId   動画ID
     * @return 取得したファイルのパス
     */
    public static String getEpisodePosterArtPath(VideoInfo.VideoType videoType, String videoId) {
        // offlineディレクトリのチェック
        String path = getPosterPath(videoId);
        // A poster in the fixed files/offline/<videoId> folder is returned before any storage is
        // searched.
        if (path != null) {

            Log.info(TAG, "getEpisodePosterArtPath : " + path);
            return path;
        }

        // Storages are probed in the order the storage manager returns them, and the first
        // existing file wins. Only exists() is checked here, while getPosterPath also requires a
        // regular file.
        for (StorageId storageId : Application.getInstance().getStorageManager().getStorageIds()) {
            String downloadPath = resolveExtraDirectoryPath(storageId, videoType, videoId) + "/" + "episodePosterArt";
            File posterfile = new File(downloadPath);
            if (posterfile.exists()) {

                Log.info(TAG, "getEpisodePosterArtPath : " + downloadPath);
                return posterfile.getPath();
            }
        }

        // Null means no poster was found in any location, so callers must handle a missing poster.
        return null;
    }

    /*
     * パス関連
     */

    /**
     * エクストラデータ内部ストレージディレクトリパス取得
     *
     * @param videoType 動画のタイプ
     * @param videoId   動画ID
     * @return エクストラデータ内部ストレージディレクトリパス
     */
    private static String getInternalExtraDirectoryPath(VideoInfo.VideoType videoType, String videoId) {
        // Builds the internal-storage extra directory, and the two video types nest differently:
        // BrightCove keeps all extras under <internal>/extra/<id>, while Streaks keeps them inside
        // the video's own folder as <internal>/<id>/extra. For id "ref:42" this gives
        // .../extra/ref_42 or .../ref_42/extra.
        String result;

        String parsedVideoId = sanitizeVideoId(videoId);
        switch (videoType) {
            case BrightCove:
                result = DownloadUtil.getInternalDirectory(videoType) + "/extra/" + parsedVideoId;
                break;
            case Streaks:
                result = DownloadUtil.getInternalDirectory(videoType) + "/" + parsedVideoId + "/extra";
                break;
            default:
                // Any other video type throws IllegalArgumentException, which propagates out of
                // every lookup, download or delete that resolves this storage.
                throw new IllegalArgumentException("Unknown video type");
        }
        return result;
    }

    // ダウンロード先のStorageIDを元に、エクストラデータディレクトリパスを取得
    private static String resolveExtraDirectoryPath(StorageId storageId, VideoInfo.VideoType videoType, String videoId) {
        String downloadDirectoryResult;
        // Non-internal storages use the external layout, and internal ones use the layout built
        // from DownloadUtil's internal directory.
        if (!storageId.isInternal()) {
            downloadDirectoryResult = getExternalExtraDirectoryPath(videoType, videoId);
        } else {
            downloadDirectoryResult = getInternalExtraDirectoryPath(videoType, videoId);
        }
        return downloadDirectoryResult;
    }

    /**
     * Public entry point used by the download methods and the caption lookups. Both sides read
     * type and id from the same VideoInfo, so writers and readers compute identical paths.
     */
    public static String getExtraDirectoryPath(StorageId storageId, VideoInfo videoInfo) {
        return resolveExtraDirectoryPath(storageId, videoInfo.getVideoType(), videoInfo.getVideoId());
    }

    /**
     * エクストラデータ外部ストレージディレクトリパス取得
     *
     * @param videoType 動画のタイプ
     * @param videoId   動画ID
     * @return エクストラデータ外部ストレージディレクトリパス
     */
    private static String getExternalExtraDirectoryPath(VideoInfo.VideoType videoType, String videoId) {
        // External BrightCove uses the same layout as internal storage, but with the external base
        // directory. External Streaks asks STROfflinePlaybackManager for the video's path, passing
        // the id as given rather than the sanitized one, and appends "extra" to it.
        String extraDirectoryPath;

        String parsedVideoId = sanitizeVideoId(videoId);
        switch (videoType) {
            case BrightCove:
                extraDirectoryPath = DownloadUtil.getExternalDirectory(videoType) + "/extra/" + parsedVideoId;
                break;
            case Streaks:
                extraDirectoryPath = STROfflinePlaybackManager.getInstance().getPath(videoId) + "extra";
                break;
            default:
                throw new IllegalArgumentException("Unknown video type");
        }
        return extraDirectoryPath;
    }

    /**
     * Fixed folder files/offline/<videoId> under the app's private files directory. The id is not
     * sanitized here, unlike in the extra-directory builders.
     */
    private static String getOfflineDirectoryPath(Context context, String videoId) {
        return context.getFilesDir() + "/offline/" + videoId;
    }

    // offlineポスターアートのpath
    public static String getPosterPath(String videoId) {
        // Without an application context no files directory can be built, so the lookup returns
        // null.
        Context context = Application.getContext();
        if (context == null) return null;

        String posterPath = context.getFilesDir() + "/offline/" + videoId + "/poster";
        File posterfile = new File(posterPath);
        // A regular file is required, so a directory named poster is ignored.
        if (posterfile.exists() && posterfile.isFile()) {
            return posterPath;
        }
        return null;
    }

    // offlineシリーズポスターアートのpath
    private static String getLocalSeriesMasterArtPath(String videoId) {
        Context context = Application.getContext();
        if (context == null) return null;

        // Series art sits directly in files/seriesMasterArt, as one file named after each video
        // id.
        String posterPath = context.getFilesDir() + "/seriesMasterArt/" + videoId;
        File posterfile = new File(posterPath);
        if (posterfile.exists() && posterfile.isFile()) {
            return posterPath;
        }
        return null;
    }

    /**
     * シークバーサムネイルファイル取得
     *
     * @param videoId 動画ID
     * @return 取得したファイルのパス
     */
    public static ArrayList<String> getThumbnailTilePaths(String videoId) {
        Context context = Application.getContext();
        // Returns an empty list, never null, when the context is missing or the thumbnails folder
        // is absent.
        if (context == null) return new ArrayList<>();

        final ArrayList<String> thumbnailPaths = new ArrayList<>();
        final String offlineDirectoryPath = getOfflineDirectoryPath(context, videoId);
        final String thumbnailDir = offlineDirectoryPath + "/" + "thumbnails";
        final File thumbnailDirFile = new File(thumbnailDir);
        if (thumbnailDirFile.exists() && thumbnailDirFile.isDirectory()) {
            // File.list can return null on an I/O error, hence the check. Its order is not
            // guaranteed, so callers get tile paths in whatever order the file system gives.
            String[] thumbnails = thumbnailDirFile.list();
            if (thumbnails != null) {
                for (String thumb : thumbnails) {
                    thumbnailPaths.add(thumbnailDir + "/" + thumb);
                }
            }
        }
        return thumbnailPaths;
    }

    /**
     * 字幕zipパス取得
     *
     * @param videoId        動画ID
     * @param vttCaptionFile VTT字幕種類(CC、通常、英語)
     * @return 取得したファイルのパス
     */
    private static String getCaptionZipPath(String videoId, VttCaptionFile vttCaptionFile) {
        // Maps each caption kind to a fixed zip name in the offline folder. For example,
        // JA_CAPTION for id v1 gives files/offline/v1/jaCaption.zip. The path is returned only if
        // that file exists as a regular file, otherwise null.
        Context context = Application.getContext();
        if (context == null) return null;

        final String offlineDirectoryPath = getOfflineDirectoryPath(context, videoId);

        String captionZipPath;
        switch (vttCaptionFile) {
            case EN_CAPTION:
                captionZipPath = offlineDirectoryPath + "/enCaption.zip";
                break;
            case JA_CAPTION:
                captionZipPath = offlineDirectoryPath + "/jaCaption.zip";
                break;
            case CLOSED_CAPTION:
                captionZipPath = offlineDirectoryPath + "/closedCaption.zip";
                break;
            case FORCED_CAPTION:
                captionZipPath = offlineDirectoryPath + "/forcedCaption.zip";
                break;
            default:
                // Reached for any VttCaptionFile constant that has no case above.
                throw new IllegalArgumentException("Unhandled vtt caption file");
        }

        final File vtt = new File(captionZipPath);
        if (vtt.exists() && vtt.isFile()) {
            return captionZipPath;
        }
        return null;
    }

    /**
     * Vttファイルパス取得
     *
     * @param videoId 動画ID
     * @param vttFile VTTファイル(CCや通常の字幕、イメージタイルなど)
     * @return 取得したファイルのパス
     */
    private static String getLocalVttFilePath(String videoId, VttFile vttFile) {
        Context context = Application.getContext();
        if (context == null) return null;

        // Only caption kinds are mapped to a file name in the offline folder. For any other
        // VttFile kind no offline name is built, and the storage search in getCaptionPath takes
        // over.
        final String offlineDirectoryPath = getOfflineDirectoryPath(context, videoId);

        // 字幕以外のファイルはパスなし
        String captionVttPath = "";
        if (vttFile instanceof VttCaptionFile) {
            final VttCaptionFile vttCaptionFile = (VttCaptionFile) vttFile;
            switch (vttCaptionFile) {
                case EN_CAPTION:
                    captionVttPath = offlineDirectoryPath + "/enCaption.vtt";
                    break;
                case JA_CAPTION:
                    captionVttPath = offlineDirectoryPath + "/jaCaption.vtt";
                    break;
                case CLOSED_CAPTION:
                    captionVttPath = offlineDirectoryPath + "/closedCaption.vtt";
                    break;
                case FORCED_CAPTION:
                    captionVttPath = offlineDirectoryPath + "/forcedCaption.vtt";
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled vtt caption file");
            }
        }

        // The path is returned only when it names an existing regular file.
        final File vtt = new File(captionVttPath);
        if (vtt.exists() && vtt.isFile()) {
            return captionVttPath;
        }
        return null;
    }

    /**
     * シリーズポスターアート取得
     *
     * @param videoType 動画タイプ
     * @param videoId   動画ID
     * @return 取得したファイルのパス
     */
    public static String getSeriesMasterArtPath(VideoInfo.VideoType videoType, String videoId) {
        // offlineディレクトリのチェック
        String path = getLocalSeriesMasterArtPath(videoId);
        // Same two-step search as the episode poster: first the files/seriesMasterArt copy, then
        // each storage's extra directory.
        if (path != null) {

            Log.info(TAG, "getSeriesMasterArtPath : " + path);
            return path;
        }

        // 各ストレージのエクストラディレクトリのチェック
        for (StorageId storageId : Application.getInstance().getStorageManager().getStorageIds()) {
            // startSeriesMasterArtDownload writes to this same name, seriesMasterArt, inside the
            // extra directory.
            String downloadPath = resolveExtraDirectoryPath(storageId, videoType, videoId) + "/" + "seriesMasterArt";
            File posterfile = new File(downloadPath);
            if (posterfile.exists()) {

                Log.info(TAG, "getSeriesMasterArtPath : " + downloadPath);
                return posterfile.getPath();
            }
        }

        return null;
    }

    /**
     * 動画IDのサニタイズ
     * 動画IDに存在する不正な文字列を修正
     *
     * @param videoId ダウンロードする動画のID
     * @return サニタイズ済みの動画ID
     */
    private static String sanitizeVideoId(String videoId) {
        // replaceAll treats "ref:" as a regex, which here matches only the literal text. Every
        // occurrence becomes "ref_", e.g. "ref:abc" becomes "ref_abc". A null id throws
        // NullPointerException.
        return videoId.replaceAll("ref:", "ref_");
    }

    public static String getCaptionMetaPath(VideoInfo videoInfo, VttCaptionFile vttCaptionFile) {
        // Checks the offline-folder zip first, then <extra>/<subdirectory>/<dir>/index.zip on each
        // storage. It returns the first path that exists, or null.
        String archivePath = getCaptionZipPath(videoInfo.getVideoId(), vttCaptionFile);
        if (archivePath != null) {
            return archivePath;
        }

        for (StorageId storageId : Application.getInstance().getStorageManager().getStorageIds()) {
            String captionArchivePath = getExtraDirectoryPath(storageId, videoInfo) + "/" + vttCaptionFile.getSubdirectory() + "/" + vttCaptionFile.getDir() + "/index.zip";
            File archiveFile = new File(captionArchivePath);
            if (archiveFile.exists()) {
                return captionArchivePath;
            }
        }
        return null;
    }

    public static String getCaptionPath(VideoInfo videoInfo, VttFile vttFile) {
        // 1. offlineディレクトリで見つける
        String newVttFilePath = getLocalVttFilePath(videoInfo.getVideoId(), vttFile);
        if (newVttFilePath != null) {
            // 見つかったら早期リターン
            return newVttFilePath;
        }

        // なければ各ストレージのエクストラディレクトリで見つける
        for (StorageId storageId : Application.getInstance().getStorageManager().getStorageIds()) {
            String extraDirectoryPath = getExtraDirectoryPath(storageId, videoInfo);
            String vttFilePath;
            // Caption VTT sits two levels down at <extra>/<subdirectory>/<dir>/index.vtt, while
            // thumbnail VTT sits at <extra>/<dir>/index.vtt.
            if (vttFile instanceof VttCaptionFile) {
                VttCaptionFile captionFile = (VttCaptionFile) vttFile;
                vttFilePath = extraDirectoryPath + "/" + captionFile.getSubdirectory() + "/" + captionFile.getDir() + "/index.vtt";
            } else if (vttFile instanceof VttThumbnailsFile) {
                VttThumbnailsFile thumbnailsFile = (VttThumbnailsFile) vttFile;
                vttFilePath = extraDirectoryPath + "/" + thumbnailsFile.getDir() + "/index.vtt";
            } else {
                // Any other VttFile kind throws, but only inside the loop. That means the offline
                // folder had nothing and at least one storage exists.
                throw new IllegalStateException("Unhandled vttFile");
            }

            File vttFileObject = new File(vttFilePath);
            if (vttFileObject.exists()) {
                return vttFilePath;
            }
        }
        return null;
    }

    /**
     * エクストラデータのダウンロードフォルダ削除
     *
     * @param videoType 動画のタイプ
     * @param videoId   動画ID
     */
    public static void removeExtraDownloadDirectories(VideoInfo.VideoType videoType, String videoId) {
        // Every copy is deleted because the video may have been downloaded to any storage. The
        // fixed offline folder and series art file go first, then each storage's extra directory.
        // Deletion failures are logged or ignored and never thrown.
        Log.info(TAG, "removeExtraDownloadDirectory : videoType = " + videoType + ", videoId = " + videoId);
        // 全てのダウンロード先に存在する可能性があるため、全て削除する

        // 旧バージョンで使っていたディレクトリがあれば、それも削除しておく
        removeOldExtraDownloadDirectory(videoId);

        for (StorageId storageId : Application.getInstance().getStorageManager().getStorageIds()) {
            removeExtraDownloadDirectory(storageId, videoType, videoId);
        }
    }

    /**
     * エクストラデータのダウンロードフォルダ削除
     *
     * @param storageId ダウンロード元のストレージID
     * @param videoType 動画のタイプ
     * @param videoId   動画ID
     */
    public static void removeExtraDownloadDirectory(StorageId storageId, VideoInfo.VideoType videoType, String videoId) {
        Log.info(TAG, "removeExtraDownloadDirectory : storageId = " + storageId + ", videoType = " + videoType + ", videoId = " + videoId);
        // Resolves the same path the downloads used, so only this storage's copy is removed.
        final String extraDirectoryPath = resolveExtraDirectoryPath(storageId, videoType, videoId);
        final File extraDirectory = new File(extraDirectoryPath);
        if (extraDirectory.exists() && extraDirectory.isDirectory()) {
            // A false result from deleteRecursively is logged at debug level, and the method
            // returns normally either way.
            if (!DownloadUtil.deleteRecursively(extraDirectory)) {
                // ディレクトリ再帰削除に失敗
                Log.d(TAG, "removeExtraDownloadDirectory : directory delete failed");
            }
        } else {
            // ディレクトリが存在しない or ディレクトリでない
            Log.d(TAG, "removeExtraDownloadDirectory : directory not found");
        }
    }

    // 旧バージョンで使っていたディレクトリがあれば、それを削除するメソッド
    private static void removeOldExtraDownloadDirectory(String videoId) {
        // Clears the fixed app-files locations: the whole files/offline/<videoId> folder, which
        // the poster, thumbnail and caption lookups read, and the files/seriesMasterArt/<videoId>
        // file.
        Context context = Application.getContext();
        if (context == null) return;

        // 旧offlineディレクトリ削除
        String offlineDirPath = getOfflineDirectoryPath(context, videoId);
        File albumOfflineDirFile = new File(offlineDirPath);
        if (albumOfflineDirFile.exists() && albumOfflineDirFile.isDirectory()) {
            Log.info(TAG, "removeOldExtraDownloadDirectory : " + albumOfflineDirFile);
            // The boolean result is ignored, so a partly deleted folder goes unreported.
            DownloadUtil.deleteRecursively(albumOfflineDirFile);
        }

        // 旧seriesMasterArtファイル削除
        String seriesMasterArtPath = getLocalSeriesMasterArtPath(videoId);
        // getLocalSeriesMasterArtPath returns non-null only for an existing regular file, so a
        // directory by that name is left in place.
        if (seriesMasterArtPath != null) {
            File seriesFile = new File(seriesMasterArtPath);
            if (seriesFile.exists()) {
                if (seriesFile.delete()) {
                    // 削除成功
                    Log.info(TAG, "removeOldExtraDownloadDirectory SeriesMasterArt delete: " + seriesMasterArtPath);
                } else {
                    // 削除に失敗
                    Log.d(TAG, "removeOldExtraDownloadDirectory SeriesMasterArt delete failed : " + seriesMasterArtPath);
                }
            }
        }
    }

    /*
     * エクストラダウンロード
     */

    /**
     * エピソードポスターダウンロード
     *
     * @param storageId ダウンロード元のストレージID
     * @param videoInfo エピソード詳細
     * @param url       エピソードポスターURL
     */
    public static void startEpisodePosterArtDownload(StorageId storageId, VideoInfo videoInfo, String url) {
        // Saves the image in the storage's extra directory under the fixed name episodePosterArt,
        // the name getEpisodePosterArtPath looks for. A FileDownloadException is logged and
        // swallowed, so callers cannot tell whether the poster was saved.
        Log.info(TAG, "startEpisodePosterArtDownload : " + url);
        try {
            Log.info(TAG, "startEpisodePosterArtDownload success : "
                    + FileDownloader.downloadFile(url, getExtraDirectoryPath(storageId, videoInfo), "episodePosterArt").getFile());
        } catch (FileDownloader.FileDownloadException e) {
            Log.d(TAG, "startEpisodePosterArtDownload error : " + e.getErrorType() + " " + e.getMessage());
        }
    }

    /**
     * シリーズポスターダウンロード
     *
     * @param storageId ダウンロード元のストレージID
     * @param videoInfo エピソード詳細
     * @param url       シリーズポスターURL
     */
    public static void startSeriesMasterArtDownload(StorageId storageId, VideoInfo videoInfo, String url) {
        // Works like the episode poster, but saves the file as seriesMasterArt, the name
        // getSeriesMasterArtPath checks. Failures are only logged.
        Log.info(TAG, "startSeriesMasterArtDownload : " + url);
        try {
            Log.info(TAG, "startSeriesMasterArtDownload success : "
                    + FileDownloader.downloadFile(url, getExtraDirectoryPath(storageId, videoInfo), "seriesMasterArt").getFile());
        } catch (FileDownloader.FileDownloadException e) {
            Log.d(TAG, "startSeriesMasterArtDownload error : " + e.getErrorType() + " " + e.getMessage());
        }
    }

    /**
     * シークバーサムネイルファイルダウンロード
     *
     * @param storageId 保存先のストレージID
     * @param videoInfo エピソード詳細
     * @param mediaMeta シークバーサムネイルファイルのURL
     * @return ダウンロード結果のリスト
     */
    public static ArrayList startThumbnailsFileDownload(StorageId storageId, VideoInfo videoInfo, MediaMeta mediaMeta) {
        // Raw ArrayList, where each element is the value getFile returned for one successful
        // download.
        ArrayList results = new ArrayList<>();
        ArrayList<String> urls = mediaMeta.getThumbnailTileUrls();
        String directoryPath = getExtraDirectoryPath(storageId, videoInfo);

        // 各URLに対してダウンロード
        for (String url : urls) {
            try {
                // Each tile goes into <extra>/thumbnails with a name chosen by FileDownloader. A
                // failed URL is logged and skipped. With three URLs and one failure, the list
                // holds two entries and no longer shows which URL failed.
                results.add(FileDownloader.downloadToDirectory(url, directoryPath + "/thumbnails").getFile());
            } catch (FileDownloader.FileDownloadException e) {
                Log.info(TAG, "startThumbnailsFileDownload error : " + e.getErrorType());
            }
        }
        return results;
    }

    /**
     * VTT字幕ファイルダウンロード
     *
     * @param storageId  保存先のストレージID
     * @param videoInfo  エピソード情報
     * @param mediaValues 字幕URLを含むMedia情報
     */
    public static void startVttCaptionFileDownload(StorageId storageId, VideoInfo videoInfo, MediaValues mediaValues) {
        // Returns without downloading when mediaValues is null or carries no caption URL.
        // Otherwise every request goes to the one extra directory for this storage and video.
        Log.info(TAG, "startVttCaptionFileDownload : " + mediaValues);

        if (mediaValues == null) {
            Log.d(TAG, "startVttCaptionFileDownload : mediaValues is null");
            return;
        }

        String directoryPath = getExtraDirectoryPath(storageId, videoInfo);
        List<VttDownloadRequest> vttRequests = buildCaptionRequests(directoryPath, mediaValues);

        if (vttRequests.isEmpty()) {
            Log.info(TAG, "startVttCaptionFileDownload : no caption");
            return;
        }

        // Starts the tasks and returns at once, without waiting for them to complete.
        startVttFileDownload(vttRequests);
    }

    /**
     * VTTファイル取り出し
     *
     * @param vttRequestList vttファイルダウンロード命令のリスト
     */
    private static void startVttFileDownload(List<VttDownloadRequest> vttRequestList) {
        // Each request gets its own VttDownloadTask, so one caption failing does not stop the
        // others. The listener only logs the outcome together with the request's VttFile, and
        // nothing is stored or returned. Success can be seen later only through getCaptionPath or
        // getCaptionMetaPath.
        Log.info(TAG, "startVttFileDownload : " + vttRequestList);

        for (VttDownloadRequest request : vttRequestList) {
            VttDownloadTask vttDownloadTask = new VttDownloadTask(request);
            vttDownloadTask.setVttDownloadListener(new VttDownloadListener() {
                @Override
                public void onError(VttDownloadErrorReason errorReason) {
                    Log.info(TAG, "vttDownloadTask#onError : vttFile = " + request.getVttFile() + ", errorReason = " + errorReason);
                }

                @Override
                public void onCancel() {
                    Log.info(TAG, "vttDownloadTask#onCancel : vttFile = " + request.getVttFile());
                }

                @Override
                public void onSuccess(List<VttDownloadResult> result) {
                    Log.info(TAG, "vttDownloadTask#onSuccess : vttFile = " + request.getVttFile() + ", result = " + result);
                }
            });
            // Runs the task through New Relic's AsyncTaskInstrumentation wrapper. A new task is
            // built for each request because an AsyncTask can be executed only once.
            AsyncTaskInstrumentation.execute(vttDownloadTask);
        }
    }
}
