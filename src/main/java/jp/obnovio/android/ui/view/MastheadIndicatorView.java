/*
 * Draws a filled circle ringed by a clockwise progress arc that starts at twelve o'clock.
 * setProgress turns a percentage into the arc's sweep angle and redraws. setSelected resets the
 * arc to zero, and onDraw picks the fill colour from the selected state on each draw. Size, stroke
 * width and colours are read from resources once, in the constructor.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import jp.obnovio.android.R;

/**
 * 円形のインジケータ。{@link #setProgress(float) }により、
 * 外周の円弧の長さを変えます。
 */

public class MastheadIndicatorView extends View {
    /**
     * Sweep angle in degrees: 0 for 0 % up to 360 for 100 %.
     */
    private float progressAngle = 0;
    private final float radius;
    private final float strokeWidth;
    private final int unselectedColor;
    private final int selectedColor;
    private final Paint progressPaint;
    private final Paint fillPaint;

    public MastheadIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        fillPaint.setColor(isSelected() ? selectedColor : unselectedColor);

        // (-90F): 上から時計回りに％で進行する、
        canvas.drawArc(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth, -90F, progressAngle, false, progressPaint);
        // The arc's oval is inset by strokeWidth on every side. The inner circle has radius minus
        // strokeWidth and is centred in the measured size.
        canvas.drawCircle((float) getMeasuredWidth() / 2f, (float) getMeasuredHeight() / 2f, radius - strokeWidth, fillPaint);
    }

    /**
     * The int cast applies to radius + strokeWidth before doubling: radius 20 px and stroke 3 px
     * request 46 px. resolveSize keeps that value unless the MeasureSpec sets or caps the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 半径と線幅から直径を求め、MeasureSpec に合わせて大きさを決定する
        setMeasuredDimension(resolveSize((int) (radius + strokeWidth) * 2, widthMeasureSpec),
                resolveSize((int) (radius + strokeWidth) * 2, heightMeasureSpec));
    }

    /**
     * バーの進行具合を設定します。0f: 始点, 100f: 終点
     */
    public void setProgress(float progress) {
        // For example, 25 gives 90 degrees, a quarter circle. Values outside 0 to 100 are not
        // clamped.
        this.progressAngle = progress * 360f / 100f;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Every change of selection restarts the arc from zero, and the repaint uses the fill
        // colour for the new state.
        setProgress(0);
    }

    public MastheadIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MastheadIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        radius = getResources().getDimensionPixelSize(R.dimen.u0);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.s0);
        unselectedColor = getResources().getColor(R.color.u);
        selectedColor = getResources().getColor(R.color.t);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(selectedColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(unselectedColor);
        fillPaint.setStyle(Paint.Style.FILL);
    }
}
