/*
 * Base for signup steps: each one holds a fixed number and a last-step flag, and subclasses supply
 * the description, title and message texts from a Context. It is Serializable, so any field a
 * subclass adds must be serializable too.
 */
package jp.obnovio.android.feature.signup.step;

import android.content.Context;

import java.io.Serializable;

import jp.obnovio.android.R;

public abstract class Step implements Serializable {

    public final int stepNumber;

    public final boolean isLastStep;

    public Step(int stepNumber, boolean isLastStep) {
        this.stepNumber = stepNumber;
        this.isLastStep = isLastStep;
    }

    /**
     * The last step uses a label without a number. Other steps format their number as text into
     * the b7 string, so step 2 passes "2".
     */
    public String getStepLabel(Context context) {
        if (this.isLastStep) {
            return context.getString(R.string.a7);
        } else {
            return context.getString(R.string.b7, String.valueOf(stepNumber));
        }
    }

    public abstract String getDescription(Context context);

    public abstract String getTitle(Context context);

    public abstract String getMessage(Context context);
}
