/*
 * Shows the stored safety-mode limit time and forwards save, cancel and confirm clicks to a
 * listener. On view creation it wires the buttons, sets the confirm button from timeText and
 * restores the last focused view. It then asks for the server time; success and error both lead to
 * initViewModel, which gets the activity-scoped view model and shows its limit time. The binding
 * survives view recreation, because it is inflated only when null.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.Locale;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingBinding;
import jp.obnovio.android.model.safety_mode.SafetyModelLimitTime;
import jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafetyModeSettingFragment extends BaseFragment {

    private SafetyModeTimeSettingViewModel viewModel;
    private FragmentSafetyModeSettingBinding binding;
    /**
     * Without a listener, all three buttons do nothing.
     */
    private OnClickListener listener;
    /**
     * Updated by each focus listener, so onCreateView can return focus to the last focused button
     * when the view is recreated.
     */
    private View focusedView;
    private String timeText;
    private Subscription serverTimeSubscription;

    //region view model
    private void initViewModel() {
        // Does nothing while detached; the view model is shared through the activity, so
        // SafetyModeTimeSettingFragment in the same activity sees the same instance.
        if (getActivity() == null) {
            return;
        }
        if (viewModel == null) {
            viewModel = new ViewModelProvider(getActivity()).get(SafetyModeTimeSettingViewModel.class);
        }
        showTime(viewModel.buildLimitTime());
    }
    //endregion

    //region event handle
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onSaveClick(View view) {
        if (listener != null) {
            listener.onSave();
        }
    }

    private void onTimeLoadError(Throwable e) {
        initViewModel();
    }

    private void rememberFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            focusedView = view;
        }
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            // viewModel is set only by initViewModel, which runs after the server-time call ends.
            listener.onConfirm(viewModel.buildLimitTime(), timeText);
        }
    }
    //endregion

    //region ui
    public static SafetyModeSettingFragment newInstance() {
        return new SafetyModeSettingFragment();
    }

    private void attachFocusListener(View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> rememberFocus(v, hasFocus));
    }

    private void showTime(SafetyModelLimitTime timeData) {
        int hour = timeData.getHour(), minute = timeData.getMinute();
        // Midnight shows as 24:00; the hour is unpadded and the minute padded to two digits, so 7
        // h 5 min shows "7:05".
        if (hour == 0 && minute == 0) {
            hour = 24;
        }
        String hourText = String.format(Locale.getDefault(), "%d", hour);
        String minuteText = String.format(Locale.getDefault(), "%02d", minute);
        binding.labelText.setText(hourText + ":" + minuteText);
    }

    private void updateConfirmButton() {
        // Confirm is enabled, focusable and clickable only for non-empty timeText; this runs only
        // from onCreateView.
        if (!TextUtils.isEmpty(timeText)) {
            binding.titleText.setEnabled(true);
            binding.titleText.setFocusable(true);
            binding.titleText.setFocusableInTouchMode(true);
            binding.titleText.setOnClickListener(v -> onConfirmClick(v));
        } else {
            binding.titleText.setEnabled(false);
            binding.titleText.setFocusable(false);
            binding.titleText.setFocusableInTouchMode(false);
            binding.titleText.setOnClickListener(null);
        }
        attachFocusListener(binding.titleText);
    }

    //endregion

    //region public method
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setTimeText(String time) {
        // Ignored before the view is created, so timeText stays unset too.
        if (binding == null) {
            return;
        }
        this.timeText = time;
        binding.descriptionText.setText(timeText);
    }
    //endregion

    //region life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentSafetyModeSettingBinding.inflate(inflater);
        }
        binding.frameSecond.setOnClickListener(v -> onCancelClick(v));
        attachFocusListener(binding.frameSecond);
        binding.frameFirst.setOnClickListener(v -> onSaveClick(v));
        attachFocusListener(binding.frameFirst);
        updateConfirmButton();
        if (focusedView != null) {
            focusedView.requestFocus();
        }

        //getServerTime
        serverTimeSubscription = HuluUtils.getServerTimeCompletable(requireContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initViewModel, this::onTimeLoadError);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late callback from touching a view that has been destroyed.
        if (serverTimeSubscription != null) {
            serverTimeSubscription.unsubscribe();
            serverTimeSubscription = null;
        }
        super.onDestroyView();
    }
    //endregion

    public interface OnClickListener {
        void onSave();

        void onCancel();

        void onConfirm(SafetyModelLimitTime limitTime, String timeText);
    }
}
