/*
 * Holds the config.json update timestamp text from the config version info and turns it into epoch
 * milliseconds for comparison.
 */
package jp.obnovio.android.model.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 設定値のバージョン情報系の Entity
 */
public class ConfigUpdateEntity {

    @SerializedName("config.json")
    @Expose
    public String updatedAt;

    /**
     * A fresh SimpleDateFormat per call avoids sharing a formatter that is not thread-safe. The
     * text is read in the device's default time zone, and null, empty or unparseable input all
     * give 0.
     */
    public long getUpdatedAtTime() {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        if (!TextUtils.isEmpty(updatedAt)) {
            try {
                return format.parse(updatedAt).getTime();
            } catch (ParseException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
