/*
 * Fills a right triangle with its right angle at the bottom-left and centres an optional text on
 * the triangle's centroid. Colours, text size, offsets and the first text come from resource
 * defaults, replaced by XML attributes when those are given. setText swaps the text and redraws.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import jp.obnovio.android.R;

/**
 * 三角形の背景の上にランキングのテキストを描画するビュー。
 */
public class RankingView extends View {
    private String text;
    private final float verticalOffset;
    private final float horizontalOffset;
    private final Paint textPaint;
    private final Paint fillPaint;
    /**
     * Reused and reset on every draw instead of being allocated in onDraw.
     */
    private final Path path;

    public RankingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
     * 左下を直角とする三角形とテキストを描画する
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float width = getWidth();
        final float height = getHeight();

        path.reset();
        // The vertices are (0,0), (width,height) and (0,height): top-left, bottom-right and
        // bottom-left.
        path.moveTo(0, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        canvas.drawPath(path, fillPaint);

        if (!TextUtils.isEmpty(text)) {
            final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            final int textWidth = (int) Math.ceil(textPaint.measureText(text));
            final float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            final float baseline = textHeight - fontMetrics.descent;

            // The centroid of those vertices is (width/3, 2·height/3). The text is centred
            // horizontally there and then moved left by horizontalOffset. Its baseline is placed
            // so the middle of the text box sits at that height, then moved down by
            // verticalOffset. For example, ascent -30 and descent 8 give textHeight 38 and
            // baseline 30, so y = 2h/3 + 11.
            canvas.drawText(
                    text,
                    width / 3 - textWidth / 2f - horizontalOffset,
                    (height * 2 / 3f) + baseline - textHeight / 2f + verticalOffset,
                    textPaint
            );
        }
    }

    public void setText(@Nullable String text) {
        this.text = text;
        invalidate();
    }

    public RankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int fillColor = getResources().getColor(R.color.j);
        int textColor = getResources().getColor(R.color.k);
        int textSize = getResources().getDimensionPixelSize(R.dimen.l);
        float verticalOffset = getResources().getDimensionPixelOffset(R.dimen.k);
        float horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.j);
        String text = "";
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.l, 0, 0);
            fillColor = typedArray.getInt(R.styleable.l_fillColor, fillColor);
            // getString returns null when the attribute is absent, and onDraw then skips the text.
            text = typedArray.getString(R.styleable.l_text);
            textColor = typedArray.getInt(R.styleable.l_textColor, textColor);
            textSize = typedArray.getDimensionPixelSize(R.styleable.l_textSize, textSize);
            verticalOffset = typedArray.getDimensionPixelOffset(R.styleable.l_verticalOffset, (int) verticalOffset);
            horizontalOffset = typedArray.getDimensionPixelOffset(R.styleable.l_horizontalOffset, (int) horizontalOffset);
            typedArray.recycle();
        }

        path = new Path();
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        this.text = text;
        this.verticalOffset = verticalOffset;
        this.horizontalOffset = horizontalOffset;
    }
}
