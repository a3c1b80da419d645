/*
 * Declares the binding type for fragment_investigation_app_install. It exposes four buttons, an
 * install and an uninstall button for each of two entries, which the subclass fills from slots 1
 * to 4 in constructor order. The static factories inflate the layout or bind an existing view
 * through the default binding component and return this abstract type. There are no variables;
 * callers work with the four fields directly.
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
 * Binding for fragment_investigation_app_install.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentInvestigationAppInstallBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView install1Button;

    @NonNull
    public final android.widget.TextView uninstall1Button;

    @NonNull
    public final android.widget.TextView install2Button;

    @NonNull
    public final android.widget.TextView uninstall2Button;

    /**
     * Parameter order must match the subclass call: slots 1 to 4 become install1, uninstall1,
     * install2 and uninstall2.
     */
    protected FragmentInvestigationAppInstallBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView install1Button, android.widget.TextView uninstall1Button, android.widget.TextView install2Button, android.widget.TextView uninstall2Button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.install1Button = install1Button;
        this.uninstall1Button = uninstall1Button;
        this.install2Button = install2Button;
        this.uninstall2Button = uninstall2Button;
    }

    @NonNull
    public static FragmentInvestigationAppInstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the layout under root and attaches only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_investigation_app_install, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInvestigationAppInstallBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching; the caller must add the returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_investigation_app_install, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentInvestigationAppInstallBinding bind(@NonNull View view) {
        // Casts the binding mapped for view; a binding of another type ends in a
        // ClassCastException.
        return (FragmentInvestigationAppInstallBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_investigation_app_install);
    }
}
