/*
 * Holds the description text of the non-login favorite layout and provides static inflate methods
 * that build the binding for that layout through the data binding runtime.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNonLoginFavoriteBinding extends ViewDataBinding {
    public final AppCompatTextView descriptionText;

    protected LayoutNonLoginFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
    }

    /**
     * The returned object is cast to this type, so the layout must be a data binding layout whose
     * generated binding extends this class.
     */
    public static LayoutNonLoginFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (LayoutNonLoginFavoriteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_non_login_favorite, root, attachToRoot, bindingComponent);
    }

    /**
     * Falls back to the default binding component.
     */
    public static LayoutNonLoginFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
