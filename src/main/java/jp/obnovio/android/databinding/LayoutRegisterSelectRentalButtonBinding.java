/*
 * Typed access to the rental-option select button layout. Both inflate overloads and bind route
 * through ViewDataBinding with the default component, which picks the concrete subclass for this
 * resource. Callers then use the check-mark field.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for layout_register_select_rental_button.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutRegisterSelectRentalButtonBinding extends ViewDataBinding {

    @NonNull
    public final ImageView checkMark;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged; the concrete subclass passes 0 as it
     * observes no fields.
     */
    protected LayoutRegisterSelectRentalButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView checkMark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkMark = checkMark;
    }

    @NonNull
    public static LayoutRegisterSelectRentalButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_register_select_rental_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutRegisterSelectRentalButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and attachToRoot false; the
        // returned root is left detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_register_select_rental_button, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutRegisterSelectRentalButtonBinding bind(@NonNull View view) {
        // The cast holds only for views inflated from this layout resource.
        return (LayoutRegisterSelectRentalButtonBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_register_select_rental_button);
    }
}
