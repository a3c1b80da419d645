/*
 * Shows the shared PIN entry screen backed by the safety PIN view model, which onAttach creates
 * scoped to this fragment and createViewModel returns to the base class.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.ui.viewmodel.pincode.InputPinCodeViewModel;
import jp.obnovio.android.ui.viewmodel.pincode.InputSafetyPinCodeViewModel;

/**
 *
 * InputPinCodeFragment Subclass
 * ViewModel with InputSafetyPinCodeViewModel inheritance is generated
 */
public class InputSafetyPinCodeFragment extends InputPinCodeFragment {

    //newInstance
    static public InputPinCodeFragment newInstance() {
        final InputSafetyPinCodeFragment fragment = new InputSafetyPinCodeFragment();
        return fragment;
    }

    @Override
    protected InputPinCodeViewModel createViewModel() {
        // Null until onAttach has run, so a call made before attachment gets no view model.
        return safetyPinViewModel;
    }

    private InputSafetyPinCodeViewModel safetyPinViewModel;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        safetyPinViewModel = new ViewModelProvider(this).get(InputSafetyPinCodeViewModel.class);
    }

}
