/*
 * Reply to the subscription call, filled by Gson from access_token and account and read through
 * the two getters. toString renders it back as JSON.
 */
package jp.obnovio.android.amazon.iap.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.obnovio.android.model.Account;

public class PaymentReceipt implements Serializable {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("account")
    private Account mAccount;

    public String getAccessToken() {
        return mAccessToken;
    }

    public Account getAccount() {
        return mAccount;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
