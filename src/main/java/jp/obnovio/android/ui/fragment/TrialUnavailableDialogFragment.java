/*
 * Shows an alert-style dialog with a custom layout whose two text views act as buttons. Each
 * forwards its click to an optional OnClickListener field, passing the dialog itself. secondText
 * maps to the positive listener and firstText to the negative one.
 */
package jp.obnovio.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogTrialUnavailableBinding;

public class TrialUnavailableDialogFragment extends DialogFragment {
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private DialogTrialUnavailableBinding binding;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);

        // The binding is inflated with no parent because the AlertDialog hosts its root through
        // setView.
        binding = DialogTrialUnavailableBinding.inflate((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);

        builder.setView(binding.getRoot());
        binding.secondText.setOnClickListener(this::onPositiveClick);
        binding.firstText.setOnClickListener(this::onNegativeClick);
        return builder.create();
    }

    private void onPositiveClick(View v) {
        // A null listener makes the click a no-op. Either way, nothing here dismisses the dialog.
        if (positiveListener != null) {
            positiveListener.onClick(this);
        }
    }
    private void onNegativeClick(View v) {
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so the fragment does not hold the destroyed view hierarchy.
        binding = null;
    }

    public interface OnClickListener {
        void onClick(DialogFragment dialog);
    }
}
