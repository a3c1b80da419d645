/*
 * Gson model of a list of profile icon entries read from the elements key.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProfileArrayResponseEntity {
    @Expose
    @SerializedName("elements")
    private List<GetProfileIconsResponseEntity> elements;

    /**
     * Returns null, not an empty list, when the elements key was absent from the JSON.
     */
    public List<GetProfileIconsResponseEntity> getElements() {
        return elements;
    }
}
