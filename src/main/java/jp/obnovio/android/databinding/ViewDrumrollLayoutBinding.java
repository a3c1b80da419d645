/*
 * Abstract base for a time-setting layout. It holds a title, two one-digit inputs, a two-digit
 * input and their container as final fields set once in the constructor, plus the view model that
 * a subclass stores through setViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel;

public abstract class ViewDrumrollLayoutBinding extends ViewDataBinding {
    /**
     * A subclass's binding pass reads this field. It stays null until setViewModel is called.
     */
    protected SafetyModeTimeSettingViewModel viewModel;
    public final TextView titleText;
    public final ViewSafetyCodeInputNumber1digBinding firstDigitInput;
    public final ViewSafetyCodeInputNumber1digBinding secondDigitInput;
    public final ViewSafetyCodeInputNumber2digBinding twoDigitInput;
    public final LinearLayout container;

    protected ViewDrumrollLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ViewSafetyCodeInputNumber1digBinding firstDigitInput
        , ViewSafetyCodeInputNumber1digBinding secondDigitInput
        , ViewSafetyCodeInputNumber2digBinding twoDigitInput
        , LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.firstDigitInput = firstDigitInput;
        this.secondDigitInput = secondDigitInput;
        this.twoDigitInput = twoDigitInput;
        this.container = container;
    }

    /**
     * Implementations store the model and schedule a rebind so the digit inputs pick up its
     * values.
     */
    public abstract void setViewModel(SafetyModeTimeSettingViewModel viewModel);
}
