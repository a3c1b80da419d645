/*
 * Returns the given raw list, or an immutable empty list in place of null.
 */
package jp.obnovio.android.utils;

import java.util.Collections;
import java.util.List;

public final class CollectionUtils {
    public static List nullToEmpty(List list) {
        return list == null ? Collections.emptyList() : list;
    }
}
