/*
 * Holds the icon and title views of the main bottom tab layout and offers static inflate methods
 * that build this binding from that layout through the data binding runtime.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutMainBottomTabBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;

    protected LayoutMainBottomTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    /**
     * The cast only succeeds if the layout is a data binding layout whose generated binding
     * extends this class. attachToRoot has its usual LayoutInflater meaning.
     */
    public static LayoutMainBottomTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (LayoutMainBottomTabBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_main_bottom_tab, root, attachToRoot, bindingComponent);
    }

    /**
     * Passes the app-wide default binding component.
     */
    public static LayoutMainBottomTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
