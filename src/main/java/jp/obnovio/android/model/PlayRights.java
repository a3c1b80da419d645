/*
 * Playback rights of a title as Gson reads them. The free and member_only flags stay false when
 * their keys are absent.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayRights extends BaseModel
{
    @Expose
    @SerializedName("free")
    public boolean free;

    @Expose
    @SerializedName("member_only")
    public boolean member_only;

    @Expose
    @SerializedName("rights")
    public List<Right> rights;

    @Expose
    @SerializedName("products")
    public List<Product> products;
}
