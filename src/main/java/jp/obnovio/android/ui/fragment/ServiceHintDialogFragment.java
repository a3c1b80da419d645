/*
 * Shows a full-screen hint dialog whose close button dismisses it. onCreateDialog builds an
 * untitled, full-screen Dialog with the NoDimDialog style and a transparent window background, so
 * only the inflated layout is visible. onStart then stretches the window to MATCH_PARENT both
 * ways. The binding is kept in a field so onDestroyView can unbind it.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogServiceHintBinding;

public class ServiceHintDialogFragment extends DialogFragment {

    private DialogServiceHintBinding binding;

    public ServiceHintDialogFragment() {
        // Required empty public constructor
    }

    public static ServiceHintDialogFragment newInstance() {
        return new ServiceHintDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogServiceHintBinding.inflate(inflater, container, false);
        binding.closeButton.setOnClickListener(v -> {
            this.dismiss();
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.NoDimDialog);
        // requestFeature has to be called before the dialog's content is set, so the title is
        // removed here at creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
