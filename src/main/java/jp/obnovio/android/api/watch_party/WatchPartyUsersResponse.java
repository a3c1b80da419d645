/*
 * Gson model for a user list reply: a total count and the users, each parsed as
 * WatchPartyUserResponse.User; users stays null when the key is absent.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WatchPartyUsersResponse implements Serializable {

    @SerializedName("totalCount")
    @Expose
    public int totalCount;

    @SerializedName("users")
    @Expose
    public List<WatchPartyUserResponse.User> users = null;
}
