/*
 * Stateless implementation of the result view type marker.
 */
package jp.obnovio.android.feature.search.keyword.result;

public class KeywordSearchResultViewList implements KeywordSearchResultViewType {
}
