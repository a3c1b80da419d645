/*
 * Base for text inputs that add a hint and an optional notes text to the String value kept by the
 * base input, exposing both as bindable properties so bound views refresh when either is set.
 */
package jp.obnovio.android.ui.viewmodel.input.text;

import android.text.TextUtils;

import androidx.databinding.Bindable;

import jp.obnovio.android.ui.viewmodel.input.InputViewModel;

public abstract class InputTextViewModel extends InputViewModel<String> {

    private static final String TAG = InputTextViewModel.class.getSimpleName();

    private String hint;
    private String notes;

    public InputTextViewModel(String name, boolean required) {
        // Without a hint argument the hint becomes an empty string.
        this(name, "", required);
    }

    public InputTextViewModel(String name, String hint, boolean required) {
        super(name, required);
        setHint(hint);
    }

    /**
     * Private, so the hint is fixed once the constructor has set it.
     */
    private void setHint(String hint) {
        this.hint = hint;
        // data binding property id of hint
        notifyPropertyChanged(5);
    }

    public void setNotes(String notes) {
        this.notes = notes;
        // data binding property id of notes
        notifyPropertyChanged(8);
    }

    @Bindable
    public String getHint() {
        return hint;
    }

    /**
     * True only when notes are non-null and non-empty.
     */
    public boolean getHasNotes() {
        return !TextUtils.isEmpty(notes);
    }

    @Bindable
    public String getNotes() {
        return notes;
    }

}
