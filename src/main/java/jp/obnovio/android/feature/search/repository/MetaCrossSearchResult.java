/*
 * Combines several meta results into one result whose count is the sum of their counts, as used
 * for result types that merge more than one meta scheme.
 */
package jp.obnovio.android.feature.search.repository;

import java.util.List;

public class MetaCrossSearchResult implements SearchResult {
    private final SearchResultType resultType;

    private final List results;

    public MetaCrossSearchResult(SearchResultType resultType, List results) {
        this.resultType = resultType;
        this.results = results;
    }

    @Override
    public int getCount() {
        int total = 0;
        // Sums each element's total count. For example, elements with counts 12 and 3 give 15, and
        // an empty list gives 0.
        for (MetaSearchResult result : (List<MetaSearchResult>) results) {
            total += result.getCount();
        }
        return total;
    }

    public MetaSearchResult getFirstResult() {
        // Returns the first element straight away, or null when the list is empty.
        for (MetaSearchResult result : (List<MetaSearchResult>) results) {
            return result;
        }
        return null;
    }
}
