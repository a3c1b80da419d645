/*
 * Keeps a CustomToast's isAnimating flag in step with an animator: it is set true when the
 * animation starts and false when it ends or is cancelled, so it shows whether an animation is
 * running.
 */
package jp.obnovio.android.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CustomToastAnimatorListener extends AnimatorListenerAdapter
{
    final CustomToast toast;

    CustomToastAnimatorListener(final CustomToast toast)
    {
        super();
        this.toast = toast;
    }

    @Override
    public void onAnimationCancel(final Animator animation)
    {
        toast.isAnimating = false;
    }

    @Override
    public void onAnimationEnd(final Animator animation)
    {
        toast.isAnimating = false;
    }

    @Override
    public void onAnimationStart(final Animator animation)
    {
        toast.isAnimating = true;
    }
}
