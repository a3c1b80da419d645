/*
 * Shows a full-screen, title-less tutorial dialog whose single action button closes it. Closing by
 * any route ends in onDismiss, which adds the currently selected profile id to the stored
 * store-tutorial profile ids when that id is non-empty. The view binding lives from onCreateView
 * until onDestroyView.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.DialogStoreTutorialBinding;

public class StoreTutorialDialogFragment extends DialogFragment {
    private static final String TAG = "StoreTutorialDialogFragment";

    private DialogStoreTutorialBinding binding;

    public static StoreTutorialDialogFragment newInstance() {
        return new StoreTutorialDialogFragment();
    }

    /**
     * The dialog is shown under the fixed TAG, so callers can find it again by that tag.
     */
    public void showDialog(FragmentManager fm) {
        show(fm, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.FullScreenDialog);
        // requestFeature must run before the dialog gets its content view, which is why it is
        // called here and not after inflation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogStoreTutorialBinding.inflate(inflater, container, false);
        binding.actionButton.setOnClickListener(this::onCloseClick);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();

    }

    private void onCloseClick(@NonNull View v) {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A null or empty selected id records nothing, so no blank entry is ever stored.
        String profileId = PreferenceUtil.getProfileSelectId();
        if(!TextUtils.isEmpty(profileId)) {
            PreferenceUtil.addStoreTutorialProfileId(profileId);
        }
    }
}
