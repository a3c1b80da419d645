/*
 * Reports whether a download check succeeded and, on failure, carries an error type, a message, a
 * numeric code and meta. Only createSuccess yields success true, and create and createError always
 * yield false. resolveMessage picks the text to show: a string resource for certain error codes,
 * then the stored message, then a message for the error type.
 */
package jp.obnovio.android.download;

import android.content.Context;
import android.text.TextUtils;

import jp.obnovio.android.download.error.DownloadErrorResource;
import jp.obnovio.android.download.error.DownloadErrorType;
import jp.obnovio.android.model.Meta;

public class DownloadCheckResult {
    private final boolean success;
    private String message;
    private final int errorCode;
    private final DownloadErrorType errorType;
    private final Meta meta;

    private DownloadCheckResult(boolean success, DownloadErrorType errorType, String message, int errorCode, Meta meta) {
        this.success = success;
        this.errorType = errorType;
        this.message = message;
        this.errorCode = errorCode;
        this.meta = meta;
    }

    public static DownloadCheckResult create(DownloadErrorType errorType, String message, int errorCode, Meta meta) {
        return new DownloadCheckResult(false, errorType, message, errorCode, meta);
    }

    public static DownloadCheckResult createError(DownloadErrorType errorType, Meta meta) {
        // Uses an empty message and code 0, so resolveMessage falls through to the error type's
        // text when a context is given.
        return DownloadCheckResult.create(errorType, "", 0, meta);
    }

    public static DownloadCheckResult createSuccess(Meta meta) {
        return new DownloadCheckResult(true, DownloadErrorType.NO_ERROR, "", 0, meta);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String resolveMessage(final Context context, final Meta meta) {
        if (errorCode == 29060) {
            if (context != null) {
                // The resource chosen here depends on the meta argument passed to resolveMessage,
                // not on the meta field.
                message = context.getString(meta.isStore() ? 2131821018 : 2131821017);
            }
        }

        if (errorCode == 29061) {
            if (context != null) {
                message = context.getString(2131821030);
            }
        }
        if (errorCode == 29047) {
            if (context != null) {
                message = context.getString(2131821974);
            }
        }

        if (errorCode == 29065) {
            if (context != null) {
                message = context.getString(2131822156);
            }
        }

        // A resource chosen above is written into the message field, so later calls return it even
        // when the context is null.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (context == null) {
            return "";
        }
        return DownloadErrorResource.getErrorMessage(context, this.errorType);
    }

    public Meta getMeta() {
        return meta;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "DownloadCheckResult[" + success + ", " + errorType + "]";
    }
}
