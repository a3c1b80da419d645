package jp.obnovio.android.model.castmessage;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other cast message types here, this does not extend BaseModel.
 */
public class PlayerStateMessage {
    /** The player state, such as "ended"; the receiver reads it as "data" (see PlayerState). */
    @SerializedName("data")
    public String stateValue;
    /** The message type "PLAYER_STATE"; the receiver reads it as "type" (see CastMessage). */
    @SerializedName("type")
    public String state;
}
