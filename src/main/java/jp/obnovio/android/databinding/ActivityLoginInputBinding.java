/*
 * Abstract binding for a login-input layout with five view references and no variables. Among the
 * references are a ContactUsView and a ConstraintLayout Guideline. The constructor forwards the
 * component, the root and the observed-field count to ViewDataBinding and assigns each reference
 * once.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ContactUsView;

public abstract class ActivityLoginInputBinding extends ViewDataBinding {

    public final ContactUsView emailInput;

    public final FrameLayout inputFrame;

    /**
     * A Guideline is a layout helper that positions other views rather than drawing content.
     */
    public final Guideline inputGuideline;

    public final TextView inputHint;

    public final TextView inputLabel;

    protected ActivityLoginInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ContactUsView emailInput, FrameLayout inputFrame, Guideline inputGuideline,
            TextView inputHint, TextView inputLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailInput = emailInput;
        this.inputFrame = inputFrame;
        this.inputGuideline = inputGuideline;
        this.inputHint = inputHint;
        this.inputLabel = inputLabel;
    }
}
