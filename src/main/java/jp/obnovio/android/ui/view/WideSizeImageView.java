/*
 * An image view that runs the normal measure and then forces a 16:9 size, based on the width
 * available inside its horizontal padding.
 */
package jp.obnovio.android.ui.view;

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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        // An unspecified width spec gives a size of 0; in that case the measurement from super is
        // kept.
        if (width <= 0) {
            return;
        }

        // Left and right padding are taken from width: 1600 px with no padding gives 1600 x 900.
        int useWidth = width - getPaddingLeft() - getPaddingRight();
        // Float division keeps the fraction: a usable width of 1000 gives 62.5, times 9 is 562.5,
        // which truncates to 562.
        float baseHeight = useWidth / 16f;
        int height = (int) (baseHeight * 9f);
        setMeasuredDimension(useWidth, height);
    }
}
