/*
 * Pairs a sort code with its display label for a dropdown; getLabel ignores the context and
 * returns the label fixed at construction.
 */
package jp.obnovio.android.model;

import android.content.Context;

import jp.obnovio.android.widget.dropdown.DropdownItem;

public class MetaSortItem implements DropdownItem {
    public final String label;
    public final String value;

    public MetaSortItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getLabel(Context context) {
        return label;
    }
}
