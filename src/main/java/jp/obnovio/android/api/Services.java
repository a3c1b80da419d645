/*
 * Service parameter values; each constant holds the literal string it sends, and HULU_STORE's
 * value is the other two joined by a comma.
 */
package jp.obnovio.android.api;

import androidx.annotation.NonNull;

/**
 * サービスのパラメータ
 */
public enum Services {
    HULU("hulu"),
    STORE("store"),
    HULU_STORE("hulu,store"),
    ;

    public final String value;

    Services(@NonNull String value) {
        this.value = value;
    }
}
