package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import jp.obnovio.android.utils.LayoutUtils;

@Instrumented
public abstract class BaseDialogFragment extends DialogFragment implements TraceFieldInterface {

    public Trace trace;

    /**
     * Override and return a defined height in pixels to change dialog height.
     *
     * @return The height of the dialog in pixels.
     */
    protected int getDialogHeight() {
        // Wrap the dialog's content:
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Hide the soft keyboard of the focused view in the dialog.
     */
    protected void hideKeyboard() {
        if (getActivity() == null || getDialog() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless a view in the dialog has focus.
        if (getDialog().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    protected void updateLayout() {
        // Skipped until the dialog, its window and a context all exist.
        if (getDialog() == null || getDialog().getWindow() == null || getContext() == null) return;
        final Window window = getDialog().getWindow();

        final int height = getDialogHeight();
        // Starts full width with the subclass height; narrowing, if any, happens after this.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);

        final float dimAmount = getDimAmount();
        // One value serves as both width fraction and dim amount. For 0.8 on a 1080 px screen the
        // width is 864 px and the background dim is 0.8. Values of 1.0f or more keep MATCH_PARENT.
        if (dimAmount < 1.0f) {
            // Narrow the window and dim the background:
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (LayoutUtils.getScreenWidth(getContext()) * dimAmount);
            lp.dimAmount = dimAmount; // for window context to dim background
            window.setAttributes(lp);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied again on configuration changes too, because the screen width changes on
        // rotation.
        updateLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * Returns the fraction of the screen width the dialog window takes, which is also used as the
     * dim amount of the background. Values of 1.0f or more leave the window full width and the
     * background dim unchanged.
     *
     * @return The relative width (screenWidth * R) and dim amount of the dialog window.
     */
    public abstract float getDimAmount();

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this.trace = trace;
        } catch (Exception e) {}
    }
}
