/*
 * Holds the config.json update time and converts it to epoch milliseconds.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConfigUpdateEntity implements Serializable {

    @SerializedName("config.json") @Expose
    public String updatedAt;

    public long getUpdatedAtMillis() {
        // No time zone is set, so parsing uses the device's default zone.
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        // Null, empty or unparseable text gives 0.
        if(!TextUtils.isEmpty(updatedAt))
        try {
            return sdf.parse(updatedAt).getTime();
        } catch (ParseException e) {
            return 0;
        }

        return 0;
    }
}
