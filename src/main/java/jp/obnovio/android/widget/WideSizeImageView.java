/*
 * An image view whose measured height is always 3/8 of its available content width.
 */
package jp.obnovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class WideSizeImageView extends AppCompatImageView {
    public WideSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first, so its result stands when the width size is 0. For example, a width
        // size of 816 with 8 px padding on each side gives a measured size of 800 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        if (width > 0) {
            width = width - (getPaddingLeft() + getPaddingRight());
            int height = (int) (width / 8.0f * 3.0f);
            setMeasuredDimension(width, height);
        }
    }
}
