package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

/**
 * The player SDK's playback error: a {@link PlaybackException} that the SDK hands to its
 * listeners.
 */
public class StreaksPlaybackException extends PlaybackException {

    public StreaksPlaybackException(@Nullable String message, @Nullable Throwable cause, @ErrorCode int errorCode) {
        super(message, cause, errorCode);
    }

    /**
     * Wraps an error that the player reported.
     */
    public static StreaksPlaybackException from(PlaybackException error) {
        return new StreaksPlaybackException(error.getMessage(), error.getCause(), error.errorCode);
    }
}
