/*
 * Supplies the text shown for one dropdown entry, resolved with a Context so it can come from
 * resources.
 */
package jp.obnovio.android.widget.dropdown;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DropdownItem {
    @NonNull
    String getLabel(@NonNull Context context);
}
