/*
 * Exposes the label TextView and the CheckBox of one item_user_collection_action_new_list row, set
 * once by the protected constructor. The static inflate and bind methods reach that layout through
 * ViewDataBinding with the default binding component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for item_user_collection_action_new_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemUserCollectionActionNewListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView label;

    @NonNull
    public final android.widget.CheckBox checkBox;

    /**
     * The concrete binding calls this with the views already found. The fields never change after
     * that.
     */
    protected ItemUserCollectionActionNewListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView label, android.widget.CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.checkBox = checkBox;
    }

    @NonNull
    public static ItemUserCollectionActionNewListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the returned root
        // view still has to be added by the caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_action_new_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUserCollectionActionNewListBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached because there is no parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_action_new_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserCollectionActionNewListBinding bind(@NonNull View view) {
        // The result is cast, so the view must have been inflated from
        // item_user_collection_action_new_list.
        return (ItemUserCollectionActionNewListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_user_collection_action_new_list);
    }
}
