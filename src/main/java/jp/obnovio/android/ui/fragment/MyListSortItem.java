/*
 * Dropdown entry that sorts a my-list by "asc" or "desc" and builds its label from string
 * resources, according to a preference flag and the list category.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mylist.MyListCategory;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.widget.dropdown.DropdownItem;

public class MyListSortItem implements DropdownItem {
    /**
     * Public so callers can read the raw order value; the constructor does not check it.
     */
    public final String order;
    private final MyListCategory category;

    public MyListSortItem(String order, MyListCategory category) {
        this.order = order;
        this.category = category;
    }

    @Override
    public String getLabel(Context context) {
        // With the preference flag on, every category shares the generic order labels; otherwise
        // the PURCHASED category gets its own wording. Example: "desc" with PURCHASED and the flag
        // off gives mylist_sort_purchased_desc.
        if(DataManager.getInstance().isPreferenceEnabled()) {
            return getOrderLabel(context);
        }else {
            switch (order) {
                case "desc":
                    if (category == MyListCategory.PURCHASED)
                        return context.getString(R.string.mylist_sort_purchased_desc);
                    return context.getString(R.string.mylist_sort_desc);
                case "asc":
                    if (category == MyListCategory.PURCHASED)
                        return context.getString(R.string.mylist_sort_purchased_asc);
                    return context.getString(R.string.mylist_sort_asc);
                default:
                    // An order other than "desc" or "asc" fails only here, when the label is
                    // requested, not when the item is built.
                    throw new IllegalArgumentException("Unhandled order!:" + order);
            }
        }
    }

    private String getOrderLabel(Context context) {
        switch (order) {
            case "desc":
                return context.getString(R.string.mylist_sort_order_desc);
            case "asc":
                return context.getString(R.string.mylist_sort_order_asc);
            default:
                throw new IllegalArgumentException("Unhandled order!:" + order);
        }
    }
}
