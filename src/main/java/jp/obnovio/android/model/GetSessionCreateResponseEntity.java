/*
 * Gson model of a session-creation response with four token and id fields, of which only two have
 * getters.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSessionCreateResponseEntity {

    @Expose
    @SerializedName("gaia_token")
    private String gaiaToken;

    @Expose
    @SerializedName("session_id")
    private String sessionId;

    @Expose
    @SerializedName("session_token")
    private String sessionToken;

    @Expose
    @SerializedName("device_token")
    private String deviceToken;


    public String getGaiaToken() {
        return gaiaToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
