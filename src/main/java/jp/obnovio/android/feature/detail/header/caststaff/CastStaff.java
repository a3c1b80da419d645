/*
 * Wraps one metadata object and exposes its people lists for the cast and staff header. getNames
 * flattens every non-empty name, choosing the series or episode field set by runtime type, and
 * isEmpty is based on that flat list. The per-role getters read only SeriesMeta fields and return
 * Collections.emptyList() for any other type or a null field. The class is Serializable so it can
 * be placed in a fragment's arguments Bundle, as CastStaffFragment.newInstance does.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.CastValues;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Values;

public class CastStaff implements Serializable {
    /**
     * Kept as passed in; the getters hand out this object's own lists, so later changes to them
     * show through.
     */
    private final Meta meta;

    public CastStaff(Meta meta) {
        this.meta = meta;
    }

    @NonNull
    private List<String> getNames() {
        if (meta instanceof SeriesMeta) {
            return seriesNames((SeriesMeta) meta);
        } else if (meta instanceof EpisodeMeta) {
            return episodeNames((EpisodeMeta) meta);
        } else {
            return Collections.emptyList();
        }
    }

    @NonNull
    public static List<String> episodeNames(@NonNull EpisodeMeta meta) {
        final List<String> names = new ArrayList<>();
        if (meta.casts != null) {
            for (Values s : meta.casts) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.directors != null) {
            for (Values s : meta.directors) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.producers != null) {
            for (Values s : meta.producers) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.writers != null) {
            for (Values s : meta.writers) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }

        return names;
    }

    /**
     * Applies the same filtering as episodeNames over the five series lists, in the order casts,
     * film directors, producers, authors, scriptwriters, and returns a new mutable list.
     */
    private static List<String> seriesNames(SeriesMeta meta) {
        final List<String> names = new ArrayList<>();
        if (meta.r_casts != null) {
            for (CastValues s : meta.r_casts) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.r_film_directors != null) {
            for (Values s : meta.r_film_directors) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.r_producers != null) {
            for (Values s : meta.r_producers) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.r_authors != null) {
            for (Values s : meta.r_authors) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }
        if (meta.r_scriptwriters != null) {
            for (Values s : meta.r_scriptwriters) {
                if (!TextUtils.isEmpty(s.name)) {
                    names.add(s.name);
                }
            }
        }

        return names;
    }

    @NonNull
    public List<Values> getAuthors() {
        if (meta instanceof SeriesMeta && ((SeriesMeta) meta).r_authors != null) {
            return ((SeriesMeta) meta).r_authors;
        } else {
            return Collections.emptyList();
        }
    }

    @NonNull
    public List<CastValues> getCasts() {
        // Only casts carry CastValues; the view model feeds this result to toCastItems and the
        // other getters' results to toStaffItems.
        if (meta instanceof SeriesMeta && ((SeriesMeta) meta).r_casts != null) {
            return ((SeriesMeta) meta).r_casts;
        } else {
            return Collections.emptyList();
        }
    }

    @NonNull
    public List<Values> getFilmDirectors() {
        if (meta instanceof SeriesMeta && ((SeriesMeta) meta).r_film_directors != null) {
            return ((SeriesMeta) meta).r_film_directors;
        } else {
            return Collections.emptyList();
        }
    }

    @NonNull
    public List<Values> getProducers() {
        if (meta instanceof SeriesMeta && ((SeriesMeta) meta).r_producers != null) {
            return ((SeriesMeta) meta).r_producers;
        } else {
            return Collections.emptyList();
        }
    }

    @NonNull
    public List<Values> getScriptwriters() {
        if (meta instanceof SeriesMeta && ((SeriesMeta) meta).r_scriptwriters != null) {
            return ((SeriesMeta) meta).r_scriptwriters;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * True when no listed person has a non-empty name. For an EpisodeMeta this checks the episode
     * fields, which the role getters never read, so a non-empty episode still gets empty lists
     * from every getter.
     */
    public boolean isEmpty() {
        return getNames().isEmpty();
    }
}
