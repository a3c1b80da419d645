/*
 * Works out pixel sizes for the TV guide's channel grid from the screen size and dimension
 * resources. The item width is computed once in the constructor and again only when
 * calculateItemWidth is called, while the header and padding sizes are read from resources on each
 * call.
 */
package jp.obnovio.android.adapter.holder.epg;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.Utils;

public class ChannelLayoutSizeHolder {

    private final Context context;
    private int itemWidth;


    public ChannelLayoutSizeHolder(Context context) {
        this.context = context;
        calculateItemWidth();
    }


    public int getHeaderSize() {
        return context.getResources().getDimensionPixelSize(R.dimen.epg_header_width);
    }


    public int getItemWidth() {
        return itemWidth;
    }


    public int getPaddingSize() {
        return context.getResources().getDimensionPixelSize(R.dimen.epg_grid_view_padding);
    }


    /**
     * Takes the shorter screen side minus the grid padding, then divides by 3, or by 2.25 when the
     * screen size class is 1; e.g. a 1080×1920 screen with 60 px padding gives 1020/3 = 340, or
     * 1020/2.25 = 453 after truncation in class 1.
     */
    public void calculateItemWidth() {
        int screenH = LayoutUtils.getScreenHeight(context);
        int screenW = LayoutUtils.getScreenWidth(context);
        int size = screenH;
        if (screenH >= screenW) {
            size = screenW;
        }

        if (Utils.getScreenSizeClass(context) != 1) {
            size = (int) ((float) size - (float) getPaddingSize());
            size = (int) ((float) size / 3F);
        } else {
            size = (int) ((float) size - (float) getPaddingSize());
            size = (int) ((float) size / 2.25F);
        }

        itemWidth = size;
    }

}
