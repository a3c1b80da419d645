/*
 * Draws an indeterminate spinner: one stroked arc whose start angle and sweep come from two
 * endlessly repeating animators started in the constructor. Each animator frame invalidates the
 * view, and onDraw reads both current values to draw the arc. Attach, detach and visibility
 * changes start or end the animators, so they stop while the view is detached or hidden.
 */
package jp.obnovio.android.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import jp.obnovio.android.R;

public class LoadingView extends View {

    private ValueAnimator sweepAnimator;
    private ValueAnimator startAnimator;
    private Paint paint;
    private RectF bounds;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    private void initDrawing() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.loading_view_stroke_width));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.primary_contents_text));
        bounds = new RectF();

        // The sweep runs linearly from -360 to 360 degrees every 1.5 s. A negative sweep draws
        // counter-clockwise from the start angle, so the arc shrinks to nothing at 0 and then
        // grows the other way.
        sweepAnimator = ValueAnimator.ofFloat(-360, 360);
        sweepAnimator.setDuration(1500L);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setInterpolator(new LoadingViewTimeInterpolator());
        sweepAnimator.addUpdateListener(new LoadingViewAnimatorUpdateListener(this));

        // The start angle turns a full circle every 2 s. Against the sweep's 1.5 s period, the two
        // motions line up again only every 6 s.
        startAnimator = ValueAnimator.ofFloat(0, 360);
        startAnimator.setDuration(2000L);
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAnimator.setInterpolator(new LoadingViewTimeInterpolator());
        startAnimator.addUpdateListener(new LoadingViewAnimatorUpdateListener(this));

        sweepAnimator.start();
        startAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = canvas.getWidth() / 2f;
        float centerY = canvas.getHeight() / 2f;
        // The radius is half the width minus the stroke width, so the circle fits a square view
        // and the height only sets the center. Example: a view 100 px wide with a 4 px stroke
        // gives radius 46.
        float radius = (canvas.getWidth() / 2f) - getResources().getDimensionPixelSize(R.dimen.loading_view_stroke_width);

        float sweep = (float) sweepAnimator.getAnimatedValue();
        float start = (float) startAnimator.getAnimatedValue();

        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(bounds, start, sweep, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animators after a detach has ended them, but only while the view is
        // visible.
        if ((getVisibility() == VISIBLE) && !sweepAnimator.isStarted()) {
            sweepAnimator.start();
            startAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps each animator to its final value and stops it, so no further invalidations
        // are posted after detach.
        sweepAnimator.end();
        startAnimator.end();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        switch (visibility) {
            case VISIBLE:
                sweepAnimator.start();
                startAnimator.start();
                break;
            case GONE:
            case INVISIBLE:
                sweepAnimator.end();
                startAnimator.end();
                break;
        }
    }

    /**
     * Holds the view only weakly, so the repeating animator's listener does not by itself keep a
     * detached view in memory.
     */
    static class LoadingViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final WeakReference viewRef;

        LoadingViewAnimatorUpdateListener(LoadingView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if ((viewRef != null) && (viewRef.get() != null)) {
                ((LoadingView) viewRef.get()).invalidate();
            }
        }
    }

    /**
     * Identity interpolation, so both angles change at a constant rate.
     */
    static class LoadingViewTimeInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            return input;
        }
    }
}
