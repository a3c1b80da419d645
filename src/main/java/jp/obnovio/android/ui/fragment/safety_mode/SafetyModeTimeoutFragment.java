/*
 * Inflates the timeout activity's layout inside a bottom sheet, hiding its action button and
 * showing a close button in its place. The remaining time is read once from SafetyModeController
 * while the view is built and is not refreshed while the sheet stays open. The release button
 * opens SafetyModeReleaseFragment on the parent fragment manager and then dismisses this sheet.
 */
package jp.obnovio.android.ui.fragment.safety_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ActivitySafetyModeTimeoutBinding;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;
import jp.obnovio.android.common.DateUtil;

/**
 * Bottom sheet that a player shows instead of playing once safety mode's viewing time is used up:
 * the same content as SafetyModeTimeoutActivity, with the time left until safety mode ends. Close
 * returns to the player; the other button opens the sheet that ends safety mode with its code.
 */
public class SafetyModeTimeoutFragment extends BaseBottomSheetDialogFragment {
    private ActivitySafetyModeTimeoutBinding binding;

    public static SafetyModeTimeoutFragment newInstance() {
        final SafetyModeTimeoutFragment fragment = new SafetyModeTimeoutFragment();
        // An empty Bundle, since this sheet takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * show and showIn do the same thing: both call showBottomSheet on the given manager.
     */
    public void show(FragmentManager fragmentManager) {
        showBottomSheet(fragmentManager);
    }

    public void showIn(FragmentManager fragmentManager) {
        showBottomSheet(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_safety_mode_timeout, container, false);
        // The activity's action button has no use in the sheet, so close replaces it.
        binding.actionText.setVisibility(View.GONE);
        binding.closeText.setVisibility(View.VISIBLE);
        binding.closeText.setOnClickListener(v -> dismiss());
        binding.cancelText.setOnClickListener(this::onReleaseClick);

        final SafetyModeState state = SafetyModeController.getInstance().getState();
        // With no release limit, the note keeps whatever visibility the layout gives it.
        if (state.getReleaseTimeLimit() != null) {
            // Example: a limit 90,000 ms after now gives remaining 90,000, which
            // DateUtil.formatDuration turns into the text placed in the note.
            final long remaining = state.getReleaseTimeLimit().getTime() - System.currentTimeMillis();
            // Once the limit has passed, remaining is negative and no time is shown.
            if (remaining >= 0) {
                binding.noteText.setVisibility(View.VISIBLE);
                binding.noteText.setText(getString(R.string.safety_mode_timeout_remaining_time,
                        DateUtil.formatDuration(remaining)));
            }
        }
        return binding.getRoot();
    }

    private void onReleaseClick(View view) {
        // Shown on the parent manager so the release sheet does not depend on this sheet, which is
        // dismissed right after.
        SafetyModeReleaseFragment.newInstance().showBottomSheet(getParentFragmentManager());
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the view it holds is destroyed.
        binding = null;
    }
}
