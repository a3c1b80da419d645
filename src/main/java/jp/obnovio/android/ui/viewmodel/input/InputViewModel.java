package jp.obnovio.android.ui.viewmodel.input;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * One input field of a form: its title, whether it is mandatory, the value entered and the error
 * that the last check found. Subclasses say what a valid value is.
 */
public abstract class InputViewModel<T> extends BaseObservable {

    private final String title;
    private final boolean mandatory;
    private T inputObject;
    private String errorMessage;

    public InputViewModel(String title, boolean mandatory) {
        this.title = title;
        this.mandatory = mandatory;
    }

    /**
     * The error message for value, or null when it is valid.
     */
    @Nullable
    protected abstract String validate(Context context, T value);

    /**
     * Checks the current value, shows or clears its error, and tells whether there is one.
     */
    public boolean checkError(Context context) {
        setErrorMessage(validate(context, inputObject));
        return getIsError();
    }

    public T getInputObject() {
        return inputObject;
    }

    public void setInputObject(T inputObject) {
        this.inputObject = inputObject;
    }

    /**
     * The layouts observe the model itself through this getter.
     */
    public InputViewModel<T> getThis() {
        return this;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public boolean getIsMandatory() {
        return mandatory;
    }

    @Bindable
    public boolean getIsError() {
        return !TextUtils.isEmpty(errorMessage);
    }

    @Bindable
    public String getErrorMessage() {
        return errorMessage;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        // data binding property ids of errorMessage and isError
        notifyPropertyChanged(3);
        notifyPropertyChanged(6);
    }
}
