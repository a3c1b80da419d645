/*
 * Wraps an attributes response as a search result tagged with a result type. The count is the
 * response's total count, and the genre list passes through CollectionUtils.nullToEmpty. The
 * response must not be null, because both getters read its fields directly.
 */
package jp.obnovio.android.feature.search.repository;

import java.util.List;

import jp.obnovio.android.api.attributes.AttributesResponse;
import jp.obnovio.android.utils.CollectionUtils;

public class AttrSearchResult implements SearchResult {

    private final SearchResultType resultType;

    private final AttributesResponse attributes;

    public AttrSearchResult(SearchResultType resultType, AttributesResponse attributes) {
        this.resultType = resultType;
        this.attributes = attributes;
    }

    @Override
    public int getCount() {
        return attributes.totalCount;
    }

    public List getGenres() {
        return CollectionUtils.nullToEmpty(attributes.genresList);
    }

    public SearchResultType getResultType() {
        return resultType;
    }
}
