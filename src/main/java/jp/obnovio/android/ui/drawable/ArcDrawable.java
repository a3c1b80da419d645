package jp.obnovio.android.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws a large arc: a circle centred on the left or right edge of its bounds,
 * with the width of the bounds as its radius.
 */
public class ArcDrawable extends Drawable {
    public @interface ArcType {
    }

    private final int arcType;
    private final Paint paint;

    /**
     * Constructor
     * @param arcType 1 to centre the circle on the left edge of the bounds, 2 to centre it on
     *                the right edge.
     * @param arcColor Color used to draw the circle.
     */
    public ArcDrawable(int arcType, int arcColor) {
        this.arcType = arcType;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(arcColor);
    }

    /**
     * An arcType other than 1 or 2 is accepted by the constructor but throws here on the first
     * draw.
     */
    @Override public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        float startX;

        // Determine whether the circle is centred on the left or the right edge:
        switch (arcType) {
            case 1:
                // centre on the left edge, at X 0:
                startX = 0;
                break;
            case 2:
                // centre on the opposite side,
                // the right edge of the bounds:
                startX = bounds.width();
                break;
            default:
                throw new IllegalStateException("Unhandled arc type");
        }

        // Draw a circle centred vertically in the bounds, with a radius as large as the
        // drawable's width so that only an arc of it shows.
        canvas.drawCircle(startX,
                bounds.centerY(),
                bounds.width(),
                paint);
    }

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Always translucent, because the corners of the bounds outside the circle are left undrawn.
     */
    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
