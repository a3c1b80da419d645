/*
 * Plays a short ripple over the rewind or forward side of the controller: the chosen view slides
 * in from off its own edge at 30% opacity and then fades out. Each call first cancels any ripple
 * still running and hides its view, so at most one ripple shows. One tap takes a 200 ms slide, a
 * 200 ms pause and a 300 ms fade, about 700 ms in all.
 */
package jp.obnovio.android.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.databinding.ItemViewControllerSkipRippleLayoutBinding;
import jp.obnovio.android.common.Log;

public class RewindForwardRippleAnimationController {

    private static final String TAG = RewindForwardRippleAnimationController.class.getSimpleName();
    private final ItemViewControllerSkipRippleLayoutBinding binding;
    private AnimatorSet animatorSet;
    private ObjectAnimator fadeAnimator;
    private View targetView;
    private Runnable fadeRunnable;

    public RewindForwardRippleAnimationController(View container) {
        // Binds to the skip-ripple layout already inside container rather than inflating a new
        // one.
        binding = (ItemViewControllerSkipRippleLayoutBinding) DataBindingUtil.bind(container);
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    public void startAnimation(int tapAreaType) {
        Log.i(TAG, "startAnimation : tapAreaType=" + tapAreaType);
        cancelAnimations();
        // The previous view's pending fade is removed and its alpha dropped to 0 at once, so a
        // quick second tap restarts the ripple instead of stacking two.
        if (targetView != null) {
            targetView.removeCallbacks(fadeRunnable);
            targetView.setAlpha(0.0f);
            targetView = null;
        }
        ObjectAnimator isRight;
        switch (tapAreaType) {
            // Area 1 slides in from the left and area 2 from the right; any other value, 0
            // included, throws, so callers must filter out taps outside both buttons.
            case 1:
                targetView = binding.skipBackView;
                // The start offset is the measured width: with a width of 300 px the view moves
                // from -300 to 0, while an unmeasured view of width 0 does not move.
                isRight = ObjectAnimator.ofFloat(targetView, "translationX", -targetView.getMeasuredWidth(), 0f);
                break;
            case 2:
                targetView = binding.skipForwardView;
                isRight = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getMeasuredWidth(), 0f);
                break;
            default:
                throw new IllegalArgumentException("Unknown tap area type");
        }
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                targetView.setAlpha(0.3f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fade the ripple out shortly after the slide-in finishes
                targetView.postDelayed(fadeRunnable = () -> {
                    fadeAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f);
                    fadeAnimator.setInterpolator(new OutCircInterpolator());
                    fadeAnimator.setDuration(300);
                    fadeAnimator.start();
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setInterpolator(new OutCircInterpolator());
        animatorSet.play(isRight);
        animatorSet.setDuration(200);
        animatorSet.start();
    }
}
