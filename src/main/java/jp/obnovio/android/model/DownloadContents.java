/*
 * Builds a read-only view of one downloaded item from a database entity. Plain columns are copied
 * as they are, and stored JSON strings and raw codes are turned into model objects through static
 * parsers. Those parsers return null, an empty list or a default object when the input is null or
 * fails Gson parsing, so bad JSON does not stop construction. checkExpired applies its checks in a
 * fixed order: download session expiry, license expiry, a download-rule window from local first
 * play, then a two-day window from first offline play. isExpired, isError and canPlayOffline build
 * on checkExpired and the download status, so each call rechecks against the current clock.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.download.error.DownloadErrorType;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.enums.MediaType;
import jp.obnovio.android.model.api.VideoEntity;
import jp.obnovio.android.model.realm.DBDownloadContentsEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.storage.StorageId;

@SuppressWarnings("WeakerAccess")
@Instrumented
public class DownloadContents extends BaseModel {

    @NonNull private static final String TAG = "DownloadContents";

    /**
     * Fields are read once from the entity in the constructor. Apart from mediaName, none is
     * reassigned afterwards.
     */
    private final String id;
    private final String accountId;
    private final String profileId;
    private final String downloadId;
    private final Integer downloadRendition;
    private final String thumbnail;
    private final String seriesMasterArt;
    private final MediaType mediaType;
    private final String programmingType;
    private final Integer playableDuration;
    private final Integer absoluteDuration;
    private final Boolean disableHdmi;
    private final Date createdDate;
    private final Float downloadFileSize;
    private final Integer status;
    private final Integer beforeDownloadStatus;
    private final Float percent;
    private final Float position;
    private final Date positionUpdateTime;
    /**
     * Time of the first offline play. When no download-rule window applies, checkExpired adds two
     * calendar days to this to get the expiry.
     */
    private final Date playableDurationStart;
    private final Date playableDurationStop;
    private final Date downloadDate;
    private final String videoId;
    private final EpisodeMeta nextEpisode;
    private final Integer metaId;
    private final String episodeThumbnail;
    /**
     * Never null, because createEpisode either parses the stored JSON or builds a replacement from
     * the flat columns.
     */
    private final EpisodeMeta episode;
    private final String mediaMetaObject;
    /**
     * Never null, because getStringArrayList returns an empty list for a missing or unparsable
     * value.
     */
    private final ArrayList<String> thumbnailTileUrls;
    private final MediaValues mediaValues;
    private final Integer mediaId;
    private final Integer ovpId;
    /**
     * Set to BrightCove when the stored value is null.
     */
    private final VideoInfo.VideoType videoType;
    /**
     * Raw status id. It is read through getDownloadStatus, which maps null to IDLE.
     */
    private final Integer downloadStatus;
    private final Integer errorCode;
    /**
     * Set to NO_ERROR when nothing was stored.
     */
    private final DownloadErrorType errorType;
    private final String errorMessage;
    private final String storageId;
    private final Integer downloadSessionId;
    private final DownloadSession downloadSession;
    private final String playbackSessionId;
    private final Boolean requireSendLog;
    /**
     * Never null, because createPlaybackRule substitutes a rule with all controls enabled.
     */
    private final PlayBackRule playbackRule;
    private final HashMap<String, String> logParams;
    private final Date updateAt;
    /**
     * Start of the local playback window. Together with downloadRule.playback_duration_seconds it
     * decides the rule-based expiry in checkExpired.
     */
    private final Date localPlayableStart;
    private final DownloadRule downloadRule;
    private final SchemaType schemaType;
    private final String exerciseTiming;

    private String mediaName;

    /**
     * Each field is filled independently, and no step depends on another field of this object. The
     * static helpers can therefore run in any order here.
     */
    public DownloadContents(@NonNull DBDownloadContentsEntity dbDownloadContentsEntity) {
        this.id = dbDownloadContentsEntity.getId();
        this.accountId = dbDownloadContentsEntity.getAccountId();
        this.profileId = dbDownloadContentsEntity.getProfileId();
        this.downloadId = dbDownloadContentsEntity.getDownloadId();
        this.downloadRendition = dbDownloadContentsEntity.getDownloadRendition();
        this.thumbnail = dbDownloadContentsEntity.getThumbnail();
        this.seriesMasterArt = dbDownloadContentsEntity.getSeriesMasterArt();
        this.mediaType = getMediaType(dbDownloadContentsEntity.getMediaType());
        this.programmingType = dbDownloadContentsEntity.getProgrammingType();
        this.playableDuration = dbDownloadContentsEntity.getPlayableDuration();
        this.absoluteDuration = dbDownloadContentsEntity.getAbsoluteDuration();
        this.disableHdmi = dbDownloadContentsEntity.getDisableHdmi();
        this.createdDate = dbDownloadContentsEntity.getCreatedDate();
        this.downloadFileSize = dbDownloadContentsEntity.getDownloadFileSize();
        this.status = dbDownloadContentsEntity.getStatus();
        this.beforeDownloadStatus = dbDownloadContentsEntity.getBeforeDownloadStatus();
        this.percent = dbDownloadContentsEntity.getPercent();
        this.position = dbDownloadContentsEntity.getPosition();
        this.positionUpdateTime = dbDownloadContentsEntity.getPositionUpdateTime();
        this.playableDurationStart = dbDownloadContentsEntity.getPlayableDurationStart();
        this.playableDurationStop = dbDownloadContentsEntity.getPlayableDurationStop();
        this.downloadDate = dbDownloadContentsEntity.getDownloadDate();
        this.videoId = dbDownloadContentsEntity.getVideoId();
        this.nextEpisode = getEpisode(dbDownloadContentsEntity.getNextEpisodeObject());
        this.metaId = dbDownloadContentsEntity.getMetaId();
        this.episodeThumbnail = dbDownloadContentsEntity.getEpisodeThumbnail();
        // The episode comes from the episode JSON when it parses. Otherwise it is rebuilt from the
        // flat title, number, season and series columns.
        this.episode = createEpisode(dbDownloadContentsEntity);
        this.mediaMetaObject = dbDownloadContentsEntity.getMediaMetaObject();
        this.thumbnailTileUrls = getStringArrayList(dbDownloadContentsEntity.getThumbnailTileUrlsObject());
        this.mediaValues = getMediaValues(dbDownloadContentsEntity.getMediaValueObject());
        this.mediaId = dbDownloadContentsEntity.getMediaId();
        this.ovpId = dbDownloadContentsEntity.getOvpId();
        this.videoType = getVideoType(dbDownloadContentsEntity.getVideoType());
        this.downloadStatus = dbDownloadContentsEntity.getDownloadStatus();
        this.errorCode = dbDownloadContentsEntity.getErrorCode();
        this.errorType = getDownloadErrorType(dbDownloadContentsEntity.getErrorType());
        this.errorMessage = dbDownloadContentsEntity.getErrorMessage();
        this.storageId = dbDownloadContentsEntity.getStorageId();
        this.downloadSessionId = dbDownloadContentsEntity.getDownloadSessionId();
        this.downloadSession = getDownloadSession(dbDownloadContentsEntity.getDownloadSessionObject());
        this.playbackSessionId = dbDownloadContentsEntity.getPlaybackSessionId();
        this.requireSendLog = dbDownloadContentsEntity.isRequireSendLog();
        this.playbackRule = createPlaybackRule(dbDownloadContentsEntity);
        this.logParams = getLogParams(dbDownloadContentsEntity.getLogParamsObject());
        this.updateAt = dbDownloadContentsEntity.getUpdateAt();
        this.localPlayableStart = dbDownloadContentsEntity.getLocalPlayableStart();
        this.downloadRule = getDownloadRule(dbDownloadContentsEntity.getDownloadRuleObject());
        this.schemaType = SchemaType.toSchemaType(dbDownloadContentsEntity.getSchemaKey());
        this.exerciseTiming = dbDownloadContentsEntity.getExerciseTiming();
    }

    /**
     * Prefers the parsed episode JSON. Otherwise it builds one in which asset and series ids are
     * parsed to ints, with 0 marking a missing or non-numeric id. For example, asset id "123"
     * gives id_in_schema 123, while "a12" gives 0, which getEpisodeModeId then reports as an empty
     * id.
     */
    @NonNull
    private static EpisodeMeta createEpisode(@NonNull DBDownloadContentsEntity dbDownloadContentsEntity) {
        EpisodeMeta episodeMeta = getEpisode(dbDownloadContentsEntity.getEpisodeMetaObject());
        if (episodeMeta != null) {
            return episodeMeta;
        }

        episodeMeta = new EpisodeMeta();
        episodeMeta.setAssetId(dbDownloadContentsEntity.getAssetId());
        episodeMeta.id_in_schema = getIdInScheme(dbDownloadContentsEntity.getAssetId());
        episodeMeta.name = new DisplayString(dbDownloadContentsEntity.getEpisodeTitle());
        episodeMeta.short_name = dbDownloadContentsEntity.getEpisodeTitle();
        episodeMeta.episode_number = getEpisodeNumber(dbDownloadContentsEntity.getEpisodeNumber());
        episodeMeta.episodeNumberTitle = dbDownloadContentsEntity.getEpisodeNumberTitle();
        episodeMeta.season_number = dbDownloadContentsEntity.getSeasonNumber();
        episodeMeta.season_number_title = dbDownloadContentsEntity.getSeasonNumberTitle();
        episodeMeta.seriesId = getIdInScheme(dbDownloadContentsEntity.getSeriesId());
        episodeMeta.series_ref_id = Meta.toSeriesRefId(dbDownloadContentsEntity.getSeriesId());
        episodeMeta.series_name = dbDownloadContentsEntity.getSeriesTitle();

        // The cast drops the fraction, so a parsed 1425.7 becomes 1425. A result of zero or below
        // leaves episode_runtime at whatever EpisodeMeta starts with.
        int duration = (int) getDuration(dbDownloadContentsEntity);
        if (duration > 0) {
            episodeMeta.episode_runtime = duration;
        }

        return episodeMeta;
    }

    /**
     * When no rule was stored or it failed to parse, the fallback enables pause, seek, casting,
     * playback-rate change and offline play.
     */
    @NonNull
    private static PlayBackRule createPlaybackRule(@NonNull DBDownloadContentsEntity dbDownloadContentsEntity) {
        PlayBackRule playBackRule = getPlaybackRule(dbDownloadContentsEntity.getPlaybackRuleObject());
        if (playBackRule == null) {
            playBackRule = new PlayBackRule();
            playBackRule.enable_pause_flag = true;
            playBackRule.enable_seek_flag = true;
            playBackRule.enable_chromecast_flag = true;
            playBackRule.enable_playback_rate_change_flag = true;
            playBackRule.enable_offline_play_flag = true;
        }

        return playBackRule;
    }

    /**
     * A null column means no error was recorded. Any other value goes to Enum.valueOf, which
     * accepts only an exact constant name and throws IllegalArgumentException otherwise.
     */
    private static DownloadErrorType getDownloadErrorType(@Nullable String downloadErrorTypeString) {
        if (downloadErrorTypeString == null) {
            return DownloadErrorType.NO_ERROR;
        }

        return DownloadErrorType.valueOf(downloadErrorTypeString);
    }

    /**
     * Reads the duration string from the stored video JSON. Missing JSON or a non-numeric duration
     * gives 0, which createEpisode treats as unknown and skips.
     */
    private static float getDuration(@NonNull DBDownloadContentsEntity dbDownloadContentsEntity) {
        VideoEntity videoEntity = getVideoEntity(dbDownloadContentsEntity.getVideoObject());
        if (videoEntity == null) {
            return 0f;
        }

        try {
            return Float.parseFloat(videoEntity.getDuration());
        } catch (NumberFormatException e) {
            Log.d(TAG, "getDuration NumberFormatException");
            return 0f;
        }
    }

    /**
     * Shared by the episode and next-episode columns. It returns null for a null input or a
     * JsonSyntaxException, using a new Gson instance on each call.
     */
    @Nullable
    private static EpisodeMeta getEpisode(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), value, EpisodeMeta.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A null or non-numeric value such as "1a" gives 0 instead of an exception.
     */
    private static int getEpisodeNumber(@Nullable String episodeNumberString) {
        if (episodeNumberString == null) {
            return 0;
        }

        try {
            return Integer.parseInt(episodeNumberString);
        } catch (NumberFormatException e) {
            Log.d(TAG, "getEpisodeNumber NumberFormatException");
            return 0;
        }
    }

    /**
     * Used for both the asset id and the series id. A null or non-numeric value gives 0, which
     * later getters read as no id.
     */
    private static int getIdInScheme(@Nullable String assetId) {
        if (assetId == null) {
            return 0;
        }

        try {
            return Integer.parseInt(assetId);
        } catch (NumberFormatException e) {
            Log.d(TAG, "getIdInScheme NumberFormatException");
            return 0;
        }
    }

    /**
     * A null column passes through as a null media type.
     */
    @Nullable
    private static MediaType getMediaType(@Nullable String mediaType) {
        if (mediaType == null) {
            return null;
        }

        return MediaType.fromString(mediaType);
    }

    /**
     * Null input or malformed JSON both give null.
     */
    @Nullable
    private static MediaValues getMediaValues(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), value, MediaValues.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Gson builds an ArrayList for a Collection type, which is why the result fits the ArrayList
     * variable. Null input, malformed JSON and a JSON null literal all end in a new empty list.
     */
    @NonNull
    private static ArrayList<String> getStringArrayList(@Nullable String value) {
        if (value == null) {
            return new ArrayList<>();
        }

        ArrayList<String> strings = null;
        try {
            Type listType = new TypeToken<Collection<String>>() {
            }.getType();
            strings = GsonInstrumentation.fromJson(new Gson(), value, listType);
        } catch (JsonSyntaxException e) {
        }
        if(strings != null) {
            return strings;
        }
        return new ArrayList<>();
    }

    /**
     * Null input or malformed JSON give null, which getDuration turns into a zero duration.
     */
    private static VideoEntity getVideoEntity(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), value, VideoEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Non-null input is resolved by VideoInfo.VideoType.fromValue.
     */
    @NonNull
    private static VideoInfo.VideoType getVideoType(@Nullable Integer videoTypeValue) {
        if (videoTypeValue == null) {
            return VideoInfo.VideoType.BrightCove;
        }

        return VideoInfo.VideoType.fromValue(videoTypeValue);
    }

    /**
     * Requires COMPLETE status and no error. Because isError also runs checkExpired, a completed
     * download that is past any expiry window returns false.
     */
    public boolean canPlayOffline() {
        if (!isComplete()) {
            return false;
        }

        return !isError();
    }

    /**
     * Returns NONE when no session was stored, and in that case neither the rule window nor the
     * first-play window is checked. Otherwise the session checks come first, so a session expiry
     * wins over the playback windows.
     */
    @NonNull
    public ExpiredCheckResult checkExpired() {
        if (downloadSession == null) {
            return ExpiredCheckResult.NONE;
        }

        // Runs on every call, before the session's dates are logged and tested.
        downloadSession.dateGenerate();
        Log.d(TAG, "checkExpired() : expireAtDate" + downloadSession.expireAtDate);
        Log.d(TAG, "checkExpired() : licenseExpireAt" + downloadSession.licenseExpireAt);
        // ダウンロード有効期限チェック
        if (downloadSession.isExpire()) {
            return ExpiredCheckResult.EXPIRED_DOWNLOAD;
        }

        // ライセンス有効期限チェック
        if (downloadSession.isLicenseExpireAt()) {
            return ExpiredCheckResult.EXPIRED_LICENSE;
        }

        // DownloadRuleがある場合、playback_duration_seconds(再生可能時間)の有効期限があるかチェック
        if (localPlayableStart != null && downloadRule != null && downloadRule.playback_duration_seconds > 0) {
            // The window runs from localPlayableStart for playback_duration_seconds. For example,
            // a start at T with 172800 seconds expires once now reaches T + 172,800,000 ms. The
            // 1000L keeps the multiplication in long, so large second counts do not overflow int.
            if (localPlayableStart.getTime() + (downloadRule.playback_duration_seconds * 1000L) <= new Date().getTime()) {
                return ExpiredCheckResult.EXPIRED_LICENSE;
            }

            // Once a rule window applies, the two-day check on playableDurationStart is skipped
            // entirely.
            return ExpiredCheckResult.NOT_EXPIRED;
        }

        if (playableDurationStart != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(playableDurationStart);
            // 一度の再生から2日(48時間)の有効期限
            calendar.add(Calendar.DATE, 2);
            Date currentDate = new Date();
            // The boundary counts as expired: a first play on Monday at 10:00 is expired from
            // Wednesday at 10:00 onward. Calendar.DATE adds calendar days in the default time
            // zone.
            if (currentDate.getTime() >= calendar.getTime().getTime()) {
                return ExpiredCheckResult.EXPIRED_LICENSE;
            }

            return ExpiredCheckResult.NOT_EXPIRED;
        }

        // With a session but neither start date set, the content counts as not expired.
        return ExpiredCheckResult.NOT_EXPIRED;
    }

    /**
     * Comes from the episode, which holds either the value in the parsed JSON or the flat asset id
     * column.
     */
    public String getAssetId() {
        return episode.getAssetId();
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    @Nullable
    public Float getDownloadFileSize() {
        return downloadFileSize;
    }

    public String getDownloadId() {
        return downloadId;
    }

    @Nullable
    public DownloadRule getDownloadRule() {
        return downloadRule;
    }

    @Nullable
    public DownloadSession getDownloadSession() {
        return downloadSession;
    }

    /**
     * Every status check in this class goes through here, so a null status behaves as IDLE
     * everywhere.
     */
    @NonNull
    public DownloadDataStatus getDownloadStatus() {
        if (downloadStatus == null) {
            return DownloadDataStatus.IDLE;
        }

        return DownloadDataStatus.fromId(downloadStatus);
    }

    @Deprecated
    public int getEpisodeMetaId() {
        return episode.metaId;
    }

    /**
     * Formats the episode's schema type, a colon and the id, so schema type S with id 42 gives
     * "S:42". An id of 0, including one from an unparsable asset id, gives an empty string.
     */
    public String getEpisodeModeId() {
        if (episode == null || episode.id_in_schema == 0) {
            return "";
        }

        return String.format(episode.getSchemaType() + ":%s", episode.id_in_schema);
    }

    public String getEpisodeNumberTitle() {
        return episode.episodeNumberTitle;
    }

    public int getEpisodeRuntime() {
        return episode.episode_runtime;
    }

    public String getEpisodeService() {
        return (episode != null) ? episode.service : null;
    }

    @Nullable
    public String getEpisodeThumbnail() {
        return episodeThumbnail;
    }

    public String getEpisodeTitle() {
        return episode.name.getValue();
    }

    /**
     * A null code reads as 0.
     */
    public int getErrorCode() {
        if (this.errorCode == null) {
            return 0;
        }

        return this.errorCode;
    }

    @NonNull
    public String getErrorMessage() {
        if (this.errorMessage == null) {
            return "";
        }

        return this.errorMessage;
    }

    @NonNull
    public DownloadErrorType getErrorType() {
        return errorType;
    }

    public String getExerciseTiming() {
        return exerciseTiming;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public Date getLocalPlayableStart() {
        return localPlayableStart;
    }

    @Nullable
    public HashMap<String, String> getLogParams() {
        return logParams;
    }

    /**
     * A null media id reads as 0.
     */
    public int getMediaId() {
        if (this.mediaId == null) {
            return 0;
        }

        return this.mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    /**
     * A null meta id reads as 0, so the result is never null.
     */
    @NonNull
    public Integer getMetaId() {
        return (this.metaId != null) ? this.metaId : 0;
    }

    public EpisodeMeta getNextEpisodeMeta() {
        return nextEpisode;
    }

    public String getNumberTitleAndTips() {
        return episode.getNumberTitleAndTips();
    }

    /**
     * A null value reads as 0.
     */
    public int getOvpId() {
        if (this.ovpId == null) {
            return 0;
        }

        return this.ovpId;
    }

    @Nullable
    public Date getPlayableDurationStart() {
        return playableDurationStart;
    }

    @NonNull
    public PlayBackRule getPlaybackRule() {
        return playbackRule;
    }

    public String getPlaybackSessionId() {
        return playbackSessionId;
    }

    /**
     * A missing position reads as 0.
     */
    public float getPosition() {
        return this.position == null ? 0 : this.position;
    }

    @Nullable
    public String getPremiereYear() {
        return episode.premiere_year;
    }

    @Nullable
    public String getProfileId() {
        return profileId;
    }

    @NonNull
    public SchemaType getSchemaType() {
        return schemaType;
    }

    @Nullable
    public String getSeasonNumber() {
        return episode.season_number;
    }

    @Nullable
    public String getSeasonNumberTitle() {
        return episode.season_number_title;
    }

    /**
     * Series id 0, as set by createEpisode for a missing or non-numeric id, is returned as an
     * empty string rather than "0".
     */
    @Nullable
    public String getSeriesId() {
        return episode.seriesId == 0 ? "" : String.valueOf(episode.seriesId);
    }

    @Nullable
    public String getSeriesMasterArt() {
        return this.seriesMasterArt;
    }

    public String getSeriesTitle() {
        return episode.series_name;
    }

    @NonNull
    public String getShortName() {
        return episode.short_name;
    }

    /**
     * A storage id that is empty or equals the default id both map to StorageId.ofDefault. Callers
     * therefore see a single form for default storage.
     */
    @NonNull
    public StorageId getStorageId() {
        if (TextUtils.isEmpty(this.storageId)) {
            // ダウンロードデータのstorageIdが空の場合のフォールバック
            return StorageId.ofDefault();
        }
        if (StorageId.isDefaultId(this.storageId)) {
            return StorageId.ofDefault();
        }
        return StorageId.withId(this.storageId);
    }

    /**
     * Returns the first tile URL, or null when the list is empty. The list itself is never null.
     */
    @Nullable
    public String getThumbnailTileUrl() {
        if (thumbnailTileUrls.isEmpty() == false) {
            return thumbnailTileUrls.get(0);
        }

        return null;
    }

    @NonNull
    public ArrayList<String> getThumbnailTileUrls() {
        return this.thumbnailTileUrls;
    }

    @Nullable
    public String getVideoId() {
        return this.videoId;
    }

    /**
     * ダウンロードの設定が終わりステータス変更を受け付けるかどうかの判定をする
     *
     * @return true：受け付ける, false：受け付けない
     */
    @Deprecated
    public boolean isAuthed() {
        // IDLE, which a null status maps to, is not in this set, so rows without a status return
        // false.
        DownloadDataStatus[] statuses = new DownloadDataStatus[] {
                DownloadDataStatus.START_DOWNLOAD,
                DownloadDataStatus.REQUESTED,
                DownloadDataStatus.PROGRESS
        };
        for (DownloadDataStatus status : Arrays.asList(statuses)) {
            if (getDownloadStatus() == status) {
                return true;
            }
        }

        return false;
    }

    public boolean isComplete() {
        return getDownloadStatus() == DownloadDataStatus.COMPLETE;
    }

    public boolean isDeleting() {
        return getDownloadStatus() == DownloadDataStatus.DELETING;
    }

    /**
     * Membership in the set from DownloadDataStatus.getDownloadingStatuses decides the result.
     */
    public boolean isDownloading() {
        DownloadDataStatus downloadStatus = getDownloadStatus();
        return DownloadDataStatus.getDownloadingStatuses().contains(downloadStatus);
    }

    /**
     * True for ERROR status or for either expiry result. NONE, returned when there is no session,
     * counts as not expired.
     */
    public boolean isError() {
        if (getDownloadStatus() == DownloadDataStatus.ERROR) {
            return true;
        }

        return isExpired();
    }

    /**
     * Only the two EXPIRED values count. NONE and NOT_EXPIRED fall through to false.
     */
    public boolean isExpired() {
        ExpiredCheckResult expiredType = checkExpired();
        switch (expiredType) {
            case EXPIRED_DOWNLOAD:
            case EXPIRED_LICENSE:
                return true;
        }

        return false;
    }

    public boolean isLocalPlaybackOnce() {
        return localPlayableStart != null;
    }

    /**
     * True whenever a downloadId column was stored, whatever its value.
     */
    public boolean isOldDownloadContents() {
        return downloadId != null;
    }

    public boolean isPlaybackOfflineOnce() {
        return playableDurationStart != null;
    }

    public boolean isStore() {
        return episode.isStore();
    }

    @Override
    @NonNull
    public String toString() {
        // The title is read through getEpisodeTitle, which reads episode.name.
        return "DownloadContents[" +
                "id = " + id + ", " +
                "downloadStatus = " + downloadStatus + ", " +
                "metaId = " + metaId + ", " +
                "episodeTitle = " + getEpisodeTitle() +
                "]";
    }

    /**
     * Null input or malformed JSON give null. checkExpired then skips the rule-based window.
     */
    @Nullable
    private static DownloadRule getDownloadRule(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), value, DownloadRule.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Public so other code can parse a session JSON the same way. Each call returns a newly parsed
     * object.
     */
    @Nullable
    public static DownloadSession getDownloadSession(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), value, DownloadSession.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The anonymous TypeToken keeps the String-to-String map type that Gson needs at runtime. Null
     * input or malformed JSON give null.
     */
    private HashMap<String, String> getLogParams(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            return GsonInstrumentation.fromJson(new Gson(), value, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A null result here makes createPlaybackRule use its fully enabled default rule.
     */
    @Nullable
    private static PlayBackRule getPlaybackRule(@Nullable String value) {
        if (value == null) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), value, PlayBackRule.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @NonNull
    public EpisodeMeta getEpisode() {
        return episode;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    @Nullable
    public MediaValues getMediaValues() {
        return mediaValues;
    }

    public int getEpisodeNumber() {
        return episode.episode_number;
    }

    @NonNull
    public VideoInfo.VideoType getVideoType() {
        return videoType;
    }

    /**
     * Returned by checkExpired. isExpired treats only the two EXPIRED values as expired.
     */
    public enum ExpiredCheckResult {
        // 何もなし
        NONE,
        // ダウンロードの有効期限切れ
        EXPIRED_DOWNLOAD,
        // ライセンスの有効期限切れ
        EXPIRED_LICENSE,
        // 有効期限内
        NOT_EXPIRED
    }
}
