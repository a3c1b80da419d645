/*
 * Static helpers for downloaded video content. The database methods open a DownloadContentsHelper,
 * run one lookup or write, and close the helper before returning normally. Lookups mostly span
 * every storage id from the app's StorageStateManager, and asset lookups default to the profile id
 * stored in preferences. File helpers resolve per-video-type download directories on internal
 * storage or on the first removable storage path, and delete them depth first. The class also
 * writes a one-time setting.json with a random storage id to removable storage, and derives expiry
 * messages and offline-playable episode lists from stored downloads.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.utils.storage.StorageId;
import jp.obnovio.android.utils.storage.StorageStateManager;
import jp.melrovio.streaksplayer.download.STROfflinePlaybackManager;
import jp.melrovio.streaksplayer.model.STRMedia;

public final class DownloadUtil {
    private static final String logTag = "DownloadUtil";

    public static boolean isCurrentProfile(DownloadContents contents) {
        Context context = Application.getAppContext();
        if (context == null) {
            return false;
        }
        String currentProfileId = PreferenceUtil.getProfileId(context);
        String targetProfileId = contents.getProfileId();
        // False when the app context is missing or no profile id is stored; otherwise true only if
        // the stored id equals the contents' profile id.
        return currentProfileId != null && currentProfileId.equals(targetProfileId);
    }

    public static void updateDownloadContentsState(Context context, EpisodeMeta episodeMeta, DownloadContents contents, boolean isStartedPlay) {
        DownloadContentsHelper helper = new DownloadContentsHelper();
        StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
        // Both writes below use the storage id currently selected in StorageStateManager and the
        // contents' own asset, profile and VOD type. The local playable start is recorded as now
        // on the first call, whatever isStartedPlay is.
        if (contents.getLocalPlayableStart() == null) {
            Calendar now = Calendar.getInstance();
            helper.storeLocalPlayableStart(contents.getAssetId(), storageStateManager.getSelectedStorageId(), contents.getProfileId(), contents.getSchemaType().getVodType(), now.getTime());
        }

        // 再生開始時に端末がオフライン状態であれば再生期間の開始日時を記録する
        if (!isStartedPlay || Utils.isNetworkConnected(context) || contents.getPlayableDurationStart() != null) {
            // The helper is closed on this early-return path as well as after the write below.
            helper.close();
            return;
        }
        helper.storePlayableDurationStart(contents.getAssetId(), storageStateManager.getSelectedStorageId(), contents.getProfileId(), contents.getSchemaType().getVodType(), new Date());
        helper.close();
    }

    public static void updatePlayStartDate(Context context, EpisodeMeta episodeMeta, boolean isStartedPlay) {
        // Looks up the contents under the current profile; when nothing is stored, no state is
        // touched.
        DownloadContents contents = findDownloadContentsByAsset(episodeMeta.getAssetId(), episodeMeta.getVodType());
        if (contents != null) updateDownloadContentsState(context, episodeMeta, contents, isStartedPlay);
    }

    /**
     * ストレージ設定ファイルを外部ストレージに書き込む
     *
     * @return 書き込みに成功した場合はtrue
     */
    public static boolean writeStorageSettingToExternalStorage() {
        Log.debug(logTag, "writeStorageSettingToExternalStorage");

        // 外部ストレージのパス
        List<String> externalStoragePath = Utils.getRemovableStoragePaths(Application.getAppContext());

        // 外部ストレージの装着を確認
        if (externalStoragePath.isEmpty()) return false;

        // ストレージIDを持つ設定JSONを作成する
        JsonElement jsonStorageSetting = createStorageSettingJson();

        // SDカードのダウンロードディレクトリ
        File downloadDirectoryFile = new File(externalStoragePath.get(0) + "/.Download");

        // ダウンロードディレクトリが外部ストレージにあるかをチェック
        if (!downloadDirectoryFile.exists()) {
            Log.debug(logTag, "Download directory is not exist, create directory");
            // mkdir creates only the last path element, so the removable root must already exist;
            // a failure returns false before any file is written.
            if (!downloadDirectoryFile.mkdir()) {
                Log.error(logTag, "Download directory create failed");
                return false;
            }
        }

        // 設定ファイル
        File settingFile = new File(downloadDirectoryFile + "/setting.json");

        // すでに設定ファイルが書き込まれている場合は何もせず戻る
        if (settingFile.exists()) {
            // An existing setting.json is left untouched, so the storage id from the first write
            // stays stable; this case returns false, just as a failure does.
            Log.debug(logTag, "writeStorageSettingToExternalStorage : storageSetting already exist");
            return false;
        }
        // Any exception while writing returns false.
        // 設定ファイルを作成する
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(settingFile.getPath()))) {
            // The content is a JSON object with one storageId property holding a new random UUID,
            // followed by a newline.
            writer.write(jsonStorageSetting.toString());
            writer.newLine();

        } catch (Exception e) {
            return false;
        }
        // True only when this call wrote a new setting file.
        return true;
    }

    private static JsonObject createStorageSettingJson() {
        // Each call makes a new random id; only the first one written to a card is kept, because
        // of the existence check above.
        UUID uuid = UUID.randomUUID();
        JsonObject json = new JsonObject();
        json.addProperty("storageId", String.valueOf(uuid));
        return json;
    }

    public static boolean deleteRecursively(File file) {
        // A missing file returns false.
        if (!file.exists()) return false;

        // Works depth first: children are deleted before their directory. The first child that
        // fails stops the walk and returns false, leaving the rest in place. A directory whose
        // listing comes back null is treated as empty, and deleting the directory itself decides
        // the result.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        return file.delete();
    }

    public static void deleteStorageContents(List<StorageId> ids) {
        Context context = Application.getAppContext();
        // With no app context, nothing is deleted and no broadcast is sent.
        if (context == null) {
            return;
        }

        for (StorageId storageId : ids) {
            // Each id clears both video-type directories on its side. The external branch does not
            // look at which removable storage the id names, because deleteExternalData always
            // resolves the first removable path.
            if (storageId.isInternal()) {
                deleteInternalData();
            } else {
                deleteExternalData();
            }

            // One content-delete local broadcast goes out per id, so three ids produce three
            // broadcasts.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.obnovio.android.INTENT_ACTION_CONTENT_DELETE"));
        }
    }

    /**
     * 外部ストレージを削除する
     */
    private static void deleteExternalData() {
        List<VideoInfo.VideoType> videoTypes = Arrays.asList(VideoInfo.VideoType.BrightCove, VideoInfo.VideoType.Streaks);
        for (VideoInfo.VideoType videoType : videoTypes) {
            String externalDirectory = getExternalDirectory(videoType);
            // A type's directory is null when no removable storage is present, so that type is
            // skipped. The results of the deletes are ignored.
            if (externalDirectory == null) {
                continue;
            }
            Log.debug(logTag, "deleteExternalData : " + externalDirectory);
            deleteRecursively(new File(externalDirectory));
        }
    }

    /**
     * 内部ストレージ を削除する
     */
    private static void deleteInternalData() {
        List<VideoInfo.VideoType> videoTypes = Arrays.asList(VideoInfo.VideoType.BrightCove, VideoInfo.VideoType.Streaks);
        for (VideoInfo.VideoType videoType : videoTypes) {
            // Internal directories always resolve, so both video types are attempted; the results
            // of the deletes are ignored.
            String internalDirectory = getInternalDirectory(videoType);
            Log.debug(logTag, "deleteInternalData : " + internalDirectory);
            deleteRecursively(new File(internalDirectory));
        }
    }

    public static void deleteDownloadedFile(String contentFilename) {
        String streamsDirectory = DownloadUtil.getExternalDirectory(VideoInfo.VideoType.Streaks);
        // Only the Streaks directory on removable storage is searched; without removable storage,
        // this returns silently.
        if (streamsDirectory == null) {
            return;
        }
        String targetFilename = streamsDirectory + "/" + contentFilename;
        File downloadedFile = new File(targetFilename);

        if (downloadedFile.exists()) {
            // The name may denote a file or a directory; deleteRecursively handles both.
            deleteRecursively(downloadedFile);
        }
    }

    /**
     * 指定ステータスのダウンロードコンテンツを更新する。
     *
     * @param httpStatus 対象のステータス
     */
    public static void updateStatus(DownloadDataStatus httpStatus) {
        DownloadContentsHelper helper = new DownloadContentsHelper();
        // Wraps the one status in a singleton list for expireLicenses; a new helper is opened and
        // closed on every call.
        helper.expireLicenses(Collections.singletonList(httpStatus));
        helper.close();
    }

    /**
     * ダウンロードセッションのライセンスを失効させてストレージへ保存する
     *
     * @param downloadContents DB保存対象となるDownloadSession含むDownloadContents.
     */
    public static void expireDownloadContent(final DownloadContents downloadContents) {
        Log.debug(logTag, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u30bb\u30c3\u30b7\u30e7\u30f3\u540c\u671f] expireDownloadContent : " + downloadContents);
        DownloadContentsHelper helper = new DownloadContentsHelper();
        DownloadSession session = downloadContents.getDownloadSession();
        // Without a session, nothing is expired or stored.
        if (session != null) {
            session.expireLicense();
            StorageId storageId = downloadContents.getStorageId();
            Integer metaId = downloadContents.getMetaId();
            // The license has already been expired in memory, so a zero meta id leaves that change
            // unsaved. When the session is saved, it is keyed by the profile from preferences, not
            // the contents' own profile id.
            if (metaId != 0) {
                String profileId = DownloadUtil.getCurrentProfileId();
                helper.storeDownloadSession(metaId, storageId, profileId, session);
            }
        }
        helper.close();
    }

    private static List<DownloadDataStatus> getDefaultStatuses() {
        // Builds a new mutable list on every call: COMPLETE, ERROR, then every status from
        // getDownloadingStatuses.
        List<DownloadDataStatus> statuses = new ArrayList<>();
        statuses.add(DownloadDataStatus.COMPLETE);
        statuses.add(DownloadDataStatus.ERROR);
        statuses.addAll(DownloadDataStatus.getDownloadingStatuses());
        return statuses;
    }

    /**
     * 引数で指定された状態のContentsを取得する
     *
     * @param statuses ダウンロードコンテンツを取得するステータス配列
     * @param types    ダウンロードコンテンツを取得するVODタイプ配列
     * @return ダウンロードコンテンツ
     */
    public static List<DownloadContents> getDownloadContents(List<DownloadDataStatus> statuses, List<VODType> types) {
        // ストレージを基にコンテンツを探す
        StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
        List<StorageId> sourceStorageId = storageStateManager.getStorageIds();

        DownloadContentsHelper helper = new DownloadContentsHelper();
        // A single helper query covers every storage id the manager knows, so the results can mix
        // internal and removable storage.
        List<DownloadContents> downloadContentsList = helper.queryContents(sourceStorageId, statuses, types, true);
        helper.close();

        return downloadContentsList;
    }

    /**
     * 指定された状態のContentsを取得する
     *
     * @param status 読み込み対象の状態
     * @param types  ダウンロードコンテンツを取得するVODタイプ配列
     * @return ダウンロードコンテンツ
     */
    public static List<DownloadContents> getDownloadContentsByStatus(DownloadDataStatus status, List<VODType> types) {
        // Narrows the status filter of getDownloadContents to one value.
        return getDownloadContents(Collections.singletonList(status), types);
    }

    public static DownloadContents findDownloadContentsByMetaId(Integer metaId, List<VODType> types) {
        // A null meta id returns before any helper is opened.
        if (metaId == null) return null;

        // ストレージを基にコンテンツを探す
        StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
        List<StorageId> sourceStorageId = storageStateManager.getStorageIds();
        DownloadContents contents = null;

        DownloadContentsHelper helper = new DownloadContentsHelper();
        // Storages are searched in the manager's order and the first match wins; with no storages
        // or no match, the result is null.
        for (StorageId storageId : sourceStorageId) {
            contents = helper.findByMetaId(metaId, storageId, types);
            if (contents != null) break;
        }
        helper.close();
        return contents;
    }

    /**
     * ストレージ内の指定されたassetIdのコンテンツを返却する。
     * 見つからなかった場合はnullを返却する。
     *
     * @param assetId featureのID
     * @param type    VOD種類
     * @param profile プロファイルid
     * @return ダウンロードコンテンツ(見つからない場合null)
     */
    public static DownloadContents findDownloadContents(String assetId, String profile, VODType type) {
        // A null asset id returns before any helper is opened.
        if (assetId == null) return null;

        // ストレージを基にコンテンツを探す
        StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
        List<StorageId> sourceStorageId = storageStateManager.getStorageIds();
        DownloadContents contents = null;

        DownloadContentsHelper helper = new DownloadContentsHelper();
        // As in the meta id lookup, the first storage with a match for asset, profile and type
        // wins.
        for (StorageId storageId : sourceStorageId) {
            contents = helper.findByAssetIdAndType(assetId, profile, storageId, type);
            if (contents != null) break;
        }
        helper.close();
        return contents;
    }

    public static DownloadContents findDownloadContentsByAsset(String assetId, VODType type) {
        // The profile id is null when there is no app context and is passed through to the lookup
        // unchanged.
        String profileId = getCurrentProfileId();
        return findDownloadContents(assetId, profileId, type);
    }

    /**
     * 指定ユーザーの全ダウンロードリストを取得するメソッドです
     *
     * @param accountId Account ID
     */
    public static List<DownloadContents> getDownloadList(String accountId) {
        StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
        List<StorageId> sourceStorageId = storageStateManager.getStorageIds();

        DownloadContentsHelper helper = new DownloadContentsHelper();
        // Lists the given account's contents across all known storages; this method itself applies
        // no status or type filter.
        List<DownloadContents> list = helper.listByAccount(sourceStorageId, accountId);
        helper.close();
        return list;
    }

    /**
     * 指定ストレージのダウンロード総容量を算出
     * ステータスがCOMPLETE、ERROR、ダウンロード中のコンテンツのサイズを合計する
     */
    public static long getTotalDownloadSize(StorageId storageId) {
        DownloadContentsHelper helper = new DownloadContentsHelper();
        List<DownloadDataStatus> statuses = getDefaultStatuses();
        // Counts COMPLETE, ERROR and in-progress downloads of every VOD type on this one storage,
        // so partial downloads add whatever size is recorded for them.
        List<DownloadContents> contents = helper.queryContents(Collections.singletonList(storageId), statuses, Utils.getAllVodTypes(), false);
        long size = 0;
        for (DownloadContents contentsInfo : contents) {
            Float fileSize = contentsInfo.getDownloadFileSize();
            if (fileSize != null) {
                // The compound assignment narrows each sum back to long, dropping fractions at
                // every step; for example, sizes 1.5 and 1.5 give 1 and then 2, not 3.
                size += fileSize;
            }
        }
        helper.close();
        return size;
    }

    /**
     * 視聴期限に関するメッセージを生成する
     * <p>
     * 期限切れの場合は期限切れのメッセージ、
     * ライセンス期限がある場合もしくは再生期間の開始日時が2日後より後の場合は視聴可能期間のメッセージを返す。
     * それ以外の場合は空文字を返す。
     */
    public static String getExpireMessage(Context context, DownloadContents downloadContents) {
        Date playableDurationStart = downloadContents.getPlayableDurationStart();
        DownloadSession session = downloadContents.getDownloadSession();
        // A null session gives an empty string.
        String message = "";
        if (session != null) {
            session.dateGenerate();
            Calendar calendar = Calendar.getInstance();
            // The cutoff is now plus two days. A playable-duration start three days ahead returns
            // the watchable-period message; one day ahead returns empty unless isLicenseExpireAt
            // is true.
            calendar.add(Calendar.DAY_OF_MONTH, 2);
            // Expiry is checked first, so an expired session gets the expired message even when
            // the other conditions also hold.
            if (session.isExpire()) {
                message = context.getString(R.string.downloads_expired);
            } else if (session.isLicenseExpireAt() || (playableDurationStart != null && playableDurationStart.after(calendar.getTime()))) {
                message = context.getString(R.string.downloads_watchable_period);
            }
        }
        return message;
    }

    /**
     * 指定のVODアイテムとプロファイル情報からダウンロードセッションを取得する。
     *
     * @param assetId VODアイテムのID
     * @param type    VOD種類
     * @param profile ダウンロードを行ったプロファイル
     * @return ダウンロードセッション
     */
    public static DownloadSession getDownloadSession(String assetId, String profile, VODType type) {
        DownloadContents contents = findDownloadContents(assetId, profile, type);
        // Null when no contents are found for that asset, profile and type; it can also be null
        // when the contents carry no session.
        if (contents == null) {
            return null;
        }

        return contents.getDownloadSession();
    }

    public static DownloadSession getDownloadSessionForCurrentProfile(String assetId, VODType type) {
        return getDownloadSession(assetId, getCurrentProfileId(), type);
    }

    /**
     * DownloadSessionを取得する。
     */
    public static DownloadSession getActiveDownloadSession() {
        DownloadContentsHelper helper = new DownloadContentsHelper();
        // Asks the helper for its session directly; no storage, profile or asset filter is applied
        // here.
        DownloadSession session = helper.getDownloadSession();
        helper.close();
        return session;
    }

    /**
     * 外部ストレージのダウンロード先ディレクトリを取得する。
     * 外部ストレージがない場合はnullを返す。
     *
     * @param videoType ブライトコブか、ストリークス
     */
    public static String getExternalDirectory(VideoInfo.VideoType videoType) {
        // 外部ストレージのパス
        List<String> externalStoragePath = Utils.getRemovableStoragePaths(Application.getAppContext());
        // Only the first removable path is used; when there is none, the result is null and
        // callers skip or return.
        if (externalStoragePath.isEmpty()) {
            return null;
        }

        String externalStorageRoot = externalStoragePath.get(0);

        String downloadPath;
        switch (videoType) {
            case BrightCove:
                downloadPath = externalStorageRoot + "/.Download/BC";
                break;
            case Streaks:
                downloadPath = externalStorageRoot + "/.Download/Streaks/STRMovieFileDir";
                break;
            default:
                throw new IllegalArgumentException("Unknown video type");
        }
        return downloadPath;
    }

    /**
     * 内部ストレージのダウンロード先ディレクトリを取得する。
     *
     * @param videoType ブライトコブか、ストリークス
     */
    public static String getInternalDirectory(VideoInfo.VideoType videoType) {
        String downloadPath;
        switch (videoType) {
            case BrightCove:
                // BrightCove files sit under the internal storage info path, while Streaks files
                // sit under the app's files directory, so the two roots differ.
                downloadPath = Application.getInstance().getStorageStateManager().getInternalStorageInfo().getPath() + "/Download";
                break;
            case Streaks:
                downloadPath = Application.getAppContext().getFilesDir() + "/STRMovieFileDir";
                break;
            default:
                throw new IllegalArgumentException("Unknown video type");
        }
        return downloadPath;
    }

    /**
     * オフラインで再生できる動画のダウンロード一覧を取得する。
     * 内部および外部ストレージでダウンロードが完了しているものすべてを取得する。
     *
     * @return 再生可能なダウンロードコンテンツ
     */
    private static List<DownloadContents> getOfflinePlayableContents() {
        List<DownloadContents> offlinePlayableDownloadContentsList = new ArrayList<>();
        StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
        List<StorageId> storageIds = storageStateManager.getStorageIds();

        DownloadContentsHelper helper = new DownloadContentsHelper();
        // Only COMPLETE contents across all storages and VOD types are fetched; canPlayOffline
        // then filters them, and the helper stays open until the loop ends.
        List<DownloadContents> downloadContentsList = helper.queryContents(storageIds, Collections.singletonList(DownloadDataStatus.COMPLETE), Utils.getAllVodTypes(), true);
        for (DownloadContents contents : downloadContentsList) {
            if (contents.canPlayOffline()) {
                offlinePlayableDownloadContentsList.add(contents);
            }
        }
        helper.close();

        return offlinePlayableDownloadContentsList;
    }

    public static ArrayList getOfflineEpisodes() {
        // Raw list holding the episode of each offline-playable download, in the order the query
        // returned them.
        ArrayList playableEpisodes = new ArrayList<>();
        List<DownloadContents> contentsList = getOfflinePlayableContents();
        for (DownloadContents contents : contentsList) {
            playableEpisodes.add(contents.getEpisode());
        }
        return playableEpisodes;
    }

    private static String getCurrentProfileId() {
        // Null when the app context is absent; callers pass the value straight into lookups.
        return Application.getAppContext() == null ? null : PreferenceUtil.getProfileId(Application.getAppContext());
    }

    public static VideoInfo getOfflineVideoInfo(String assetId, VODType type) {
        DownloadContents contents = findDownloadContentsByAsset(assetId, type);
        VideoInfo videoInfo = null;
        // Returns null unless the current profile's contents can play offline, carry a video id,
        // and the offline playback manager has media for that id.
        if (contents != null && contents.canPlayOffline()) {
            String videoId = contents.getVideoId();
            if (videoId == null) return null;

            STRMedia media = STROfflinePlaybackManager.getInstance().getMedia(Application.getAppContext(), videoId);
            if (media != null) {
                videoInfo = new VideoInfo(media);
            }
        }
        return videoInfo;
    }

    public interface EpisodeMetaUpdateListener {
    }
}
