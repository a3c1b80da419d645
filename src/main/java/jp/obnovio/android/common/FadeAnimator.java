/*
 * Fades a group of views in or out together using two value animators loaded from animator
 * resources. Both animators share one update listener that writes the current value as alpha to
 * every added view. The fade-in listener makes the views visible when it starts, and the fade-out
 * listener sets them to GONE when it ends. Each then reports to an optional complete listener,
 * passing true after a fade-in and false after a fade-out.
 */
package jp.obnovio.android.common;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.leanback.animation.LogDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;

public class FadeAnimator {
    
    public interface AnimationCompleteListener{
        void onComplete(boolean isShow);
    }
    
    private final TimeInterpolator interpolator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    /**
     * Created on the first addView call, and views are never removed. Until then, alpha updates
     * and visibility changes are skipped.
     */
    private List<View> views;
    
    private final AnimatorListener showListener;
    private final AnimatorListener hideListener;

    public FadeAnimator(Context context){
        // The same interpolator instance is shared by both animators.
        interpolator = new LogDecelerateInterpolator(100, 0);
        showListener = new AnimatorListener(true);
        hideListener = new AnimatorListener(false);

        init(context);
    }


    /**
     * The resource must inflate to a ValueAnimator, or the cast throws.
     */
    private static ValueAnimator loadAnimator(Context context, int resId) {
        ValueAnimator anim = (ValueAnimator) AnimatorInflater.loadAnimator(context, resId);
        anim.setDuration(anim.getDuration());
        return anim;
    }
    
    private void init(Context c){
        // Create fade animators
        ValueAnimator.AnimatorUpdateListener fadeListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(views != null && !views.isEmpty()){
                    // The animator resources must produce float values, because the value is cast
                    // to float here.
                    float alpha = (float) animation.getAnimatedValue();
                    applyAlpha(alpha);
                }
            }
        };


        fadeInAnimator = loadAnimator(c,R.animator.a);
        fadeInAnimator.addUpdateListener(fadeListener);
        fadeInAnimator.addListener(showListener);
        fadeInAnimator.setInterpolator(interpolator);

        fadeOutAnimator = loadAnimator(c,R.animator.b);
        fadeOutAnimator.addUpdateListener(fadeListener);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.addListener(hideListener);
    }

    
    private void applyAlpha(float alpha){
        if(views == null || views.isEmpty()){
            return;
        }
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }
    
    /**
     * The same complete listener goes to both the show and hide listeners, so one callback serves
     * both directions and tells them apart by its argument.
     */
    public void setAnimationCompleteListener(AnimationCompleteListener animationCompleteListener){
        if(hideListener!=null){
            hideListener.setCompleteListener(animationCompleteListener);
        }
        if(showListener!=null){
            showListener.setCompleteListener(animationCompleteListener);
        }
    }
    
    public void addView(View view){
        if(views==null){
            views = new ArrayList<>();
        }
        views.add(view);
    }

    /**
     * Cancelling still delivers the end callback, so a cancelled fade-out still hides the views
     * and notifies the complete listener.
     */
    public void cancelAnimations() {
        if (fadeOutAnimator.isRunning()) fadeOutAnimator.cancel();
        if (fadeInAnimator.isRunning()) fadeInAnimator.cancel();
    }
    
    /**
     * Starting one animator does not cancel the other; call cancelAnimations first, or both will
     * write alpha at the same time.
     */
    public void fadeIn(){
        fadeInAnimator.start();
    }

    public void fadeOut(){
        fadeOutAnimator.start();
    }

    private class AnimatorListener implements Animator.AnimatorListener{
        
        private AnimationCompleteListener completeListener;
        /**
         * True for the fade-in listener and false for the fade-out listener; it decides which
         * callback changes visibility and is the value passed to onComplete.
         */
        private final boolean showing;

        public AnimatorListener(boolean isShowing) {
            showing = isShowing;
        }
        
        public void setCompleteListener(AnimationCompleteListener completeListener){
            this.completeListener =completeListener;
        }

        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!showing) {
                if(views != null && !views.isEmpty()) {
                    for (View view : views) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
            if (completeListener != null) {
                completeListener.onComplete(showing);
            }
        }
        
        @Override
        public void onAnimationRepeat(Animator animator) {}

        @Override
        public void onAnimationStart(Animator animator) {
            if (showing) {
                if(views != null && !views.isEmpty()) {
                    for (View view : views) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
