/*
 * Viewing history entry mapped by Gson, holding the watched meta, the last viewing time, the
 * resume point, and the deletion and completion flags. getEpisodeMeta rebuilds an EpisodeMeta from
 * the nested meta. getProgress turns the resume point into a percentage of the runtime.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.SerializedName;

public class ViewingHistory extends BaseModel {

    public Meta meta;
    @SerializedName("last_viewing_at")
    public String lastViewingAt;
    @SerializedName("resume_point")
    public int resumePoint;
    public boolean isDeleted;
    public boolean isSeasonDeleted;
    @SerializedName("grouped_meta_id")
    public int groupedMetaId;
    @SerializedName("reach_to_end_flag")
    public boolean isReachToEnd;

    public static class Meta {

        public int meta_id;

        public String name;

        public String type;

        public String default_sort;

        public String rights_control_type;

        public double episode_runtime;

        public String thumbnail;

        public String delivery_start_at;

        public String delivery_end_at;

    }


    /**
     * meta must be non-null. The runtime is truncated to int, so 1499.9 becomes 1499. buildDates
     * runs last, after the delivery strings are set.
     */
    public EpisodeMeta getEpisodeMeta() {
        EpisodeMeta episodeMeta = new EpisodeMeta();
        episodeMeta.metaId = meta.meta_id;
        episodeMeta.name = new DisplayString(meta.name);
        episodeMeta.type = meta.type;
        episodeMeta.default_sort = meta.default_sort;
        episodeMeta.rights_control_type = meta.rights_control_type;
        episodeMeta.episode_runtime = (int)meta.episode_runtime;
        episodeMeta.setThumbnailUrlSet(EpisodeMeta.buildImageUrlSet(meta.thumbnail));
        episodeMeta.delivery_start_at = meta.delivery_start_at;
        episodeMeta.delivery_end_at = meta.delivery_end_at;
        episodeMeta.buildDates();

        return episodeMeta;
    }

    public int getProgress() {
        double runtime = meta.episode_runtime;
        int progress = 0;
        // A zero or negative runtime gives 0 instead of dividing. The division is done in double
        // and only the final result is truncated, so resumePoint 300 and runtime 1200.0 give 25. A
        // resume point beyond the runtime gives more than 100, since nothing clamps it.
        if (0 < runtime) {
            progress = (int)(resumePoint / runtime * 100);
        }

        return progress;
    }

}
