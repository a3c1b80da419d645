/*
 * Abstract binding for an edit-profile layout that holds sixteen references. They are text labels,
 * linear and frame containers, a ConstraintLayout, a ContactUsView, and two nested bindings for
 * included progress-dialog layouts. The constructor forwards the component, the root and the
 * observed-field count to ViewDataBinding and assigns every reference once. All of them are
 * therefore final and set before any subclass code runs. The subclass decides which mapped slot
 * fills each field.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ContactUsView;

public abstract class ActivityEditProfileBinding extends ViewDataBinding {

    public final TextView pageTitle;

    public final TextView pageSubtitle;

    public final TextView pageHint;

    public final LinearLayout formContainer;

    public final TextView nameLabel;

    public final TextView emailLabel;

    public final ContactUsView contactUs;

    public final FrameLayout contentFrame;

    public final ConstraintLayout rootLayout;

    public final FrameLayout overlayFrame;

    /**
     * This is the nested binding of an included layout, not a view. The subclass observes it as
     * local field 0 to learn when it changes.
     */
    public final LayoutProgressDialogBinding progressDialog;

    /**
     * Second included-layout binding, observed by the subclass as local field 1.
     */
    public final LayoutProgressDialogRightBinding progressDialogRight;

    public final LinearLayout buttonContainer;

    public final FrameLayout footerFrame;

    public final TextView saveLabel;

    public final TextView cancelLabel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to reserve. The subclass
     * passes 2, one for each nested binding.
     */
    protected ActivityEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView pageTitle, TextView pageSubtitle, TextView pageHint, LinearLayout formContainer,
            TextView nameLabel, TextView emailLabel, ContactUsView contactUs, FrameLayout contentFrame,
            ConstraintLayout rootLayout, FrameLayout overlayFrame, LayoutProgressDialogBinding progressDialog,
            LayoutProgressDialogRightBinding progressDialogRight, LinearLayout buttonContainer,
            FrameLayout footerFrame, TextView saveLabel, TextView cancelLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageTitle = pageTitle;
        this.pageSubtitle = pageSubtitle;
        this.pageHint = pageHint;
        this.formContainer = formContainer;
        this.nameLabel = nameLabel;
        this.emailLabel = emailLabel;
        this.contactUs = contactUs;
        this.contentFrame = contentFrame;
        this.rootLayout = rootLayout;
        this.overlayFrame = overlayFrame;
        this.progressDialog = progressDialog;
        this.progressDialogRight = progressDialogRight;
        this.buttonContainer = buttonContainer;
        this.footerFrame = footerFrame;
        this.saveLabel = saveLabel;
        this.cancelLabel = cancelLabel;
    }
}
