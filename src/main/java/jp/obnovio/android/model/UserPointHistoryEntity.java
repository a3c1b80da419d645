/*
 * Maps one point history entry from JSON and converts its raw created_at and reason_type strings
 * into a Date and a ReasonType on every call.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ユーザーのポイント履歴
 */
public final class UserPointHistoryEntity {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("point")
    public int point;

    @Expose
    @SerializedName("reason_type")
    private String reasonType;

    @Expose
    @SerializedName("reason_value")
    public ReasonValue reasonValue;

    /**
     * Returns null both when created_at is missing and when it does not match the slash-separated
     * pattern, since the broad catch takes every exception from parse.
     */
    public Date getCreatedAtDate() {
        try {
            return dateFormat.parse(createdAt);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates to ReasonType.fromValue on every call, so the result for an unknown or null value
     * is whatever that method gives.
     */
    public ReasonType getReasonType() {
        return ReasonType.fromValue(reasonType);
    }

    /**
     * Prints only point and the raw reason type.
     */
    @Override
    public String toString() {
        return "UserPointHistoryEntity{" +
                "point=" + point +
                ", reasonType='" + reasonType + '\'' +
                '}';
    }
}
