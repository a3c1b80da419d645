/*
 * Answer to the account authorization request; Gson fills access_token, which is read back through
 * getAccessToken.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostAuthAuthorizationsAccountResponseEntity
{
    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public String getAccessToken()
    {
        return accessToken;
    }

    @Override
    public String toString()
    {
        return "access_token : " + accessToken;
    }
}
