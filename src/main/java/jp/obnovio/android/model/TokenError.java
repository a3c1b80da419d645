/*
 * Parses a token error response body and reports whether its message field equals invalid_grant.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenError extends BaseModel {
    private String error;

    public TokenError(String responseString) {
        // Malformed JSON leaves error null, so isInvalidGrant returns false.
        try {
            final JSONObject json = new JSONObject(responseString);
            this.error = getString(json, "message");
        } catch (JSONException ignored) {
        }
    }

    public boolean isInvalidGrant() {
        return TextUtils.equals(error, "invalid_grant");
    }
}
