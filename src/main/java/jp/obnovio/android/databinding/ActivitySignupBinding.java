/*
 * Exposes the fourteen views of one layout as final fields and holds the SignupViewModel that a
 * subclass writes into some of them. The subclass constructor supplies the views once, so the
 * fields never change afterwards. setViewModel is the single entry point for data: it replaces the
 * model, and the subclass then marks its dirty bit and schedules a binding pass that reads the
 * model's step data.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.signup.SignupStepIndicators;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.ui.view.ContactUsView;

public abstract class ActivitySignupBinding extends ViewDataBinding {
    public final TextView title;
    public final ContactUsView contactUs;
    public final LinearLayout contentContainer;
    public final FrameLayout stepContainer;
    public final FrameLayout bottomContainer;
    public final ConstraintLayout buttonBar;
    public final ProgressBar loadingProgress;
    public final ProgressBar submitProgress;
    public final SignupStepIndicators stepIndicators;
    public final ConstraintLayout footer;
    public final TextView stepLabelText;
    public final TextView helpText;
    public final TextView headerText;
    public final FrameLayout contentFrame;
    /**
     * Protected so the subclass can read it while binding. It stays null until setViewModel is
     * called, and binding code must allow for that.
     */
    protected SignupViewModel viewModel;

    /**
     * Several parameters share a type (four TextViews, three FrameLayouts, two ConstraintLayouts,
     * two ProgressBars). A wrong order still compiles but swaps views between fields, so
     * subclasses must keep this order.
     */
    protected ActivitySignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView title,
                                    ContactUsView contactUs,
                                    LinearLayout contentContainer,
                                    FrameLayout stepContainer,
                                    FrameLayout bottomContainer,
                                    ConstraintLayout buttonBar,
                                    ProgressBar loadingProgress,
                                    ProgressBar submitProgress,
                                    SignupStepIndicators stepIndicators,
                                    ConstraintLayout footer,
                                    TextView stepLabelText,
                                    TextView helpText,
                                    TextView headerText,
                                    FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.contactUs = contactUs;
        this.contentContainer = contentContainer;
        this.stepContainer = stepContainer;
        this.bottomContainer = bottomContainer;
        this.buttonBar = buttonBar;
        this.loadingProgress = loadingProgress;
        this.submitProgress = submitProgress;
        this.stepIndicators = stepIndicators;
        this.footer = footer;
        this.stepLabelText = stepLabelText;
        this.helpText = helpText;
        this.headerText = headerText;
        this.contentFrame = contentFrame;
    }

    /**
     * Implemented by the subclass, which stores the model, sets its dirty bit and requests a
     * rebind. A null model is accepted.
     */
    public abstract void setViewModel(SignupViewModel viewModel);

}
