/*
 * Routes a view's key and click events to a ButtonAction and adds a scale effect on focus. With
 * long press enabled, pressing the D-pad center key posts a timer on key down. If the timer fires
 * before key up, the view's tag becomes true and the release goes to onLongPressUp; otherwise it
 * goes to onClick, while key repeats drive onLongPressStart and onLongPressRepeat. The view's tag
 * serves as this long-press flag, so nothing else should set it, and an action must be set before
 * any click or key event arrives.
 */
package jp.obnovio.android.manager;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public class ButtonController implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener {

    protected View view;

    protected ButtonAction action;

    public ButtonController(View view) {
        this.view = view;
        this.view.setOnKeyListener(this);
        this.view.setOnClickListener(this);
        // The tag starts as Boolean false because onKey casts it to boolean on key up.
        this.view.setTag(false);
    }

    private void animateScale(float fromScale, float toScale, final View view, Animation.AnimationListener listener) {
        if (view == null) return;

        view.clearAnimation();
        // Scales around the view's center over 100 ms with deceleration; fillAfter keeps the final
        // scale once the animation ends.
        Animation animation = new ScaleAnimation(fromScale, toScale,
                fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);

        view.startAnimation(animation);
    }

    public void setAction(ButtonAction action) {
        this.action = action;
    }

    public View getView() {
        return view;
    }

    public ButtonAction getAction() {
        return action;
    }

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.setTag(true);
            }
        }
    };

    private boolean longPressEnabled = false;

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    @Override
    public void onClick(View view) {
        // With long press enabled, onKey consumes the center key and runs its click on ACTION_UP, so
        // a click that reaches here is a touch or another confirm key and runs the action once.
        action.onClick(view);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus grows the controlled view from 1.0 to 1.1 and losing it shrinks it back;
        // this.view is animated, not the argument.
        float fromScale = b ? 1.0f : 1.1f;
        float toScale = b ? 1.1f : 1.0f;
        animateScale(fromScale, toScale, this.view, null);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (longPressEnabled && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            int keyAction = keyEvent.getAction();
            if (keyAction == KeyEvent.ACTION_DOWN) {
                // Repeat count 0 starts the long-press timeout, 1 is the first auto-repeat and
                // starts the long press, and each later repeat fires onLongPressRepeat.
                if (keyEvent.getRepeatCount() == 0) this.view.getHandler().postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                else if (keyEvent.getRepeatCount() == 1) action.onLongPressStart(view);
                else action.onLongPressRepeat(view);
                handled = true;
            } else if (keyAction == KeyEvent.ACTION_UP) {
                // Removing the timer first keeps a late run from setting the flag after it has
                // been read and reset.
                this.view.getHandler().removeCallbacks(longPressRunnable);
                boolean isLongPress = (boolean) this.view.getTag();
                this.view.setTag(false);
                if (isLongPress) action.onLongPressUp(view);
                else action.onClick(view);
                handled = true;
            }
        }
        return handled;
    }
}
