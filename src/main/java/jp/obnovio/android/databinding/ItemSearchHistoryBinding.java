/*
 * Exposes the search history item's icon, check box and title views, with no layout variables. The
 * static inflate methods build the item_search_history layout and its binding in one step. The
 * three-argument form passes the default binding component on to the four-argument one.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSearchHistoryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView titleText;

    protected ItemSearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , CheckBox checkBox
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.checkBox = checkBox;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the view to a parent itself.
        return (ItemSearchHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_search_history, root, attachToRoot, bindingComponent);
    }
}
