/*
 * Immutable pair of a required MediaData and an optional Seekable. Both are set once in the
 * constructor, and the getters return them unchanged.
 */
package jp.obnovio.android.model.castmessage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CastData {
    private final MediaData mediaData;
    @Nullable
    private final Seekable seekable;

    public CastData(@Nonnull MediaData mediaData, @Nullable Seekable seekable) {
        this.mediaData = mediaData;
        this.seekable = seekable;
    }

    @Nonnull
    public MediaData getMediaData() {
        return mediaData;
    }

    @Nullable
    public Seekable getSeekable() {
        return seekable;
    }
}
