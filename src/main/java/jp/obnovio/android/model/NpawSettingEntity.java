package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * {@code NpawSettingEntity} represents the settings for NPAW.
 *
 * <pre>
 * Structure:
 * Setting:
 * {
 *     "send_status": int
 * }
 * </pre>
 */
public class NpawSettingEntity implements Serializable {
    @Expose @SerializedName("send_status") public int sendStatus;

    /**
     * Sending is enabled only when send_status is exactly 1. A missing field leaves 0, which
     * disables it.
     */
    public boolean isSendingEnabled() {
        return sendStatus == 1;
    }
}
