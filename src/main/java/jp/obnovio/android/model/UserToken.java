/*
 * Holds the signed-in user's tokens and profiles. It is built either from an API JsonObject or
 * from default SharedPreferences, where the whole object is stored as Gson JSON under
 * VCMS_LOGIN_INSTANCE. The JSON constructor stamps expires_in_date from expires_in and parses the
 * main, transfer and listed profiles through UserProfile. A refresh goes through updateTokens,
 * which copies four token fields, recomputes the expiry and saves; isExpiringSoon compares that
 * stored expiry with the clock. save and clear also hand the current token, or null, to
 * CrashlyticsUtils.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.common.CrashlyticsUtils;

public class UserToken extends BaseModel implements Serializable {
    private static final long serialVersionUID = 4822778445882929880L;
    public int id;
    public int token_id;
    public String access_token;
    public String gaia_token;
    public String refresh_token;
    public String session_token;
    public String device_token;
    /**
     * Lifetime in seconds, added to the clock by updateExpiresInDate.
     */
    public int expires_in;
    public String token_type;
    /**
     * Absolute expiry as local-time text, written by updateExpiresInDate and read back by
     * isExpiringSoon with the same pattern; an empty or null value means no known expiry.
     */
    public String expires_in_date;
    /**
     * Starts empty, so getOwnerProfile can iterate it when no profiles array was given.
     */
    public List<UserProfile> userProfiles = new ArrayList<>();
    public UserProfile mainProfile;
    /**
     * The profile that an auth transfer hands over, or null; it becomes the current profile.
     */
    public UserProfile transferProfile;

    /**
     * Used by load as the empty token, and by Gson when it rebuilds the stored JSON.
     */
    public UserToken() {
    }

    /**
     * Returns a fresh empty token when the context is null or nothing is stored. Stored JSON is
     * parsed on every call, so each call yields a separate object whose changes others see only
     * after save. Restored profiles have birthdayDate unset until parseBirthday is called.
     */
    public static UserToken load(Context context) {
        if (context == null) return new UserToken();
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        final Gson gson = new Gson();
        final String jsonStr = sharedPref.getString("VCMS_LOGIN_INSTANCE", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            return gson.fromJson(jsonStr, UserToken.class);
        } else {
            return new UserToken();
        }
    }

    /**
     * The stored token, as load reads it.
     */
    public static UserToken getInstance(Context context) {
        return load(context);
    }

    /**
     * Writes an empty string rather than removing the key; load treats an empty string as nothing
     * stored and returns a new token.
     */
    public static void clear(Context context) {
        if (context == null) return;
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putString("VCMS_LOGIN_INSTANCE", "").apply();
        CrashlyticsUtils.setUser(null);
    }


    /**
     * Leaves expires_in_date as it was when expires_in is 0, so a response without a lifetime
     * keeps the older expiry. Example: expires_in 3600 at 10:00:00 stores 11:00:00 of that day.
     */
    public void updateExpiresInDate() {
        if (expires_in != 0) {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, expires_in);
            expires_in_date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(cal.getTime());
        }
    }

    /**
     * The profile that owns the account, or null when none of the profiles does.
     */
    public UserProfile getOwnerProfile() {
        for (UserProfile profile : userProfiles) {
            // The first owner in list order wins; mainProfile and transferProfile are not
            // searched.
            if (profile.isOwner()) return profile;
        }
        return null;
    }

    public UserProfile getMainProfile() {
        return mainProfile;
    }

    public int getMainProfileStatus() {
        return mainProfile != null ? mainProfile.status : 0;
    }

    /**
     * あと5分で有効期限が切れるかどうか
     */
    public boolean isExpiringSoon() {
        // No recorded expiry, or one that fails to parse, counts as not expiring.
        if (TextUtils.isEmpty(expires_in_date)) return false;

        Calendar now = Calendar.getInstance();
        // Moves now forward five minutes instead of moving the expiry back, so the result is true
        // once the expiry is less than five minutes away or already past. Example: an expiry of
        // 10:04 checked at 10:00 is before 10:05, so the result is true.
        now.add(Calendar.MINUTE, 5);
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        final Date date;
        try {
            date = format.parse(expires_in_date);
        } catch (ParseException e) {
            return false;
        }
        return date != null && date.before(now.getTime());
    }

    /**
     * newToken must be non-null. Only the access and refresh tokens, the lifetime and the type are
     * taken from it; profiles, ids and the session and device tokens are kept. The expiry is
     * recomputed before the save, so the stored JSON carries it.
     */
    public void updateTokens(Context context, UserToken newToken) {
        access_token = newToken.access_token;
        refresh_token = newToken.refresh_token;
        expires_in = newToken.expires_in;
        token_type = newToken.token_type;
        updateExpiresInDate();
        save(context);
    }

    /**
     * With a null context nothing is stored and CrashlyticsUtils is not called. apply updates the
     * in-memory preferences at once and writes to disk asynchronously.
     */
    public void save(Context context) {
        if (context == null) return;
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        sharedPref.edit().putString("VCMS_LOGIN_INSTANCE", gson.toJson(this)).apply();
        CrashlyticsUtils.setUser(this);
    }

    @Override
    public String toString() {
        // Prints only the main profile, which in turn prints just its uuid_in_schema, so no token
        // appears in the text.
        return "{" +
                "mainProfile=" + mainProfile +
                '}';
    }

    /**
     * expires_in is read before updateExpiresInDate so that the expiry is stamped at parse time. A
     * missing or non-object user or transfer_profile leaves that field null.
     */
    public UserToken(JsonObject jsonObject) {
        this.id = getInt(jsonObject, "id");
        this.token_id = getInt(jsonObject, "token_id");
        this.access_token = getString(jsonObject, "access_token");
        this.gaia_token = getString(jsonObject, "gaia_token");
        this.refresh_token = getString(jsonObject, "refresh_token");
        this.session_token = getString(jsonObject, "session_token");
        this.device_token = getString(jsonObject, "device_token");
        this.expires_in = getInt(jsonObject, "expires_in");
        this.token_type = getString(jsonObject, "token_type");
        updateExpiresInDate();

        final JsonElement userElement = jsonObject.get("user");
        if (userElement != null && userElement.isJsonObject()) {
            this.mainProfile = new UserProfile(userElement.getAsJsonObject());
        }
        final JsonElement transferElement = jsonObject.get("transfer_profile");
        if (transferElement != null && transferElement.isJsonObject()) {
            this.transferProfile = new UserProfile(transferElement.getAsJsonObject());
        }
        // Entries that are null or not objects are skipped, so userProfiles can be shorter than
        // the array; the order follows the array.
        if (jsonObject.get("profiles") != null && jsonObject.get("profiles").isJsonArray()) {
            final JsonArray jarray = jsonObject.getAsJsonArray("profiles");
            if (jarray != null && jarray.isJsonArray()) {
                for (int i = 0; i < jarray.size(); i++) {
                    final JsonElement json = jarray.get(i);
                    if (json == null || !json.isJsonObject()) continue;

                    userProfiles.add(new UserProfile(json.getAsJsonObject()));
                }
            }
        }
    }
}
