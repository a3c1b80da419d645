/*
 * Holds one meta response as a search result of a given type. It copies the total count and the
 * meta list out of the response when the result is built, so later reads never touch the response
 * again.
 */
package jp.obnovio.android.feature.search.repository;

import java.util.Collections;
import java.util.List;

import jp.obnovio.android.api.meta.MetaResponse;

public class MetaSearchResult implements SearchResult {

    private final SearchResultType resultType;

    private final int totalCount;

    private final List items;

    public MetaSearchResult(SearchResultType resultType, MetaResponse response) {
        this.resultType = resultType;
        // A null response gives a count of 0 and an immutable empty item list, so callers can
        // still iterate the items.
        if (response != null) {
            totalCount = response.getTotalCount();
            items = response.getMetas();
        } else {
            totalCount = 0;
            items = Collections.emptyList();
        }
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    public List getItems() {
        return items;
    }

    public SearchResultType getResultType() {
        return resultType;
    }
}
