/*
 * Shows the safety-mode timeout screen and keeps a remaining-time note up to date. Whether the
 * screen was opened from the player decides which buttons appear. The note is filled once in
 * onCreate from the controller's release time limit, then refreshed by countdown events on the
 * main thread. An event that disables safety mode closes the screen. The binding lives from
 * onCreate until onDestroy, and showRemainingTime ignores calls once it is gone.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.databinding.ActivitySafetyModeTimeoutBinding;
import jp.obnovio.android.event.SafetyModeChangedEvent;
import jp.obnovio.android.event.SafetyModeReleaseCountDownEvent;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.safety_mode.SafetyModeState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafetyModeTimeoutActivity extends BaseActivity {
    /**
     * The extra key written here must match the one onCreate reads back.
     */
    public static Intent createIntent(@NonNull final Context context,
                                      final boolean fromPlayer) {
        Intent intent = new Intent(context, SafetyModeTimeoutActivity.class);
        intent.putExtra("fromPlayer", fromPlayer);
        return intent;
    }

    private ActivitySafetyModeTimeoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the extra is absent, which shows the close text and hides the
        // action text.
        boolean fromPlayer = getIntent().getBooleanExtra("fromPlayer", false);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_safety_mode_timeout);
        // The close and action texts are mutually exclusive, so exactly one of them is visible.
        binding.closeText.setVisibility(fromPlayer ? View.GONE : View.VISIBLE);
        binding.closeText.setOnClickListener(view -> onCloseClick(view));
        binding.actionText.setVisibility(fromPlayer ? View.VISIBLE : View.GONE);
        binding.actionText.setOnClickListener(view -> onSettingClick(view));
        binding.cancelText.setOnClickListener(view -> onContinueClick(view));

        SafetyModeState state = SafetyModeController.getInstance().getState();
        if (state.getReleaseTimeLimit() != null) {
            // Example: a limit 90,000 ms after now gives 90000 and the note is shown. A limit
            // already passed gives a negative value, and the note stays as laid out until a
            // countdown event arrives.
            long remaining = state.getReleaseTimeLimit().getTime() - System.currentTimeMillis();
            if (remaining >= 0) {
                showRemainingTime(remaining);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(@NonNull SafetyModeChangedEvent event) {
        // Only a disabled state closes the screen; an enable event leaves it open.
        if(!event.getEnabled()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeCountDownEvent(@NonNull SafetyModeReleaseCountDownEvent event) {
        showRemainingTime(event.getRemainingTimeMs());
    }

    private void onCloseClick(@NonNull View view) {
        finish();
    }

    private void onSettingClick(@NonNull View view) {
        openMainActivity(this, true);
    }

    private void onContinueClick(@NonNull View view) {
        startSafetyModeCancel();
    }

    /**
     * Returns early after onDestroy has cleared the binding. Otherwise it formats the milliseconds
     * with DateUtil into the string template, and makes the note visible if it is INVISIBLE.
     */
    private void showRemainingTime(long remainingTimeMs) {
        if (binding == null) {
            return;
        }

        if (binding.noteText.getVisibility() == View.INVISIBLE) {
            binding.noteText.setVisibility(View.VISIBLE);
        }

        String formattedTime = DateUtil.formatDuration(remainingTimeMs);
        binding.noteText.setText(getString(R.string.safety_mode_timeout_remaining_time, formattedTime));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 8 is passed back to this activity's caller and
        // closes the screen; other results are ignored here.
        if (resultCode == RESULT_OK &&
                requestCode == 8) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
