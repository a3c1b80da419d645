/*
 * Exposes the fragment_profile_top layout through a single view field, rootContainer. Its inflate
 * and bind factories resolve the default component when none is given and delegate to
 * ViewDataBinding with R.layout.fragment_profile_top. They cast the result to this abstract type.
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

public abstract class FragmentProfileTopBinding extends ViewDataBinding {
    /**
     * The layout's root view itself, as the Impl shows by passing bindings[0] for it.
     */
    @NonNull
    public final android.widget.FrameLayout rootContainer;

    protected FragmentProfileTopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout rootContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
    }

    /**
     * Inflates detached, with no parent for resolving layout params.
     */
    public static FragmentProfileTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentProfileTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_top, null, false, component);
    }
    @NonNull
    public static FragmentProfileTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The non-null root only supplies layout params unless attachToRoot is true, in which case the
     * inflated view is also added to root.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentProfileTopBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_top, root, attachToRoot, component);
    }
    /**
     * Works only for a view inflated from fragment_profile_top, using the default component.
     */
    @NonNull
    public static FragmentProfileTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileTopBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentProfileTopBinding)bind(component, view, R.layout.fragment_profile_top);
    }
}
