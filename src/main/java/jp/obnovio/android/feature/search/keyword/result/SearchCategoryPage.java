/*
 * Immutable entry for one pager page: the string resource id of its title, the result type used
 * for tab tags and lookups, and the fragment instance that is shown.
 */
package jp.obnovio.android.feature.search.keyword.result;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.feature.search.repository.SearchResultType;

class SearchCategoryPage {
    private final int titleRes;
    private final SearchResultType resultType;
    private final Fragment fragment;

    SearchCategoryPage(int titleRes, SearchResultType resultType, Fragment fragment) {
        this.titleRes = titleRes;
        this.resultType = resultType;
        this.fragment = fragment;
    }

    Fragment getFragment() {
        return fragment;
    }

    SearchResultType getResultType() {
        return resultType;
    }

    int getTitleRes() {
        return titleRes;
    }
}
