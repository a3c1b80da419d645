/*
 * Declares the typed fields of the safety limit layout, namely an icon, the root LinearLayout and
 * a title, plus static inflate helpers that build it from R.layout.view_safety_limit. It declares
 * no bindable variables. ViewSafetyLimitBindingImpl supplies the view lookup.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewSafetyLimitBinding extends ViewDataBinding {

    public final ImageView icon;

    public final LinearLayout root;

    public final TextView title;

    protected ViewSafetyLimitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , LinearLayout root
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.root = root;
        this.title = title;
    }

    /**
     * Uses DataBindingUtil.getDefaultComponent() as the binding component, and otherwise behaves
     * like the four-argument form. attachToRoot decides whether the new view is added to root.
     */
    public static ViewSafetyLimitBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * bindingComponent is handed on to the binding that inflateInternal creates.
     */
    public static ViewSafetyLimitBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only while R.layout.view_safety_limit is the layout that belongs to this binding class.
        return (ViewSafetyLimitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_safety_limit, root, attachToRoot, bindingComponent);
    }
}
