/*
 * A LinearLayout that lists its visible button children. When detached from the window, it
 * unregisters its global focus listener from the view tree observer and clears its attached flag.
 */
package jp.obnovio.android.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.Log;

public class PlayerButtonGroup extends LinearLayout {

    private static final String logTag = "PlayerButtonGroup";

    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener;

    /**
     * Reset to false on detach.
     */
    private boolean attached = false;

    public interface OnGroupFocusChangeListener {
    }

    private OnGroupFocusChangeListener groupFocusChangeListener;

    protected PlayerButtonGroup() {
        super(null);
    }

    /**
     * Only direct children are checked, in child order. A child is kept only if it is a Button
     * with visibility VISIBLE, so INVISIBLE and GONE buttons and nested buttons are left out. The
     * result is never null; it is empty when nothing qualifies.
     */
    @NonNull
    public List<Button> getVisibleButtons() {
        List<Button> buttons = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Button) {
                if (child.getVisibility() == View.VISIBLE) {
                    Button btn = (Button) child;
                    buttons.add(btn);
                }
            }
        }
        return buttons;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.error(logTag, "onDetachedFromWindow");
        // The listener is removed from this view's observer before attached is cleared, so no
        // focus callbacks arrive after detach.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusChangeListener);
        attached = false;
    }

    public void setOnGroupFocusChangeListener(@Nullable OnGroupFocusChangeListener groupFocusChangeListener) {
        this.groupFocusChangeListener = groupFocusChangeListener;
    }
}
