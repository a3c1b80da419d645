/*
 * Text input for a nickname that rejects empty or blank values and values longer than 50
 * characters.
 */
package jp.obnovio.android.ui.viewmodel.input.text;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import jp.obnovio.android.R;

public class InputNicknameViewModel extends InputTextViewModel {

    private static final int NICKNAME_MAX_LENGTH = 50;

    public InputNicknameViewModel(String name, String hint, boolean required) {
        super(name, hint, required);
    }

    @Nullable
    @Override
    protected String validate(Context context, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals(value.trim(), "")) {
            return context.getString(R.string.validate_error_nickname);
        }
        // Length is taken on the untrimmed value in UTF-16 units, so surrounding spaces count
        // toward the limit and a character outside the basic plane counts as two.
        if (value.length() > NICKNAME_MAX_LENGTH) {
            return context.getString(R.string.validate_error_nickname_too_long);
        }
        return null;
    }
}
