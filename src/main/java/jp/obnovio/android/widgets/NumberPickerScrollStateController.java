/*
 * Reports a NumberPicker selection only once the picker is at rest, by listening to both
 * scroll-state and value changes. A value change while idle notifies at once. A scroll that ends
 * idle notifies with the last value seen. The same instance must be registered as both listeners
 * on the picker so that scrollState and lastValue stay in step.
 */
package jp.obnovio.android.widgets;

import android.widget.NumberPicker;

import jp.obnovio.android.common.Log;

// ページングにおいて、UI上で変化した値を検知するのではなくNumberPickerのスクロールが停止したことを検知するリスナ
public class NumberPickerScrollStateController implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {

    // region メンバ変数
    private static final String logTag = NumberPickerScrollStateController.class.getSimpleName();

    private final OnScrollFinishListener listener;

    private int scrollState;

    private int lastValue;
    // endregion メンバ変数

    public interface OnScrollFinishListener {
        void onScrollFinished(final int selectedValue);
    }

    public NumberPickerScrollStateController(final OnScrollFinishListener listener) {
        this.listener = listener;
    }

    private void notifyScrollFinished(final int selectedValue) {
        Log.i(logTag, "onScrollFinished: " + selectedValue);
        listener.onScrollFinished(selectedValue);
    }

    @Override
    public void onScrollStateChange(final NumberPicker view, int scrollState) {
        this.scrollState = scrollState;
        Log.i(logTag, "onScrollStateChange: " + scrollState);
        if (this.scrollState == SCROLL_STATE_IDLE) {
            // Notifies only when the picker's current value equals the last value delivered by
            // onValueChange; lastValue is 0 until a value change arrives.
            if (view.getValue() == lastValue) {
                notifyScrollFinished(lastValue);
            }
        }
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        Log.i(logTag, "onValueChange: " + oldVal + " -> " + newVal);
        lastValue = newVal;
        // A change that arrives mid-scroll is only recorded here; the idle scroll-state callback
        // reports it.
        if (this.scrollState == SCROLL_STATE_IDLE) {
            notifyScrollFinished(newVal);
        }
    }
}
