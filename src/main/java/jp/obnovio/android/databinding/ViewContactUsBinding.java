/*
 * Declares the typed handle for the view_contact_us layout, exposing three TextViews and no
 * variables. Instances come from the static inflate and bind helpers, which pass this layout's id
 * and the default binding component to ViewDataBinding. The library then picks the subclass that
 * fills the three fields.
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
 * Binding for view_contact_us.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewContactUsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView thirdLink;

    @NonNull
    public final android.widget.TextView firstLink;

    @NonNull
    public final android.widget.TextView secondLink;

    /**
     * Parameters arrive in the order third, first, second. A subclass must pass the views in that
     * order, or the fields end up swapped.
     */
    protected ViewContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView thirdLink, android.widget.TextView firstLink, android.widget.TextView secondLink) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thirdLink = thirdLink;
        this.firstLink = firstLink;
        this.secondLink = secondLink;
    }

    @NonNull
    public static ViewContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_contact_us, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not resolved against any
        // parent, and the view stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_contact_us, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewContactUsBinding bind(@NonNull View view) {
        return (ViewContactUsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_contact_us);
    }
}
