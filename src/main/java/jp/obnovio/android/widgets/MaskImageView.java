/*
 * An image view that, while masked, paints a solid rectangle in a color from app resources over
 * the drawn image; setMask sets the flag and invalidates so onDraw runs again.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class MaskImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint();

    private final Rect maskRect = new Rect();

    private boolean masked;

    public MaskImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (masked) {
            maskPaint.setColor(ContextCompat.getColor(getContext(), 2131099653));
            // The rectangle starts at the view's top-left corner and covers its full height.
            maskRect.set(0, 0, getRight(), getHeight());
            canvas.drawRect(maskRect, maskPaint);
        } else {
            // Unmasked, a draw in DST mode keeps the destination, so the canvas is left as drawn.
            canvas.drawColor(0, PorterDuff.Mode.DST);
        }
    }

    public void setMask(final boolean newMask) {
        masked = newMask;
        invalidate();
    }
}
