/*
 * Base holder for thumbnail cells on the top screen. The constructor looks up the shared child
 * views by id and, on screens not classed small, resizes the thumbnail frame. Subclasses then fill
 * the protected fields and handlers. recycle drops the click handler and the image. setInteractive
 * locks or unlocks the cell using a covering overlay.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.EditableClickListener;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.Utils;

/**
 * Top画面のサムネイル表示用
 */
public class TopFragmentItemViewHolder extends RecyclerViewBaseViewHolder {

    protected View clickArea;
    // メニューを表示するボタンの位置
    protected View menuView;
    // 表示サムネイルの詳細表示用ViewID
    protected View detailView;
    protected ImageView thumbnail;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView badgeText;
    protected CommonClickListener clickListener;
    protected Object item;
    protected CheckBox checkBox;
    protected ImageView downloadIcon;
    // ステータスを表示するアイコン
    protected TextView statusIcon;
    protected boolean enabled;
    protected DownloadClickListener downloadListener;

    protected EditableClickListener editableListener;
    protected ConstraintLayout container;
    // ユーザーの操作をロックする View
    protected View lockOverlay;

    public TopFragmentItemViewHolder(View view, CommonClickListener clickListener) {
        super(view);

        this.clickListener = clickListener;

        Context context = view.getContext();
        // Width is 0.33 of the screen's shorter real side, rounded by adding 0.5 before the int
        // cast, and height keeps 16:9. For a shorter side of 1080, width is (int)(356.4+0.5)=356
        // and height is (int)(200.25+0.5)=200. Small screens keep the layout's own size. This
        // branch needs frame_thumbnail in the layout.
        if (Utils.getScreenSizeClass(context) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            View frame = view.findViewById(R.id.frame_thumbnail);
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.width = (int) (LayoutUtils.getRealScreenMinSize(context) * 0.33 + 0.5);
            params.height = (int) (params.width * 9. / 16. + 0.5);
            frame.setLayoutParams(params);
        }


        // An id missing from the given layout leaves its field null, so code that uses these
        // fields must handle null where a layout omits the view.
        clickArea = view.findViewById(R.id.click_area);
        detailView = view.findViewById(R.id.thumbnail_detail);
        menuView = view.findViewById(R.id.img_menu);
        lockOverlay = view.findViewById(R.id.v_lock_overlay);
        thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
        titleText = (TextView) view.findViewById(R.id.tx_title);
        subtitleText = (TextView) view.findViewById(R.id.tx_subtitle);
        badgeText = (TextView) view.findViewById(R.id.tx_badge);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        downloadIcon = (ImageView) view.findViewById(R.id.img_download);
        statusIcon = (TextView) view.findViewById(R.id.img_status);
        container = (ConstraintLayout) view.findViewById(R.id.container);
    }

    @Override
    public void recycle() {
        // Both null checks allow layouts that lack a click area or thumbnail.
        if (clickArea != null) {
            clickArea.setOnClickListener(null);
        }
        if (thumbnail != null) {
            Utils.clearImage(thumbnail);
            // The drawable is also set to null after clearImage, so the recycled cell shows no old
            // picture.
            thumbnail.setImageDrawable(null);
        }
    }

    public View getMenuView() {
        return menuView;
    }

    public View getDetailView() {
        return detailView;
    }

    /**
     * Needs both click_area and v_lock_overlay in the layout. Disabling turns off clicks on the
     * click area and shows the overlay. Enabling hides the overlay with INVISIBLE, so it keeps its
     * place in the layout.
     */
    protected void setInteractive(boolean enable) {
        clickArea.setEnabled(enable);
        if (enable) {
            lockOverlay.setVisibility(View.INVISIBLE);
        } else {
            lockOverlay.setVisibility(View.VISIBLE);
        }
    }

}
