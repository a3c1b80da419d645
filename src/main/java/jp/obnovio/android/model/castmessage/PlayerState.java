/*
 * Player-state message whose data string is compared with "ended", and isEnded is true only for
 * that exact case-sensitive value.
 */
package jp.obnovio.android.model.castmessage;

import android.text.TextUtils;

public class PlayerState extends CastMessage {
    /**
     * "data":"status"
     */
    public String data;
    private static final String PLAYER_STATE_ENDED = "ended";

    public boolean isEnded() {
        return data != null && TextUtils.equals(data, PLAYER_STATE_ENDED);
    }
}
