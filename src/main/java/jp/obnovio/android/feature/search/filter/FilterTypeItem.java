/*
 * Pairs a filter type with an optional selected item and works out how that row is labelled and
 * coloured. With no item, the label falls back to the "all" string and the text uses the theme's
 * text colour. With a selected item, the label is the item's own name and the colour is the fixed
 * sky-blue colour resource.
 */
package jp.obnovio.android.feature.search.filter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.Utils;

public class FilterTypeItem {

    private final FilterType type;
    private final FilterItem item;

    public FilterTypeItem(FilterType type, FilterItem item) {
        this.type = type;
        this.item = item;
    }

    public FilterType getType() {
        return type;
    }

    /**
     * Returns the type's name string resource id, so the type is identified by its label resource.
     */
    public int getTypeId() {
        return type.getNameResId();
    }

    public String getDisplayName(Context context) {
        return getDisplayNameOr(context, context.getString(R.string.search_filter_all));
    }

    /**
     * The alternative is returned unchanged whenever no item is selected, so callers choose the
     * empty-state label.
     */
    public String getDisplayNameOr(Context context, String alternative) {
        return item != null ? item.getDisplayName(context) : alternative;
    }

    public int getTextColor(Context context) {
        return hasItem() ? ContextCompat.getColor(context, R.color.sky_blue) :
                Utils.getThemeAttrData(context.getTheme(), R.attr.textColor);
    }

    public boolean hasItem() {
        return item != null;
    }
}
