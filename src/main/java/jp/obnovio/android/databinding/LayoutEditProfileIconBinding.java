/*
 * Typed binding for the profile icon editing panel, which exposes a close button and a
 * RecyclerView of icons. Callers wire the button and the list themselves, since no variables are
 * declared. The subclass resolves both views by id into slots 1 and 2. The inflate overloads and
 * bind share the layout resource and the default component.
 */
package jp.obnovio.android.databinding;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for layout_edit_profile_icon.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutEditProfileIconBinding extends ViewDataBinding {
    /**
     * Filled from slot 1, the view mapped from the close_button id.
     */
    public final Button closeButton;
    /**
     * Filled from slot 2, the view mapped from the icon_recycler_view id. The caller must supply
     * its adapter and layout manager.
     */
    public final RecyclerView iconRecyclerView;

    /**
     * The parameter order, button then list, matches the slot order the subclass passes.
     */
    protected LayoutEditProfileIconBinding(Object _bindingComponent, View _root, int _localFieldCount, Button closeButton, RecyclerView iconRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.iconRecyclerView = iconRecyclerView;
    }

    @NonNull
    public static LayoutEditProfileIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates against root; the tree is attached only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_edit_profile_icon, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutEditProfileIconBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_edit_profile_icon, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutEditProfileIconBinding bind(@NonNull View view) {
        // Casts the binding for an existing view of this layout to this type.
        return (LayoutEditProfileIconBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_edit_profile_icon);
    }
}
