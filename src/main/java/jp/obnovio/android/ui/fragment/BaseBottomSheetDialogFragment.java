package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import jp.obnovio.android.R;

/**
 * Records on every layout whether the soft keyboard is shown, and toggles it on dismiss if it was.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private boolean keyboardVisible;

    private void toggleKeyboardOnDismiss() {
        // toggleSoftInput flips the keyboard state, so it is called only when the last layout saw
        // the keyboard as shown; otherwise it could open it.
        if (getActivity() == null || getDialog() == null || !keyboardVisible) return;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateKeyboardState(View contentView) {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        final int screenHeight = contentView.getRootView().getHeight();
        // With a screen 2000 px high and a visible frame ending at 1200, keypadHeight is 800,
        // which is above 300 (15%), so the keyboard counts as visible.
        final int keypadHeight = screenHeight - rect.bottom;
        // Treat the keyboard as shown when it covers more than 15% of the screen height:
        keyboardVisible = keypadHeight > screenHeight * 0.15;

        // Runs on every global layout pass, so the settings below are applied again each time the
        // layout changes.
        final BottomSheetBehavior behavior = getBottomSheetBehavior();
        if (behavior != null) {
            final int peekHeight = getPeekHeight();
            // A subclass opts in by returning a positive peek height; the default 0 skips this
            // step.
            if (peekHeight > 0) {
                behavior.setHideable(false);
                behavior.setPeekHeight(peekHeight);
            }
            behavior.setExpandedOffset(0);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Override this method to get the bottom sheet behavior that will allow you to control your
     * sheet's behavior (e.g. collapsed/expanded).
     *
     * @return Your sheet's instance of bottom sheet behavior.
     */
    protected BottomSheetBehavior getBottomSheetBehavior() {
        // Null until a BottomSheetDialog exists, for example before the dialog is created.
        if (getDialog() instanceof BottomSheetDialog) {
            return BottomSheetBehavior.from((FrameLayout) getDialog().findViewById(R.id.design_bottom_sheet));
        }
        return null;
    }

    protected int getPeekHeight() {
        return 0;
    }

    /**
     * Show this BottomSheetDialog.
     *
     * @param fragmentManager FragmentManager in which to add this DialogFragment.
     */
    public void showBottomSheet(FragmentManager fragmentManager) {
        final int topStyle = STYLE_NO_TITLE;
        // Set required styles and then display the new bottom sheet fragment:
        setStyle(topStyle, 0 /** defaultStyle **/);
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        toggleKeyboardOnDismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateKeyboardState(view));
    }
}
