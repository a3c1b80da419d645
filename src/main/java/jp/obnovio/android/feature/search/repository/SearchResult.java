/*
 * Common contract for search results: each one reports a single count.
 */
package jp.obnovio.android.feature.search.repository;

public interface SearchResult {
    public int getCount();
}
