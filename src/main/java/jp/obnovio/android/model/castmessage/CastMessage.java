/*
 * Holds a cast message's type tag and tests it against three fixed values, and the shown
 * subclasses add their payload in a data field.
 */
package jp.obnovio.android.model.castmessage;

import android.text.TextUtils;

import jp.obnovio.android.model.BaseModel;

public class CastMessage extends BaseModel {
    public String type;
    private static final String TYPE_MEDIA_DATA = "MEDIA_DATA";
    private static final String TYPE_PLAYER_STATE = "PLAYER_STATE";
    private static final String TYPE_SEEKABLE = "SEEKABLE";

    public boolean isMediaData() {
        // TextUtils.equals compares case-sensitively. The three type constants differ, so at most
        // one of these is-methods is true for a given message.
        return type != null && TextUtils.equals(type, TYPE_MEDIA_DATA);
    }

    public boolean isPlayerState() {
        return type != null && TextUtils.equals(type, TYPE_PLAYER_STATE);
    }

    public boolean isSeekable() {
        return type != null && TextUtils.equals(type, TYPE_SEEKABLE);
    }
}
