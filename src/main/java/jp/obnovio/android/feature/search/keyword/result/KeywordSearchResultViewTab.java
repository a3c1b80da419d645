/*
 * Result view type for tab display, carrying the result type it was created with; it is
 * Serializable through its interface.
 */
package jp.obnovio.android.feature.search.keyword.result;

import jp.obnovio.android.feature.search.repository.SearchResultType;

public class KeywordSearchResultViewTab implements KeywordSearchResultViewType {

    private final SearchResultType searchResultType;

    public KeywordSearchResultViewTab(SearchResultType searchResultType) {
        this.searchResultType = searchResultType;
    }

    public SearchResultType getSearchResultType() {
        return searchResultType;
    }
}
