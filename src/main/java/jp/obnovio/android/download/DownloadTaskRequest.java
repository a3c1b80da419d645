/*
 * Holds the data needed to create one download task: episode metadata, thumbnail, profile id and
 * VOD type, plus a file path and scheduled date filled in later. Either constructor takes the VOD
 * type once and keeps it. Most getters, however, read through to the current EpisodeMeta, so
 * setEpisodeAndThumbnail changes what they return but leaves vodType and profileId as they were.
 */
package jp.obnovio.android.download;

import java.util.Date;

import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.VODType;

/**
 * Class that contain information for creating download task.
 *
 */
public class DownloadTaskRequest {
    private EpisodeMeta episodeMeta;
    private String episodeThumbnail;
    /**
     * Fixed at construction. There is no setter, unlike the episode and thumbnail.
     */
    private final String profileId;

    private final VODType vodType;
    private String filePath;
    private float progress;
    private Date scheduledDate;

    public DownloadTaskRequest(EpisodeMeta episodeMeta, String episodeThumbnail, String profileId) {
        this.episodeMeta = episodeMeta;
        this.episodeThumbnail = episodeThumbnail;
        this.profileId = profileId;
        // Reads the type from the episode, so a null episodeMeta throws NullPointerException here.
        this.vodType = episodeMeta.getVodType();
    }

    public DownloadTaskRequest(DownloadContents contents) {
        this.episodeMeta = contents.getEpisode();
        this.episodeThumbnail = contents.getEpisodeThumbnail();
        this.profileId = contents.getProfileId();
        // Takes the type from the stored contents' schema type, not from the episode, so it can
        // differ from what episodeMeta.getVodType() would give.
        this.vodType = contents.getSchemaType().getVodType();
    }

    public String getAssetId() {
        return episodeMeta.getAssetId();
    }

    public EpisodeMeta getEpisodeMeta() {
        return episodeMeta;
    }

    public int getMetaId() {
        return episodeMeta.metaId;
    }

    public String getEpisodeName() {
        return episodeMeta.name.getValue();
    }

    public String getEpisodeThumbnail() {
        return episodeThumbnail;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getIdInSchema() {
        return episodeMeta.id_in_schema;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public String getProfileId() {
        return profileId;
    }

    public float getProgress() {
        return progress;
    }

    public SchemaType getSchemaType() {
        return episodeMeta.getSchemaType();
    }

    public String getSeasonNumber() {
        return episodeMeta.season_number;
    }

    public String getSeasonNumberTitle() {
        return episodeMeta.season_number_title;
    }

    public String getSeriesId() {
        return String.valueOf(episodeMeta.seriesId);
    }

    public int getSeriesMetaId() {
        return episodeMeta.series_meta_id;
    }

    public String getSeriesName() {
        return episodeMeta.series_name;
    }

    /**
     * Returns the type captured at construction. After setEpisodeAndThumbnail this can disagree
     * with getEpisodeMeta().getVodType().
     */
    public VODType getVodType2() {
        return vodType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    /**
     * Replaces both values together. The asset id, names, ids and schema type returned by the
     * getters then come from the new meta.
     */
    public void setEpisodeAndThumbnail(EpisodeMeta episodeMeta, String episodeThumbnail) {
        this.episodeMeta = episodeMeta;
        this.episodeThumbnail = episodeThumbnail;
    }

    @Override
    public String toString() {
        // Prints the meta id and the string form of the name object, not the value returned by
        // getEpisodeName.
        return "DownloadTaskRequest[" + episodeMeta.metaId + ", " + episodeMeta.name + "]";
    }
}
