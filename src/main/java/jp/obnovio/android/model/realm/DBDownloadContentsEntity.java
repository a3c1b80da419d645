/*
 * Defines the Realm-stored record for one downloaded content item, plus an enum of string field
 * names used to refer to its columns. An instance starts as a plain Java object built through the
 * no-argument constructor and setters. Once Realm stores it, the object becomes managed, and the
 * same accessors then read and write the database row. Every field is a reference type (String,
 * boxed number, Boolean or Date), so any value never set reads back as null. Structured data is
 * kept in String fields whose names end in Object, and the video type is stored as its integer
 * value through setVideoType.
 */
package jp.obnovio.android.model.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import jp.obnovio.android.download.entity.VideoInfo;

/**
 * Subclassing RealmObject makes each instance one row of a Realm table. On a managed instance,
 * Realm's generated proxy overrides these accessors so they go to the stored row instead of the
 * Java fields.
 */
public class DBDownloadContentsEntity extends RealmObject {

    /**
     * Realm enforces uniqueness on this primary key, so two rows can never share an id. Writes
     * that insert rather than update fail when the id already exists.
     */
    @PrimaryKey
    private String id;
    private String accountId;
    private String profileId;
    private String downloadId;
    private String assetId;
    private String videoId;
    /**
     * Kept as an opaque String. Nothing here parses it, so its format is fixed wherever the value
     * is written and read; the same holds for the other fields ending in Object.
     */
    private String videoObject;
    /**
     * Boxed Integer, so Realm stores a nullable column. Unboxing the getter's result into an int
     * throws NullPointerException when the field was never set.
     */
    private Integer downloadRendition;
    private String seriesId;
    private String seriesTitle;
    private String seasonNumber;
    private String seasonNumberTitle;
    private String episodeNumber;
    private String episodeNumberTitle;
    private String episodeTitle;
    private String thumbnail;
    private String seriesMasterArt;
    private String mediaType;
    private String programmingType;
    private Integer playableDuration;
    private Integer absoluteDuration;
    private Boolean disableHdmi;
    private Date createdDate;
    private Float downloadFileSize;
    /**
     * Independent of downloadStatus below. Setting one never changes the other, so callers must
     * keep them consistent themselves.
     */
    private Integer status;
    /**
     * Float values with no range check here; whatever the caller passes is stored as is, including
     * null.
     */
    private Float percent;
    private Float position;
    private Date positionUpdateTime;
    private Date playableDurationStart;
    private Date playableDurationStop;
    private Date downloadDate;
    private Integer metaId;
    private String mediaMetaObject;
    private String mediaValueObject;
    private String thumbnailTileUrlsObject;
    private String downloadRuleObject;
    private String playbackRuleObject;
    private String downloadSessionObject;
    private Date updateAt;
    private Integer ovpId;
    private Integer mediaId;
    /**
     * Written only through setVideoType, which stores the enum's integer value. getVideoType
     * returns that raw Integer, so callers turning it back into a VideoInfo.VideoType must do the
     * mapping themselves.
     */
    private Integer videoType;
    private String mediaName;
    // コンテンツ情報
    private String nextEpisodeObject;
    private String episodeMetaObject;
    // ダウンロード
    private Integer downloadStatus;
    private Integer downloadSessionId;
    /**
     * A String, while downloadSessionId is an Integer. A query on either column needs an argument
     * of the matching type.
     */
    private String playbackSessionId;
    private String storageId;
    private String schemaKey;
    private String logParamsObject;
    private String episodeThumbnail;
    private Integer errorCode;
    private String errorMessage;
    private String errorType;
    /**
     * Queried through the enum constant FIRST_PLAY_AT, whose name differs from this field's name.
     */
    private Date localPlayableStart;
    private String exerciseTiming;
    // ステータスの変更前保存ようfield
    private Integer beforeDownloadStatus;
    /**
     * A Boolean rather than a boolean, so it can be null. A caller writing if (isRequireSendLog())
     * throws NullPointerException on a row where it was never set.
     */
    private Boolean requireSendLog;

    /**
     * Realm requires a public no-argument constructor to create instances when it reads rows, so
     * removing or hiding it breaks loading.
     */
    public DBDownloadContentsEntity() {}

    /**
     * Maps constants to the string field names that Realm queries take, for example ID.getValue()
     * gives "id". The strings are matched by text only, so renaming a field needs the matching
     * string changed by hand. Not every field has a constant here; ovpId and downloadRuleObject,
     * for example, have none.
     */
    public enum DBDownloadContentsColumn {
        ID("id"),
        ACCOUNT_ID("accountId"),
        PROFILE_ID("profileId"),
        DOWNLOAD_ID("downloadId"),
        ASSET_ID("assetId"),
        VIDEO_ID("videoId"),
        VIDEO_OBJECT("videoObject"),
        DOWNLOAD_RENDITION("downloadRendition"),
        SERIES_ID("seriesId"),
        SERIES_TITLE("seriesTitle"),
        SEASON_NUMBER("seasonNumber"),
        SEASON_NUMBER_TITLE("seasonNumberTitle"),
        EPISODE_NUMBER("episodeNumber"),
        EPISODE_NUMBER_TITLE("episodeNumberTitle"),
        EPISODE_TITLE("episodeTitle"),
        THUMBNAIL("thumbnail"),
        SERIES_MASTER_ART("seriesMasterArt"),
        MEDIA_TYPE("mediaType"),
        PROGRAMMING_TYPE("programmingType"),
        PLAYABLE_DURATION("playableDuration"),
        ABSOLUTE_DURATION("absoluteDuration"),
        DISABLE_HDMI("disableHdmi"),
        CREATED_DATE("createdDate"),
        DOWNLOAD_FILE_SIZE("downloadFileSize"),
        STATUS("status"),
        PERCENT("percent"),
        POSITION("position"),
        POSITION_UPDATE_TIME("positionUpdateTime"),
        PLAYABLE_DURATION_START("playableDurationStart"),
        PLAYABLE_DURATION_STOP("playableDurationStop"),
        DOWNLOAD_DATE("downloadDate"),
        META_ID("metaId"),
        NEXT_EPISODE_META_ID("nextEpisodeMetaId"),
        MEDIA_META_OBJECT("mediaMetaObject"),
        PARENT_META_OBJECT("parentMetaObject"),
        THUMBNAIL_TILE_URLS_OBJECT("thumbnailTileUrlsObject"),
        MEDIA_VALUE_OBJECT("mediaValueObject"),
        VIDEO_TYPE("videoType"),
        DOWNLOAD_STATUS("downloadStatus"),
        ERROR_CODE("errorCode"),
        ERROR_MESSAGE("errorMessage"),
        STORAGE_ID("storageId"),
        DOWNLOAD_SESSION_ID("downloadSessionId"),
        DOWNLOAD_SESSION_OBJECT("downloadSessionObject"),
        PLAYBACK_SESSION_ID("playbackSessionId"),
        REQUIRE_SEND_LOG("requireSendLog"),
        PLAYBACK_RULE_OBJECT("playbackRuleObject"),
        SCHEMA_KEY("schemaKey"),
        LOG_PARAMS_OBJECT("logParamsObject"),
        UPDATE_AT("updateAt"),
        /**
         * The constant is named for first play, but its string names the localPlayableStart field,
         * so both names must change together.
         */
        FIRST_PLAY_AT("localPlayableStart"),
        EXERCISE_TIMING("exerciseTiming");

        /**
         * Package-private and final; the other classes read it through getValue.
         */
        final String value;

        DBDownloadContentsColumn(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getId() {
        return id;
    }
    public String getAccountId() {
        return accountId;
    }
    public String getProfileId() {
        return profileId;
    }
    public String getDownloadId() {
        return downloadId;
    }
    public String getAssetId() {
        return assetId;
    }
    public String getVideoId() {
        return videoId;
    }
    public String getVideoObject() {
        return videoObject;
    }
    public Integer getDownloadRendition() {
        return downloadRendition;
    }
    public String getSeriesId() {
        return seriesId;
    }
    public String getSeriesTitle() {
        return seriesTitle;
    }
    public String getSeasonNumber() {
        return seasonNumber;
    }
    public String getSeasonNumberTitle() {
        return seasonNumberTitle;
    }
    public String getEpisodeNumber() {
        return episodeNumber;
    }
    public String getEpisodeNumberTitle() {
        return episodeNumberTitle;
    }
    public String getEpisodeTitle() {
        return episodeTitle;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public String getSeriesMasterArt() {
        return seriesMasterArt;
    }
    public String getMediaType() {
        return mediaType;
    }
    public String getProgrammingType() {
        return programmingType;
    }
    public Integer getPlayableDuration() {
        return playableDuration;
    }
    public Integer getAbsoluteDuration() {
        return absoluteDuration;
    }
    public Boolean getDisableHdmi() {
        return disableHdmi;
    }
    public Date getCreatedDate() {
        return createdDate;
    }
    public Float getDownloadFileSize() {
        return downloadFileSize;
    }
    public Integer getStatus() {
        return status;
    }
    /**
     * Placed among the older getters rather than with the fields that follow it. Its column
     * constant is FIRST_PLAY_AT.
     */
    public Date getLocalPlayableStart() {
        return localPlayableStart;
    }

    public Float getPercent() {
        return percent;
    }
    public Float getPosition() {
        return position;
    }
    public Date getPositionUpdateTime() {
        return positionUpdateTime;
    }
    public Date getPlayableDurationStart() {
        return playableDurationStart;
    }
    public Date getPlayableDurationStop() {
        return playableDurationStop;
    }
    public Date getDownloadDate() {
        return downloadDate;
    }
    public Integer getMetaId() {
        return metaId;
    }
    public String getMediaMetaObject() {
        return mediaMetaObject;
    }
    public String getMediaValueObject() {
        return mediaValueObject;
    }
    public String getThumbnailTileUrlsObject() {
        return thumbnailTileUrlsObject;
    }
    public String getDownloadRuleObject() {
        return downloadRuleObject;
    }
    public String getPlaybackRuleObject() {
        return playbackRuleObject;
    }
    public String getDownloadSessionObject() {
        return downloadSessionObject;
    }
    public Date getUpdateAt() {
        return updateAt;
    }
    public Integer getOvpId() {
        return ovpId;
    }
    public Integer getMediaId() {
        return mediaId;
    }
    public Integer getVideoType() {
        return videoType;
    }
    public String getNextEpisodeObject() {
        return nextEpisodeObject;
    }
    public String getEpisodeMetaObject() {
        return episodeMetaObject;
    }
    public String getMediaName() {
        return mediaName;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public String getStorageId() {
        return storageId;
    }

    public Integer getDownloadSessionId() {
        return downloadSessionId;
    }

    public String getPlaybackSessionId() {
        return playbackSessionId;
    }

    /**
     * Null until setSchemaKey has been called on this instance or on its stored row.
     */
    @Nullable
    public String getSchemaKey() {
        return schemaKey;
    }

    public String getLogParamsObject() {
        return logParamsObject;
    }

    public String getEpisodeThumbnail() {
        return episodeThumbnail;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorType() {
        return errorType;
    }

    @Nullable
    public String getExerciseTiming() {
        return exerciseTiming;
    }

    public Integer getBeforeDownloadStatus() {
        return beforeDownloadStatus;
    }

    /**
     * Uses the is prefix but returns a nullable Boolean, not a primitive boolean.
     */
    public Boolean isRequireSendLog() {
        return requireSendLog;
    }

    /**
     * On a managed instance, Realm throws IllegalStateException unless every setter here runs
     * inside a write transaction. Before the object is stored, setters only change the Java
     * fields.
     */
    public void setId(String id) {
        this.id = id;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    public void setVideoObject(String videoObject) {
        this.videoObject = videoObject;
    }
    public void setDownloadRendition(Integer downloadRendition) {
        this.downloadRendition = downloadRendition;
    }
    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }
    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }
    public void setSeasonNumberTitle(String seasonNumberTitle) {
        this.seasonNumberTitle = seasonNumberTitle;
    }
    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }
    public void setEpisodeNumberTitle(String episodeNumberTitle) {
        this.episodeNumberTitle = episodeNumberTitle;
    }
    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setSeriesMasterArt(String seriesMasterArt) {
        this.seriesMasterArt = seriesMasterArt;
    }
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
    public void setProgrammingType(String programmingType) {
        this.programmingType = programmingType;
    }
    public void setPlayableDuration(Integer playableDuration) {
        this.playableDuration = playableDuration;
    }
    public void setAbsoluteDuration(Integer absoluteDuration) {
        this.absoluteDuration = absoluteDuration;
    }
    public void setDisableHdmi(Boolean disableHdmi) {
        this.disableHdmi = disableHdmi;
    }
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
    public void setDownloadFileSize(Float downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }
    /**
     * Writes only the status field; downloadStatus is unaffected.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }
    /**
     * Stored under the column that the enum calls FIRST_PLAY_AT.
     */
    public void setLocalPlayableStart(Date localPlayableStart) {
        this.localPlayableStart = localPlayableStart;
    }
    public void setPercent(Float percent) {
        this.percent = percent;
    }
    public void setPosition(Float position) {
        this.position = position;
    }
    public void setPositionUpdateTime(Date positionUpdateTime) {
        this.positionUpdateTime = positionUpdateTime;
    }
    public void setPlayableDurationStart(Date playableDurationStart) {
        this.playableDurationStart = playableDurationStart;
    }
    public void setPlayableDurationStop(Date playableDurationStop) {
        this.playableDurationStop = playableDurationStop;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setMetaId(Integer metaId) {
        this.metaId = metaId;
    }

    public void setMediaMetaObject(String mediaMetaObject) {
        this.mediaMetaObject = mediaMetaObject;
    }

    public void setMediaValueObject(String mediaValueObject) {
        this.mediaValueObject = mediaValueObject;
    }

    public void setThumbnailTileUrlsObject(String thumbnailTileUrlsObject) {
        this.thumbnailTileUrlsObject = thumbnailTileUrlsObject;
    }

    public void setDownloadRuleObject(String downloadRuleObject) {
        this.downloadRuleObject = downloadRuleObject;
    }

    public void setPlaybackRuleObject(String playbackRuleObject) {
        this.playbackRuleObject = playbackRuleObject;
    }

    public void setDownloadSessionObject(String downloadSessionObject) {
        this.downloadSessionObject = downloadSessionObject;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public void setOvpId(Integer ovpId) {
        this.ovpId = ovpId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public void setVideoType(@NonNull VideoInfo.VideoType videoType) {
        this.videoType = videoType.getValue();
    }

    public void setNextEpisodeObject(String nextEpisodeObject) {
        this.nextEpisodeObject = nextEpisodeObject;
    }

    public void setEpisodeMetaObject(String episodeMetaObject) {
        this.episodeMetaObject = episodeMetaObject;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    /**
     * Overwrites the current value without saving it. To keep the old value, pass
     * getDownloadStatus() to setBeforeDownloadStatus first.
     */
    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Takes an Integer, unlike setPlaybackSessionId, which takes a String.
     */
    public void setDownloadSessionId(Integer downloadSessionId) {
        this.downloadSessionId = downloadSessionId;
    }

    public void setPlaybackSessionId(String playbackSessionId) {
        this.playbackSessionId = playbackSessionId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setSchemaKey(@NonNull String schemaKey) {
        this.schemaKey = schemaKey;
    }

    public void setLogParamsObject(String logParamsObject) {
        this.logParamsObject = logParamsObject;
    }

    public void setEpisodeThumbnail(String episodeThumbnail) {
        this.episodeThumbnail = episodeThumbnail;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * Only stores the value it is given and never reads downloadStatus. The prior status survives
     * only if callers pass it in before setDownloadStatus replaces it. This field has no column
     * constant in the enum.
     */
    public void setBeforeDownloadStatus(Integer beforeDownloadStatus) {
        this.beforeDownloadStatus = beforeDownloadStatus;
    }

    /**
     * Accepts null, so a stored row can hold neither true nor false for this flag.
     */
    public void setRequireSendLog(Boolean requireSendLog) {
        this.requireSendLog = requireSendLog;
    }

    public void setExerciseTiming(String exerciseTiming) {
        this.exerciseTiming = exerciseTiming;
    }
}
