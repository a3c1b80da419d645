/*
 * Declares the views of the account top screen, including an included progress-dialog binding and
 * a ContactUsView. A subclass resolves them and passes them to the protected constructor, which
 * keeps each in a final field. No variables are declared here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ContactUsView;

public abstract class FragmentEditAccountTopBinding extends ViewDataBinding {

    public final ConstraintLayout headerContainer;

    public final LinearLayout buttonContainer;

    public final ContactUsView contactUsView;

    public final FrameLayout footerContainer;

    public final ConstraintLayout contentContainer;

    public final TextView deleteLabel;

    public final TextView emailLabel;

    public final FrameLayout progressContainer;

    /**
     * This is the binding of the included progress-dialog layout, not a view;
     * FragmentEditAccountTopBindingImpl routes its invalidation, pending check and rebind through
     * the parent binding.
     */
    public final LayoutProgressDialogBinding progressDialog;

    public final TextView logoutLabel;

    public final TextView memberInformationLabel;

    public final TextView passwordLabel;

    public final FrameLayout rootContainer;

    public final TextView titleLabel;

    public final TextView versionLabel;

    /**
     * The parameter order differs from the field order; subclasses pass views positionally, with
     * titleLabel first and footerContainer last.
     */
    protected FragmentEditAccountTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleLabel, ContactUsView contactUsView, ConstraintLayout contentContainer,
        FrameLayout progressContainer, LayoutProgressDialogBinding progressDialog,
        LinearLayout buttonContainer, ConstraintLayout headerContainer, FrameLayout rootContainer,
        TextView memberInformationLabel, TextView passwordLabel, TextView emailLabel,
        TextView deleteLabel, TextView logoutLabel, TextView versionLabel,
        FrameLayout footerContainer) {
        // FragmentEditAccountTopBindingImpl passes a _localFieldCount of 1, which reserves the
        // single local field it uses to observe progressDialog.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLabel = titleLabel;
        this.contactUsView = contactUsView;
        this.contentContainer = contentContainer;
        this.progressContainer = progressContainer;
        this.progressDialog = progressDialog;
        this.buttonContainer = buttonContainer;
        this.headerContainer = headerContainer;
        this.rootContainer = rootContainer;
        this.memberInformationLabel = memberInformationLabel;
        this.passwordLabel = passwordLabel;
        this.emailLabel = emailLabel;
        this.deleteLabel = deleteLabel;
        this.logoutLabel = logoutLabel;
        this.versionLabel = versionLabel;
        this.footerContainer = footerContainer;
    }
}
