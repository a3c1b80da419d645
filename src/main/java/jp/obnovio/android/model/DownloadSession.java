/*
 * Models one download session from JSON: ids, a status string and two expiry timestamps. The
 * constructor copies the JSON fields and then calls dateGenerate, which parses the expiry strings
 * into transient Date fields that isExpire and isLicenseExpireAt compare with the current time.
 * expire and expireLicense force expiry locally by stamping the current time and setting a flag,
 * and each status predicate tests one status value.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadSession extends BaseModel {

    public int download_session_id;
    public String ref_id;
    public int meta_id;
    public int user_id;
    public int user_device_id;
    public String status;
    public String expire_at;
    public String license_expire_at;
    /**
     * Transient, so skipped when serialized; only dateGenerate fills it again.
     */
    public transient Date expireAtDate;
    public transient Date licenseExpireAt;
    /**
     * Set by expire and makes isExpire true whatever the parsed date says, because expire does not
     * refresh expireAtDate.
     */
    public boolean isExpiredOnce;
    public boolean isLicenseExpireOnce;
    public boolean hasPlayableDuration;

    public DownloadSession(JsonObject json) {
        download_session_id = getInt(json, "download_session_id");
        ref_id = getString(json, "ref_id");
        meta_id = getInt(json, "meta_id");
        user_id = getInt(json, "user_id");
        user_device_id = getInt(json, "user_device_id");
        status = getString(json, "status");
        expire_at = getString(json, "expire_at");
        license_expire_at = getString(json, "license_expire_at");
        dateGenerate();
    }

    /**
     * Null or empty text leaves the matching Date as it was, so a session without expiry text
     * cannot expire by date.
     */
    public void dateGenerate() {
        if (!TextUtils.isEmpty(expire_at)) {
            expireAtDate = BaseModel.parseToDate(expire_at, "");
        }
        if (!TextUtils.isEmpty(license_expire_at)) {
            licenseExpireAt = BaseModel.parseToDate(license_expire_at, "");
        }
    }

    /**
     * The new expire_at text reaches expireAtDate only after another dateGenerate call;
     * isExpiredOnce keeps isExpire true meanwhile.
     */
    public void expire() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        expire_at = sdf.format(new Date());
        isExpiredOnce = true;
    }

    public void expireLicense() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        license_expire_at = sdf.format(new Date());
        isLicenseExpireOnce = true;
    }

    public boolean isAuth() {
        return "auth".equals(status);
    }

    public boolean isErrorOrCancel() {
        return "error".equals(status) || "cancel".equals(status);
    }

    public boolean isDownloaded() {
        return "complete".equals(status);
    }

    public boolean isStarted() {
        return "start".equals(status);
    }

    public boolean isDelete() {
        return "delete".equals(status);
    }

    public int getMetaId() {
        return this.meta_id;
    }

    public String getRefId() {
        return this.ref_id;
    }

    /**
     * The check is "now is not before expiry", so an expiry of 10:00:00 checked at exactly
     * 10:00:00 already counts as expired.
     */
    public boolean isExpire() {
        return isExpiredOnce || (null != expireAtDate && !(new Date()).before(expireAtDate));
    }

    public boolean isLicenseExpireAt() {
        return isLicenseExpireOnce || (null != licenseExpireAt && !(new Date()).before(licenseExpireAt));
    }

    @Override
    @NonNull
    public String toString() {
        return "DownloadSession{" +
                "meta_id=" + meta_id +
                ", status=" + status +
                ", expire_at=" + expire_at +
                '}';
    }

    public void setHasPlayableDuration(boolean hasPlayableDuration) {
        this.hasPlayableDuration = hasPlayableDuration;
    }

    /**
     * Sets only ref_id; the other fields keep their defaults (0, null, false), so isExpire is
     * false and no status predicate matches.
     */
    public DownloadSession(@NonNull String refId) {
        ref_id = refId;
    }
}
