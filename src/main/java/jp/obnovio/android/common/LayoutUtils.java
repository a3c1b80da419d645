/*
 * Computes layout sizes in pixels from the display and from dimension resources: a player box, the
 * card size with a fallback, side margins, and a content width of three cards.
 */
package jp.obnovio.android.common;

import android.content.Context;
import android.graphics.Point;
import android.util.Size;

import jp.obnovio.android.R;

public class LayoutUtils {

    public static Size getPlayerSize(Context context){
        final int screenHeight = getScreenHeight(context);
        final int playerHeight = (int)(screenHeight * 0.65f);
        // The height is 65% of the screen height and the width is 1.77 times the height, each
        // truncated; for example, a 1080 px screen gives 702 high by 1242 wide.
        return new Size((int)(playerHeight * 1.77), playerHeight);
    }

    public static Point getSavedPoint(Context context) {
        Point savedCardSize = PreferenceUtil.getCardSize(context);
        // If either saved value is 0, both are replaced with dimension resources, and the fallback
        // is written into the returned point.
        if (savedCardSize.x == 0 || savedCardSize.y == 0) {
            savedCardSize.x = context.getResources().getDimensionPixelSize(R.dimen.b1);
            savedCardSize.y = context.getResources().getDimensionPixelSize(R.dimen.a1);
        }
        return savedCardSize;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHorizontalMargin(Context context,boolean isLandscape){
        if(isLandscape) {
            return context.getResources().getDimensionPixelSize(R.dimen.l0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.r0);
    }

    /**
     * カード幅に左右のマージンを加えた幅の3列分
     * */
    public static int getContentWidth(Context context) {
        int marginEachItem = context.getResources().getDimensionPixelSize(R.dimen.c0);
        // Each card counts its width plus a margin on both sides, times three; for example, 300 px
        // cards with 10 px margins give 960.
        return (getSavedPoint(context).x + marginEachItem * 2) * 3;
    }

}
