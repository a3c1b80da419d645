package jp.obnovio.android.ui.viewmodel.input;

import androidx.databinding.BaseObservable;

/**
 * Observable base for input view models, typed by the value T they edit. It declares no members.
 */
public abstract class InputViewModel<T> extends BaseObservable {

}
