/*
 * Text input for a pass code, built with an empty hint, whose validate accepts any value and so
 * never reports an error.
 */
package jp.obnovio.android.ui.viewmodel.input.text;

import android.content.Context;

import androidx.annotation.Nullable;

public class InputPassCodeViewModel extends InputTextViewModel {

    public InputPassCodeViewModel(String name, boolean required) {
        super(name, required);
    }

    @Nullable
    @Override
    protected String validate(Context context, String value) {
        return null;
    }
}
