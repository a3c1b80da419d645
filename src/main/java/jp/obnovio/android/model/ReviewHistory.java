/*
 * Review history entry holding the rated meta, its score and its update time, mapped by Gson with
 * only updated_at renamed. getEpisodeMeta turns the nested meta into an EpisodeMeta.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.SerializedName;

public class ReviewHistory extends BaseModel {

    public Meta meta;
    public int score;

    @SerializedName("updated_at")
    public String updatedAt;

    public boolean isDeleted;


    public static class Meta {

        public int meta_id;

        public String name;

        public String type;

        public String default_sort;

        public String rights_control_type;

        public String thumbnail_url;

        public String delivery_start_at;

        public String delivery_end_at;

        public int contents_provider_id;
    }

    /**
     * meta must be non-null, otherwise a NullPointerException is thrown. contents_provider_id is
     * not carried over. buildDates is called last, after the delivery strings are set.
     */
    public EpisodeMeta getEpisodeMeta() {
        EpisodeMeta episodeMeta = new EpisodeMeta();
        episodeMeta.metaId = meta.meta_id;
        episodeMeta.name = new DisplayString(meta.name);
        episodeMeta.type = meta.type;
        episodeMeta.default_sort = meta.default_sort;
        episodeMeta.rights_control_type = meta.rights_control_type;
        episodeMeta.setThumbnailUrlSet(EpisodeMeta.buildImageUrlSet(meta.thumbnail_url));
        episodeMeta.delivery_start_at = meta.delivery_start_at;
        episodeMeta.delivery_end_at = meta.delivery_end_at;
        episodeMeta.buildDates();

        return episodeMeta;
    }
}
