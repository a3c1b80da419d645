/*
 * Fixed PIN entry model: it always requires a PIN and always supplies a message. The title,
 * confirm text and message all come from string resources through the given context.
 */
package jp.obnovio.android.ui.viewmodel.pincode;

import android.content.Context;

import jp.obnovio.android.R;

public class InputSafetyPinCodeViewModel extends InputPinCodeViewModel {

    @Override
    public String getTitle(final Context context) {
        return context.getResources().getString(R.string.p2);
    }

    @Override
    public String getConfirmText(final Context context) {
        return context.getResources().getString(R.string.Y5);
    }

    @Override
    public String getMessage(final Context context) {
        return context.getResources().getString(R.string.U5);
    }

    @Override
    public boolean isPinRequired() {
        return true;
    }
}
