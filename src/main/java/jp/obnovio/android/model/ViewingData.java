/*
 * Holds a viewing position record for one meta, built from a Gson JsonObject, plus an optional
 * play-button label given as a string resource or as text. The date helpers parse updated_at or
 * created_at with a hyphenated pattern, prefer updated_at, and turn missing or unparseable values
 * into null or 0.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewingData extends BaseModel {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);

    public int meta_id;
    public int bookmark_meta_id;
    public int position;
    public String created_at;
    public String updated_at;

    public ViewingData() {
    }

    /**
     * Play button label of a lead episode: a string resource, or a text that takes its place.
     */
    private int stringResId;
    private String buttonLabel;

    /**
     * Label-only records leave the viewing fields at their defaults.
     */
    public ViewingData(int stringResId) {
        this.stringResId = stringResId;
    }

    public ViewingData(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public int getStringResId() {
        return stringResId;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    /**
     * The set text wins; otherwise the resource's text, or null when neither was given.
     */
    public String getButtonLabel(Context context) {
        if (buttonLabel != null) {
            return buttonLabel;
        }
        // context is used only when a resource id is set, so a null context works when buttonLabel
        // was given.
        return stringResId != 0 ? context.getString(stringResId) : null;
    }

    /**
     * Reads updated_at alone, unlike getUpdatedTimeMillis, which falls back to created_at.
     */
    public Date getUpdatedAtDate() {
        if (updated_at == null) return null;
        try {
            return dateFormat.parse(updated_at);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getUpdatedOrCreatedAt() {
        // An empty updated_at counts as absent, so created_at is used in its place.
        if (!TextUtils.isEmpty(updated_at)) {
            return updated_at;
        } else if (!TextUtils.isEmpty(created_at)) {
            return created_at;
        }
        return null;
    }

    /**
     * updated_at/created_at のエポック時間開始からのミリ秒
     */
    public long getUpdatedTimeMillis() {
        final String str = getUpdatedOrCreatedAt();
        // 0 means no usable time: neither string is set, or the chosen one does not parse. A bad
        // updated_at does not fall back to created_at.
        if (TextUtils.isEmpty(str)) return 0;

        try {
            final Date date = dateFormat.parse(str);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public boolean isAtStart() {
        return this.position == 0;
    }

    public ViewingData(JsonObject jsonObject) {
        this.meta_id = getInt(jsonObject, "meta_id");
        this.bookmark_meta_id = getInt(jsonObject, "bookmark_meta_id");
        this.position = getInt(jsonObject, "position");
        this.created_at = getString(jsonObject, "created_at");
        this.updated_at = getString(jsonObject, "updated_at");
        // A position of 0 falls back to resume_point, so a record that carries only resume_point
        // still resumes; if that is 0 as well, isAtStart returns true.
        if (position == 0) {
            this.position = getInt(jsonObject, "resume_point");
        }
    }
}
