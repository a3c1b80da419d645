/*
 * Gson model for a dsearch result: the attributes array maps to genresList and total_count maps to
 * totalCount, which stays 0 when the field is absent.
 */
package jp.obnovio.android.api.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.GenresArtists;

public class AttributesResponse extends BaseModel {

    @SerializedName("attributes")
    @Expose
    public List<GenresArtists> genresList;

    @SerializedName("total_count")
    @Expose
    public int totalCount;
}
