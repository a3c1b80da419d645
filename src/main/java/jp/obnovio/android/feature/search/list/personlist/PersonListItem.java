/*
 * Wraps one GenresArtists search result for the person list, pairing it with a random per-instance
 * id that decides equality and the list diff's item identity. Its name is the value compared when
 * the diff checks whether contents changed.
 */
package jp.obnovio.android.feature.search.list.personlist;

import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.UUID;

import jp.obnovio.android.model.GenresArtists;
import jp.obnovio.android.common.StringUtils;

/**
 * Identity is a random UUID made per instance, so two items built from the same GenresArtists are not
 * equal.
 */
public class PersonListItem {
    private final GenresArtists genres;
    private final String uuid;

    public PersonListItem(GenresArtists genres){
        this.uuid = UUID.randomUUID().toString();
        this.genres = genres;
    }

    /**
     * Reads genres directly, so a null genres passed to the constructor makes this and the other
     * getters throw.
     */
    public int getAttributeId(){
        return genres.attribute_id;
    }

    public GenresArtists getGenres(){
        return genres;
    }

    public String getUuid(){
        return uuid;
    }

    /**
     * Passed through StringUtils.nullToEmpty, and compared by PersonListItemCallback to decide
     * whether a row's contents changed.
     */
    public String getName(){
        return StringUtils.nullToEmpty(genres.name);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;

        PersonListItem that = (PersonListItem) obj;
        return Objects.equals(uuid,that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }
}
