/*
 * Holds the query together with its meta results and attribute results, and hands out one
 * SearchResult per result type. SERIES and CHANNEL merge every matching meta result, while PERSON
 * and LIVE_TV return only the first match. isEmpty counts actual list sizes rather than reported
 * totals.
 */
package jp.obnovio.android.feature.search.repository;

import java.util.ArrayList;
import java.util.List;

public class SearchResultSet {

    private final String query;

    private final List metaResults;

    private final List attrResults;

    public SearchResultSet(String query, List metaResults, List attrResults) {
        this.query = query;
        this.metaResults = metaResults;
        this.attrResults = attrResults;
    }

    /**
     * Returns null when no attribute result has the requested type.
     */
    private static AttrSearchResult findFirstAttrResult(SearchResultType resultType, List results) {
        List filtered = filterAttrResults(resultType, results);
        return filtered.isEmpty() ? null : (AttrSearchResult) filtered.get(0);
    }

    /**
     * Filters by identity comparison of the enum constants and keeps the input order.
     */
    private static List filterAttrResults(SearchResultType resultType, List results) {
        List filtered = new ArrayList();

        for (AttrSearchResult result : (List<AttrSearchResult>) results) {
            if (result.getResultType() == resultType) {
                filtered.add(result);
            }
        }

        return filtered;
    }

    private static MetaSearchResult findFirstMetaResult(SearchResultType resultType, List results) {
        List filtered = filterMetaResults(resultType, results);
        return filtered.isEmpty() ? null : (MetaSearchResult) filtered.get(0);
    }

    private static List filterMetaResults(SearchResultType resultType, List results) {
        List filtered = new ArrayList();

        for (MetaSearchResult result : (List<MetaSearchResult>) results) {
            if (result.getResultType() == resultType) {
                filtered.add(result);
            }
        }

        return filtered;
    }

    /**
     * SERIES and CHANNEL always give a non-null MetaCrossSearchResult, whose count is 0 when
     * nothing matched. PERSON and LIVE_TV give null when there is no match.
     */
    public SearchResult getResult(SearchResultType resultType) {
        SearchResult result = null;
        switch (resultType) {
            case SERIES:
            case CHANNEL:
                // For example, a set holding a SERIES result with count 10 and a TVOD SERIES
                // result with count 4, both typed SERIES, gives one cross result with count 14.
                result = new MetaCrossSearchResult(resultType, filterMetaResults(resultType, metaResults));
                break;

            case PERSON:
                result = findFirstAttrResult(resultType, attrResults);
                break;

            case LIVE_TV:
                result = findFirstMetaResult(resultType, metaResults);
                break;
        }

        return result;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Adds up meta item list sizes and attribute genre list sizes, not getCount values. So a
     * result that reports a total but carries no items still counts as empty.
     */
    public boolean isEmpty() {
        int totalCount = 0;

        for (MetaSearchResult metaResult : (List<MetaSearchResult>) metaResults) {
            totalCount += metaResult.getItems().size();
        }

        for (AttrSearchResult attrResult : (List<AttrSearchResult>) attrResults) {
            totalCount += attrResult.getGenres().size();
        }

        return totalCount <= 0;
    }
}
