/*
 * Records one download failure: the Meta it concerns, a message and a numeric code. The asset id
 * is read from the Meta once, at construction. getTitle reads the title text from the Meta's name.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DownloadError {

    @NonNull private final Meta meta;
    @NonNull private final String assetId;
    @NonNull private final String errorMessage;
    private final int errorCode;

    // コンストラクタ
    public DownloadError(@NonNull Meta meta, @NonNull String errorMessage, int errorCode) {
        this.meta = meta;
        // Cached here so getAssetId returns the value that held when the error was created.
        this.assetId = meta.getAssetId();
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    @NonNull
    public String getAssetId() {
        return this.assetId;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @NonNull
    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Nullable
    public Meta getMeta() {
        return this.meta;
    }

    @Nullable
    public String getTitle() {
        return (meta != null) ? meta.name.getText() : "";
    }
}
