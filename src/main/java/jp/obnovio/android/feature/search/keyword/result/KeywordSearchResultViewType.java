/*
 * Serializable marker type for how keyword results are presented.
 */
package jp.obnovio.android.feature.search.keyword.result;

import java.io.Serializable;

public interface KeywordSearchResultViewType extends Serializable {
}
