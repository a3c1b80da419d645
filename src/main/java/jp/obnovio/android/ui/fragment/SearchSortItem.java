/*
 * Wraps a SearchSort as a dropdown entry whose label is the sort's string resource.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import jp.obnovio.android.widget.dropdown.DropdownItem;

public class SearchSortItem implements DropdownItem {
    public final SearchSort sort;

    public SearchSortItem(SearchSort sort) {
        this.sort = sort;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(sort.sortRes);
    }
}
