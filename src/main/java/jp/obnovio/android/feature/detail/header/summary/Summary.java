/*
 * Wraps a Meta and answers the summary screen's questions about it, taking series-only data from
 * SeriesMeta and giving empty lists for any other Meta. The list getters never return null.
 * SummaryFragment passes a Summary through its argument Bundle with putSerializable.
 */
package jp.obnovio.android.feature.detail.header.summary;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.Award;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sentence;
import jp.obnovio.android.model.Sentences;
import jp.obnovio.android.model.SeriesMeta;

public class Summary implements Serializable {
    private final Meta meta;

    public Summary(Meta meta) {
        this.meta = meta;
    }

    /**
     * Returns the list itself when present; the empty fallback is immutable, so callers must not
     * add to a returned list.
     */
    private static <T> List<T> orEmpty(@Nullable List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    public List<Award> getAwards() {
        if (meta instanceof SeriesMeta) {
            return orEmpty(((SeriesMeta) meta).awards);
        }
        return Collections.emptyList();
    }

    public String getArtworkCopyright() {
        if (meta instanceof SeriesMeta) {
            return ((SeriesMeta) meta).artwork_copyright;
        } else {
            return meta.copyright;
        }
    }

    public String getDescription() {
        return meta.description.getValue();
    }

    public String getPremiereYear() {
        return meta.premiere_year;
    }

    public List<Sentence> getSentences() {
        if (meta instanceof SeriesMeta) {
            // Both the Sentences holder and the list inside it may be absent; either case yields
            // an empty list.
            Sentences sentences = ((SeriesMeta) meta).sentences;
            return sentences != null ? orEmpty(sentences.getSentences()) : Collections.emptyList();
        }
        return Collections.emptyList();
    }

    public boolean isDescriptionEmpty() {
        // TextUtils.isEmpty counts null and "" alike as empty.
        return TextUtils.isEmpty(meta.description.getValue());
    }
}
