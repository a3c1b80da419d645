/*
 * A badge view that fills the lower-left triangle of its bounds and draws a bold rank number
 * inside it. Colors, text size and offsets come from app resources by default. Layout attributes
 * can override them, and the constructor reads them once. setRank replaces the text and
 * invalidates so that onDraw repaints.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

public class RankingView extends View {
    private final Paint fillPaint;
    private final Paint textPaint;
    private final float xOffset;
    private final float yOffset;
    private final Path path;

    private String text;

    public RankingView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final float width = getWidth();
        final float height = getHeight();

        path.reset();
        path.moveTo(0, 0);
        // Triangle with corners at top-left, bottom-right and bottom-left.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, fillPaint);

        if (!TextUtils.isEmpty(text)) {
            final Paint.FontMetrics fm = textPaint.getFontMetrics();
            final float textWidth = (int) Math.ceil(textPaint.measureText(text));
            final float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            // Distance from the top of the text box down to its baseline.
            final float baseline =  textHeight - fm.descent;
            // Centers the text on the triangle's centroid (one third of the width, two thirds of
            // the height), then shifts it by the offsets. Example: a 90×90 view with text 20 wide
            // and 30 tall, descent 6 and zero offsets gives x = 30 - 10 = 20, baseline = 24, y =
            // 60 + 24 - 15 = 69.
            final float x = width / 3 - textWidth / 2 - xOffset;
            final float y = height * 2 / 3 + baseline - textHeight / 2 + yOffset;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    public void setRank(final int rank) {
        text = String.valueOf(rank);
        invalidate();
    }

    public RankingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int fillColor = ContextCompat.getColor(getContext(), 2131100568);
        float yOffset = getResources().getDimensionPixelOffset(2131166625);
        float xOffset = getResources().getDimensionPixelOffset(2131166624);
        int textColor = ContextCompat.getColor(getContext(), 2131100570);
        int textSize = getResources().getDimensionPixelSize(2131166626);
        String text = "";
        // Attributes are read by index from R.styleable.RankingView; without attrs the resource
        // defaults stand.
        if (attrs != null) {
            final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RankingView, 0, 0);
            fillColor = typedArray.getInt(3, fillColor);
            // The text attribute has no default, so a layout that omits it leaves text null, and
            // onDraw then skips the number.
            text = typedArray.getString(2);
            textColor = typedArray.getInt(1, textColor);
            textSize = typedArray.getDimensionPixelSize(0, textSize);
            yOffset = typedArray.getDimensionPixelOffset(5, (int) yOffset);
            xOffset = typedArray.getDimensionPixelOffset(4, (int) xOffset);
            typedArray.recycle();
        }

        path = new Path();

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        this.text = text;
        this.yOffset = yOffset;
        this.xOffset = xOffset;
    }
}
