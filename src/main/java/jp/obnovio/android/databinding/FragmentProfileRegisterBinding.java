/*
 * Exposes the views of the fragment_profile_register layout as public final fields. Its static
 * factories either inflate that layout or bind a view already inflated from it. Each factory
 * without a component argument fills in DataBindingUtil's default component and delegates to the
 * deprecated overload, which calls into ViewDataBinding with R.layout.fragment_profile_register.
 * The cast to this abstract type relies on the library returning that layout's binding object.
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

public abstract class FragmentProfileRegisterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final jp.obnovio.android.ui.view.MediaRouteButtonWrapper mediaRouteButton;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout toolbar;

    /**
     * Only subclasses call this, passing views already cast from their bindings array.
     * _localFieldCount is the number of observable fields the subclass tracks. Arguments must
     * follow this parameter order, because two views of the same type in swapped order would still
     * compile.
     */
    protected FragmentProfileRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backButton
        , android.widget.FrameLayout container
        , jp.obnovio.android.ui.view.MediaRouteButtonWrapper mediaRouteButton
        , android.widget.TextView title
        , androidx.constraintlayout.widget.ConstraintLayout toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.container = container;
        this.mediaRouteButton = mediaRouteButton;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Inflates with no parent and attachToRoot false. The root's layout params are not resolved
     * against any container, and the new view is left unattached.
     */
    public static FragmentProfileRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentProfileRegisterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_register, null, false, component);
    }
    /**
     * With a non-null root and attachToRoot false, the root's layout params come from that parent
     * while the caller still adds the view itself. With attachToRoot true, the view is added to
     * root during inflation.
     */
    @NonNull
    public static FragmentProfileRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentProfileRegisterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_register, root, attachToRoot, component);
    }
    /**
     * Returns the binding for a view that was already inflated from fragment_profile_register,
     * using the default component.
     */
    @NonNull
    public static FragmentProfileRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentProfileRegisterBinding)bind(component, view, R.layout.fragment_profile_register);
    }
}
