/*
 * Builds the ordered step list for a signup flow. SVOD_TVOD gets four steps that include plan
 * selection, while TVOD and SVOD share three steps with account info as step 3.
 */
package jp.obnovio.android.feature.signup.step;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.feature.signup.PlanProvider;
import jp.obnovio.android.feature.signup.StepType;

public final class Steps {

    public static List createStepsFor(StepType stepType, PlanProvider planProvider) {
        switch (stepType) {
            case SVOD_TVOD:
                // The PlanSelectStep given to the verification step is a separate instance, used
                // only for its type to pick the button text; the list holds its own.
                return Arrays.asList(new MailVerificationStep(1), new VerificationCodeInputStep(2, new PlanSelectStep(3)), new PlanSelectStep(3), new AccountInfoInputStep(4, planProvider));
            case TVOD:
            case SVOD:
                return Arrays.asList(new MailVerificationStep(1), new VerificationCodeInputStep(2, new AccountInfoInputStep(3, planProvider)), new AccountInfoInputStep(3, planProvider));
            default:
                // Any other StepType fails at once instead of returning an empty list.
                throw new IllegalArgumentException("Unhandled stepType!:" + stepType);
        }
    }
}
