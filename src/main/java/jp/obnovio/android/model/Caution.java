/*
 * Gson-mapped description and links, with keys bound by SerializedName so renaming the fields
 * keeps the JSON mapping; getTrimmedDescription returns the stripped description or null.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Caution extends BaseModel {
    @SerializedName("description")
    private String description;

    @SerializedName("links")
    public List<Link> links;

    public String getTrimmedDescription() {
        if (description != null) {
            return description.trim();
        } else {
            return null;
        }
    }

    public static class Link extends BaseModel {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
    }
}
