/*
 * Lists the five filter dimensions a condition can select on, each carrying a string resource id
 * for its name.
 */
package jp.obnovio.android.feature.search.filter;

import androidx.annotation.StringRes;

public enum FilterType {
    CATEGORY(2131821808),
    GENRE(2131821812),
    COUNTRY(2131821810),
    AGE(2131821807),
    SUB_DUB(2131821813);

    @StringRes
    private final int nameResId;

    FilterType(@StringRes int nameResId) {
        this.nameResId = nameResId;
    }

    @StringRes
    public int getNameResId() {
        return nameResId;
    }
}
