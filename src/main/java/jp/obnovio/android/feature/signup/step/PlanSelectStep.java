/*
 * Plan selection step, used only in the SVOD_TVOD flow as step 3. It is never last and shows no
 * description, and its type decides the next-button text of the verification-code step before it.
 */
package jp.obnovio.android.feature.signup.step;

import android.content.Context;

import jp.obnovio.android.R;

public class PlanSelectStep extends Step {

    public PlanSelectStep(int stepNumber) {
        super(stepNumber, false);
    }

    @Override
    public String getDescription(Context context) {
        return "";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.U6);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.Y6);
    }
}
