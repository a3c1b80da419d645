/*
 * Describes a genre entry with its artists and artist groups, either filled by Gson through the
 * annotated JSON names or built by hand through the constructor with a display size.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenresArtists extends BaseModel {
    @Expose
    @SerializedName("ref_id")
    public String ref_id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("name_ruby")
    public String name_ruby;
    @Expose
    @SerializedName("parent_id")
    public int parent_id;
    @Expose
    @SerializedName("push_rank")
    public String push_rank;
    @Expose
    @SerializedName("attribute_id")
    public int attribute_id;
    @Expose
    @SerializedName("slug")
    public String slug;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("values")
    public GenresValue genresValue;

    public dis_type displayType;
    public enum dis_type {MAIN, SUB}

    @Expose
    @SerializedName("artist_groups")
    public List<Values> artistGroups;

    @Expose
    @SerializedName("artists")
    public List<Values> artists;

    /**
     * コンストラクタ
     * @param attribute_id 属性ID
     * @param type タイプ
     * @param displayType 表記サイズ
     * @param name アーティスト名
     */
    public GenresArtists(int attribute_id, String type, dis_type displayType, String name) {
        // Fields not passed in, such as ref_id, genresValue and the artist lists, keep their
        // defaults of null or 0.
        this.attribute_id = attribute_id;
        this.type = type;
        this.displayType = displayType;
        this.name = name;
    }


    @Override
    public String toString() {
        // Prints only attribute_id, ref_id, type and name, under the label Genres.
        return "Genres{" +
                "attribute_id=" + attribute_id +
                ", ref_id='" + ref_id + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

}
