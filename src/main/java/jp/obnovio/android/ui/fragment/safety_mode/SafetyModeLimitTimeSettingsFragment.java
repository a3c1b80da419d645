/*
 * The time step of the safety-mode setup, where two pickers choose an hour from 0 to 24 and a
 * minute in steps of ten, and the chosen time is shown in a description sentence. The pickers
 * start from the calendar the parent placed in the shared view model before creating this
 * fragment. On save, the picked values become a calendar for today. If that time lies ahead, it is
 * written back to the view model and the parent is told to show the code step; otherwise an
 * overdue message appears.
 */
package jp.obnovio.android.ui.fragment.safety_mode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSafetyModeLimitTimeSettingsBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.viewmodel.SafetyModeSettingsViewModel;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.widgets.NumberPickerScrollStateController;

public class SafetyModeLimitTimeSettingsFragment extends BaseFragment {
    /**
     * The log tag is taken from SafetyModeTimeoutFragment's simple name, so log lines from this
     * class appear under that name.
     */
    private final static String TAG = SafetyModeTimeoutFragment.class.getSimpleName();
    private FragmentSafetyModeLimitTimeSettingsBinding binding;
    private SafetyModeSettingsViewModel viewModel;

    public static SafetyModeLimitTimeSettingsFragment newInstance() {
        SafetyModeLimitTimeSettingsFragment fragment = new SafetyModeLimitTimeSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider(requireParentFragment()).get(SafetyModeSettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSafetyModeLimitTimeSettingsBinding.inflate(inflater, container, false);

        Calendar calendar = viewModel.getCalendar();
        // Throws NullPointerException if the parent has not set the calendar yet; the parent adds
        // this fragment only after storing it.
        Objects.requireNonNull(calendar);
        setupPickers(calendar);

        binding.unitText.setOnClickListener(this::onSaveClick);
        binding.frameContainer.setOnClickListener(this::onBackClick);

        return binding.getRoot();
    }

    private void setupPickers(Calendar calendar) {
        // Returns early if there is no view, since the pickers live in the binding.
        if (binding == null) return;
        // setup
        int defaultHour = calendar.get(Calendar.HOUR_OF_DAY);
        int defaultMinute = calendar.get(Calendar.MINUTE);
        // One controller instance is attached to both pickers, with onPickerValueChanged as its
        // callback, so changes on either picker refresh the time text.
        NumberPickerScrollStateController controller = new NumberPickerScrollStateController(this::onPickerValueChanged);

        // Hour picker setup
        binding.hourPicker.setMinValue(0);
        // The range goes up to 24 so that midnight at the end of today can be picked;
        // onPickerValueChanged pins the minute to 0 for that hour.
        binding.hourPicker.setMaxValue(24);
        binding.hourPicker.setValue(defaultHour);
        binding.hourPicker.setOnScrollListener(controller);
        binding.hourPicker.setOnValueChangedListener(controller);

        List<String> displayedHourValues = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            displayedHourValues.add(String.format(Locale.getDefault(), "%02d", i));
        }
        // There are 25 labels, "00" to "24", one for each value in the range 0 to 24.
        binding.hourPicker.setDisplayedValues(displayedHourValues.toArray(new String[]{}));


        // Minute picker setup
        List<String> displayedMinuteValues = new ArrayList<>();
        // Only multiples of ten are kept, giving six labels from "00" to "50"; the picker value is
        // an index from 0 to 5, and the minute is the index times 10.
        for (int i = 0; i<=50; i++) {
            if((i % 10) == 0){
                displayedMinuteValues.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
        binding.minutePicker.setMinValue(0);
        binding.minutePicker.setMaxValue(displayedMinuteValues.size()-1);
        // Integer division picks the index; a minute of 37 gives index 3, shown as "30".
        binding.minutePicker.setValue(defaultMinute / 10);
        binding.minutePicker.setOnScrollListener(controller);
        binding.minutePicker.setOnValueChangedListener(controller);
        binding.minutePicker.setDisplayedValues(displayedMinuteValues.toArray(new String[]{}));

        // Panel setup
        updateTimeText(defaultHour, binding.minutePicker.getValue() * 10);
    }

    private void onPickerValueChanged(int val) {
        Log.i(TAG, "onValueChange: " + val);
        // When the hour is 24, any minute is reset to 0, so the largest time offered is 24:00.
        if(binding.hourPicker.getValue() == 24){
            binding.minutePicker.setValue(0);
        }
        updateTimeText(binding.hourPicker.getValue(), binding.minutePicker.getValue() * 10);
    }

    private void onSaveClick(View view) {
        Calendar nowTime = Calendar.getInstance();
        Calendar inputLimitTime = getInputLimitTime();
        // The limit must lie strictly after the current moment, otherwise the overdue message is
        // shown and nothing is saved.
        if (nowTime.before(inputLimitTime)) {
            viewModel.setCalendar(inputLimitTime);
            notifyTimeSaved();
        } else {
            showMessage(getResources().getString(R.string.safety_mode_overdue_error));
        }
    }

    private Calendar getInputLimitTime() {
        int hour = binding.hourPicker.getValue();
        int minute = binding.minutePicker.getValue() * 10;
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are cleared so the limit falls exactly on the chosen minute.
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.set(Calendar.HOUR,0);
        // A lenient Calendar rolls hour 24 over to 00:xx of the next day, so 24:00 picked at 23:15
        // passes the check. A time such as 08:00 picked at 09:00 stays today and fails.
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        Log.i(TAG,"getInputLimitTime: " + calendar.getTime());
        return calendar;
    }


    private void onBackClick(View view) {
        notifyDismiss();
    }

    private void notifyDismiss() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SafetyModeLimitTimeSettingsListener) {
            SafetyModeLimitTimeSettingsListener listener = (SafetyModeLimitTimeSettingsListener) parentFragment;
            listener.onDismissRequested();
        }
    }

    private void notifyTimeSaved() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SafetyModeLimitTimeSettingsListener) {
            SafetyModeLimitTimeSettingsListener listener = (SafetyModeLimitTimeSettingsListener) parentFragment;
            listener.onShowCodeSettings();
        }

    }

    private void updateTimeText(int hour, int minute) {
        // Returns early when there is no view, since this can run after the picker setup.
        if (binding == null) return;
        String time = getString(R.string.safety_mode_time_format, hour, minute);
        String limitTime = getString(R.string.safetymode_time_set, time);
        // The full sentence is passed together with the time part inside it.
        binding.descriptionText.setHighlightedText(limitTime, time);
    }


    /**
     * Implemented by the parent: go on to the code step, or close the setup.
     */
    public interface SafetyModeLimitTimeSettingsListener {
        void onShowCodeSettings();
        void onDismissRequested();
    }

}
