/*
 * Image view that draws a rank badge, found by name among the app's drawables, over its normal
 * image. setRank decodes the badge and its full bounds, clearRanking drops it, and onDraw
 * stretches it over the view.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RankingImageVIew extends AppCompatImageView {
    private final static String IMG_BADGE_NUMBER = "img_batch_number";
    private Bitmap bitmap;
    private Rect src;
    private Rect dst;

    public RankingImageVIew(final Context context) {
        super(context);
    }

    public RankingImageVIew(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingImageVIew(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRank(int rank) {
        // Rank 0 returns without clearing, so any badge set earlier stays drawn.
        if (rank == 0) {
            return;
        }
        // The rank is zero-padded to two digits, e.g. rank 3 looks up img_batch_number03.
        String resourceName = IMG_BADGE_NUMBER + String.format("%1$02d", rank);
        int resId = getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());

        // getIdentifier returns 0 when no such drawable exists, so an unknown rank keeps the
        // previous badge.
        if (resId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }

    public void clearRanking() {
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // dst is sized once at the first draw with a badge and then reused, so a later size
            // change keeps the old rectangle.
            if (dst == null) {
                dst = new Rect(0, 0, getWidth(), getHeight());
            }
            canvas.drawBitmap(bitmap, src, dst, null);
        }
    }

}
