/*
 * A request body carrying one value under the uuid_in_schema key, set through setUuidInSchema
 * before serialization.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDeleteProfilesRequestEntity {

    @Expose
    @SerializedName("uuid_in_schema")
    private String uuid_in_schema;

    public void setUuidInSchema(String uuid_in_schema) {
        this.uuid_in_schema = uuid_in_schema;
    }
}
