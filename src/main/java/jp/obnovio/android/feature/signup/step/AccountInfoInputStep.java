/*
 * Describes the account-information step of signup. The constructor always passes true for the
 * last-step flag, so its label comes from the last-step string in Step. Its description depends on
 * the current plan and on the device.
 */
package jp.obnovio.android.feature.signup.step;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.feature.signup.PlanProvider;

public class AccountInfoInputStep extends Step {

    private final PlanProvider planProvider;

    public AccountInfoInputStep(int stepNumber, PlanProvider planProvider) {
        super(stepNumber, true);
        this.planProvider = planProvider;
    }


    @Override
    public String getDescription(Context context) {
        // The plan is read on every call rather than at construction, so the description follows
        // later plan changes. TVOD gets an empty description.
        if (planProvider.getPlan() == Plan.TVOD) {
            return "";
        } else {
            final int res = HuluUtils.isSetTopBox() ? R.string.R6 : R.string.Q6;
            return context.getString(res);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.S6);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.W6);
    }
}
