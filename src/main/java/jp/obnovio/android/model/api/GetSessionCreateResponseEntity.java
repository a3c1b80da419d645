/*
 * Session creation response holding four token and id strings read from JSON. The getters return
 * them unchanged, and a value is null when its key is absent.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSessionCreateResponseEntity {

    @SerializedName("gaia_token")
    @Expose
    private String gaiaToken;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("session_token")
    @Expose
    private String sessionToken;

    /**
     * A no-argument constructor for Gson. With no setters, the values come only from JSON.
     */
    public GetSessionCreateResponseEntity() {
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getGaiaToken() {
        return gaiaToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
