/*
 * Holds the medias of a meta as deserialized by Gson and picks the first 4K one. A missing list
 * reads as empty, so every method works on a response that has no medias. init parses each media's
 * delivery dates, and MetaApi.fetchMedias calls it before emitting the response.
 */
package jp.obnovio.android.api.metas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jp.obnovio.android.model.Media;

public class MediaResponse implements Serializable {

    @SerializedName("medias")
    private List<Media> medias;

    @Nonnull
    private List<Media> get4KMedias() {
        final List<Media> media4KList = new ArrayList<>();
        for (final Media media : getMedias()) {
            if (media.is4k()) {
                media4KList.add(media);
            }
        }
        return media4KList;
    }

    /**
     * Returns the first 4K media in list order, or null when none is 4K.
     */
    @Nullable
    public Media get4KMedia() {
        final List<Media> media4KList = get4KMedias();
        if (!media4KList.isEmpty()) {
            return media4KList.get(0);
        }
        return null;
    }

    @Nonnull
    public List<Media> getMedias() {
        if (medias != null) {
            return medias;
        }
        return Collections.emptyList();
    }

    public void init() {
        for (final Media media : getMedias()) {
            media.parseDeliveryDates();
        }
    }
}
