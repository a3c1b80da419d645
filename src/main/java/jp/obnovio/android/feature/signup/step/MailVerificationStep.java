/*
 * First step in both flows built by Steps. It is never the last step, so its label shows its
 * number, and it has no description text.
 */
package jp.obnovio.android.feature.signup.step;

import android.content.Context;

import jp.obnovio.android.R;

public class MailVerificationStep extends Step {

    public MailVerificationStep(int stepNumber) {
        super(stepNumber, false);
    }

    @Override
    public String getDescription(Context context) {
        return "";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.T6);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.X6);
    }
}
