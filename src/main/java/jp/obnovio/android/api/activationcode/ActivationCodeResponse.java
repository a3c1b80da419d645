/*
 * Gson model for the activation-code response; getUrl returns an empty string for a null or empty
 * url, and otherwise appends &lang=en when English is requested, so it expects url to already hold
 * a query string.
 */
package jp.obnovio.android.api.activationcode;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ActivationCodeResponse {

    @SerializedName("activation_code")
    public String code;

    @SerializedName("activation_url")
    public String url;

    @SerializedName("expire_time")
    public int expireTime;

    public String getUrl(boolean isDefaultEnglish) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return isDefaultEnglish ? url + "&lang=en" : url;
    }
}
