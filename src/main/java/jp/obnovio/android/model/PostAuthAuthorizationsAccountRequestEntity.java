/*
 * Request body carrying only a password, set before Gson writes it out.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostAuthAuthorizationsAccountRequestEntity {

    @SerializedName("password")
    @Expose
    private String password;

    public void setPassword(final String password) {
        this.password = password;
    }
}
