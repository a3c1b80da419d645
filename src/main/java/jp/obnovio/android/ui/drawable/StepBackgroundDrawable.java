/*
 * Fills a rectangle whose right end is cut into an arrow point, using one anti-aliased paint. The
 * paint's color comes from a resource, or is white when no Context is given. The path is rebuilt
 * on each bounds change and drawn as it stands, so it stays empty until bounds are set.
 */
package jp.obnovio.android.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

/**
 * 右端が矢印状に尖った背景のDrawable。
 */
public class StepBackgroundDrawable extends Drawable {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepBackgroundDrawable(Context context) {
        paint.setColor(context != null
                ? ContextCompat.getColor(context, R.color.M)
                : Color.WHITE);
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The point takes one eighth of the width. For bounds 0..80 by 0..40, the top and bottom
        // edges end at x=70 and the tip is at (80, 20).
        final float pad = bounds.width() / 8F;
        path.reset();
        path.moveTo(bounds.left, bounds.top);
        path.lineTo(bounds.right - pad, bounds.top);
        path.lineTo(bounds.right, bounds.top + bounds.height() / 2F);
        path.lineTo(bounds.right - pad, bounds.bottom);
        path.lineTo(bounds.left, bounds.bottom);
        path.close();
        invalidateSelf();
    }
}
