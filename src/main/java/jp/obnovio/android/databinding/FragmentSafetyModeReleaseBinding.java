/*
 * Abstract binding for the safety-mode release layout, exposing two TextViews and a FrameLayout
 * container and declaring no variables. The subclass supplies the views, and the static methods
 * inflate the layout or bind an existing view through the default binding component.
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
 * Binding for fragment_safety_mode_release.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentSafetyModeReleaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView actionText;

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    @NonNull
    public final android.widget.TextView inputText;

    /**
     * actionText and inputText are both TextView, so the subclass's slot order alone decides which
     * is which.
     */
    protected FragmentSafetyModeReleaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView actionText, android.widget.FrameLayout frameContainer, android.widget.TextView inputText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.frameContainer = frameContainer;
        this.inputText = inputText;
    }

    @NonNull
    public static FragmentSafetyModeReleaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated root
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_release, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSafetyModeReleaseBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not resolved against a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_release, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSafetyModeReleaseBinding bind(@NonNull View view) {
        // Binds R.layout.fragment_safety_mode_release to an already inflated view and casts the
        // result to this type.
        return (FragmentSafetyModeReleaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_safety_mode_release);
    }
}
