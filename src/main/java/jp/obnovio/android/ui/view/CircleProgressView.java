/*
 * Draws a progress ring: a full background circle, then an arc on top that starts at twelve
 * o'clock and sweeps clockwise by an angle derived from a percentage. Stroke widths, colours and
 * the starting percentage are read once from styled attributes in the constructor. onMeasure
 * computes the arc bounds that onDraw relies on, so drawing assumes a measure pass has already
 * run.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jp.obnovio.android.R;

public class CircleProgressView extends View {
    /**
     * In drawArc, zero degrees points to three o'clock, so -90 places the start of the sweep at
     * the top.
     */
    private final int startAngle = -90;
    private int progressAngle = 0;

    private Paint progressPaint;
    private Paint backgroundPaint;

    private RectF progressBounds;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by index from the styleable array. The finally block below recycles the
        // TypedArray even if one of the reads throws.
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0, 0);

        float progressStrokeWidth;
        float backgroundStrokeWidth;
        int progressColor;
        int backgroundColor;
        try {
            progressStrokeWidth = attr.getDimension(4, 0);
            progressColor = attr.getColor(3, 0);
            backgroundStrokeWidth = attr.getDimension(2, 0);
            backgroundColor = attr.getColor(1, 0);

            int progress = attr.getInteger(0, 0);
            // This runs before either paint exists. That is fine here because setProgress only
            // stores the angle and requests a redraw.
            setProgress(progress);
        } finally {
            attr.recycle();
        }

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(progressBounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(progressBounds, startAngle, progressAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A stroke is centred on its path, so insetting by half the background stroke keeps the
        // ring inside the view. For example, a 100x100 view with an 8 px stroke gives bounds from
        // 4 to 96.
        float inset = backgroundPaint.getStrokeWidth() / 2;
        progressBounds = new RectF(inset, inset, width - inset, height - inset);
    }

    public void setProgress(int percent) {
        // Converts a percentage to degrees, dropping any fraction. 50 gives 180, and 33 gives 118
        // because 118.8 is truncated.
        this.progressAngle = (int) (percent * 3.6f);
        invalidate();
    }
}
