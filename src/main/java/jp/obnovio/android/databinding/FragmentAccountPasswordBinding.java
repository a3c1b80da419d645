/*
 * Holds the views of an account password screen as public final fields set by subclasses through
 * the protected constructor. Two of these fields are nested bindings, for the password input and
 * the toolbar.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAccountPasswordBinding extends ViewDataBinding {
    protected FragmentAccountPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView detail, Button save, FrameLayout content, ViewEditTextInputPasswordBinding input, ConstraintLayout parent, AppCompatTextView title, Guideline toolbarGuidelineEnd, Guideline toolbarGuidelineStart, ToolbarAccountPasswordBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        // Parameter and field names differ: detail becomes titleView, save becomes submitButton,
        // content becomes contentLayout, input becomes passwordInput, parent becomes rootLayout
        // and title becomes forgotPasswordView.
        this.titleView = detail;
        this.submitButton = save;
        this.contentLayout = content;
        this.passwordInput = input;
        this.rootLayout = parent;
        this.forgotPasswordView = title;
        // toolbarGuidelineEnd is stored as startGuideline and toolbarGuidelineStart as
        // endGuideline, so callers must pass the guidelines in the parameter order.
        this.startGuideline = toolbarGuidelineEnd;
        this.endGuideline = toolbarGuidelineStart;
        this.toolbar = toolbar;
    }
    public final AppCompatTextView titleView;
    public final Button submitButton;
    public final FrameLayout contentLayout;
    public final ViewEditTextInputPasswordBinding passwordInput;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView forgotPasswordView;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final ToolbarAccountPasswordBinding toolbar;
}
