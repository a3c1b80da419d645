/*
 * Backs a time picker with three spinners: tens of hours, ones of hours, and minutes in steps of
 * ten. It starts from the current time plus ten minutes, rounded down. The index LiveData hold the
 * selections, and MediatorLiveData sources turn index changes into display texts, clamp the ones
 * digit when the tens digit becomes 2, and force minutes to 00 at hour 24. increment, decrement
 * and resetToLimitTime change only the indices, and buildLimitTime reads the texts back into a
 * Calendar. Mediators relay source changes only while observed, so the texts follow the indices
 * only while the view observes them.
 */
package jp.obnovio.android.ui.viewmodel.safety;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.model.safety_mode.SafetyModelLimitTime;

public class SafetyModeTimeSettingViewModel extends ViewModel {

    private static final List<Integer> hourTensOptions = Arrays.asList(0, 1, 2);
    private static final List<Integer> hourOnesOptions = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
    /**
     * Ones digits allowed once the tens digit is 2, which caps the hour at 24.
     */
    private static final List<Integer> limitedHourOnesOptions = Arrays.asList(0, 1, 2, 3, 4);
    /**
     * createRoundedLimitTime floors the minute to a multiple of ten, so the initial minute is
     * always in this list.
     */
    private static final List<Integer> minuteOptions = Arrays.asList(0, 10, 20, 30, 40, 50);

    /**
     * These hold positions in the option lists, not the values; hourOnesIndex points into
     * whichever list currentHourOnesOptions returns for the current tens digit.
     */
    private final MutableLiveData<Integer> hourTensIndex;
    private final MutableLiveData<Integer> hourOnesIndex;
    private final MutableLiveData<Integer> minuteIndex;

    private final MediatorLiveData<String> hourTensText = new MediatorLiveData<>();
    private final MediatorLiveData<String> hourOnesText = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> minuteValue = new MediatorLiveData<>();
    private final MediatorLiveData<String> minuteTensText = new MediatorLiveData<>();
    private final MediatorLiveData<String> minuteOnesText = new MediatorLiveData<>();

    private final MutableLiveData<Boolean> hourTensEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hourOnesEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> minuteEnabled = new MutableLiveData<>();

    /**
     * Set by updateAtMaxHour when the selection reaches hour 24 and read by setEnabled to keep the
     * minute spinner disabled there.
     */
    private boolean atMaxHour;

    public SafetyModeTimeSettingViewModel() {
        SafetyModelLimitTime limitTime = createRoundedLimitTime();

        hourTensIndex = new MutableLiveData<>(hourTensOptions.indexOf(limitTime.getHourTens()));
        // Must follow the hourTensIndex assignment, because currentHourOnesOptions reads that
        // LiveData to pick the list.
        hourOnesIndex = new MutableLiveData<>(currentHourOnesOptions().indexOf(limitTime.getHourOnes()));
        minuteIndex = new MutableLiveData<>(minuteOptions.indexOf(limitTime.getMinute()));

        bindHourSources(limitTime.getHourTens(), limitTime.getHourOnes());
        bindMinuteSources(limitTime.getMinute());
    }

    /**
     * A tens value of 2 yields the digits 0 to 4, any other tens value 0 to 9.
     */
    private List<Integer> currentHourOnesOptions() {
        return hourTensOptions.get(hourTensIndex.getValue()) >= 2 ? limitedHourOnesOptions : hourOnesOptions;
    }

    /**
     * For a two-digit value returns the second digit, else the only digit: 30 gives "0", 5 gives
     * "5".
     */
    private static String onesDigitOf(int value) {
        String stringValue = String.valueOf(value);
        if (stringValue.length() > 1) {
            return splitDigits(stringValue).get(1);
        } else {
            return splitDigits(stringValue).get(0);
        }
    }

    /**
     * Returns the first digit of a two-digit value, else "0": 30 gives "3", 0 gives "0".
     */
    private static String tensDigitOf(int value) {
        String stringValue = String.valueOf(value);
        if (stringValue.length() > 1) {
            return splitDigits(stringValue).get(0);
        } else {
            return "0";
        }
    }

    /**
     * Calendar.add carries into the hour and day, so 14:37 becomes 14:47 then 14:40, and 23:55
     * becomes 00:05 then 00:00 of the next day; seconds are left as they are.
     */
    private SafetyModelLimitTime createRoundedLimitTime() {
        Calendar current = DateUtil.getCurrentCalendar();
        current.add(Calendar.MINUTE, 10);
        current.set(Calendar.MINUTE, (int) (Math.floor(current.get(Calendar.MINUTE) / 10D) * 10));
        return new SafetyModelLimitTime(current);
    }

    private void updateHourTensText(Integer hourTensIndexValue) {
        Integer option = hourTensOptions.get(hourTensIndex.getValue());
        hourTensText.setValue(option.toString());
    }

    /**
     * With tens 2, an ones index above 4 is pulled to 4, so 19 stepped up to tens 2 shows 24
     * rather than 29; indices 0 to 4 name the same digit in both lists and need no change. The
     * setValue reaches updateHourOnesText through the hourOnesIndex source.
     */
    private void clampHourOnesIndex(Integer hourTensIndexValue) {
        if (hourTensOptions.get(hourTensIndex.getValue()) >= 2 && hourOnesIndex.getValue() > limitedHourOnesOptions.size() - 1) {
            hourOnesIndex.setValue(limitedHourOnesOptions.size() - 1);
        }
    }

    private void updateHourOnesText(Integer hourOnesIndexValue) {
        Integer option = currentHourOnesOptions().get(hourOnesIndex.getValue());
        hourOnesText.setValue(option.toString());
    }

    // At the highest selectable hour the minutes are forced back to 00
    private void updateAtMaxHour(Integer numberValue) {
        // Index 4 of the limited list is hour 24; resetting minuteIndex pushes 0 through
        // updateMinuteValue, so both minute texts become "0".
        if (hourTensOptions.get(hourTensIndex.getValue()) >= 2 && hourOnesIndex.getValue() >= limitedHourOnesOptions.size() - 1) {
            atMaxHour = true;
            minuteIndex.setValue(0);
        } else {
            atMaxHour = false;
        }
    }

    private void updateMinuteValue(Integer minutesIndexValue) {
        // Index 3, for example, gives 30, which the two minute text mediators then split into "3"
        // and "0".
        Integer option = minuteOptions.get(minutesIndexValue);
        minuteValue.setValue(option);
    }

    private void updateMinuteTensText(Integer minutesValue) {
        minuteTensText.setValue(tensDigitOf(minutesValue));
    }

    private void updateMinuteOnesText(Integer minutesValue) {
        minuteOnesText.setValue(onesDigitOf(minutesValue));
    }

    /**
     * Wraps past the last option of the current list back to 0, so with tens 2, stepping up from
     * 24 gives 20.
     */
    private void incrementHourOnes() {
        int next = hourOnesIndex.getValue() + 1;
        if (next > currentHourOnesOptions().size() - 1) {
            next = 0;
        }
        hourOnesIndex.setValue(next);
    }

    private void incrementHourTens() {
        int next = hourTensIndex.getValue() + 1;
        if (next > hourTensOptions.size() - 1) {
            next = 0;
        }
        hourTensIndex.setValue(next);
    }

    /**
     * Does nothing while minutes are disabled; minuteEnabled starts without a value, so
     * setEnabled(MINUTES, ...) has to run before this.
     */
    private void incrementMinute() {
        if (!minuteEnabled.getValue()) return;
        int next = minuteIndex.getValue() + 1;
        if (next > minuteOptions.size() - 1) {
            next = 0;
        }
        minuteIndex.setValue(next);
    }

    /**
     * Wraps below 0 to the last option of the current list, so 20 steps down to 24 and 10 steps
     * down to 19.
     */
    private void decrementHourOnes() {
        int prev = hourOnesIndex.getValue() - 1;
        if (prev < 0) {
            prev = currentHourOnesOptions().size() - 1;
        }
        hourOnesIndex.setValue(prev);
    }

    private void decrementHourTens() {
        int prev = hourTensIndex.getValue() - 1;
        if (prev < 0) {
            prev = hourTensOptions.size() - 1;
        }
        hourTensIndex.setValue(prev);
    }

    private void decrementMinute() {
        if (!minuteEnabled.getValue()) return;
        int prev = minuteIndex.getValue() - 1;
        if (prev < 0) {
            prev = minuteOptions.size() - 1;
        }
        minuteIndex.setValue(prev);
    }

    /**
     * Each text is seeded before its sources are added, so it holds the initial hour from the
     * start. hourOnesText listens to hourTensIndex only to clamp the ones index; its text is then
     * set by the hourOnesIndex source.
     */
    private void bindHourSources(int initialHourTens, int initialHourOnes) {
        hourTensText.setValue(String.valueOf(initialHourTens));
        hourTensText.addSource(hourTensIndex, SafetyModeTimeSettingViewModel.this::updateHourTensText);

        hourOnesText.setValue(String.valueOf(initialHourOnes));
        hourOnesText.addSource(hourTensIndex, SafetyModeTimeSettingViewModel.this::clampHourOnesIndex);
        hourOnesText.addSource(hourOnesIndex, SafetyModeTimeSettingViewModel.this::updateHourOnesText);
    }

    /**
     * Either hour index can trigger the max-hour check, and minuteIndex supplies the value. Only
     * the minute texts are seeded; minuteValue gets its first value once minuteIndex dispatches.
     */
    private void bindMinuteSources(int initialMinute) {
        minuteValue.addSource(hourTensIndex, SafetyModeTimeSettingViewModel.this::updateAtMaxHour);
        minuteValue.addSource(hourOnesIndex, SafetyModeTimeSettingViewModel.this::updateAtMaxHour);
        minuteValue.addSource(minuteIndex, SafetyModeTimeSettingViewModel.this::updateMinuteValue);

        minuteTensText.setValue(tensDigitOf(initialMinute));
        minuteTensText.addSource(minuteValue, SafetyModeTimeSettingViewModel.this::updateMinuteTensText);

        minuteOnesText.setValue(onesDigitOf(initialMinute));
        minuteOnesText.addSource(minuteValue, SafetyModeTimeSettingViewModel.this::updateMinuteOnesText);
    }

    /**
     * Splits a string into one-character strings, e.g. "24" into "2" and "4".
     */
    private static List<String> splitDigits(String text) {
        List<String> digits = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            digits.add(String.valueOf(text.charAt(i)));
        }
        return digits;
    }

    /**
     * Concatenates, then parses, so "0" and "7" give 7 and "2" and "4" give 24.
     */
    private static int joinDigits(List<String> digits) {
        StringBuilder builder = new StringBuilder();
        for (String digit : digits) {
            builder.append(digit);
        }
        return Integer.parseInt(builder.toString());
    }

    public LiveData getHourTensText() {
        return hourTensText;
    }

    public LiveData getMinuteOnesText() {
        return minuteOnesText;
    }

    public LiveData getMinuteTensText() {
        return minuteTensText;
    }

    /**
     * Builds today's date at the hour and minute shown in the four display texts, with seconds and
     * milliseconds zeroed.
     */
    public SafetyModelLimitTime buildLimitTime() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<String> hours = Arrays.asList(hourTensText.getValue(), hourOnesText.getValue());
        List<String> minutes = Arrays.asList(minuteTensText.getValue(), minuteOnesText.getValue());

        // An hour of 24 is outside HOUR_OF_DAY's range; a lenient Calendar, the default, carries
        // it to 00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, joinDigits(hours));
        calendar.set(Calendar.MINUTE, joinDigits(minutes));

        return new SafetyModelLimitTime(calendar);
    }

    public void increment(InputType inputType) {
        switch (inputType) {
            case HOURS_TEN:
                incrementHourTens();
                break;
            case HOURS_ONE:
                incrementHourOnes();
                break;
            case MINUTES:
                incrementMinute();
                break;
            default:
                throw new IllegalArgumentException("Unknown Input type: " + inputType);
        }
    }

    /**
     * For MINUTES, the request is combined with atMaxHour as it stands at this call, so enabling
     * at hour 24 still leaves minutes disabled; a later hour change does not re-evaluate it.
     */
    public void setEnabled(InputType inputType, boolean enabled) {
        switch (inputType) {
            case HOURS_TEN:
                hourTensEnabled.setValue(enabled);
                break;
            case HOURS_ONE:
                hourOnesEnabled.setValue(enabled);
                break;
            case MINUTES:
                minuteEnabled.setValue(enabled && !atMaxHour);
                break;
            default:
                throw new IllegalArgumentException("Unknown Input type: " + inputType);
        }
    }

    /**
     * Tens is set first because currentHourOnesOptions depends on it; each setValue fires the
     * mediator sources in turn.
     */
    public void resetToLimitTime() {
        SafetyModelLimitTime limitTime = createRoundedLimitTime();
        hourTensIndex.setValue(hourTensOptions.indexOf(limitTime.getHourTens()));
        hourOnesIndex.setValue(currentHourOnesOptions().indexOf(limitTime.getHourOnes()));
        minuteIndex.setValue(minuteOptions.indexOf(limitTime.getMinute()));
    }

    public void decrement(InputType inputType) {
        switch (inputType) {
            case HOURS_TEN:
                decrementHourTens();
                break;
            case HOURS_ONE:
                decrementHourOnes();
                break;
            case MINUTES:
                decrementMinute();
                break;
            default:
                throw new IllegalArgumentException("Unknown Input type: " + inputType);
        }
    }

    public LiveData getHourOnesEnabled() {
        return hourOnesEnabled;
    }

    public LiveData getHourTensEnabled() {
        return hourTensEnabled;
    }

    public LiveData getMinuteEnabled() {
        return minuteEnabled;
    }

    public LiveData getHourOnesText() {
        return hourOnesText;
    }

    public enum InputType {
        HOURS_TEN,
        HOURS_ONE,
        MINUTES
    }
}
