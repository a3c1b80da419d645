/*
 * Fades a group of views in or out together by running one of two ValueAnimators loaded from
 * animator resources, whose animated value is copied to every view's alpha on each frame. Views
 * are appended with addViews and kept in one list shared by both animators. The first view's alpha
 * stands for the whole group: it decides whether a fade may start and what getStatus reports.
 * Start and end callbacks from either animator reach one optional AnimationStateListener, tagged
 * with whether the fade was a fade-in.
 */
package jp.obnovio.android.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;

public class FadeAnimator {
    /**
     * Raw list so that callers can pass any List; its elements are cast to View when read.
     */
    private final List views = new ArrayList();
    private final AnimatorListener fadeInListener = new AnimatorListener(true);
    private final AnimatorListener fadeOutListener = new AnimatorListener(false);

    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;

    /**
     * Returns -1 for an empty list, a value no real alpha takes, so callers comparing against 1 or
     * 0 see "neither".
     */
    private float getFirstViewAlpha() {
        if (views.isEmpty()) {
            return -1;
        }

        return ((View)views.get(0)).getAlpha();
    }

    private void applyAnimatedAlpha(ValueAnimator animator) {
        Float value = (Float) animator.getAnimatedValue();
        // Null entries are skipped, so a list with gaps still animates the remaining views.
        for (View v : (List<View>) views) {
            if (v != null) {
                v.setAlpha(value);
            }
        }
    }

    private void initAnimators(Context context) {

        // One listener is shared by both animators, since either one only needs to push its
        // current value to the views.
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = animation -> {
            applyAnimatedAlpha(animation);
        };

        fadeInAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(context, R.animator.fadein);
        fadeInAnimator.addUpdateListener(animatorUpdateListener);
        fadeInAnimator.addListener(fadeInListener);
        fadeInAnimator.setIntValues(1);

        fadeOutAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(context, R.animator.fadeout);
        fadeOutAnimator.addUpdateListener(animatorUpdateListener);
        fadeOutAnimator.addListener(fadeOutListener);
    }

    public FadeAnimator(Context context) {
        initAnimators(context);
    }

    public void addViews(List views) {
        this.views.addAll(views);
    }

    /**
     * A fade-in is started only when the first view is not already fully opaque, so calling fadeIn
     * twice does not restart a finished fade.
     */
    public boolean canFadeIn() {
        if (views.isEmpty()) {
            return false;
        }

        return getFirstViewAlpha() != 1;
    }

    public boolean canFadeOut() {
        if (views.isEmpty()) {
            return false;
        }

        return getFirstViewAlpha() != 0;
    }

    public void fadeIn() {
        if (canFadeIn()) {
            fadeInAnimator.start();
        }
    }

    public void fadeOut() {
        if (canFadeOut()) {
            fadeOutAnimator.start();
        }
    }

    /**
     * 1: 表示中, 2: 非表示, 3: フェードイン中, 4: フェードアウト中, -1: その他
     */
    public int getStatus() {
        float alpha = getFirstViewAlpha();
        // Alpha is checked before the animators, so a fade that has reached 1 or 0 reports shown
        // or hidden even if the animator has not yet ended; 3 and 4 appear only for an alpha
        // strictly between 0 and 1.
        if (alpha == 1) {
            return 1;
        } else if (alpha == 0) {
            return 2;
        } else if (fadeInAnimator.isRunning()) {
            return 3;
        } else if (fadeOutAnimator.isRunning()) {
            return 4;
        } else {
            return -1;
        }
    }

    /**
     * The same listener is set on both internal listeners, so it receives fade-in and fade-out
     * events.
     */
    public void setAnimationStateListener(AnimationStateListener listener) {
        if (fadeOutListener != null) {
            fadeOutListener.setStateListener(listener);
        }

        if (fadeInListener != null) {
            fadeInListener.setStateListener(listener);
        }
    }

    public @interface STATUS {
    }

    public interface AnimationStateListener {
        void onFadeStart(boolean isFadeIn);

        void onFadeEnd(boolean isFadeIn);
    }

    private static class AnimatorListener implements Animator.AnimatorListener {
        private final boolean isFadeIn;
        private AnimationStateListener stateListener;

        public AnimatorListener(boolean isFadeIn) {
            this.isFadeIn = isFadeIn;
        }

        public void setStateListener(AnimationStateListener listener) {
            this.stateListener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (this.stateListener != null) {
                stateListener.onFadeStart(this.isFadeIn);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (this.stateListener != null) {
                this.stateListener.onFadeEnd(this.isFadeIn);
            }
        }

        /**
         * Cancel and repeat are not forwarded to the state listener.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
