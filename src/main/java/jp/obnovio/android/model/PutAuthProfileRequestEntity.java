/*
 * Request body holding a pin and a profile id, filled through setters and serialized by Gson under
 * the keys pin and profile_id.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PutAuthProfileRequestEntity {
    @SerializedName("pin")
    @Expose
    private String pin;
    @SerializedName("profile_id")
    @Expose
    private String profileId;

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
