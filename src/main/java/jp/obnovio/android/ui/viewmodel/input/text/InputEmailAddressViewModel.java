/*
 * Text input for an email address whose validate accepts every value, empty included, so it never
 * reports an error of its own.
 */
package jp.obnovio.android.ui.viewmodel.input.text;

import android.content.Context;

import androidx.annotation.Nullable;

public class InputEmailAddressViewModel extends InputTextViewModel {

    public InputEmailAddressViewModel(String name, String hint, boolean required) {
        super(name, hint, required);
    }

    @Nullable
    @Override
    protected String validate(Context context, String value) {
        return null;
    }
}
