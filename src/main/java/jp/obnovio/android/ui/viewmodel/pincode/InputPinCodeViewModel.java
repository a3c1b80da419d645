/*
 * Base for PIN entry screen models: subclasses supply the title, confirm text, an optional message
 * and whether a PIN is required. hasMessage treats a null or empty message as none.
 */
package jp.obnovio.android.ui.viewmodel.pincode;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

public abstract class InputPinCodeViewModel extends ViewModel {
    public abstract String getTitle(final Context context);
    public abstract String getConfirmText(final Context context);
    public abstract String getMessage(final Context context);
    public abstract boolean isPinRequired();

    public boolean hasMessage(final Context context) {
        return !TextUtils.isEmpty(getMessage(context));
    }

}
