package jp.obnovio.android.ui.viewmodel.input;

import android.content.Context;

import androidx.annotation.Nullable;

import jp.obnovio.android.model.FullName;

/**
 * Input view model whose value type is FullName; it adds no members.
 */
public class InputFullNameViewModel extends InputViewModel<FullName> {

    public InputFullNameViewModel(String title, boolean mandatory) {
        super(title, mandatory);
    }

    /**
     * Never reports an error: the name's parts are checked by their own inputs.
     */
    @Nullable
    @Override
    protected String validate(Context context, FullName value) {
        return null;
    }
}
