package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widget.PreventMultipleClickButton;

/**
 * Binding with eight PreventMultipleClickButton fields and one Integer variable, selectedButton.
 * The variable is set through the abstract setter.
 */
public abstract class ViewPlayerButtonsLinearBinding extends ViewDataBinding {
    @NonNull
    public final PreventMultipleClickButton firstButton;
    @NonNull
    public final PreventMultipleClickButton secondButton;
    @NonNull
    public final PreventMultipleClickButton thirdButton;
    @NonNull
    public final PreventMultipleClickButton fourthButton;
    @NonNull
    public final PreventMultipleClickButton fifthButton;
    @NonNull
    public final PreventMultipleClickButton sixthButton;
    @NonNull
    public final PreventMultipleClickButton seventhButton;
    @NonNull
    public final PreventMultipleClickButton eighthButton;
    /**
     * Boxed Integer, so it may be null when no value has been set.
     */
    protected Integer selectedButton;

    protected ViewPlayerButtonsLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PreventMultipleClickButton firstButton, PreventMultipleClickButton secondButton, PreventMultipleClickButton thirdButton,
            PreventMultipleClickButton fourthButton, PreventMultipleClickButton fifthButton,
            PreventMultipleClickButton sixthButton, PreventMultipleClickButton seventhButton,
            PreventMultipleClickButton eighthButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
    }

    public abstract void setSelectedButton(@Nullable Integer selectedButton);
}
