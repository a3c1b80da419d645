/*
 * Fills the three hint lines with strings chosen by the HintType stored in the arguments, and
 * closes the dialog on any tap on its root layout.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogHintBinding;

/**
 * The hints about one feature, three lines; a tap anywhere closes it.
 */
public class HintDialogFragment extends DialogFragment {

    public enum HintType {
        POINT
    }

    public static HintDialogFragment newInstance(HintType type) {
        Bundle args = new Bundle();
        args.putSerializable("hint_type", type);
        HintDialogFragment fragment = new HintDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogHintBinding binding = DialogHintBinding.inflate(inflater, container, false);
        // A deserialized enum comes back as the same constant, so == works here. For POINT, each
        // of the three lines gets its own string resource.
        if (requireArguments().getSerializable("hint_type") == HintType.POINT) {
            binding.firstHint.setText(R.string.point_hint_first);
            binding.secondHint.setText(R.string.point_hint_second);
            binding.thirdHint.setText(R.string.point_hint_third);
        }
        // The listener sits on the root, so a tap on the hint texts themselves also dismisses the
        // dialog.
        binding.rootLayout.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }
}
