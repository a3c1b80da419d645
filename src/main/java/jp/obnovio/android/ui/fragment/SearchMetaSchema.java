/*
 * Lists the search scope choices; each maps to the scheme ids the search is limited to and a label
 * resource, and ALL combines both ids.
 */
package jp.obnovio.android.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.SchemeId;

public enum SearchMetaSchema {
    SVOD(Collections.singletonList(SchemeId.SERIES), R.string.h6),
    TVOD(Collections.singletonList(SchemeId.TVOD_SERIES), R.string.i6),
    ALL(Arrays.asList(SchemeId.SERIES, SchemeId.TVOD_SERIES), R.string.g6);

    /**
     * Both list kinds are fixed-size, so adding to ids throws.
     */
    public final List<SchemeId> ids;
    @StringRes
    public final int nameRes;

    SearchMetaSchema(@NonNull List<SchemeId> ids, @StringRes int nameRes) {
        this.ids = ids;
        this.nameRes = nameRes;
    }
}
