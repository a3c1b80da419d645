/*
 * Wraps a SearchMetaSchema as a dropdown entry whose label is the schema's string resource.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import jp.obnovio.android.widget.dropdown.DropdownItem;

public class SearchSchemaItem implements DropdownItem {
    public final SearchMetaSchema schema;

    public SearchSchemaItem(SearchMetaSchema schema) {
        this.schema = schema;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(schema.nameRes);
    }
}
