/*
 * A bottom sheet that ends safety mode when the right code is entered. On a tap of the action
 * text, it asks SafetyModeController whether the entered code matches; if so, it releases safety
 * mode and closes. Otherwise it shows an error dialog and stays open. Tapping the frame container
 * closes the sheet without changing anything.
 */
package jp.obnovio.android.ui.fragment.safety_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSafetyModeReleaseBinding;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;

public class SafetyModeReleaseFragment extends BaseBottomSheetDialogFragment {
    private FragmentSafetyModeReleaseBinding binding;
    public static SafetyModeReleaseFragment newInstance() {
        final Bundle args = new Bundle();
        final SafetyModeReleaseFragment fragment = new SafetyModeReleaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSafetyModeReleaseBinding.inflate(inflater, container, false);

        binding.actionText.setOnClickListener(this::onReleaseClick);
        binding.frameContainer.setOnClickListener(this::onCancelClick);

        return binding.getRoot();
    }

    private void onReleaseClick(View view) {
      // The code is null when the field holds no text, and it is passed to isSafetyModeFor as is.
      String code = binding.inputText.getText() != null ? binding.inputText.getText().toString() : null;
        if(SafetyModeController.getInstance().isSafetyModeFor(code)){
            SafetyModeController.getInstance().releaseSafetyMode();
            dismiss();
        }else{
            //エラー
            FragmentManager fm = getChildFragmentManager();
            new GeneralDialogFragment.Builder()
                    .setMessage(getResources().getString(R.string.safety_mode_release_error))
                    .setHasNegativeButton(false)
                    .setPositiveText(getString(R.string.ok))
                    .build()
                    .showDialog(fm);

        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
