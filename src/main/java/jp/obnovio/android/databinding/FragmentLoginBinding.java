/*
 * Abstract base that exposes the log-in screen's two constraint Groups, its FrameLayout container
 * and the nested binding of the included log-in form, plus a nullable LoginViewModel variable. The
 * static factories inflate or bind fragment_login through the default binding component, and the
 * concrete subclass supplies the views and implements setViewModel. getViewModel returns whatever
 * setViewModel last stored.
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
 * Binding for fragment_login.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Group loginGroup;

    @NonNull
    public final androidx.constraintlayout.widget.Group purchasedGroup;

    /**
     * A binding object for the included form, not a View; the form's own views are reached through
     * it.
     */
    @NonNull
    public final LayoutLoginFormBinding loginForm;

    @NonNull
    public final android.widget.FrameLayout formContainer;

    /**
     * Written by the subclass's setViewModel; null until a caller sets it.
     */
    @Nullable
    protected jp.obnovio.android.ui.fragment.LoginViewModel mViewModel;

    /**
     * Each view is stored in parameter order, so a subclass must pass its mapped slots in exactly
     * this order.
     */
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Group loginGroup, androidx.constraintlayout.widget.Group purchasedGroup, LayoutLoginFormBinding loginForm, android.widget.FrameLayout formContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginGroup = loginGroup;
        this.purchasedGroup = purchasedGroup;
        this.loginForm = loginForm;
        this.formContainer = formContainer;
    }

    public abstract void setViewModel(@Nullable jp.obnovio.android.ui.fragment.LoginViewModel viewModel);

    @Nullable
    public jp.obnovio.android.ui.fragment.LoginViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the returned binding's
        // root is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout parameters on the XML root are not resolved against
        // any container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding bind(@NonNull View view) {
        // Binds R.layout.fragment_login to an already inflated view and casts the result to this
        // type.
        return (FragmentLoginBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login);
    }
}
