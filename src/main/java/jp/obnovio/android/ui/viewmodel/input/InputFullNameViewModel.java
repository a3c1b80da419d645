package jp.obnovio.android.ui.viewmodel.input;

import jp.obnovio.android.model.FullName;

/**
 * Input view model whose value type is FullName; it adds no members.
 */
public class InputFullNameViewModel extends InputViewModel<FullName> {
}
