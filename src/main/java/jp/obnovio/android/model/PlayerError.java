/*
 * Immutable description of an error inside the player, made through Builder: the mode is required
 * and the code, log, message and reload date stay null unless set. The reload date is kept as raw
 * text and is parsed only when getReloadDate is called.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * プレイヤー内エラー
 */
public class PlayerError extends BaseModel {
    private final int errorMode;
    private final String errorCode;
    private final String errorLog;
    private final String errorMessage;
    private final String reloadDateStr;

    public String getErrorCode() {
        return errorCode;
    }

    public int getErrorMode() {
        return errorMode;
    }

    /**
     * Parses on every call with a fresh formatter, in the device's default time zone. Empty text
     * or text that does not match the pattern gives null.
     */
    public Date getReloadDate() {
        if (TextUtils.isEmpty(reloadDateStr)) return null;
        final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        try {
            return dateFormat.parse(reloadDateStr);
        } catch (ParseException ignored) {
            return null; // 解析失敗時null
        }
    }

    @Override
    public String toString() {
        // The reload date is not part of this text.
        return "[errorMode:" + errorMode + ", errorCode:" + errorCode + ", errorLog:" + errorLog + ", errorMessage:" + errorMessage + "]";
    }

    @interface PlayErrorMode {
    }

    /**
     * Private, so Builder.build is the only way to make one.
     */
    private PlayerError(final Builder builder) {
        errorMode = builder.getErrorMode();
        errorCode = builder.getErrorCode();
        errorLog = builder.getErrorLog();
        errorMessage = builder.getErrorMessage();
        reloadDateStr = builder.getReloadDate();
    }

    public static class Builder {
        private final int errorMode;
        private String errorCode;
        private String errorLog;
        private String errorMessage;
        private String reloadDateStr;

        /**
         * The mode is the only required value; every other field stays null unless its setter is
         * called.
         */
        public Builder(final int errorMode) {
            this.errorMode = errorMode;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorLog(String errorLog) {
            this.errorLog = errorLog;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * The text is stored without checking; a bad format only shows up as null from
         * getReloadDate.
         */
        public Builder setReloadDate(String reloadDate) {
            this.reloadDateStr = reloadDate;
            return this;
        }

        public PlayerError build() {
            return new PlayerError(this);
        }

        String getErrorCode() {
            return errorCode;
        }

        String getErrorLog() {
            return errorLog;
        }

        String getErrorMessage() {
            return errorMessage;
        }

        int getErrorMode() {
            return errorMode;
        }

        String getReloadDate() {
            return reloadDateStr;
        }
    }
}
