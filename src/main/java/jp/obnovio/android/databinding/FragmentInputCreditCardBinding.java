/*
 * Base type for the credit card input layout. It stores typed references to a label frame, a label
 * container, a maker image, a price text, a submit button, its progress bar and its text. It
 * declares no variables, so a subclass supplies every view.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentInputCreditCardBinding extends ViewDataBinding {

    public final FrameLayout creditCardLabel;
    public final LinearLayout labelContainer;
    public final ImageView maker;
    public final TextView price;
    public final LinearLayout submitButton;
    public final ProgressBar submitProgress;
    public final TextView submitText;

    /**
     * Each view argument is stored unchanged; localFieldCount reserves observable slots in the
     * base class, and the shown subclass passes 0.
     */
    protected FragmentInputCreditCardBinding(final Object bindingComponent, final View root,
            final int localFieldCount, final FrameLayout creditCardLabel,
            final LinearLayout labelContainer, final ImageView maker, final TextView price,
            final LinearLayout submitButton, final ProgressBar submitProgress,
            final TextView submitText) {
        super(bindingComponent, root, localFieldCount);
        this.creditCardLabel = creditCardLabel;
        this.labelContainer = labelContainer;
        this.maker = maker;
        this.price = price;
        this.submitButton = submitButton;
        this.submitProgress = submitProgress;
        this.submitText = submitText;
    }

}
