/*
 * Immutable pairing of an optional display name, an enabled flag and a Media object. The asset,
 * series and programming-type getters read straight through to the wrapped Media's fields.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PreviewVideo {
    private final String name;
    private final boolean enabled;
    private final Media media;

    /**
     * media is marked non-null because getAssetId, getSeriesId and getProgrammingType dereference
     * it on every call.
     */
    public PreviewVideo(@Nullable final String name, @NonNull final Media media, final boolean enabled) {
        this.name = name;
        this.media = media;
        this.enabled = enabled;
    }

    public int getAssetId() {
        return media.assetId;
    }

    public Media getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public String getProgrammingType() {
        return media.programmingType;
    }

    public int getSeriesId() {
        return media.seriesId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @NonNull
    @Override
    public String toString() {
        return "PreviewVideo{" +
                "name='" + getName() + '\'' +
                '}';
    }
}
