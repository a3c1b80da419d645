/*
 * Gson model for token replies, holding only the token string.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatchPartyTokenResponse implements Serializable {
    @SerializedName("token")
    @Expose
    public String token;
}
