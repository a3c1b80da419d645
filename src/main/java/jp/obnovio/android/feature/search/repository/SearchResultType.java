/*
 * Categories that SearchResultSet groups results by and that callers use to ask for a result.
 */
package jp.obnovio.android.feature.search.repository;

public enum SearchResultType {
    SERIES,
    PERSON,
    LIVE_TV,
    CHANNEL
}
