/*
 * Displays one angle tile: it inflates an item layout with a thumbnail, a title and a badge image.
 * The owning layout then sets the image, the text, the badge visibility, the click target and a
 * title size scaled by column count. Each setter returns quietly when its view was not found.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.repro.android.R;

import jp.obnovio.android.utils.Utils;

/**
 * 各アングルを表示するViewの実装
 */

public class MultiAngleView extends ConstraintLayout {

    public TextView titleView;
    public ImageView thumbnailView;
    public ImageView badgeView;
    /**
     * Clickable area of the tile; bindClickListener stores the tile index in its tag.
     */
    private ConstraintLayout itemLayout;

    public MultiAngleView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(jp.obnovio.android.R.layout.layout_multi_angle_item, this);
        thumbnailView = rootView.findViewById(jp.obnovio.android.R.id.multi_angle_item_thumbnail);
        titleView = rootView.findViewById(R.id.title);
        badgeView = rootView.findViewById(jp.obnovio.android.R.id.multi_angle_item_arrow);
        itemLayout = rootView.findViewById(jp.obnovio.android.R.id.multi_angle_item_layout);
    }

    // タイトルのテキストの大きさの最大値から最小値の間隔
    private float getTitleSizeInterval() {
        // Small screens use the larger step, which also becomes the minimum title size.
        if (Utils.getScreenSizeClass(getContext()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return 9.0f;
        }
        return 6.0f;
    }

    public void setThumbnail(String url) {
        if (thumbnailView == null) {
            return;
        }
        Utils.loadImage(thumbnailView, url);
    }

    public void hideBadge() {
        if (badgeView == null) {
            return;
        }
        // INVISIBLE keeps the badge's space, so the tile does not shift when the selection
        // changes.
        badgeView.setVisibility(INVISIBLE);
    }

    public void showBadge() {
        if (badgeView == null) {
            return;
        }
        badgeView.setVisibility(VISIBLE);
    }

    public void bindClickListener(View.OnClickListener listener, Object tag) {
        if (itemLayout != null) {
            itemLayout.setOnClickListener(listener);
            itemLayout.setTag(tag);
        }
    }

    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * The pixel size is the maximum minus (rowCount − 1) steps, floored at the step value. With a
     * 30 px maximum and a step of 6, 4 columns give 30 − 18 = 12 px, while 6 columns give 0, which
     * is raised to 6.
     */
    public void setTitleSizeBy(int rowCount) {
        if (getContext() == null || titleView == null) {
            return;
        }

        // タイトルのテキストの大きさを設定
        float maxTitleSize = getContext().getResources().getDimension(jp.obnovio.android.R.dimen.multi_angle_title_max_text_size);
        float intervalTextSize = getTitleSizeInterval();
        float additional = (rowCount - 1) * intervalTextSize; // 列数に応じてタイトルの大きさを減らす量を計算
        float titleFontSize = Math.max(maxTitleSize - additional, intervalTextSize); // 間隔の値より小さくならないようにする
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
    }

}
