/*
 * Abstract binding for the safety-mode settings layout that exposes no views and no variables,
 * only the root held by ViewDataBinding. The static methods inflate the layout or bind an existing
 * view through the default binding component.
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
 * Binding for fragment_safety_mode_settings.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentSafetyModeSettingsBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observable fields tracked; the subclass passes 0.
     */
    protected FragmentSafetyModeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FragmentSafetyModeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated root
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSafetyModeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not resolved against a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_settings, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSafetyModeSettingsBinding bind(@NonNull View view) {
        // Binds R.layout.fragment_safety_mode_settings to an already inflated view and casts the
        // result to this type.
        return (FragmentSafetyModeSettingsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_safety_mode_settings);
    }
}
