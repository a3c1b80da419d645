/*
 * PIN entry model whose title and required flag both follow newPin, which is set from outside
 * through setNewPin. It has no message, because getMessage returns null.
 */
package jp.obnovio.android.ui.viewmodel.pincode;

import android.content.Context;

import jp.obnovio.android.R;

public class InputProfilePinCodeViewModel extends InputPinCodeViewModel {
    /**
     * Defaults to false, so until setNewPin(true) is called no PIN is required.
     */
    private boolean newPin;

    @Override
    public String getTitle(final Context context) {
        return context.getResources().getString(newPin ? R.string.p2 : R.string.R2);
    }

    @Override
    public String getConfirmText(final Context context) {
        return context.getResources().getString(R.string.m1);
    }

    @Override
    public String getMessage(final Context context) {
        return null;
    }

    @Override
    public boolean isPinRequired() {
        return newPin;
    }

    public void setNewPin(final boolean newPin) {
        this.newPin = newPin;
    }
}
