/*
 * Declares the views and the one variable of the search category item. The icon and title views
 * are fixed at construction. A subclass stores the CategoryListItem given to setCategoryListItem,
 * which may be null, in mCategoryListItem.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.list.categorylist.CategoryListItem;

public abstract class ItemSearchCategoryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;

    protected ItemSearchCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }
    public abstract void setCategoryListItem(@Nullable CategoryListItem categoryListItem);
    @Nullable
    protected CategoryListItem mCategoryListItem;

}
