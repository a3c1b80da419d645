/*
 * Subscription response that pairs an Account with an access token, both filled by Gson from the
 * account and access_token keys.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.model.Account;

public class GooglePlaySubscription {

    @SerializedName("account")
    @Expose
    public Account account;
    @SerializedName("access_token")
    @Expose
    public String accessToken;
}
