/*
 * Declares the views of the password-change screen and its fragment variable. A subclass resolves
 * each view and passes it to the protected constructor, which keeps it in a final field, and the
 * subclass implements setFragment to accept the fragment.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.fragment.EditAccountPasswordChangeFragment;

public abstract class FragmentEditAccountPasswordChangeBinding extends ViewDataBinding {

    /**
     * Stored by setFragment; FragmentEditAccountPasswordChangeBindingImpl routes clicks on
     * passwordLabel to this fragment's onResetClicked.
     */
    protected EditAccountPasswordChangeFragment fragment;

    public final TextView confirmLabel;

    public final TextView newPasswordLabel;

    public final FrameLayout newPasswordContainer;

    public final TextView newPasswordValue;

    public final TextView passwordLabel;

    public final FrameLayout passwordContainer;

    public final ImageView passwordIcon;

    public final TextView passwordValue;

    public final TextView submitButton;

    /**
     * Subclasses must pass views in this parameter order, which differs from the field order:
     * passwordLabel comes first and confirmLabel last.
     */
    protected FragmentEditAccountPasswordChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView passwordLabel, TextView newPasswordLabel, FrameLayout newPasswordContainer,
        ImageView passwordIcon, TextView passwordValue, FrameLayout passwordContainer,
        TextView newPasswordValue, TextView submitButton, TextView confirmLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmLabel = confirmLabel;
        this.newPasswordLabel = newPasswordLabel;
        this.newPasswordContainer = newPasswordContainer;
        this.newPasswordValue = newPasswordValue;
        this.passwordLabel = passwordLabel;
        this.passwordContainer = passwordContainer;
        this.passwordIcon = passwordIcon;
        this.passwordValue = passwordValue;
        this.submitButton = submitButton;
    }

    public abstract void setFragment(EditAccountPasswordChangeFragment fragment);
}
