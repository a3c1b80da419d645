/*
 * The code step of the safety-mode setup, nested inside a parent fragment. It reads a
 * four-character code and checks the limit time held in a SafetyModeSettingsViewModel scoped to
 * the parent, which is the same instance the time step wrote to. If that time still lies ahead,
 * the code is stored in the view model and the parent is told to save. Results reach the parent
 * only through SafetyModeCodeSettingsListener, so if the parent does not implement it, clicks have
 * no effect.
 */
package jp.obnovio.android.ui.fragment.safety_mode;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Calendar;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSafetyModeCodeSettingsBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.viewmodel.SafetyModeSettingsViewModel;

public class SafetyModeCodeSettingsFragment extends BaseFragment {
    private FragmentSafetyModeCodeSettingsBinding binding;
    private SafetyModeSettingsViewModel viewModel;

    public static SafetyModeCodeSettingsFragment newInstance() {
        SafetyModeCodeSettingsFragment fragment = new SafetyModeCodeSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requireParentFragment throws when this fragment is not nested, and scoping to the parent
        // is what lets this step see the calendar set by the time step.
        viewModel = new ViewModelProvider(requireParentFragment()).get(SafetyModeSettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSafetyModeCodeSettingsBinding.inflate(inflater, container, false);

        // In the code, the error message view acts as the confirm control, the input container as
        // back, and the pad container as dismiss.
        binding.fSafetyModeCodeSettingsErrorMessage.setOnClickListener(this::onConfirmClick);
        binding.fSafetyModeCodeSettingsContainerInput.setOnClickListener(this::onBackClick);
        binding.fSafetyModeCodeSettingsContainerPad.setOnClickListener(this::onDismissClick);

        return binding.getRoot();
    }

    private void onConfirmClick(View view) {
        String enteredCode = getEnteredCode();
        // Only an entry of exactly four characters goes on; null, empty or other lengths such as
        // "123" return silently with no message.
        if (TextUtils.isEmpty(enteredCode) || (enteredCode.length() != 4)) {
            return;
        }
        Calendar calendar = viewModel.getCalendar();
        Calendar now = Calendar.getInstance();

        // The limit is checked again because time passes while the code is typed: a limit of 21:00
        // confirmed at 21:00:05 shows the overdue error, and so does a null calendar.
        if (calendar != null && now.before(calendar)) {
            // The password has to be in the view model before notifySaved, because the parent's
            // onSaveSettings reads both the calendar and the password from it.
            viewModel.setPassword(enteredCode);
            notifySaved();
        } else {
            showMessage(getResources().getString(R.string.safety_mode_overdue_error));
        }
    }

    private String getEnteredCode() {
        Editable text = binding.fSafetyModeCodeSettingsEditCodeCodeInput.getText();
        // Null is returned when the field has no text, and onConfirmClick treats it like an empty
        // entry.
        if (text == null) return null;
        return text.toString();
    }


    private void onBackClick(View view) {
        notifyBack();
    }

    private void notifyBack() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SafetyModeCodeSettingsListener) {
            SafetyModeCodeSettingsListener listener = (SafetyModeCodeSettingsListener) parentFragment;
            listener.onBackToTimeSettings();
        }
    }

    private void onDismissClick(View view) {
        notifyDismiss();
    }

    private void notifyDismiss() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SafetyModeCodeSettingsListener) {
            SafetyModeCodeSettingsListener listener = (SafetyModeCodeSettingsListener) parentFragment;
            listener.onDismissRequested();
        }
    }


    private void notifySaved() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SafetyModeCodeSettingsListener) {
            SafetyModeCodeSettingsListener listener = (SafetyModeCodeSettingsListener) parentFragment;
            listener.onSaveSettings();
        }

    }


    /**
     * Implemented by the parent: save after a valid code, close the whole setup, or go back to the
     * time step.
     */
    public interface SafetyModeCodeSettingsListener {
        void onSaveSettings();
        void onDismissRequested();
        void onBackToTimeSettings();
    }
}
