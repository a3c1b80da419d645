/*
 * Verification-code step whose next-button text is fixed at construction from the kind of step
 * that follows it. Only the resource id is kept, not the next step itself, so serializing this
 * step does not pull in the next one.
 */
package jp.obnovio.android.feature.signup.step;

import android.content.Context;

import jp.obnovio.android.R;

public class VerificationCodeInputStep extends Step {

    /**
     * Resource id chosen by getNextButtonTextRes. It is turned into text only when
     * getNextButtonText is called with a Context.
     */
    public final int nextButtonTextRes;

    public VerificationCodeInputStep(int stepNumber, Step nextStep) {
        super(stepNumber, false);
        nextButtonTextRes = getNextButtonTextRes(nextStep);
    }

    /**
     * Only PlanSelectStep and AccountInfoInputStep are accepted. Any other step throws
     * IllegalStateException out of the constructor, and so does null, because instanceof is false
     * for null.
     */
    private static int getNextButtonTextRes(Step nextStep) {
        final int resId;
        if (nextStep instanceof PlanSelectStep) {
            resId = R.string.O6;
        } else if (nextStep instanceof AccountInfoInputStep) {
            resId = R.string.P6;
        } else {
            throw new IllegalStateException("Unhandled next step:" + nextStep);
        }
        return resId;
    }

    @Override
    public String getDescription(Context context) {
        return "";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.V6);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.Z6);
    }

    public String getNextButtonText(Context context) {
        return context.getString(nextButtonTextRes);
    }
}
