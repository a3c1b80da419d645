/*
 * Gson request body carrying one value under the JSON key uuid_in_schema; the caller fills it
 * through setUuidInSchema before serializing.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDeleteProfilesRequestEntity {
    @SerializedName("uuid_in_schema")
    @Expose
    private String uuid_in_schema;

    public void setUuidInSchema(String uuid_in_schema) {
        this.uuid_in_schema = uuid_in_schema;
    }
}
