/*
 * Holds an IMA AdError and an optional underlying exception, both fixed at construction; getError
 * and getCause return them unchanged, and getUserRequestContext returns null.
 */
package jp.melrovio.streaksplayer.imaad;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

/**
 * 広告定義 (VMAP) の読み込み失敗を IMA の {@link AdErrorEvent} として渡すためのイベント。
 * 失敗の元になった例外も持ちます。
 */
public class AdErrorEventImpl implements AdErrorEvent {
    private final AdError error;
    @Nullable
    private final Exception cause;

    public AdErrorEventImpl(AdError error, @Nullable Exception cause) {
        this.error = error;
        this.cause = cause;
    }

    @Override
    public AdError getError() {
        return error;
    }

    @Override
    public Object getUserRequestContext() {
        // These events never carry a request context, so callers always get null here.
        return null;
    }

    @Nullable
    public Exception getCause() {
        return cause;
    }
}
