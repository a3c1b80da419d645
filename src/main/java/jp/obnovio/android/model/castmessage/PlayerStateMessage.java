package jp.obnovio.android.model.castmessage;

/**
 * Unlike the other cast message types here, this does not extend BaseModel.
 */
public class PlayerStateMessage {
    public String stateValue;
    public String state;
}
