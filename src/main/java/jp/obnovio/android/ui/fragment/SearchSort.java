/*
 * Lists the search sort choices, each a sort field key, an "asc" or "desc" direction and a label
 * resource.
 */
package jp.obnovio.android.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import jp.obnovio.android.R;

public enum SearchSort {
    WEEKLY("values.weekly_uu", "desc", R.string.p7),
    NEW_ORDER("publish_start_at", "desc", R.string.o7),
    /**
     * Two pairs share a field and differ only in direction.
     */
    NEW_WORK_ORDER("values.premiere_year", "desc", R.string.l7),
    OLD_WORK_ORDER("values.premiere_year", "asc", R.string.m7),
    NAME_RUBY_A("name_ruby", "asc", R.string.k7),
    NAME_RUBY_WA("name_ruby", "desc", R.string.n7);

    public final String key;
    public final String value;
    @StringRes
    public final int sortRes;

    SearchSort(@NonNull String key, @NonNull String value, @StringRes int sortRes) {
        this.key = key;
        this.value = value;
        this.sortRes = sortRes;
    }
}
