/*
 * Holds the overlay's category TextView and the category string bound into it. The string changes
 * only through setCategory, which a subclass implements by storing it and scheduling a rebind.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewOverlayCategoryBinding extends ViewDataBinding {
    @NonNull
    public final TextView categoryText;
    protected String category;

    protected ViewOverlayCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView categoryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryText = categoryText;
    }

    public abstract void setCategory(@Nullable String category);
}
