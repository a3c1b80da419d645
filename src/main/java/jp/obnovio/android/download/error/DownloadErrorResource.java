/*
 * Maps a download error type to a user-facing message string read from the app's resources.
 */
package jp.obnovio.android.download.error;

import android.content.Context;

import jp.obnovio.android.R;

/**
 * ダウンロードエラーリソース
 */
public class DownloadErrorResource {

    /**
     * エラーメッセージを取得する
     *
     * @param context   context
     * @param errorType errorType
     * @return errorMessage
     */
    public static String getErrorMessage(Context context, DownloadErrorType errorType) {
        String errorMessage;

        // Only three types have messages; every other type, including NO_ERROR and UNKNOWN, falls
        // to default and yields an empty string. A null errorType throws NullPointerException at
        // this switch.
        switch (errorType) {
            case STORAGE_INVALID:
                errorMessage = context.getResources().getString(R.string.external_storage_invalid);
                break;
            case WIFI_ONLY:
                // WIFI_ONLY reuses the general network-failed-download message.
                errorMessage = context.getResources().getString(R.string.network_failed_download);
                break;
            case INSUFFICIENT_SPACE_ERROR:
                errorMessage = context.getResources().getString(R.string.insufficient_space_error);
                break;
            default:
                errorMessage = "";
                break;
        }

        return errorMessage;
    }
}
