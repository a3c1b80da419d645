/*
 * Shows the PIN entry screen used for profiles by giving the shared PIN fragment a
 * profile-specific view model. The view model is created in onAttach, and onCreate, which the
 * fragment lifecycle runs afterwards, tells it whether a profile is being edited, using the flag
 * read from the arguments.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.ui.viewmodel.pincode.InputPinCodeViewModel;
import jp.obnovio.android.ui.viewmodel.pincode.InputProfilePinCodeViewModel;

/**
 * InputPinCodeFragment Subclass
 * creates viewModel that inherit InputProfilePinCodeViewModel
 */
public class InputProfilePinCodeFragment extends InputPinCodeFragment {

    /**
     * Stores the flag under the isEditProfile key that onCreate reads back.
     */
    static  public InputPinCodeFragment newInstance(boolean isEditProfile) {
        final InputProfilePinCodeFragment fragment = new InputProfilePinCodeFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isEditProfile", isEditProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected InputPinCodeViewModel createViewModel() {
        // Stays null until onAttach has run.
        return profilePinViewModel;
    }

    private boolean isEditProfile;

    //Inherited ViewModel
    private InputProfilePinCodeViewModel profilePinViewModel;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        profilePinViewModel = new ViewModelProvider(this).get(InputProfilePinCodeViewModel.class);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, the flag keeps its false default.
            isEditProfile = getArguments().getBoolean("isEditProfile", false);
        }
        profilePinViewModel.setNewPin(isEditProfile);
    }
}
